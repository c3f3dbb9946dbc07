/*
 * Shows a list of UserBrief entries as rows with an avatar, a name and a follow button, inflated
 * from one layout and cached in a FollowViewHolder. Each bind loads the avatar through Glide with
 * a default head placeholder. It then attaches an ActionClickListener to the button and a
 * DialogClickListener to the avatar, both given this adapter and the row's UserBrief.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.listener.ActionClickListener
import app.ui.listener.DialogClickListener
import com.bumptech.glide.Glide
import com.eldatia.lite.R
import com.eldatia.lite.bean.UserBrief

class FollowAdapter(data: ArrayList<UserBrief>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onStreamerClick: ((Long) -> Unit)? = null
    var onFollowButtonClick: ((Long) -> Unit)? = null
    /**
     * Kept by reference, not copied, so items always reflects the caller's list.
     */
    val items: List<UserBrief> = data

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.activity_follow_item, parent, false)
        return FollowViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val followHolder = holder as FollowViewHolder
        // The entry is chosen by absoluteAdapterPosition rather than the bind argument.
        val followData: UserBrief = items[followHolder.absoluteAdapterPosition]
        Glide.with(followHolder.itemView)
            .load(followData.profilePhoto)
            .placeholder(R.mipmap.bg_default_head_icon)
            .into(followHolder.avatarView)

        followHolder.nameView.text = followData.name

        followHolder.followButton.setOnClickListener(
            ActionClickListener(
                this,
                followData,
                1
            )
        )

        // The avatar listener carries code 3 and the button listener code 1; both are rebuilt on
        // every bind so a recycled row points at its current user.
        followHolder.avatarView.setOnClickListener(

            DialogClickListener(this, followData, 3)
        )
    }

    override fun getItemCount(): Int = items.size

    inner class FollowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarView: ImageView = itemView.findViewById(R.id.iv_avatar)
        val nameView: TextView = itemView.findViewById(R.id.tv_name)
        val followButton: ImageView = itemView.findViewById(R.id.iv_follow)
    }
}
