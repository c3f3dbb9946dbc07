package callback

/** A one-value result callback: the in-app review result, the free-minute check. */
typealias ValueCallback<T> = (T) -> Unit
