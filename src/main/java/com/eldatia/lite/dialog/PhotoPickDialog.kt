/*
 * Bottom-anchored chooser with camera, photos and cancel rows. Camera and photos first tell
 * listener which source was picked and then dismiss; cancel only dismisses. With a null listener,
 * a choice just closes the dialog.
 */
package com.eldatia.lite.dialog

import androidx.viewbinding.ViewBindings

import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.eldatia.lite.databinding.PhotoPickBinding
import com.eldatia.lite.R
import ui.BindingDialog

class PhotoPickDialog(context: Context) : BindingDialog<PhotoPickBinding>(context) {
    /**
     * Read at click time, so it can be assigned any time before the user taps.
     */
    var listener: PhotoPickListener? = null

    // Binds the layout's views, failing on the first required one that is missing
    override fun createBinding(): PhotoPickBinding {
        val view = layoutInflater.inflate(R.layout.dialog_photo_pick, null, false)
        var id = R.id.tv_camera
        val tvCamera = ViewBindings.findChildViewById(view, R.id.tv_camera) as TextView?
        if (tvCamera != null) {
            id = R.id.tv_cancel
            val tvCancel = ViewBindings.findChildViewById(view, R.id.tv_cancel) as TextView?
            if (tvCancel != null) {
                id = R.id.tv_photos
                val tvPhotos = ViewBindings.findChildViewById(view, R.id.tv_photos) as TextView?
                if (tvPhotos != null) {
                    // The root must be a LinearLayout, or the cast throws.
                    return PhotoPickBinding(view as LinearLayout, tvCamera, tvCancel, tvPhotos)
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initViews() {
        val attributes: WindowManager.LayoutParams? = window?.attributes
        attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
        // The params are edited and then assigned back, which applies full width and content
        // height to the window.
        window?.attributes = attributes
        window?.setGravity(Gravity.BOTTOM)
        window?.attributes?.windowAnimations = R.style.BottomDialogAnimation
        binding.tvCancel.setOnClickListener {
            dismiss()
        }
        binding.tvCamera.setOnClickListener {
            // The listener runs before dismiss, while the dialog is still showing.
            listener?.onCamera()
            dismiss()
        }
        binding.tvPhotos.setOnClickListener {
            listener?.onPhotos()
            dismiss()
        }
    }

    /**
     * One call per pick; nothing is sent on cancel.
     */
    interface PhotoPickListener {
        fun onCamera()
        fun onPhotos()
    }
}
