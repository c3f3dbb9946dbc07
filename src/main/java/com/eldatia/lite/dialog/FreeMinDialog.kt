/*
 * Shows the dialog_free_min card with no bound child views. The window background is made
 * transparent so only the card is drawn, and a touch outside closes it.
 */
package com.eldatia.lite.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.cardview.widget.CardView
import com.eldatia.lite.R
import com.eldatia.lite.activity.MainActivity
import com.eldatia.lite.databinding.FreeMinBinding
import ui.BindingDialog

class FreeMinDialog(context: MainActivity) : BindingDialog<FreeMinBinding>(context) {

    override fun createBinding(): FreeMinBinding {
        val view = layoutInflater.inflate(R.layout.dialog_free_min, null, false)
        if (view == null) {
            throw NullPointerException("rootView")
        }
        // The layout's root must be a CardView, or the cast throws.
        return FreeMinBinding(view as CardView)
    }

    override fun initViews() {
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCanceledOnTouchOutside(true)
    }
}
