/*
 * Immutable event carrying a follow count, compared and hashed by that int alone.
 */
package events;

public final class FollowEvent {

    public final int count;

    public FollowEvent(int count) {
        this.count = count;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Equality needs the same class and count; for instance counts 3 and 3 match, while 3 and
        // 4 do not.
        return (obj instanceof FollowEvent) && this.count == ((FollowEvent) obj).count;
    }

    public final int hashCode() {
        return Integer.hashCode(this.count);
    }

    public final String toString() {
        return "FollowEvent(count=" + this.count + ')';
    }
}
