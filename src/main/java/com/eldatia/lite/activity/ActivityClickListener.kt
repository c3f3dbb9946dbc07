/*
 * One click listener serves many screens. The integer action fixed at construction decides which
 * activity type the host is cast to and what the click does: close the screen, dismiss an
 * agreement dialog, show a dialog, or start a permission request. The host must match its action,
 * or onClick throws ClassCastException. Any action outside 0 to 8 treats the host as WebActivity,
 * which passes 9.
 */
package com.eldatia.lite.activity

import androidx.viewbinding.ViewBinding

import android.os.Build
import android.view.View
import com.eldatia.lib.utils.SpCache
import com.eldatia.lite.BaseCActivity
import permission.PermissionRequest

class ActivityClickListener(
    private val activity: BaseCActivity<*>,
    private val action: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> (activity as BindEmailActivity).finish()

            1 -> {
                val feedback = activity as FeedbackActivity
                val permissions = HashSet(arrayListOf("android.permission.READ_EXTERNAL_STORAGE"))
                val skipped = HashSet<String>()
                var requireBackgroundLocation = false
                // Background location is handled apart from the other permissions
                if (permissions.contains("android.permission.ACCESS_BACKGROUND_LOCATION")) {
                    val sdkVersion = Build.VERSION.SDK_INT
                    val targetSdkVersion = feedback.applicationInfo.targetSdkVersion
                    // On API 30 and up with a target of 30 and up, background location is taken
                    // out of the set and flagged for a separate request. Below 29 it is dropped
                    // and recorded as skipped. On 29 it stays in the normal set.
                    if (sdkVersion >= 30 && targetSdkVersion >= 30) {
                        requireBackgroundLocation = true
                        permissions.remove("android.permission.ACCESS_BACKGROUND_LOCATION")
                    } else if (sdkVersion < 29) {
                        permissions.remove("android.permission.ACCESS_BACKGROUND_LOCATION")
                        skipped.add("android.permission.ACCESS_BACKGROUND_LOCATION")
                    }
                }
                // The request gets the remaining permissions, the background flag and the skipped
                // set, and reports to a ProfileFeedbackListener bound to the same screen.
                PermissionRequest(feedback, permissions, requireBackgroundLocation, skipped)
                    .request(ProfileFeedbackListener(feedback))
            }

            2 -> (activity as FollowActivity).finish()

            3 -> with(activity as LoginActivity) {
                agreementDialog.dismiss()
                finish()
            }

            // Writes "mtrue" under "evaAgree" in the cache of that name and then dismisses the
            // dialog. Unlike action 3, the screen stays open.
            4 -> with(activity as MainActivity) {
                SpCache().also {
                    it.init(context = activity, name = "evaAgree")
                    it.putCached("evaAgree", "mtrue")
                }
                agreementDialog.dismiss()
            }

            5 -> (activity as MessageDetailActivity).finish()

            // The dialog is nullable, so while it is null the click does nothing. The same holds
            // for action 8.
            6 -> (activity as PhotoActivity).reportDialog?.show()

            7 -> (activity as StoreActivity).finish()

            8 -> (activity as VideoTalkActivity).hangUpDialog?.show()

            else -> (activity as WebActivity).finish()
        }
    }
}
