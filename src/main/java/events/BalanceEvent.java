/*
 * Immutable event carrying a coin balance, with value equality on that single int.
 */
package events;

public final class BalanceEvent {

    public final int coin;

    public BalanceEvent(int coin) {
        this.coin = coin;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Two events with the same coin, for example 5 and 5, are equal and hash alike, so they
        // match as map keys or duplicates.
        return (obj instanceof BalanceEvent) && this.coin == ((BalanceEvent) obj).coin;
    }

    public final int hashCode() {
        return Integer.hashCode(this.coin);
    }

    public final String toString() {
        return "BalanceEvent(coin=" + this.coin + ')';
    }
}
