package com.eldatia.lite.activity

import android.view.View
import com.eldatia.lite.R

/**
 * mode picks the action: 0 finishes, 1 opens the picker built from genderList, 2 submits, anything
 * else calls c() then a() on ageSelector.
 */
class ProfileClickListener(private val mode: Int, private val activity: ProfileActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            0 -> activity.finish()
            1 -> {
                // The picker is built once and cached on the activity; later clicks reuse it.
                if (activity.nicknamePicker == null) {
                    val selectListener = ProfileSelectionListener(activity)
                    val config = t1.a_2().apply {
                        e = activity
                        a = selectListener
                        f = 14
                        g = activity.getColor(R.color.gray_999)
                        h = activity.getColor(R.color.black_211838)
                        i = activity.getColor(R.color.gray_ddd)
                        j = false
                        c = R.layout.picker_custom_age
                        b = AgePickerCallback(activity)
                    }

                    activity.nicknamePicker = v1.c_2<String>(config)
                    activity.nicknamePicker!!.d(activity.genderList)
                }
                activity.nicknamePicker?.b(view)
            }
            2 -> activity.submit()
            else -> {
                activity.ageSelector?.c()
                activity.ageSelector?.a()
            }
        }
    }
}
