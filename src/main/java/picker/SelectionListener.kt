package picker

/** An option chosen in a picker, by its index. */
interface SelectionListener {
    fun onOptionSelected(selected: Int)
}
