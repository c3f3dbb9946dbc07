/*
 * Steps through characters from start toward endInclusive by a signed step, stopping after the
 * final character is returned.
 */
package app.util.range

import kotlin.collections.CharIterator

class CharRangeIterator(start: Char, endInclusive: Char, private val step: Int) :
    CharIterator() {
    private var hasNext = if (step > 0) start <= endInclusive else start >= endInclusive

    private val finalElement = endInclusive.toInt()
    private var next = if (hasNext) start.toInt() else finalElement

    override fun hasNext() = hasNext

    override fun nextChar(): Char {
        val value = next
        // Reaching the final element ends iteration; with 'a'..'e' and step 2 it yields a, c, e.
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value.toChar()
    }
}
