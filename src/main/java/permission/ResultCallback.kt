package permission

/** Result of a runtime permission request. */
interface ResultCallback {
    fun onPermissionResult(success: Boolean)
}
