/*
 * Shows a NumberPicker of options inside an AlertDialog, and OK passes the selected entry to the
 * callback given to newInstance. setOptions may be called before or after the dialog exists. It
 * always stores the list, and it rebinds the wheel only once onCreateDialog has created it.
 */
package picker

import android.app.Dialog
import android.os.Bundle
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** A titled wheel of options; OK hands the chosen option to onConfirm. */
class OptionPickerDialog<T> : DialogFragment() {
    private var title: String = ""
    private var onConfirm: ((T) -> Unit)? = null
    private var options: List<T> = emptyList()
    private var wheel: NumberPicker? = null

    fun setOptions(list: List<T>) {
        options = list
        wheel?.let { bindOptions(it) }
    }

    /** Confirms the option the wheel shows now. */
    fun returnData() {
        // Without a wheel the index is 0. The size check skips the callback when options is empty.
        val i = wheel?.value ?: 0
        if (i < options.size) onConfirm?.invoke(options[i])
    }

    private fun bindOptions(picker: NumberPicker) {
        // Labels are cleared before the range changes because NumberPicker rejects a labels array
        // shorter than its range. For example, three options give range 0 to 2 and three labels.
        picker.displayedValues = null
        picker.minValue = 0
        picker.maxValue = maxOf(0, options.size - 1)
        if (options.isNotEmpty()) picker.displayedValues = options.map { it.toString() }.toTypedArray()
        picker.wrapSelectorWheel = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val picker = NumberPicker(requireContext()).also { wheel = it; bindOptions(it) }
        return AlertDialog.Builder(requireContext()).setTitle(title).setView(picker)
            .setPositiveButton(android.R.string.ok) { _, _ -> returnData() }
            .setNegativeButton(android.R.string.cancel, null).create()
    }

    companion object {
        fun <T> newInstance(title: String, onConfirm: (T) -> Unit): OptionPickerDialog<T> =
            OptionPickerDialog<T>().also { it.title = title; it.onConfirm = onConfirm }
    }
}
