package adapters

import com.eldatia.lite.App

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import animation.PhotoAnimationFactory
import app.ui.listener.DialogClickListener
import com.bumptech.glide.b_2
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.bitmap.f_2
import com.eldatia.lite.R
import com.eldatia.lite.bean.FeedCard
import kotlin.jvm.internal.n_2
import kotlin.jvm.internal.s_2
import transition.PhotoTransitionOptions

/**
 * items is the caller's list itself, not a copy, so changes to it show here once the adapter is
 * notified.
 */
class DiscoverAdapter(data: ArrayList<FeedCard>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var behaviorCallback: BehaviorCallback? = null
    val items: List<FeedCard> = data

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.fragment_discover_item, parent, false)
        return DiscoverViewHolder(itemView)
    }


    /**
     * getItemViewType is not overridden, so every holder has the default type 0 and always takes
     * this branch.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            0 -> setDiscoverData(holder)
        }
    }

    private fun setDiscoverData(holder: RecyclerView.ViewHolder) {
        // The row is read from the holder's adapter position, not from the position argument.
        val pos = holder.adapterPosition
        val data: FeedCard = items[pos]
        val viewHolder = holder as DiscoverViewHolder
        // Listeners are set again on every bind so a reused holder acts for the item now bound to
        // it.
        holder.itemView.setOnClickListener(
            DialogClickListener(
                this,
                holder,
                2
            )
        )
        // Text is the age, a comma, then s_2.n0 of the matched country abbreviation. If the takeIf
        // check fails or no entry matches by English name, "US" is used, so age 25 gives "25," +
        // s_2.n0("US").
        viewHolder.ageView.text =
            "${data.age}," + s_2.n0(data.country.takeIf { n_2.w(it) }
                ?.let { s_2.e?.find { cc -> cc.enName == it }?.abbreviate } ?: "US")
        // Only status 1 and 2 have their own icons. Any other value, including 0, uses the else
        // resources here and in callStatusResId.
        val onlineStatusResId = when (data.status) {
            1 -> R.mipmap.icon_circle_outer_e2c7ff_core_c700de
            2 -> R.mipmap.icon_circle_outer_ffe083_core_ff3e3e
            else -> R.mipmap.icon_circle_outer_c8c8c8_core_8f979f
        }
        val callStatusResId = when (data.status) {
            1 -> R.mipmap.icon_feed_meet
            2 -> R.mipmap.icon_feed_video
            else -> R.mipmap.icon_feed_offline
        }
        viewHolder.callStatusIcon.setOnClickListener(AdapterClickListener(this, holder, 0))
        viewHolder.statusIcon.setImageResource(onlineStatusResId)
        viewHolder.callStatusIcon.setImageResource(callStatusResId)
        val photoView = viewHolder.photoView
        Log.i("UserUtil", "remoteV=${App.remoteVersion},appV=1.0.1")
        // The profile photo is used only when the remote version matches this build; otherwise the cover
        val isCurrentVersion = App.remoteVersion == "1.0.1"
        val requestManager = b_2.e(holder.itemView)
        val request = if (isCurrentVersion) {
            // Both branches differ only in the URL and share the same n argument.
            requestManager.e(data.profilePhoto).n(2131231075)
        } else {
            requestManager.e(data.coverUrl).n(2131231075)
        }
        val transition = PhotoTransitionOptions()
        transition.a = PhotoAnimationFactory(100)
        request.I = transition
        request.t(DownsampleStrategy.c, f_2()).z(photoView)
        viewHolder.nameView.text = data.name
        viewHolder.coinsView.text = data.price.toString()
    }

    inner class DiscoverViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.tv_name)
        val statusIcon: ImageView = itemView.findViewById(R.id.iv_status)
        val photoView: ImageView = itemView.findViewById(R.id.iv_photo)
        val ageView: TextView = itemView.findViewById(R.id.tv_age)
        val coinsView = itemView.findViewById<TextView>(R.id.tv_coins)
        val callStatusIcon: ImageView = itemView.findViewById(R.id.iv_call_status)
    }
}
