package adapters

import android.os.Parcelable

import io.rong.imlib.model.MessageContent
import io.rong.message.TextMessage

/**
 * Runnable shared by two call sites; [type] selects which action runs.
 */
class ActionRunnable(
    val target: Any?,
    val value: Any?,
    val parcelable: Parcelable?,
    val type: Int
) : Runnable {
    /**
     * Type 0 shows the translated text, which reads "null" when the value is null, if the row still
     * shows that message. It also saves the text into the TextMessage's extra, so later binds reuse it.
     */
    override fun run() {
        when (type) {
            0 -> {
                val holder = target as MessageAdapter.MessageHolder
                val string = value as String?
                val messageEnd = parcelable as MessageContent?
                if (holder.itemView.tag === messageEnd) holder.contentView.text = "$string"
                (messageEnd as TextMessage).extra = string
            }
        }
    }
}
