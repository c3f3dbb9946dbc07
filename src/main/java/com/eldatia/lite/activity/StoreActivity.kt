/*
 * Shows the recharge store. The user's coin balance counts up from zero, a price list is fetched
 * from the API on an IO thread behind a progress dialog, and tapping an item hands it to
 * createOrder. The products list is shared between the fetch and the adapter: the fetch replaces
 * its contents in place and then notifies the adapter rather than building a new one. The coin
 * animator is the only other state, and it is cancelled in onDestroy.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.showToast

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.lifecycle.lifecycleScope
import app.api.ApiClient
import adapters.StoreItemAdapter
import com.eldatia.lib.utils.EvaLiteEvent
import com.eldatia.lite.UserPreferences
import com.eldatia.lite.bean.RechargeProduct
import com.eldatia.lite.databinding.ActivityStore2Binding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class StoreActivity : PayActivity<ActivityStore2Binding>() {
    companion object {
        /**
         * Start value of the balance count-up animation.
         */
        const val DEFAULT_COUNT: Int = 0
    }

    private val products: ArrayList<RechargeProduct> = arrayListOf()
    private var productAdapter: StoreItemAdapter? = null

    private var coinAnimator: ValueAnimator? = null

    /**
     * Lets content draw under a transparent status bar and locks the store to portrait.
     */
    override fun initWindow() {
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun createBinding(): ActivityStore2Binding {
        return ActivityStore2Binding.inflate(layoutInflater)
    }

    override fun initViews() {
        binding.ivBack.setOnClickListener {
            finish()
        }
        val sp = UserPreferences.getInstance(this)
        val initialValue = sp.balance
        // Only a positive balance is animated; zero or a negative value is shown as-is. For a
        // balance of 300, the text climbs linearly from 0 to 300 over 1.5 seconds.
        if (initialValue > 0) {
            coinAnimator = ValueAnimator.ofInt(DEFAULT_COUNT, initialValue)
            coinAnimator?.interpolator = LinearInterpolator()
            coinAnimator?.duration = 1500
            coinAnimator?.addUpdateListener {
                // 这个 value 就是当前帧应该显示的数字
                val currentValue = it.animatedValue as Int
                binding.tvCoins.text = "$currentValue"
            }
            coinAnimator?.start()
        } else {
            binding.tvCoins.text = "$initialValue"
        }
        // 获取商品
        lifecycleScope.launch {
            flow {
                emit(ApiClient.api.getPrice(1, 1))
            }.flowOn(Dispatchers.IO).catch {
                showToast(it.message)
            }.onStart {
                showDialog()
            }.onCompletion {
                // onCompletion runs whether the flow finishes normally, fails or is cancelled, so
                // the dialog opened in onStart is closed in each case.
                dismissDialog()
            }.collect {
                // A response whose success is not true shows its message. A missing or null prices
                // entry leaves the current list untouched.
                if (it.success == true) {
                    val priceList = it.`object`?.get("prices") as List<RechargeProduct>?
                    if (priceList != null) {
                        products.clear()
                        products.addAll(priceList)
                        // The adapter is assigned only after launch, so the ?. call skips
                        // notifying while it is still null.
                        productAdapter?.notifyDataSetChanged()
                    }
                } else {
                    showToast(it.message)
                }
            }
        }
        productAdapter = StoreItemAdapter(products)
        binding.rv.adapter = productAdapter

        productAdapter?.onItemClick = {
            createOrder(it)
        }
        EvaLiteEvent.RechargePage.beginReporting()
    }

    object Launcher {
        // 静态方法快速启动
        fun start(context: Context) {
            val intent = Intent(context, StoreActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the count-up so its update listener no longer writes to the binding after the
        // activity is destroyed.
        coinAnimator?.cancel()
    }
}
