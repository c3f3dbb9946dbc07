/*
 * Shows a web page in a portrait screen drawn behind a transparent status bar. Callers use start
 * to pass the address as the "url" extra. createBinding builds the view binding by hand, and
 * initViews loads that address into an AgentWeb view inside the fl container and wires the back
 * icon. The back key walks page history before closing the screen.
 */
package com.eldatia.lite.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.eldatia.lite.BaseCActivity
import com.eldatia.lite.R
import com.eldatia.lite.wiget.StatusBarView
import com.just.agentweb.AgentWeb
import com.eldatia.lite.databinding.ActivityWebBinding

class WebActivity : BaseCActivity<ActivityWebBinding>() {

    private var agentWeb: AgentWeb? = null

    companion object Starter {
        /**
         * With a null context the intent is built but nothing starts. A null url lets the activity
         * start and then fail when initViews reads the extra.
         */
        fun start(context: Context?, url: String?) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("url", url)
            context?.startActivity(intent)
        }
    }

    override fun createBinding(): ActivityWebBinding {
        val view = layoutInflater.inflate(R.layout.activity_web, null, false)
        // id always holds the view being looked up, so the exception names the first missing one.
        // For example, if bar exists but fl does not, the message names fl.
        var id = R.id.bar
        // The status bar view is only checked for presence. It is not passed to the binding.
        if (ViewBindings.findChildViewById<StatusBarView>(view, R.id.bar) != null) {
            id = R.id.fl
            val fl = ViewBindings.findChildViewById<FrameLayout>(view, R.id.fl)
            if (fl != null) {
                id = R.id.ifv_back
                val ifvBack = ViewBindings.findChildViewById<ImageView>(view, R.id.ifv_back)
                if (ifvBack != null) {
                    id = R.id.tv_title
                    val tvTitle = ViewBindings.findChildViewById<TextView>(view, R.id.tv_title)
                    if (tvTitle != null) {
                        return ActivityWebBinding(view as ConstraintLayout, fl, ifvBack, tvTitle)
                    }
                }
            }
        }
        // Reached only when one of the four views is missing from the inflated layout.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initWindow() {
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun initViews() {
        // Action 9 falls into ActivityClickListener's else branch, which finishes this activity.
        binding.ifvBack.setOnClickListener(ActivityClickListener(this, 9))
        // Throws if the activity was started without a "url" extra.
        val url = intent.getStringExtra("url")!!
        agentWeb = AgentWeb.with(this)
            .setAgentWebParent(binding.fl, FrameLayout.LayoutParams(-1, -1))
            .useDefaultIndicator()
            .createAgentWeb()
            .ready()
            .go(url)
        // Wide viewport together with overview mode lets the page scale to the screen width. Each
        // call is skipped if any link in the chain is null.
        agentWeb?.webCreator?.webView?.settings?.useWideViewPort = true
        agentWeb?.webCreator?.webView?.settings?.loadWithOverviewMode = true
        // Replaces the page client AgentWeb installed with a WebPageClient bound to this activity.
        agentWeb?.webCreator?.webView?.setWebViewClient(WebPageClient(this))
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Go back in the page history first; close the screen when there is none
            agentWeb?.let {
                // back() returns false when there is no page history left, so the screen closes
                // only then. If agentWeb is null, the back key does nothing.
                if (!it.back()) {
                    finish()
                }
            }
            return false
        }
        return super.onKeyDown(keyCode, event)
    }
}
