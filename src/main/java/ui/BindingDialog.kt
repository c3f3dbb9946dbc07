/*
 * Base dialog that takes its content from a view binding supplied by a subclass. onCreate removes
 * the title, creates the binding, sets it as the content view, fixes the window width and only
 * then calls initViews, so binding is ready inside initViews. On detach the dialog unregisters
 * itself from the default EventBus.
 */
package ui

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.view.WindowManager

abstract class BindingDialog<T : androidx.viewbinding.ViewBinding>(context: Context) : Dialog(context) {


    lateinit var binding: T

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        binding = createBinding()
        setContentView(binding.root)


        window?.apply {
            attributes = attributes?.apply {
                // Converts 335 dp to pixels and rounds: at density 2.0 the value is 335*2+0.5 =
                // 670.5, which becomes 670 px.
                width =
                    (335 * context.resources.displayMetrics.density + 0.5f).toInt()
                height = WindowManager.LayoutParams.WRAP_CONTENT

            }
            // A transparent window background lets the layout's own background and shape show.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        initViews()
    }

    abstract fun initViews()

    // 抽象方法，获取ViewBinding实例
    abstract fun createBinding(): T

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
    }


}
