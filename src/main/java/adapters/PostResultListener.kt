package adapters

import com.eldatia.lib.utils.ResultCallback
import io.rong.imlib.model.MessageContent

/**
 * The result is posted to the holder's view, so the follow-up runs on the UI thread whatever thread
 * reports the result.
 */
class PostResultListener(
    private val holder: MessageAdapter.MessageHolder,
    private val message: MessageContent
) : ResultCallback {
    override fun onResult(result: String?, success: Boolean?) {
        // Only an explicit true counts as success.
        if (success == true) {
            holder.itemView.post(TranslationRunnable(holder, result, message, 0))
        }
    }
}
