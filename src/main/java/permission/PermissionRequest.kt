package permission

import androidx.fragment.app.FragmentActivity
import com.permissionx.guolindev.PermissionX

/** Asks for the given runtime permissions through PermissionX and reports whether all were granted. */
class PermissionRequest(
    private val activity: FragmentActivity,
    private val permissions: Set<String>,
    private val requireBackgroundLocation: Boolean,
    private val skipped: Set<String>,
) {
    fun request(callback: ResultCallback) {
        PermissionX.init(activity).permissions((permissions - skipped).toList())
            .request { allGranted, _, _ -> callback.onPermissionResult(allGranted) }
    }
}
