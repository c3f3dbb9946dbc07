/*
 * Binds a list of FeedCard entries into discover rows, each inflated from one layout and held in a
 * DiscoverViewHolder that caches its views. Binding reads the card at the holder's position and
 * fills in the age and country flag, two status icons chosen from the card's status, a
 * Glide-loaded photo, the name and the price. It also attaches click listeners that receive this
 * adapter and the holder. Which photo URL is used depends on App.remoteVersion, so that shared
 * value must be set before rows bind.
 */
package adapters

import com.eldatia.lite.App

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.listener.DialogClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.eldatia.lite.R
import com.eldatia.lite.bean.FeedCard
import com.eldatia.lite.util.CountryCodes

class DiscoverAdapter(data: ArrayList<FeedCard>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var itemClickListener: BehaviorCallback? = null
    /**
     * Kept by reference, not copied, so changes to the caller's list show here only once the
     * caller notifies the adapter.
     */
    val items: List<FeedCard> = data

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.fragment_discover_item, parent, false)
        return DiscoverViewHolder(itemView)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Item view type is not overridden, so RecyclerView reports 0 for every row and each one
        // goes through setDiscoverData.
        when (holder.itemViewType) {
            0 -> setDiscoverData(holder)
        }
    }

    private fun setDiscoverData(holder: RecyclerView.ViewHolder) {
        // The position comes from the holder, not the bind argument, and indexes items directly.
        val pos = holder.adapterPosition
        val data: FeedCard = items[pos]
        val viewHolder = holder as DiscoverViewHolder
        // Each bind replaces the row's listener, so a recycled holder never keeps one tied to an
        // earlier card.
        holder.itemView.setOnClickListener(
            DialogClickListener(
                this,
                holder,
                2
            )
        )
        // Text is the age, a comma, then CountryCodes.flag of the matched country abbreviation. If the
        // takeIf check fails or no entry matches by English name, "US" is used, so age 25 gives "25," +
        // CountryCodes.flag("US").
        viewHolder.ageView.text =
            "${data.age}," + CountryCodes.flag(data.country.takeIf { it.isNotEmpty() }
                ?.let { CountryCodes.list.find { cc -> cc.enName == it }?.abbreviate } ?: "US")
        // Status picks both icons as a pair: 1 gives the meet icon with its ring, 2 the video icon
        // with its ring, and any other value, such as 0 or 3, the offline pair.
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
        // The call icon gets its own handler with code 0, separate from the row listener built
        // with code 2.
        viewHolder.callStatusIcon.setOnClickListener(ItemClickHandler(this, holder, 0))
        viewHolder.statusIcon.setImageResource(onlineStatusResId)
        viewHolder.callStatusIcon.setImageResource(callStatusResId)
        val photoView = viewHolder.photoView
        Log.i("UserUtil", "remoteV=${App.remoteVersion},appV=1.0.1")
        // The profile photo is used only when the remote version matches this build; otherwise the cover
        val isCurrentVersion = App.remoteVersion == "1.0.1"
        val requestManager = Glide.with(holder.itemView)
        val request = if (isCurrentVersion) {
            // Both branches differ only in the URL and share the same placeholder.
            requestManager.load(data.profilePhoto).placeholder(2131231075)
        } else {
            requestManager.load(data.coverUrl).placeholder(2131231075)
        }
        val transition = DrawableTransitionOptions()
        // The cross-fade lasts 100 milliseconds and is attached before centerCrop and into start
        // the load into photoView.
        transition.crossFade(100)
        request.transition(transition)
        request.centerCrop().into(photoView)
        viewHolder.nameView.text = data.name
        viewHolder.coinsView.text = data.price.toString()
    }

    inner class DiscoverViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is looked up once when the holder is created, so binding never searches the
         * layout again.
         */
        val nameView: TextView = itemView.findViewById(R.id.tv_name)
        val statusIcon: ImageView = itemView.findViewById(R.id.iv_status)
        val photoView: ImageView = itemView.findViewById(R.id.iv_photo)
        val ageView: TextView = itemView.findViewById(R.id.tv_age)
        val coinsView = itemView.findViewById<TextView>(R.id.tv_coins)
        val callStatusIcon: ImageView = itemView.findViewById(R.id.iv_call_status)
    }
}
