/*
 * Shows a ranking list of MsgRankBean entries. The first entry gets its own layout, and the rest
 * share a second layout with medal icons or a number. Each bind loads the avatar, name, coin count
 * and follow state, then attaches an item listener and a follow listener. The follow listener
 * calls back into onFollowClick, which the owner sets.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.eldatia.lite.R
import com.eldatia.lite.bean.MsgRankBean

import app.ui.listener.ActionClickListener

class RankAdapter(datas: ArrayList<MsgRankBean>) :
    RecyclerView.Adapter<RankAdapter.RankViewHolder>() {

    val items: List<MsgRankBean> = datas

    /**
     * Set by the owner, and invoked through FollowClickListener with the tapped bean and its
     * position. While it is null, follow taps do nothing.
     */
    var onFollowClick: ((MsgRankBean, Int) -> Unit)? = null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Only position 0 is type 1. Every other row is type 2, and those rows recycle among
        // themselves.
        return if (position == 0) 1 else 2
    }

    override fun onBindViewHolder(holder: RankViewHolder, position: Int) {
        val item = items[position]

        Glide
            .with(holder.avatarView)
            .load(item.imgUrl)
            .placeholder(R.drawable.avatar_default)
            .into(holder.avatarView)

        holder.nameText.text = item.streamerName
        holder.fansText.text = item.addCoins.toString()
        // Only values above 1 count as followed, so 0 and 1 both show the follow icon.
        holder.followView.setImageResource(if (item.isfollow > 1) R.drawable.ic_rank_followed else R.drawable.ic_rank_follow)

        holder.itemView.setOnClickListener(ActionClickListener(holder, item, 2))
        holder.followView.setOnClickListener(FollowClickListener(this, item, position))

        // Rows at positions 1 and up share a layout and are recycled. Each branch therefore sets
        // both the icon and the text visibility, so no state from an earlier row survives.
        when (position) {
            0 -> {
                // the first item uses its own layout
            }
            1 -> {
                holder.rankIcon.setImageResource(R.drawable.ic_rank2)
                holder.rankIcon.visibility = View.VISIBLE
                holder.rankText.visibility = View.GONE
            }
            2 -> {
                holder.rankIcon.setImageResource(R.drawable.ic_rank3)
                holder.rankIcon.visibility = View.VISIBLE
                holder.rankText.visibility = View.GONE
            }
            else -> {
                holder.rankIcon.visibility = View.GONE
                holder.rankText.visibility = View.VISIBLE
                holder.rankText.text = (position + 1).toString()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankViewHolder {
        val view = if (viewType == 1)
                LayoutInflater.from(parent.context).inflate(R.layout.fragment_rank_item1, parent, false)
            else
                LayoutInflater.from(parent.context).inflate(R.layout.fragment_rank_item2, parent, false)
        return RankViewHolder(view)
    }

    inner class RankViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatarView = itemView.findViewById<ImageView>(R.id.iv_avatar)
        val rankText = itemView.findViewById<TextView>(R.id.tv_rank)
        val nameText = itemView.findViewById<TextView>(R.id.tv_name)
        val fansText = itemView.findViewById<TextView>(R.id.tv_fans)
        val followView = itemView.findViewById<ImageView>(R.id.iv_follow)
        val rankIcon = itemView.findViewById<ImageView>(R.id.iv_rank)
    }
}
