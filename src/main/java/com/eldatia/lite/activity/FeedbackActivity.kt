/*
 * Shows a feedback form, checks that the message is not blank, and submits it with the stored user
 * id. createBinding inflates the layout and checks that every required view exists. initViews
 * wires the submit, photo and back clicks. The companion's onSubmitClick exposes the private
 * sendFeedback to outside callers. sendFeedback runs the preference lookup and the network call on
 * IO, shows a dialog while it is pending, and finishes the screen only when the server reports
 * success.
 */
package com.eldatia.lite.activity

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import app.api.ApiClient
import com.bumptech.glide.Glide
import com.eldatia.lite.BaseCActivity
import com.eldatia.lite.R
import com.eldatia.lite.UserPreferences
import com.eldatia.lite.wiget.StatusBarView
import com.eldatia.lite.databinding.FeedbackBinding
import app.ui.listener.ViewClickListener
import androidx.viewbinding.ViewBindings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class FeedbackActivity : BaseCActivity<FeedbackBinding>() {
    /**
     * requestWindowFeature only takes effect before any content is added, so this must run before
     * the layout is set.
     */
    override fun initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // With a transparent status bar, these flags let the content draw behind it and use dark
        // status bar icons.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }


    // Inflates the layout and binds the required child views
    override fun createBinding(): FeedbackBinding {
        val view = layoutInflater.inflate(R.layout.activity_feedback, null, false)
        // Tracks the view being checked so the error names the first one missing; for example, if
        // ed_email is absent, the message reports ed_email.
        var id = R.id.bar
        if ((ViewBindings.findChildViewById(view, R.id.bar) as StatusBarView?) != null) {
            id = R.id.bt_submit
            val btSubmit = ViewBindings.findChildViewById(view, R.id.bt_submit) as Button?
            if (btSubmit != null) {
                id = R.id.ed_email
                if ((ViewBindings.findChildViewById(view, R.id.ed_email) as EditText?) != null) {
                    id = R.id.ed_msg
                    val edMsg = ViewBindings.findChildViewById(view, R.id.ed_msg) as EditText?
                    if (edMsg != null) {
                        id = R.id.iv_add
                        if ((ViewBindings.findChildViewById(view, R.id.iv_add) as ImageView?) != null) {
                            id = R.id.iv_back
                            val ivBack = ViewBindings.findChildViewById(view, R.id.iv_back) as ImageView?
                            if (ivBack != null) {
                                id = R.id.iv_photo
                                val ivPhoto = ViewBindings.findChildViewById(view, R.id.iv_photo) as ImageFilterView?
                                if (ivPhoto != null) {
                                    id = R.id.textView1
                                    if ((ViewBindings.findChildViewById(view, R.id.textView1) as TextView?) != null) {
                                        // Only five views are kept; bar, ed_email, iv_add and
                                        // textView1 are just required to exist.
                                        return FeedbackBinding(view as NestedScrollView, btSubmit, edMsg, ivBack, ivPhoto)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initViews() {
        binding.btSubmit.setOnClickListener(ViewClickListener(this, 2))
        // The photo is picked after the storage permission (ActivityClickListener 1, ProfileFeedbackListener).
        binding.ivPhoto.setOnClickListener(ActivityClickListener(this, 1))
        binding.ivBack.setOnClickListener {
            finish()
        }
    }

    /**
     * Only the uri is used; the Boolean and String arguments are ignored, and each call replaces
     * the image shown in the photo view.
     */
    fun createImageCallback(): (Uri?, Boolean, String) -> Unit = { uri: Uri?, isSelected: Boolean, msg: String ->
        Glide.with(this@FeedbackActivity).load(uri)
            .into(binding.ivPhoto)
    }

    private fun sendFeedback() {
        val content = binding.edMsg.text.toString()
        // Whitespace-only input such as "   " counts as blank, so no request is sent.
        if (content.isBlank()) {
            showToast(R.string.please_enter_description)
            return
        }
        // The coroutine is tied to the activity's lifecycle and is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch {
            flow {
                // Lazily create the shared preferences instance
                if (UserPreferences.instance == null) {
                    // Double-checked locking ensures that concurrent first callers create at most
                    // one instance.
                    synchronized(UserPreferences::class) {
                        if (UserPreferences.instance == null) {
                            UserPreferences.instance = UserPreferences(this@FeedbackActivity)
                        }
                    }
                }
                val userId = UserPreferences.instance!!.userId
                // flowOn moves only this upstream block to IO; the dialog, toast and collect steps
                // stay on the scope's main dispatcher.
                emit(ApiClient.api.submitFeedback(userId, content))
            }.flowOn(Dispatchers.IO)
                .onStart { showDialog() }
                .onCompletion { dismissDialog() }
                .catch { showToast(it.message) }
                .collect { response ->
                    if (response.success == true) {
                        showToast(R.string.successfully_matched)
                        // The screen closes only on success, so after an error the user can edit
                        // the message and retry.
                        finish()
                    } else {
                        showToast(response.message)
                    }
                }
        }
    }

    companion object {
        /**
         * Compiled as a static method, so Java code can call it without going through the
         * companion.
         */
        @JvmStatic
        fun onSubmitClick(activity: FeedbackActivity) = activity.sendFeedback()
    }
}
