/*
 * A bottom-anchored dialog that shows the user's coin balance and a one-column list of recharge
 * products, reloaded from the API each time it is shown. initViews sets up the window and binds an
 * adapter over priceList, forwarding item taps to onItemClick. createBinding inflates the layout
 * by hand and throws if the list or balance view is missing. show refreshes the balance, empties
 * the list, then refills it from the network response.
 */
package com.eldatia.lite.dialog

import com.eldatia.lite.showToast

import androidx.viewbinding.ViewBindings

import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiClient
import com.eldatia.lite.databinding.RechargeBinding
import com.eldatia.lib.BActivity
import com.eldatia.lib.utils.EvaLiteEvent
import com.eldatia.lite.R
import com.eldatia.lite.UserPreferences
import com.eldatia.lite.bean.RechargeProduct
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import ui.BindingDialog
import adapters.RechargeAdapter

class RechargeDialog(context: BActivity, private val scope: LifecycleCoroutineScope) :
    BindingDialog<RechargeBinding>(context) {

    private val activity = context
    /**
     * Owned by the dialog and handed to the adapter; it is changed in place, so the adapter only
     * sees updates after notifyDataSetChanged.
     */
    private val priceList = ArrayList<RechargeProduct>()
    private var adapter: RechargeAdapter? = null
    /**
     * Assigned by the caller and invoked with the tapped product; while null, taps do nothing.
     */
    var onItemClick: ((RechargeProduct) -> Unit)? = null

    override fun initViews() {
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp?.dimAmount = 0f // 移除背景 dim
        window?.attributes = lp
        window?.setGravity(Gravity.BOTTOM)
        window?.attributes?.windowAnimations = R.style.BottomDialogAnimation
        adapter = RechargeAdapter(priceList).apply {
            this.onItemClick = {
                this@RechargeDialog.onItemClick?.invoke(it)
            }
        }
        binding.rv.adapter = adapter
        binding.rv.layoutManager = GridLayoutManager(activity, 1)
    }

    override fun createBinding(): RechargeBinding {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_rechage2, null, false)
        // id tracks the view being looked up, so the exception names the first one missing, e.g.
        // rv when the RecyclerView is absent.
        var id = R.id.rv
        val rv = ViewBindings.findChildViewById(view, R.id.rv) as RecyclerView?
        if (rv != null) {
            id = R.id.tv_coins
            val tvCoins = ViewBindings.findChildViewById(view, R.id.tv_coins) as TextView?
            if (tvCoins != null) {
                // A layout root that is not a ConstraintLayout throws ClassCastException here.
                return RechargeBinding(view as ConstraintLayout, rv, tvCoins)
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun show() {
        super.show()
        // Lazily create the shared preferences instance
        if (UserPreferences.instance == null) {
            synchronized(UserPreferences::class) {
                if (UserPreferences.instance == null) {
                    UserPreferences.instance = UserPreferences(activity)
                }
            }
        }
        binding.tvCoins.text = UserPreferences.instance!!.balance.toString()
        // Cleared before the request so the previous prices are not shown while loading.
        priceList.clear()
        adapter?.notifyDataSetChanged()
        scope.launch {
            // getPrice runs on IO through flowOn, while collect runs in the scope's own context,
            // so list and adapter updates happen there.
            flow { emit(ApiClient.api.getPrice(1, 1)) }
                .flowOn(Dispatchers.IO)
                .catch { e -> showToast(context, e.message) }
                .collect { response ->
                    if (response.success == true) {
                        response.`object`?.let { obj ->
                            val prices = obj["prices"]
                            // With no "prices" entry the list stays empty.
                            prices?.let {
                                priceList.clear()
                                priceList.addAll(it)
                                adapter?.notifyDataSetChanged()
                            }

                        }
                    } else {
                        showToast(context, response.message)
                    }
                }
        }

        EvaLiteEvent.RechargePage.beginReporting()
    }
}
