/*
 * Handles two kinds of taps chosen by type, with untyped arguments whose meaning depends on that
 * code. Code 0 is the gift grid's selection step, and any other code opens PhotoActivity for an
 * image message.
 */
package adapters

import android.content.Context
import android.view.View
import com.eldatia.lite.activity.PhotoActivity
import com.eldatia.lite.bean.GiftItem
import io.rong.message.ImageMessage

class ItemClickListener(
    private val adapter: Any,
    private val type: Int,
    private val holder: Any,
    private val data: Any
) : View.OnClickListener {

    override fun onClick(view: View) {

        when (type){
            0 -> {
                val giftAdapter = adapter as GiftAdapter
                val giftHolder = holder as GiftAdapter.GiftViewHolder
                val gift = data as GiftItem
                // Clearing first keeps the selection single, and notifyDataSetChanged rebinds
                // every cell so the previously chosen one loses isSelected.
                giftAdapter.selectedPositions.clear()
                giftAdapter.selectedPositions.put(giftHolder.adapterPosition, true)
                giftAdapter.onGiftSelected?.invoke(gift)
                giftAdapter.notifyDataSetChanged()
            }
            else -> {
                // Here adapter must be a Context and holder a MessageDetailAdapter, or the casts
                // throw ClassCastException; the photo opened is the local URI.
                val context = adapter as Context
                val messageAdapter = holder as MessageDetailAdapter
                val message = data as ImageMessage
                PhotoActivity.Starter.start(
                    messageAdapter.baseTime,
                    message.localUri.toString(),
                    context
                )
            }
        }

    }
}
