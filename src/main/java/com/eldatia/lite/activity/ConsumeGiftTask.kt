package com.eldatia.lite.activity

import com.eldatia.lite.showToast

import android.view.View
import com.eldatia.lite.R
import com.eldatia.lite.UserPreferences
import com.eldatia.lite.bean.GiftItem
import com.eldatia.lite.util.IMMessageSender
import databinding.VideoTalkBinding
import events.BalanceEvent
import kotlin.jvm.internal.n_2
import kotlin.jvm.internal.s_2
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

class ConsumeGiftTask(
    private val activity: VideoTalkActivity,
    private val gift: GiftItem,
    private val giftCount: Int
) {

    suspend fun run() {
        activity.consumeGiftRequest(activity, gift)
            .onStart {
                activity.showDialog()
            }
            .onCompletion {
                activity.dismissDialog()
            }
            .catch {
                showToast(activity, it.message)
            }.collect {
                if (it.success == true) {
                    it.`object`?.get("coins")?.let { balance ->
                        userPreferences().setBalance(balance)
                        org.greenrobot.eventbus.EventBus.getDefault().post(BalanceEvent(balance))
                        val binding: VideoTalkBinding = activity.binding
                        if (!binding.giftSvga.isAnimating && !gift.fileUrl.isNullOrBlank()) {
                            binding.giftSvga.setLoops(1)
                            binding.giftSvga.setVisibility(View.VISIBLE)
                            binding.giftSvga.setCallback(GiftAnimationCallback(activity))
                            activity.showDialog()
                            s_2.v(
                                activity.svgaParser,
                                n_2.y(gift.fileUrl).uppercase() + ".svga",
                                VideoTalkSvgaCallback(activity, gift),
                                activity
                            )
                        }
                        IMMessageSender.sendGiftMessage(activity, gift, giftCount, "streamer_${activity.talkParams!!.streamerID}", VideoTalkSendCallback(activity))
                    }
                } else {
                    when (it.code) {
                        60666 -> {
                            activity.minutesDialog?.hint = String.format(activity.getString(R.string.not_enough_minutes), 3)
                            activity.minutesDialog?.stars = userPreferences().getBalance()
                            activity.minutesDialog?.showWithQuery(s_2.E(activity))
                        }

                        60667 -> {
                            activity.minutesDialog?.hint = activity.getString(R.string.not_enough_coins)
                            activity.minutesDialog?.stars = userPreferences().getBalance()
                            activity.minutesDialog?.showWithQuery(s_2.E(activity))
                        }

                        else -> {}
                    }
                }
            }

    }

    // Lazily creates the shared UserPreferences instance (double-checked locking).
    private fun userPreferences(): UserPreferences {
        if (UserPreferences.instance == null) {
            synchronized(UserPreferences::class) {
                if (UserPreferences.instance == null) {
                    UserPreferences.instance = UserPreferences(activity)
                }
            }
        }
        return UserPreferences.instance!!
    }
}
