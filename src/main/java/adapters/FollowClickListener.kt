/*
 * Forwards a follow-button tap to RankAdapter.onFollowClick with the row's bean and position; a
 * null callback ignores the tap.
 */
package adapters

import android.view.View

import com.eldatia.lite.bean.MsgRankBean

class FollowClickListener(private val adapter: RankAdapter, private val userBean: MsgRankBean, private val position: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.onFollowClick?.invoke(userBean, position)
    }
}
