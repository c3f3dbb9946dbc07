/*
 * Shows a cancellable balance dialog with a close button, a recharge button and two labels filled
 * from the mutable stars and hint properties. createBinding checks six views in order and keeps
 * four of them. initViews only attaches click listeners, so the labels do not reflect stars or
 * hint until refreshLabels copies them in. showWithQuery shows the dialog, writes the current
 * values into the labels, and then starts CoinHintQueryJob in the lifecycle scope it is given.
 */
package com.eldatia.lite.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import app.ui.listener.ViewClickListener
import adapters.ClickHandler
import com.eldatia.lite.R
import com.eldatia.lite.databinding.CoinHintBinding
import androidx.viewbinding.ViewBindings
import kotlinx.coroutines.launch
import ui.BindingDialog

@Suppress("unused")
class CoinHintDialog(context: Context) : BindingDialog<CoinHintBinding>(context) {
    override fun initViews() {
        binding.tvRecharge.setOnClickListener(ViewClickListener(this, 6))
        setCanceledOnTouchOutside(true)
        binding.ivClose.setOnClickListener(ClickHandler(this, 2))
    }

    override fun createBinding(): CoinHintBinding {
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_balance2, null, false)
        // Each required view is checked in turn; the first missing one is reported
        var missingId = R.id.iv_close
        val ivClose = ViewBindings.findChildViewById(root, R.id.iv_close) as ImageView?
        if (ivClose != null) {
            missingId = R.id.iv_coin
            // iv_coin and textView18 must be present in the layout, but neither is stored in
            // CoinHintBinding.
            if ((ViewBindings.findChildViewById(root, R.id.iv_coin) as ImageView?) != null) {
                missingId = R.id.textView18
                if ((ViewBindings.findChildViewById(root, R.id.textView18) as TextView?) != null) {
                    missingId = R.id.tv_coins
                    val tvCoins = ViewBindings.findChildViewById(root, R.id.tv_coins) as TextView?
                    if (tvCoins != null) {
                        missingId = R.id.tv_recharge
                        val tvRecharge = ViewBindings.findChildViewById(root, R.id.tv_recharge) as TextView?
                        if (tvRecharge != null) {
                            missingId = R.id.tv_tip
                            val tvTip = ViewBindings.findChildViewById(root, R.id.tv_tip) as TextView?
                            if (tvTip != null) {
                                return CoinHintBinding(
                                    root = root as LinearLayout,
                                    ivClose = ivClose,
                                    tvCoins = tvCoins,
                                    tvRecharge = tvRecharge,
                                    tvTip = tvTip
                                )
                            }
                        }
                    }
                }
            }
        }
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    fun showWithQuery(lifecycleScope: LifecycleCoroutineScope) {
        // The try covers show, refreshLabels and the launch call itself. An exception thrown
        // later, inside the launched coroutine, is not caught here.
        try {
            show()
            // Labels are written before the job starts, so they first show the values held at call
            // time. With the defaults, stars = 0 gives "0 Stars" and hint gives an empty tip.
            refreshLabels()
            lifecycleScope.launch { CoinHintQueryJob(this@CoinHintDialog).run() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    var onConfirm: (() -> Unit)? = null

    fun refreshLabels() {
        // The count is formatted as the number followed by " Stars", so stars = 12 displays "12
        // Stars".
        binding.tvCoins.text = "$stars Stars"
        binding.tvTip.text = hint
    }

    /**
     * Assigning stars or hint alone changes nothing on screen; only refreshLabels copies them into
     * the views.
     */
    var stars: Int = DEFAULT_VALUE
    var hint: String = ""

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }
}
