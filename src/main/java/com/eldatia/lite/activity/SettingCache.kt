package com.eldatia.lite.activity

import android.content.Context
import com.bumptech.glide.Glide

/** Size of Glide's disk cache, as "12K" or "3.4M". */
fun cacheSize(context: Context): String {
    val bytes = Glide.getPhotoCacheDir(context)?.walkTopDown()?.filter { it.isFile }?.sumOf { it.length() } ?: 0L
    return if (bytes < 1024 * 1024) "${bytes / 1024}K" else String.format("%.1fM", bytes / 1048576.0)
}
