/*
 * Lists recharge products on the store screen. Each row shows the coin amount, the price and a
 * two-line tip badge: "New" over "User" for new-user offers, or a discount percentage over "OFF".
 * The discount comes from real against coins, and the badge stays hidden when the discount is zero
 * or less. Taps go to ItemClickHandler, which is passed this adapter, the product and the argument
 * 1.
 */
package adapters

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.eldatia.lite.R
import com.eldatia.lite.bean.RechargeProduct

class StoreItemAdapter(data: ArrayList<RechargeProduct>) :
    RecyclerView.Adapter<StoreItemAdapter.StoreItemViewHolder>() {

    val items: List<RechargeProduct> = data
    /**
     * Callback the owner can set for a tapped product; it stays null until assigned.
     */
    var onItemClick: ((RechargeProduct) -> Unit)? = null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: StoreItemViewHolder, position: Int) {
        // The item is read at the holder's adapter position, not at the position argument.
        val product = items[holder.adapterPosition]
        // The tip is hidden first, so a recycled row does not keep the badge of a previous
        // product.
        holder.tipText.visibility = View.INVISIBLE

        if (product.activity == 1) {
            holder.tipText.text = "New\nUser"
            holder.tipText.visibility = View.VISIBLE
            holder.tipText.setBackgroundResource(R.drawable.bg_recharge_tip2)
        } else {
            // For example, real 70 and coins 100 give (1 - 0.7) * 100 = 30, which shows "30%" over
            // " OFF". When real is at or above coins, the result is 0 or less and the tip stays
            // hidden.
            val discount = (1.0f - product.real / product.coins.toFloat()) * 100
            val tipText =
                SpannableStringBuilder("${discount.toInt()}%\n").apply {
                    // The white span covers the percent and its line break only. The " OFF" added
                    // later falls outside the exclusive span.
                    setSpan(ForegroundColorSpan(Color.WHITE), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    append(" OFF")
                }
            holder.tipText.text = tipText
            if (discount <= 0.0f) {
                holder.tipText.visibility = View.INVISIBLE
            } else {
                holder.tipText.visibility = View.VISIBLE
                // The discount background is set only on visible tips, while new-user offers use
                // the other background.
                holder.tipText.setBackgroundResource(R.drawable.bg_recharge_tip)
            }
        }

        // For example, real 100 and free 20 show "100+20". With free at 0, only "100" is shown.
        holder.coinsText.text = if (product.free > 0) "${product.real}+${product.free}" else product.real.toString()
        holder.moneyText.text = "$" + product.price

        // The third argument is 1 here and 2 in RechargeAdapter.
        holder.itemView.setOnClickListener(ItemClickHandler(this, product, 1))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.activity_store2_item, parent, false)
        return StoreItemViewHolder(view)
    }

    inner class StoreItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val coinsText: TextView = itemView.findViewById(R.id.tv_coins)
        val moneyText: TextView = itemView.findViewById(R.id.tv_money)
        val tipText: TextView = itemView.findViewById(R.id.tv_tip)
    }
}
