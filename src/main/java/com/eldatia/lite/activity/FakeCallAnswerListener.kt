package com.eldatia.lite.activity

import androidx.lifecycle.lifecycleScope
import com.eldatia.lite.bean.ElectionBean
import com.eldatia.lite.dialog.FakeCallDialog
import com.eldatia.lite.util.IMMessageSender

/** The fake call's answer: accepting calls the streamer it showed; a timeout only lets the dialog close. */
class FakeCallAnswerListener(private val activity: MainActivity, private val bean: ElectionBean) : FakeCallDialog.FakeCallListener {
    override fun onAccept() =
        IMMessageSender.startVideoTalk(activity, bean.streamerId!!, bean.streamerName, bean.price, null, activity.lifecycleScope)

    override fun onTimeout() {}
}
