/*
 * Runs one of three deferred jobs picked by mode: 0 checks the remote version for MainActivity, 1
 * loads works in MainActivity's lifecycle scope when a popup may be shown, and any other value
 * finishes a cache clear on SettingActivity.
 */
package com.eldatia.lite.activity

import androidx.viewbinding.ViewBinding

import com.eldatia.lite.showToast

import androidx.lifecycle.lifecycleScope
import com.eldatia.lite.BaseCActivity
import com.eldatia.lite.R
import com.eldatia.lite.UserUtil.checkRemoteVersion
import kotlinx.coroutines.launch

class ActivityTaskRunnable(private val activity: BaseCActivity<*>, private val mode: Int) : Runnable {

    override fun run() {
        when (mode) {
            0 -> checkRemoteVersion(activity as MainActivity, activity.freeMinDialogCallback(activity))
            1 -> {
                // The bare cast smart-casts activity for the rest of the branch and throws
                // ClassCastException if mode 1 is used with another activity.
                activity as MainActivity
                if (activity.canShowPopup()) {
                    activity.lifecycleScope.launch { WorksLoader(activity).load() }
                }
            }
            else -> {
                activity as SettingActivity
                activity.dismissDialog()
                showToast(activity, R.string.clear_finish)
                // cacheSize is read again after clearing, so the label shows the size as it is
                // now.
                activity.binding.tvCache.text = cacheSize(activity)
            }
        }
    }
}
