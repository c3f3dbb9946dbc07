/*
 * Dispatches a click by integer type, casting target and argument per branch: 0 closes the app
 * from the crash screen, 1 to 3 forward a conversation, a list position or a user id to adapter
 * callbacks, and any other value submits a report. Callbacks that are null are skipped through
 * safe calls, so an unset handler turns the click into a no-op.
 */
package app.ui.listener

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cat.ereza.customactivityoncrash.activity.DefaultErrorActivity
import cat.ereza.customactivityoncrash.config.CaocConfig
import com.eldatia.lite.adapter.Behavior
import com.eldatia.lite.bean.StreamerInfoBean
import com.eldatia.lite.bean.UserBrief
import com.eldatia.lite.dialog.ReportDialog
import kotlin.jvm.internal.Ref
import adapters.ConversationAdapter
import adapters.DiscoverAdapter
import adapters.FollowAdapter

class DialogClickListener(
    val target: Any,
    val argument: Any,
    val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val config = argument as CaocConfig
                val activity = target as DefaultErrorActivity
                if (config.eventListener != null) {
                    // As in the restart path, a throwing listener is logged and the shutdown still
                    // proceeds.
                    try {
                        config.eventListener!!.onCloseAppFromErrorActivity()
                    } catch (e: Throwable) {
                        Log.e(
                            "CustomActivityOnCrash",
                            "An unknown error occurred while invoking the event listener's onCloseAppFromErrorActivity. " +
                                    "Please check your implementation.",
                            e
                        )
                    }
                }

                activity.finish()
                android.os.Process.killProcess(android.os.Process.myPid())
                System.exit(10)
            }
            1 -> {
                val streamer = argument as StreamerInfoBean
                (target as ConversationAdapter).itemClickListener?.invoke(streamer)
            }
            2 -> {
                // The position is read at click time, so it reflects moves since binding, and
                // RecyclerView reports NO_POSITION (-1) for an item being removed; Behavior.DETAIL
                // tells the callback which action was chosen.
                val holder = argument as RecyclerView.ViewHolder
                (target as DiscoverAdapter).itemClickListener?.onBehavior(
                    (holder as DiscoverAdapter.DiscoverViewHolder).adapterPosition,
                    Behavior.DETAIL
                )
            }
            3 -> {
                val userBrief = argument as UserBrief
                (target as FollowAdapter).onStreamerClick?.invoke(userBrief.id)
            }
            else -> {
                (target as ReportDialog).submitReport(argument as Ref.ObjectRef<String>)
            }
        }
    }
}
