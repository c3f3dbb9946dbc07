package events;

/** Posted when the call screen opens. */
public final class EventOpen {
}
