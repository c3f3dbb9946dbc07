package app.util.range

/** Stands in for kotlin.ranges.CharProgression (step 1), whose constructor is internal. */
open class CharRangeBase(val first: Char, val last: Char)
