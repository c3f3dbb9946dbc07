/*
 * Runs one gift purchase during a video call by collecting the activity's consume flow for the
 * gift. A progress dialog is shown while the flow runs, and upstream errors become a toast. A
 * success response carrying "coins" stores and broadcasts the new balance, may play the gift's
 * SVGA animation, and sends a gift IM message to the streamer. Two failure codes reopen the
 * activity's minutes dialog with a matching hint and the stored balance.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.showToast

import android.view.View
import com.eldatia.lite.R
import com.eldatia.lite.UserPreferences
import com.eldatia.lite.bean.GiftItem
import com.eldatia.lite.util.IMMessageSender
import androidx.lifecycle.lifecycleScope
import com.eldatia.lite.databinding.VideoTalkBinding
import events.BalanceEvent
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

class ConsumeGiftTask(
    private val activity: VideoTalkActivity,
    private val gift: GiftItem,
    private val giftCount: Int
) {

    suspend fun run() {
        activity.consumeGiftFlow(gift)
            .onStart {
                activity.showDialog()
            }
            .onCompletion {
                // onCompletion runs on success, error or cancellation, so the dialog opened in
                // onStart is dismissed in each case.
                activity.dismissDialog()
            }
            .catch {
                // catch handles only upstream errors; an exception thrown inside collect below,
                // such as from talkParams!!, is not caught here.
                showToast(activity, it.message)
            }.collect {
                if (it.success == true) {
                    // A success response without a non-null "coins" entry does nothing.
                    it.`object`?.get("coins")?.let { balance ->
                        userPreferences().setBalance(balance)
                        org.greenrobot.eventbus.EventBus.getDefault().post(BalanceEvent(balance))
                        val binding: VideoTalkBinding = activity.binding
                        // No new animation starts while one is already playing or when the gift
                        // has no file URL, but the IM message below is still sent.
                        if (!binding.giftSvga.isAnimating && !gift.fileUrl.isNullOrBlank()) {
                            binding.giftSvga.setLoops(1)
                            binding.giftSvga.setVisibility(View.VISIBLE)
                            binding.giftSvga.setCallback(GiftAnimationCallback(activity))
                            activity.showDialog()
                            // For example, if svgaAssetName returns "rose", the asset loaded is
                            // "ROSE.svga".
                            activity.svgaParser.decodeFromAssets(
                                svgaAssetName(gift.fileUrl).uppercase() + ".svga",
                                VideoTalkSvgaCallback(activity, gift)
                            )
                        }
                        // The peer ID is "streamer_" plus the streamer ID, so streamerID 42 gives
                        // "streamer_42".
                        IMMessageSender.sendGiftMessage(activity, gift, giftCount, "streamer_${activity.talkParams!!.streamerID}", VideoTalkSendCallback(activity))
                    }
                } else {
                    // Failure codes other than these two are ignored, and if minutesDialog is null
                    // nothing is shown.
                    when (it.code) {
                        60666 -> {
                            activity.minutesDialog?.hint = String.format(activity.getString(R.string.not_enough_minutes), 3)
                            activity.minutesDialog?.stars = userPreferences().balance
                            activity.minutesDialog?.showWithQuery(activity.lifecycleScope)
                        }

                        60667 -> {
                            activity.minutesDialog?.hint = activity.getString(R.string.not_enough_coins)
                            activity.minutesDialog?.stars = userPreferences().balance
                            activity.minutesDialog?.showWithQuery(activity.lifecycleScope)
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
