/*
 * Hosts the main tabbed screen and coordinates its dialogs and background work. initViews starts
 * three things: the user-type lookup that builds the tabs, the online-status job and the
 * install-referrer connection. It also shows the agreement dialog when the cached flag says so.
 * Coroutines in lifecycleScope run the IM token fetch, the balance check and the re-verification
 * of kept purchases. EventBus events refresh the unread badge or remove the floating window. Call
 * state lives here for the listener classes to update: the incoming and fake call dialogs, pending
 * commands, the fake-call count and the last show time.
 */
package com.eldatia.lite.activity

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import callback.ValueCallback
import com.android.installreferrer.api.InstallReferrerClient
import com.eldatia.lib.utils.SpCache
import com.eldatia.lite.AppConstants
import com.eldatia.lite.BaseCActivity
import com.eldatia.lite.UserPreferences
import com.eldatia.lite.bean.LoginResult
import com.eldatia.lite.bean.MapResponse
import com.eldatia.lite.databinding.ActivityMainBinding
import com.eldatia.lite.dialog.AgreementDialog
import com.eldatia.lite.dialog.CallIncomeDialog
import com.eldatia.lite.dialog.CoinHintDialog
import com.eldatia.lite.dialog.FakeCallDialog
import com.eldatia.lite.dialog.FirstBuyDialog
import com.eldatia.lite.dialog.FreeMinDialog
import com.eldatia.lite.util.CallUtils
import com.eldatia.lite.util.InstallReferrerHelper
import com.eldatia.lite.util.WindowFloatUtil
import com.google.gson.Gson
import events.FirstBuyDismissEvent
import io.rong.imlib.RongIMClient
import io.rong.message.CommandMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.PurchaseRecord
import ui.PurchaseRecordListType
import java.util.Date

/** The main screen: four tabs (Home, Rank, Messages, Me) set up by InitViewCallback once the user type is known. */
class MainActivity : BaseCActivity<ActivityMainBinding>() {

    // Start and tabs
    val fragments: MutableList<Fragment> = ArrayList()
    /**
     * Tab positions; msgIndex is the tab whose badge refreshUnreadCount updates.
     */
    val rankIndex = 1
    val msgIndex = 2
    val meIndex = 3
    var currentFragment: Fragment? = null
    lateinit var windowFloatUtil: WindowFloatUtil
    /**
     * Built on first use, wiring accept and close to click listeners with this activity.
     */
    val agreementDialog: AgreementDialog by lazy {
        AgreementDialog(this).apply {
            accept = ActivityClickListener(this@MainActivity, 4)
            closeListener = MainClickListener(1, this@MainActivity)
        }
    }

    override fun createBinding() = ActivityMainBinding.inflate(layoutInflater)

    override fun initViews() {
        lifecycleScope.launch { obtainUseTypeAction(InitViewCallback(this@MainActivity)) }
        lifecycleScope.launch { runOnlineStatus() }
        InstallReferrerClient.newBuilder(this).build().let { it.startConnection(InstallReferrerHelper(it, this)) }
        // The dialog shows whenever the cached string contains "mfalse", which is also the default
        // passed to getCached.
        val agreed = SpCache().apply { init(this@MainActivity, "evaAgree") }.getCached("evaAgree", "mfalse")
        if (agreed.contains("mfalse")) agreementDialog.show()
    }

    fun switchMyStatus(status: Int) {
        lifecycleScope.launch { switchStatusAction(status) }
    }

    // IM
    fun obtainRongToken() {
        lifecycleScope.launch {
            // The request runs on Dispatchers.IO through flowOn; failures go to
            // obtainRongTokenError and results go to RongTokenCollector.
            flow<MapResponse<LoginResult>> { obtainRongTokenBody() }.flowOn(Dispatchers.IO)
                .catch { obtainRongTokenError(it, this@MainActivity) }.collect(RongTokenCollector(this@MainActivity))
        }
    }

    fun refreshUnreadCount() {
        RongIMClient.getInstance().getTotalUnreadCount(object : RongIMClient.ResultCallback<Int>() {
            // A null count counts as 0, and the badge is shown only for a positive count.
            override fun onSuccess(count: Int?) = binding.tab.setTabNumber(msgIndex, count ?: 0, (count ?: 0) > 0)
            // Errors are ignored, so the badge keeps its previous value.
            override fun onError(errorCode: RongIMClient.ErrorCode?) {}
        })
    }

    /**
     * Any AppConstants event posted on EventBus triggers a refresh on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageListChanged(event: AppConstants) = refreshUnreadCount()

    // Offers and kept purchases
    var freeMinDialog: FreeMinDialog? = null

    val firstBuyDialog: FirstBuyDialog by lazy { FirstBuyDialog(this) }

    /** Re-verifies the purchases kept in "unPaySku" after a failed verification. */
    fun loadFragment() {
        val kept = SpCache().apply { init(this@MainActivity, "unPaySku") }.getCached("unPaySku", "")
        // Gson returns null for an empty string, so nothing runs when no purchases are kept; each
        // kept record is re-verified in its own coroutine.
        Gson().fromJson<MutableList<PurchaseRecord>>(kept, PurchaseRecordListType().type)?.forEach {
            lifecycleScope.launch { reObtainCoinsAction(it) }
        }
    }

    fun freeMinDialogCallback(activity: MainActivity): ValueCallback<Boolean> = FreeMinDialogCallback(activity)

    fun checkBalance() {
        lifecycleScope.launch { BalanceLoader(this@MainActivity).load() }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFirstBuyDismiss(event: FirstBuyDismissEvent) {
        // Checked first because WindowManager.removeView throws for a view that is not attached.
        if (windowFloatUtil.floatView.isAttachedToWindow) windowFloatUtil.windowManager.removeView(windowFloatUtil.floatView)
    }

    // Calls and the fake call
    var callIncomeDialog: CallIncomeDialog? = null
    var fakeCallDialog: FakeCallDialog? = null
    val pendingList: MutableList<CommandMessage> = ArrayList()
    /**
     * A plain Lazy rather than a delegate, so callers read it through value; confirming runs
     * rechargeHintClickAction with the dialog and this activity.
     */
    val coinHintDialog: Lazy<CoinHintDialog> = lazy { CoinHintDialog(this).apply { onConfirm = { rechargeHintClickAction(this, this@MainActivity) } } }
    /**
     * Starts at 0, so the first canShowPopup check passes its one-minute gap;
     * FakeCallDismissListener sets it on each dismissal.
     */
    var lastShowTime = 0L
    /**
     * canShowPopup allows the offer only while this is below 3.
     */
    var fakeCallCount = 0

    /** The fake call offer: not during a call, at most three times, a minute apart. */
    fun canShowPopup(): Boolean = UserPreferences.storeVersion == 1 && fakeCallCount < 3 && System.currentTimeMillis() - lastShowTime > 60_000

    override fun onResume() {
        super.onResume()
        // Each resume posts its own ActivityTaskRunnable with code 1, run 10 seconds later.
        binding.root.postDelayed(ActivityTaskRunnable(this, 1), 10_000)
    }

    /**
     * Delegates to the companion so instance callers and static callers share one path.
     */
    fun reportCallRecord(type: Int, streamerId: Long) = Companion.reportCallRecord(type, streamerId)

    companion object {
        // Saves the call through CallUtils.saveCall with fixed 0 and 1 arguments and the current
        // time.
        fun reportCallRecord(type: Int, streamerId: Long) = CallUtils.saveCall(streamerId, 0, 1, Date(), type)
    }
}
