/*
 * Binds dialog_balance2, a LinearLayout root with close, coins, recharge and tip views. The
 * companion's @JvmStatic functions let Java call inflate and bind statically, and @JvmField
 * exposes each view to Java as a plain field instead of a getter.
 */
package com.eldatia.lite.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.eldatia.lite.R

class CoinHintBinding(
    private val root: LinearLayout,
    @JvmField val ivClose: ImageView,
    @JvmField val tvCoins: TextView,
    @JvmField val tvRecharge: TextView,
    @JvmField val tvTip: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): CoinHintBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): CoinHintBinding {
            val root = inflater.inflate(R.layout.dialog_balance2, parent, false)
            // parent!! turns attach true with a null parent into an immediate
            // NullPointerException.
            if (attach) parent!!.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): CoinHintBinding {
            // V is inferred from the constructor parameter each call fills. A null lookup throws
            // with the id's resource name instead of passing null on.
            fun <V : View> find(id: Int): V = ViewBindings.findChildViewById<V>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            // Arguments are evaluated left to right, so the first missing id in this list is the
            // one reported.
            return CoinHintBinding(root as LinearLayout, find(R.id.iv_close), find(R.id.tv_coins), find(R.id.tv_recharge), find(R.id.tv_tip))
        }
    }
}
