/*
 * Routes a click to one of three actions chosen by the integer type, casting target and argument
 * to what that action expects, so a mismatched pairing fails with ClassCastException at click
 * time. Type 0 restarts the app from the crash screen, 1 forwards a user id to a follow callback,
 * and any other value opens a detail screen for a rank entry.
 */
package app.ui.listener

import android.content.Intent
import android.util.Log
import android.view.View
import cat.ereza.customactivityoncrash.activity.DefaultErrorActivity
import cat.ereza.customactivityoncrash.config.CaocConfig
import com.eldatia.lite.activity.DetailActivity
import com.eldatia.lite.bean.MsgRankBean
import com.eldatia.lite.bean.UserBrief
import adapters.FollowAdapter
import adapters.RankAdapter

class ActionClickListener(
    val target: Any,
    val argument: Any,
    val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val activity = target as DefaultErrorActivity
                val config = argument as CaocConfig
                val intent = Intent(activity, config.restartActivityClass).apply {
                    addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK or
                                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    )

                    // component is the intent's own, set from the class passed above; when
                    // present, the intent is also marked as a main launcher entry.
                    if (component != null) {
                        action = Intent.ACTION_MAIN
                        addCategory(Intent.CATEGORY_LAUNCHER)
                    }
                }

                if (config.eventListener != null) {
                    // Listener failures are only logged, so a faulty callback cannot stop the
                    // restart that follows.
                    try {
                        config.eventListener!!.onRestartAppFromErrorActivity()
                    } catch (t: Throwable) {
                        Log.e(
                            "CustomActivityOnCrash",
                            "An unknown error occurred while invoking the event listener's onRestartAppFromErrorActivity. " +
                                    "Please check your implementation.",
                            t
                        )
                    }
                }

                // Finishing and launching come before ending the process; exiting first would drop
                // the relaunch.
                activity.finish()
                activity.startActivity(intent)
                android.os.Process.killProcess(android.os.Process.myPid())
                System.exit(10)
            }
            1 -> {
                val userBrief = argument as UserBrief
                (target as FollowAdapter).onFollowButtonClick?.invoke(userBrief.id)
            }
            else -> {
                val holder = target as RankAdapter.RankViewHolder
                val rank = argument as MsgRankBean

                // streamerId is force-unwrapped, so a rank entry without one throws here.
                DetailActivity.Launcher.start(holder.itemView.context, rank.streamerId!!)
            }
        }
    }
}
