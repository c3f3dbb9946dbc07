/*
 * Maps a click to one action chosen by the integer given at construction, and casts the shared
 * activity to the type that action expects, so a wrong pairing throws ClassCastException on click.
 * Suspend calls run in the activity's lifecycleScope and are cancelled with it. Any number outside
 * 0 to 5 falls to the last branch.
 */
package com.eldatia.lite.activity

import androidx.viewbinding.ViewBinding


import com.eldatia.lite.showToast

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.eldatia.lib.utils.EvaLiteEvent
import com.eldatia.lib.utils.SpCache
import com.eldatia.lite.BaseCActivity
import com.eldatia.lite.UserPreferences
import com.eldatia.lite.dialog.GiftSendDialog
import kotlinx.coroutines.launch
import android.content.Intent

class ActivityClickListener2(private val activity: BaseCActivity<*>, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                activity as BindEmailActivity
                val email = activity.binding.edEmail.text.toString()
                val code = activity.binding.edVerifyCode.text.toString()
                val password = activity.binding.edPwd.text.toString()
                val message: String
                // The password is checked first, so a password of 7 characters shows its toast
                // without the code ever being checked.
                if (password.length < 8) {
                    message = "The password cannot be smaller than 8 characters"
                } else {
                    if (code.length >= 6) {
                        val map = LinkedHashMap<String, Any>()
                        map["email"] = email
                        map["password"] = password
                        map["phone"] = code
                        // Returns right after launching, so a form that passes both checks shows
                        // no toast here.
                        activity.lifecycleScope.launch {
                            activity.bindEmail(map)
                        }
                        return
                    }
                    // Reached only when the password has at least 8 characters but the code has
                    // fewer than 6.
                    message = "The verification code be smaller than 8 characters"
                }
                activity.showToast(message)
            }

            1 -> {
                activity as DetailActivity
                // A null or blank token sends the user to login and leaves the follow state
                // unchanged.
                if (UserPreferences.getInstance(activity).token.isNullOrBlank()) {
                    activity.startActivity(Intent(activity, LoginActivity::class.java))
                } else if (activity.followed) {
                    activity.lifecycleScope.launch {
                        activity.unfollow()
                    }
                } else {
                    // Only the follow path starts TapLike reporting, while the unfollow path
                    // reports nothing.
                    EvaLiteEvent.TapLike.beginReporting()
                    activity.lifecycleScope.launch {
                        activity.follow()
                    }
                }
            }

            2 -> {
                activity as FeedbackActivity
                activity.finish()
            }

            3 -> {
                activity as LoginActivity
                // Stores the agreement flag under the evaAgree key before the dialog is dismissed.
                SpCache().apply {
                    init(activity, "evaAgree")
                    putCached("evaAgree", "mtrue") // 写入缓存数据
                }
                activity.agreementDialog.dismiss()
            }

            4 -> {
                activity as MessageDetailActivity
                // The gift dialog is created once and kept on the activity, so later clicks reuse
                // the same instance and its listener.
                if (activity.giftDialog == null) {
                    activity.giftDialog = GiftSendDialog(activity, activity.lifecycleScope).apply {
                        listener = MessageDetailDialogCallback(activity)
                    }
                }
                activity.giftDialog?.show()
            }

            5 -> {
                activity as PhotoActivity
                activity.finish()
            }

            else -> {
                activity as SystemMessageDetailActivity
                activity.finish()
            }
        }
    }
}
