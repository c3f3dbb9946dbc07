/*
 * Opens DetailActivity for the tapped message's sender, but only for rows whose view type is 1 and
 * when user info is present.
 */
package adapters

import android.view.View
import com.eldatia.lite.activity.DetailActivity
import io.rong.imlib.model.UserInfo

internal class UserClickListener(
    private val adapter: MessageDetailAdapter,
    private val position: Int,
    private val userInfo: UserInfo?,
    private val holder: MessageDetailAdapter.MessageViewHolder
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (adapter.getItemViewType(position) == 1) {
            if (userInfo == null) return
            try {
                val context = holder.pictureView.context
                // The "streamer_" prefix is stripped and the rest parsed, so "streamer_1024" gives
                // 1024; a non-numeric or null id throws inside the try, and the exception is only
                // printed.
                val streamerId = userInfo.userId?.replace("streamer_", "")?.toLong()
                DetailActivity.Launcher.start(context, streamerId!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
