package events;

/** Posted when the guest account has been bound to an email. */
public final class BindSuccessEvent {
}
