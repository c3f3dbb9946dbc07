package events;

/** Posted when the call screen closes. */
public final class EventClose {
}
