/*
 * Holds a LinearLayout root plus the ivClose, tvAccept and tvContent views, all supplied by the
 * caller. It does no lookup of its own.
 */
package com.eldatia.lite.databinding

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

class AgreementBinding(private val root: LinearLayout, val ivClose: ImageView, val tvAccept: TextView, val tvContent: TextView) : ViewBinding {
    override fun getRoot(): LinearLayout = root
}
