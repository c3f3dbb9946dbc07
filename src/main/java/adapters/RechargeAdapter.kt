/*
 * Lists recharge products in a RecyclerView inside a dialog. Each row shows the coin amount, the
 * price and a tip badge. The badge either reads "New User" or shows a percentage discount worked
 * out from the product's real and coins values, and it stays hidden when there is no discount.
 * Tapping a row goes to ItemClickHandler, which is passed this adapter and the product.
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

class RechargeAdapter(data: ArrayList<RechargeProduct>) :
    RecyclerView.Adapter<RechargeAdapter.RechargeViewHolder>() {

    val items: List<RechargeProduct> = data
    /**
     * Callback the owner can set for a tapped product; it stays null until assigned.
     */
    var onItemClick: ((RechargeProduct) -> Unit)? = null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RechargeViewHolder, position: Int) {
        // The item is read at the holder's adapter position, not at the position argument.
        val product = items[holder.adapterPosition]
        // The tip is hidden first, so a recycled row does not keep the badge of a previous
        // product.
        holder.tipText.visibility = View.INVISIBLE

        if (product.activity == 1) {
            holder.tipText.text = "New User"
            holder.tipText.visibility = View.VISIBLE
            holder.tipText.setBackgroundResource(R.drawable.bg_dialog_recharge_tip)
        } else {
            // For example, real 80 and coins 100 give (1 - 0.8) * 100 = 20, which shows "20% OFF".
            // When real is at or above coins, the result is 0 or less. A coins value of 0 with a
            // positive real makes the quotient infinite and the discount negative.
            val discount = (1.0f - product.real / product.coins.toFloat()) * 100
            val tipText = SpannableStringBuilder("${discount.toInt()}%").apply {
                // The span covers only the percent text. With EXCLUSIVE_EXCLUSIVE, the " OFF"
                // appended afterwards is not coloured white.
                setSpan(ForegroundColorSpan(Color.WHITE), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                append(" OFF")
            }
            holder.tipText.text = tipText
            if (discount <= 0.0f) {
                holder.tipText.visibility = View.INVISIBLE
            } else {
                holder.tipText.visibility = View.VISIBLE
            }
            holder.tipText.setBackgroundResource(R.drawable.bg_dialog_recharge_tip2)
        }

        // For example, real 100 and free 20 show "100+20". With free at 0, only "100" is shown.
        holder.coinsText.text = if (product.free > 0) "${product.real}+${product.free}" else product.real.toString()
        holder.moneyText.text = "$" + product.price

        // The third argument is 2 here and 1 in StoreItemAdapter.
        holder.itemView.setOnClickListener(ItemClickHandler(this, product, 2))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RechargeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.dialog_recharge2_item, parent, false)
        return RechargeViewHolder(view)
    }

    inner class RechargeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val coinsText: TextView = itemView.findViewById(R.id.tv_coins)
        val moneyText: TextView = itemView.findViewById(R.id.tv_money)
        val tipText: TextView = itemView.findViewById(R.id.tv_tip)
    }
}
