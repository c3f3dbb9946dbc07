package com.eldatia.lite

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun resources() {
        assertEquals("Eldatia Lite", RuntimeEnvironment.getApplication().getString(R.string.app_name))
    }
}
