/*
 * Shows the user's profile, balance, email and following count, with pull-to-refresh. initViews
 * attaches click listeners and sets up the refresh layout. It then fills the views either with
 * signed-out placeholders or from UserPreferences through updateUserInfo. A refresh or a
 * BindSuccessEvent runs RequestUserInfoJob in a lifecycle-bound coroutine. Between onCreate and
 * onDestroy, EventBus delivers UserInfoBean and BalanceEvent on the main thread, and these repaint
 * the views.
 */
package com.eldatia.lite.fragment

import androidx.viewbinding.ViewBinding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.eldatia.lite.R
import com.eldatia.lite.UserPreferences
import com.eldatia.lite.bean.UserInfoBean
import com.eldatia.lite.wiget.StatusBarView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import events.BalanceEvent
import events.BindSuccessEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode
import ui.BindingFragment
import com.eldatia.lite.databinding.FragmentMeBinding
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class MeFragment : BindingFragment<FragmentMeBinding>(), OnRefreshListener {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Called both by the user's pull-down and by autoRefresh in initViews.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        lifecycleScope.launch {
            // The coroutine runs on lifecycleScope, so it is cancelled when the fragment is
            // destroyed.
            RequestUserInfoJob(this@MeFragment).run()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister call in onDestroy. The two must stay balanced over the
        // fragment's lifetime.
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
    }

    /**
     * Each listener's second argument picks its branch. The Nav listener opens settings for 0 and
     * the follow screen for 1 or 2. The Action listener opens the store for 0, email binding for
     * 1, and login or profile for 2. The Email listener opens the store for 0 and email binding
     * for 1.
     */
    override fun initViews() {
        binding.ivSetting.setOnClickListener(MeNavClickListener(this, 0))
        binding.ivRecharge.setOnClickListener(MeActionClickListener(this, 0))
        binding.ivStar.setOnClickListener(MeEmailClickListener(this, 0))

        binding.tvFollow.setOnClickListener(MeNavClickListener(this, 1))
        binding.tvEmail.setOnClickListener(MeActionClickListener(this, 1))
        binding.tvBindEmail.setOnClickListener(MeEmailClickListener(this, 1))
        binding.tvFollowNum.setOnClickListener(MeNavClickListener(this, 2))
        binding.ivEdit.setOnClickListener(MeActionClickListener(this, 2))

        binding.srl.setRefreshHeader(ClassicsHeader(requireContext()))
        binding.srl.setOnRefreshListener(this)
        // autoRefresh starts a refresh at once, which calls onRefresh and so runs
        // RequestUserInfoJob when the screen opens.
        binding.srl.autoRefresh()

        val shared = UserPreferences.getInstance(requireContext())
        var token = shared.token

        // Signed out: show placeholders instead of the profile
        if (token.isNullOrEmpty() || token.isBlank()) {
            binding.ivHead.setImageResource(R.drawable.shape_default)
            binding.ivStar.text = "0"
            binding.tvName.text = "Sign In"
            binding.tvEmail.text = ""
            binding.tvBindEmail.text = "Bind Email"
            binding.tvFollowNum.text = ""

        } else {
            updateUserInfo()
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMeBinding {
        // Inflated with no parent, so the root view itself is cast to FrameLayout. Each required
        // child is looked up by id, and a missing one fails at once with its resource name in the
        // message.
        val view = layoutInflater.inflate(R.layout.fragment_me2, null, false)

        val bar = view.findViewById<StatusBarView>(R.id.bar)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.bar))
        val ivBg = view.findViewById<ImageView>(R.id.iv_bg)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_bg))
        val ivEdit = view.findViewById<ImageView>(R.id.iv_edit)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_edit))
        val ivHead = view.findViewById<ImageFilterView>(R.id.iv_head)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_head))
        val ivRecharge = view.findViewById<ImageView>(R.id.iv_recharge)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_recharge))
        val ivSetting = view.findViewById<ImageView>(R.id.iv_setting)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_setting))
        val ivStar = view.findViewById<TextView>(R.id.iv_star)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_star))
        val srl = view.findViewById<SmartRefreshLayout>(R.id.srl)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.srl))
        val tvBindEmail = view.findViewById<TextView>(R.id.tv_bind_email)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_bind_email))
        val tvEmail = view.findViewById<TextView>(R.id.tv_email)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_email))
        val tvFollow = view.findViewById<TextView>(R.id.tv_follow)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_follow))
        val tvFollowNum = view.findViewById<TextView>(R.id.tv_follow_num)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_follow_num))
        val tvIds = view.findViewById<TextView>(R.id.tv_ids)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_ids))
        val tvName = view.findViewById<TextView>(R.id.tv_name)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_name))
        return FragmentMeBinding(view as FrameLayout, ivEdit, ivHead, ivRecharge, ivSetting, ivStar, srl, tvBindEmail,
            tvEmail, tvFollow, tvFollowNum, tvIds, tvName)
    }

    /**
     * Reads every value from UserPreferences rather than from an event, so it shows whatever was
     * last saved there.
     */
    fun updateUserInfo() {
        val shared = UserPreferences.getInstance(context)
        if (binding.ivHead != null) {
            Glide.with(this).load(shared.head).placeholder(R.drawable.shape_default).into(binding.ivHead)
            binding.tvIds.text = "ID:${shared.userId}"
            binding.tvName.text = shared.nickname
            binding.ivStar.text = shared.balance.toString()
            val email = shared.getString("email", "")
            // A stored email of "" leaves tvEmail blank and shows the Bind Email prompt. A
            // non-empty email is shown, and the label becomes Email.
            if (email.isNotEmpty()) {
                binding.tvEmail.text = shared.getString("email", "")
                binding.tvBindEmail.text = "Email"
            } else {
                binding.tvEmail.text = ""
                binding.tvBindEmail.text = "Bind Email"
            }
            // Defaults to 0 when no following count is stored.
            binding.tvFollowNum.text = shared.getInt("following", 0).toString()
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onBalanceEvent(event: BalanceEvent) {
        if (binding.ivStar != null) {
            // The balance here comes from the event, not from UserPreferences.
            binding.ivStar.text = event.coin.toString()
        }
    }

    /**
     * Sticky, so a UserInfoBean posted before this fragment registered is delivered as soon as
     * register is called in onCreate.
     */
    @org.greenrobot.eventbus.Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onUserEvent(event: UserInfoBean) {
        updateUserInfo()
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onEmailEvent(event: BindSuccessEvent) {
        // After a BindSuccessEvent, the same RequestUserInfoJob that onRefresh uses is run again.
        lifecycleScope.launch {
            RequestUserInfoJob(this@MeFragment).run()
        }
    }
}
