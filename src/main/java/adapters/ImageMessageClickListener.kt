/*
 * Opens PhotoActivity for an image chat message when its view is tapped, passing the adapter's
 * baseTime, the message's remote URI as a string and the context.
 */
package adapters

import android.content.Context
import android.view.View
import com.eldatia.lite.activity.PhotoActivity
import io.rong.imlib.model.MessageContent
import io.rong.message.ImageMessage

internal class ImageMessageClickListener(
    private val context: Context,
    private val adapter: MessageDetailAdapter,
    private val message: MessageContent
) : View.OnClickListener {
    override fun onClick(v: View) {
        val imageMessage = message as ImageMessage
        val uri = imageMessage.remoteUri // 原图地址
        PhotoActivity.Starter.start(
            adapter.baseTime,
            uri.toString(),
            context
        )
    }
}
