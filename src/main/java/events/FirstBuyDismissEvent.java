/*
 * Immutable dismissal event whose flag is set to true by both constructors, so every instance
 * compares equal to every other.
 */
package events;

public final class FirstBuyDismissEvent {

    public final boolean isDismiss;

    /**
     * The int argument is not read; the no-argument constructor passes 0 only to reach this one,
     * and the flag ends up true either way.
     */
    public FirstBuyDismissEvent(int ignored) {
        this.isDismiss = true;
    }

    public FirstBuyDismissEvent() {
        this(0);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof FirstBuyDismissEvent) && this.isDismiss == ((FirstBuyDismissEvent) obj).isDismiss;
    }

    public final int hashCode() {
        return this.isDismiss ? 1 : 0;
    }

    public final String toString() {
        return "FirstBuyDismissEvent(isDismiss=" + this.isDismiss + ')';
    }
}
