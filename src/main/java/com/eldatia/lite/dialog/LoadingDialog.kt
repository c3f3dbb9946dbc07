/*
 * Modal loading dialog that plays a Lottie animation while it is shown and cancels the animation
 * when it is dismissed; touches outside do not close it.
 */
package com.eldatia.lite.dialog

import androidx.viewbinding.ViewBindings

import android.content.Context
import android.view.WindowManager
import androidx.appcompat.widget.LinearLayoutCompat
import com.airbnb.lottie.LottieAnimationView
import com.eldatia.lite.R
import com.eldatia.lite.databinding.LoadingBinding
import ui.BindingDialog

class LoadingDialog(context: Context) : BindingDialog<LoadingBinding>(context) {

    override fun createBinding(): LoadingBinding {
        val view = layoutInflater.inflate(R.layout.dialog_loading, null, false)
        val lav = ViewBindings.findChildViewById(view, R.id.lav) as LottieAnimationView?
        if (lav == null) {
            val resourceName = view.resources.getResourceName(R.id.lav)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        // The root must be a LinearLayoutCompat, or the cast throws.
        return LoadingBinding(view as LinearLayoutCompat, lav)
    }


    override fun initViews() {
        val params: WindowManager.LayoutParams? = window?.attributes
        // dimAmount runs from 0 (no dimming) to 1 (black), so 0.8 darkens the content behind the
        // dialog strongly.
        params?.dimAmount = 0.8f
        setCanceledOnTouchOutside(false)
    }

    override fun show() {
        super.show()
        // Every show starts the animation again, paired with cancelAnimation in dismiss.
        binding.lav.playAnimation()
    }

    override fun dismiss() {
        super.dismiss()
        // Stops the loading animation
        binding.lav.cancelAnimation()
    }
}
