package com.eldatia.lite.wiget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.eldatia.lite.R
import com.eldatia.lite.bean.AliWorksProduct

/** The chat's box for one paid work: its price, or that it is unlocked; a tap runs the given action. */
class WorkInfoView(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    fun bindInfo(work: AliWorksProduct, label: String, unlocked: Boolean, onClick: () -> Unit) {
        text = if (unlocked) context.getString(R.string.msg_work_unlocked) else context.getString(R.string.msg_work_price, work.price)
        setOnClickListener { onClick() }
    }
}
