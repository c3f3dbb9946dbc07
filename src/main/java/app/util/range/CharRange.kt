/*
 * A character range whose equality and hash treat every empty range (first greater than last) as
 * one value, while non-empty ranges compare by their bounds.
 */
package app.util.range

class CharRange(start: Char, endInclusive: Char) : CharRangeBase(start, endInclusive) {

    override fun equals(other: Any?): Boolean {
        if (other is CharRange) {
            // Two empty ranges are equal regardless of their bounds
            return (this.first > this.last && other.first > other.last) ||
                    (this.first == other.first && this.last == other.last)
        }
        return false
    }

    override fun hashCode(): Int {
        if (this.first <= this.last)
            // 'a'..'c' hashes to 31·97 + 99 = 3106; empty ranges all return -1 to stay consistent
            // with equals.
            return 31 * this.first.toInt() + this.last.toInt()
        return -1
    }

    override fun toString(): String = "$first..$last"

    companion object {
        init {
            CharRange('\u0001', '\u0000')
        }
    }
}
