package adapters

import android.view.View
import com.eldatia.lib.utils.ResultCallback

import io.rong.imlib.model.MessageContent
import io.rong.message.TextMessage

/**
 * Writes a successful translation back into a TextMessage and shows it on the row, if the row
 * still shows that message.
 */
class TranslateResultCallback(
    private val holder: MessageDetailAdapter.MessageViewHolder,
    private val content: MessageContent
) : ResultCallback {
    override fun onResult(result: String?, success: Boolean?) {
        if (success == true) {
            // post runs the update on the view's UI thread.
            holder.contentText.post{
                (content as TextMessage).run {
                    extra = result
                    if (holder.itemView.tag === this) {
                        holder.contentText.text = "$content\n$result"
                        holder.translateView.visibility = View.GONE
                    }
                }
            }
        }
    }
}
