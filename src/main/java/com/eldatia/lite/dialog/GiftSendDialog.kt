/*
 * Bottom sheet for choosing and sending a gift that also shows the user's coin balance. initViews
 * sizes and places the window, then starts GiftLoader in the given scope. createBinding builds the
 * view binding by hand from the inflated layout. selectDot restyles the page indicator dots, and
 * show and refreshCoins write the stored balance into the coins label. The gifts, pages and dots
 * lists start empty, and listener holds the callbacks for a chosen gift and for sending.
 */
package com.eldatia.lite.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.viewbinding.ViewBindings
import androidx.viewpager.widget.ViewPager
import ui.BindingDialog
import com.eldatia.lite.R
import com.eldatia.lite.UserPreferences
import com.eldatia.lite.bean.GiftItem
import com.eldatia.lite.databinding.GiftSendBinding
import kotlinx.coroutines.launch

/**
 * The gift list is loaded in scope, so that work is cancelled with the scope's lifecycle.
 */
class GiftSendDialog(
    context: Context, val scope: LifecycleCoroutineScope
) : BindingDialog<GiftSendBinding>(context) {
    /**
     * These lists start empty, and selectDot returns at once while dots has no entries.
     */
    val gifts = ArrayList<GiftItem>()
    val pages = ArrayList<View>()
    val dots = ArrayList<ImageView>()

    /**
     * Both are null until assigned from outside.
     */
    var selectedGift: GiftItem? = null
    var listener: GiftSendListener? = null

    override fun initViews() {
        // Full-width sheet anchored to the bottom of the screen
        val params = window?.attributes
        params?.width = LinearLayout.LayoutParams.MATCH_PARENT
        params?.height = LinearLayout.LayoutParams.WRAP_CONTENT
        window?.setAttributes(params)

        window?.setGravity(Gravity.BOTTOM)
        window?.attributes?.windowAnimations = R.style.BottomDialogAnimation

        // GiftLoader runs as a coroutine, so gift views may be filled after initViews returns.
        scope.launch {
            GiftLoader(this@GiftSendDialog).load()
        }
    }

    override fun createBinding(): GiftSendBinding {
        val view = LayoutInflater.from(context).inflate(
            R.layout.dialog_gift_send, null, false
        )
        // The id being looked up is kept so a missing view can be reported
        var id = R.id.ll_dot
        // Each required child is looked up in turn, and the first one not found stops the chain.
        // For example, if ll_dot exists but tv_coins does not, the exception names tv_coins.
        val llDot = ViewBindings.findChildViewById<LinearLayout>(view, id)
        if (llDot != null) {
            id = R.id.tv_coins
            val tvCoins = ViewBindings.findChildViewById<TextView>(view, id)
            if (tvCoins != null) {
                id = R.id.tv_recharge
                val tvRecharge = ViewBindings.findChildViewById<TextView>(view, id)
                if (tvRecharge != null) {
                    id = R.id.tv_send
                    val tvSend = ViewBindings.findChildViewById<Button>(view, id)
                    if (tvSend != null) {
                        id = R.id.vp
                        val vp = ViewBindings.findChildViewById<ViewPager>(view, id)
                        if (vp != null) {
                            // The layout root is cast to ConstraintLayout, so any other root type
                            // fails here with a ClassCastException.
                            return GiftSendBinding(
                                view as ConstraintLayout, llDot, tvCoins, tvRecharge, tvSend, vp
                            )
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * position must be a valid index into dots, or dots[position] throws. Every dot is reset to
     * the plain white drawable, then the chosen one gets the gradient drawable and its parent is
     * asked to lay out again.
     */
    fun selectDot(position: Int) {
        if (dots.isEmpty()) return
        dots.forEach {
            val lp = it.layoutParams
            // Converts 7 dp to pixels with rounding: at density 2.75, 7 × 2.75 = 19.25, plus 0.5
            // gives 19.75, which truncates to 19.
            lp.width = (context.resources.displayMetrics.density * 7.0f + 0.5f).toInt()
            it.setImageResource(R.drawable.bg_radius_white_35)
        }
        dots[position].apply {
            val lp = layoutParams
            lp.width = (this@GiftSendDialog.context.resources.displayMetrics.density * 7.0f + 0.5f).toInt()
            parent.requestLayout()
            setImageResource(R.drawable.bg_btn_gradient)
        }
    }

    /**
     * Reads the balance fresh from UserPreferences, so the label can be updated while the dialog
     * is already open.
     */
    fun refreshCoins() {
        binding.tvCoins.text = UserPreferences.getInstance(context).balance.toString()
    }

    override fun show() {
        super.show()
        // The label is set after super.show(), so each showing displays the balance stored at that
        // moment.
        binding.tvCoins.text = UserPreferences.getInstance(context).balance.toString()
    }

    interface GiftSendListener {
        fun onGiftSelected(gift: GiftItem)
        fun onSend()
    }
}
