/*
 * On tap, takes the text of a TextMessage and passes it to Google.translate together with the
 * context and a TranslateResultCallback built from the row's holder and the same message.
 */
package adapters

import android.content.Context
import android.view.View
import com.eldatia.lib.utils.Google
import io.rong.imlib.model.MessageContent
import io.rong.message.TextMessage

internal class TextMessageClickListener(
    private val message: MessageContent,
    private val context: Context,
    private val holder: MessageDetailAdapter.MessageViewHolder
) : View.OnClickListener {
    override fun onClick(v: View) {
        val textMessage = message as TextMessage

        val content = textMessage.content

        Google.translate(content, context, TranslateResultCallback(holder, message))
    }
}
