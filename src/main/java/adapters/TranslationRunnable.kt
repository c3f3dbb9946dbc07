package adapters

import android.os.Parcelable

import io.rong.imlib.model.MessageContent
import io.rong.message.TextMessage

/**
 * Runnable posted with a finished translation; [type] selects which action runs.
 */
class TranslationRunnable(
    val holder: Any?,
    val translation: Any?,
    val message: Parcelable?,
    val type: Int
) : Runnable {
    /**
     * Type 0 shows the translated text, which reads "null" when the value is null, if the row still
     * shows that message. It also saves the text into the TextMessage's extra, so later binds reuse it.
     */
    override fun run() {
        when (type) {
            0 -> {
                val messageHolder = holder as MessageAdapter.MessageHolder
                val text = translation as String?
                val content = message as MessageContent?
                if (messageHolder.itemView.tag === content) messageHolder.contentView.text = "$text"
                (content as TextMessage).extra = text
            }
        }
    }
}
