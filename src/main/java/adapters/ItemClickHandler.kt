/*
 * Sends an item click to one of three adapters' callbacks, chosen by kind. Kind 0 goes to
 * DiscoverAdapter with Behavior.VIDEO, kind 1 to StoreItemAdapter, and any other kind to
 * RechargeAdapter. The adapter and target are cast only on click, so a mismatched pair throws
 * ClassCastException at that moment.
 */
package adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.eldatia.lite.adapter.Behavior
import com.eldatia.lite.bean.RechargeProduct

class ItemClickHandler(
    private val adapter: RecyclerView.Adapter<*>,
    private val target: Any,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val discoverAdapter = adapter as DiscoverAdapter
                val holder = target as RecyclerView.ViewHolder
                // The position is read at click time rather than bind time, so it follows moves.
                // It is RecyclerView.NO_POSITION (-1) while the row is being removed.
                discoverAdapter.itemClickListener?.onBehavior(holder.adapterPosition, Behavior.VIDEO)
            }

            1 -> {
                val storeAdapter = adapter as StoreItemAdapter
                val product = target as RechargeProduct
                storeAdapter.onItemClick?.invoke(product)
            }

            else -> {
                val rechargeAdapter = adapter as RechargeAdapter
                val product = target as RechargeProduct
                rechargeAdapter.onItemClick?.invoke(product)
            }
        }
    }
}
