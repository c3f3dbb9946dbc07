package com.eldatia.lite.databinding

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** View binding for dialog_delete_user.xml; DeleteUserDialog finds the views and builds it. */
class DeleteUserBinding(private val root: LinearLayout, val ivClose: ImageView, val tvSure: TextView) : ViewBinding {
    override fun getRoot(): LinearLayout = root
}
