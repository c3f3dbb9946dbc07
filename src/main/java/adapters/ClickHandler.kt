/*
 * Runs the action for a click according to an integer kind. Each kind casts target to one concrete
 * type, then runs that type's close, accept, block, send or hang-up steps. A target whose type
 * does not match its kind throws ClassCastException only when the click happens. Any kind outside
 * 0 to 8 is handled as a DialingView.
 */
package adapters

import android.view.View
import com.eldatia.lite.UserPreferences
import com.eldatia.lite.activity.MessageDetailActivity
import com.eldatia.lite.bean.StreamerInfoBean
import com.eldatia.lite.dialog.CallIncomeDialog
import com.eldatia.lite.dialog.CoinHintDialog
import com.eldatia.lite.dialog.FakeCallDialog
import com.eldatia.lite.dialog.GiftSendDialog
import com.eldatia.lite.dialog.HangUpDialog
import com.eldatia.lite.dialog.PhotoPickDialog
import com.eldatia.lite.dialog.ReportDialog
import com.eldatia.lite.dialog.ReportMenuDialog
import com.eldatia.lite.wiget.DialingView

class ClickHandler(
    private val target: Any,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val streamer = target as StreamerInfoBean
                // The name!! throws NullPointerException if the streamer has no name, so the
                // detail screen never opens for it.
                MessageDetailActivity.start(
                    v.context,
                    streamer.id,
                    streamer.name!!,
                    streamer.price,
                    streamer.profilePhoto
                )
            }

            1 -> {
                val dialog = target as CallIncomeDialog
                // Sets storeVersion to 1, then cancels the countdown before the listener hears
                // onCallEnded(false) and the dialog closes, so the timer cannot keep running
                // behind a closed dialog.
                UserPreferences.storeVersion = 1
                dialog.countdownTimer.cancel()
                dialog.listener?.onCallEnded(false)
                dialog.dismiss()
            }

            2 -> {
                val dialog = target as CoinHintDialog
                dialog.dismiss()
            }

            3 -> {
                val dialog = target as FakeCallDialog
                // The timer is cancelled before onAccept, so the listener does not run while the
                // timer is still counting.
                dialog.timer.cancel()
                dialog.listener?.onAccept()
                dialog.dismiss()
            }

            4 -> {
                val dialog = target as HangUpDialog
                // The callback runs before dismiss, while the dialog is still showing.
                dialog.callback?.invoke()
                dialog.dismiss()
            }

            5 -> {
                val dialog = target as PhotoPickDialog
                dialog.dismiss()
            }

            6 -> {
                val dialog = target as ReportDialog
                dialog.dismiss()
            }

            7 -> {
                val dialog = target as ReportMenuDialog
                dialog.listener?.onBlock()
                dialog.dismiss()
            }

            8 -> {
                val dialog = target as GiftSendDialog
                // Unlike the other dialog kinds, sending only notifies the listener and leaves the
                // dialog open.
                dialog.listener?.onSend()
            }

            else -> {
                // The player is stopped before the hang-up listener runs; the view itself is not
                // removed or hidden here.
                val dialog = target as DialingView
                dialog.player?.stop()
                dialog.hangUpListener?.invoke()
            }
        }
    }
}
