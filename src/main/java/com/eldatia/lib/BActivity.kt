/*
 * Base activity that owns one loading dialog. The dialog is created in onCreate and dismissed in
 * onDestroy, and showing or dismissing it does nothing while it is still null.
 */
package com.eldatia.lib

import android.os.Bundle
import com.eldatia.lite.activity.AbstractActivity
import com.eldatia.lite.dialog.LoadingDialog

abstract class BActivity : AbstractActivity() {

    // 这里的作用是存起来，可以让后面的 showDialog 使用它
    var dialog: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 初始化 Loading 弹窗
        dialog = LoadingDialog(this)
    }

    // 标记为 final
    final override fun onStartLoading() { }
    /**
     * Both loading hooks are final and empty, so subclasses drive the dialog through showDialog
     * and dismissDialog instead.
     */
    final override fun onStopLoading() { }

    /**
     * 关闭 loading 弹窗
     */
    fun dismissDialog() {
        val d = dialog ?: return
        if (d.isShowing) {
            dialog?.dismiss()
        }
    }

    /**
     * 判断 loading 弹窗是否显示着
     */
    fun isDialogShowing(): Boolean {
        val d = dialog ?: return false
        return d.isShowing
    }

    /**
     * 显示 loading 弹窗
     */
    fun showDialog() {
        val d = dialog ?: return
        if (!d.isShowing) {
            // Any exception from show is swallowed, and the dialog simply stays hidden.
            try {
                dialog?.show()
            } catch (_: Exception) {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This closes a still-open dialog as the activity is destroyed.
        dismissDialog()
    }
}
