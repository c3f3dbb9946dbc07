package com.eldatia.lib.utils

/** Settings for picking media: the FileProvider authority of the manifest. */
object MediaPickHelper {
    var authority: String = "com.eldatia.lite.fileprovider"
}
