package com.eldatia.lite.activity

import android.view.View
import com.eldatia.lite.R

/**
 * Mode 0 builds the age picker from ageList once and caches it; other modes only call a() on
 * nicknamePicker.
 */
class AgePickerClickListener(private val mode: Int, private val activity: ProfileActivity)
    : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                if (activity.ageSelector == null) {
                    val ageCallback = AgePickerCallback(activity)
                    val config = t1.a_2().apply {
                        e = activity
                        a = ageCallback
                        f = 14
                        g = activity.getColor(R.color.gray_999)
                        h = activity.getColor(R.color.black_211838)
                        i = activity.getColor(R.color.gray_ddd)
                        j = false
                        c = R.layout.picker_custom_age
                        b = AgePickerCancelListener(activity)
                    }

                    // Same layout and colors as the picker built from genderList, but typed to
                    // Int.
                    activity.ageSelector = v1.c_2<Int>(config)
                    activity.ageSelector?.d(activity.ageList)
                }
                activity.ageSelector?.b(v)
            }

            else -> activity.nicknamePicker?.a()
        }
    }
}
