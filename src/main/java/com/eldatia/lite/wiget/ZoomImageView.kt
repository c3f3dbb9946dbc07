package com.eldatia.lite.wiget

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView

/** A page of the photo viewer. */
class ZoomImageView(context: Context) : AppCompatImageView(context)
