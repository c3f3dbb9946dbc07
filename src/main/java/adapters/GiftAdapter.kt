/*
 * Lists GiftItem entries as selectable cells showing icon, name and coin price, with the selection
 * kept in selectedPositions. A tap goes to ItemClickListener with code 0, which clears the array,
 * marks the tapped position, calls onGiftSelected and rebinds every cell. That keeps at most one
 * cell selected at a time.
 */
package adapters

import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.eldatia.lite.R
import com.eldatia.lite.bean.GiftItem

class GiftAdapter(val gifts: List<GiftItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    val selectedPositions = SparseBooleanArray()

    var onGiftSelected: ((GiftItem) -> Unit)? = null

    override fun getItemCount(): Int = gifts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.dialog_gift_item, parent, false)
        return GiftViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val giftHolder = holder as GiftViewHolder
        val giftData: GiftItem = gifts[giftHolder.adapterPosition]

        Glide.with(giftHolder.itemView)
            .load(giftData.iconUrl)
            .into(giftHolder.iconView)

        giftHolder.nameView.text = giftData.name
        giftHolder.priceView.text = giftData.coins.toString()

        // Positions absent from the array read as false, so with only position 3 marked, only the
        // cell at 3 gets isSelected true, a view state that selector drawables can react to.
        val selected = selectedPositions.get(holder.adapterPosition, false)

        giftHolder.itemView.isSelected = selected

        holder.itemView.setOnClickListener(ItemClickListener(this,0,giftHolder,giftData))

    }


    inner class GiftViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById(R.id.itemGiftImg)
        val nameView: TextView = itemView.findViewById(R.id.itemGiftName)
        val priceView: TextView = itemView.findViewById(R.id.itemGiftPrice)
    }
}
