package adapters

import androidx.constraintlayout.motion.widget.t_2
import com.eldatia.lib.utils.ResultCallback
import io.rong.imlib.model.MessageContent
import y.ViewContainer

/**
 * Both branches post to the holder's view, so the follow-up runs on the UI thread whatever thread
 * reports the result.
 */
class PostResultListener(
    private val holder: ViewContainer,
    private val message: MessageContent
) : ResultCallback {
    override fun onResult(targetId: String?, success: Boolean?) {
        // Only an explicit true counts as success; false and null both take the other branch.
        if (success == true) {
            holder.view.post(ActionRunnable(holder, targetId, message, 0))
        } else {
            holder.view.post(t_2(holder, message, 1))
        }
    }
}
