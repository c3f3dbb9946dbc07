/*
 * Base fragment that inflates a view binding supplied by a subclass, keeps itself on the default
 * EventBus while its view exists when needsEventBus says so, and provides a loading dialog.
 * onCreateView registers the fragment, builds the binding and runs initViews. onViewCreated then
 * creates the LoadingDialog, so showLoading and dismissLoading do nothing until the view exists.
 */
package ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.eldatia.lite.dialog.LoadingDialog
import com.eldatia.lite.fragment.HomeFragment

abstract class BindingFragment<T : androidx.viewbinding.ViewBinding> : Fragment() {

    lateinit var binding: T
    private var loadingDialog: LoadingDialog? = null


    /**
     * By default this is true only for HomeFragment instances; subclasses can override it.
     */
    open fun needsEventBus(): Boolean {
        return this is HomeFragment
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Paired with the unregister call in onDestroyView; both use the same check, so its result
        // must not change in between.
        if (needsEventBus()) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this)
        }
        // initViews runs before onViewCreated, so the loading dialog does not exist yet while it
        // runs.
        binding = createBinding(inflater, container)
        initViews()
        return binding.root
    }

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): T
    abstract fun initViews()

    override fun onDestroyView() {
        super.onDestroyView()
        if (needsEventBus()) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new dialog is created each time the view is created; requireContext throws if the
        // fragment is not attached.
        loadingDialog = requireContext().let { LoadingDialog(it) }
    }

    fun showLoading() {
        // Comparing with false also skips the call when the dialog is still null.
        if (loadingDialog?.isShowing == false) {
            loadingDialog?.show()
        }
    }

    fun dismissLoading() {
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
    }

    override fun onDetach() {
        super.onDetach()
    }

}
