/*
 * Handles the server's answer to a sent gift. On success with a coins value, it stores the new
 * balance, posts it on the EventBus, plays the gift's animation from assets when possible, and
 * then sends the gift chat message. On codes 60666 or 60667, it fills the coin hint dialog with
 * the stored balance and shows it.
 */
package com.eldatia.lite.activity

import android.view.View
import com.eldatia.lite.R
import com.eldatia.lite.UserPreferences
import com.eldatia.lite.bean.GiftItem
import com.eldatia.lite.bean.MapResponse
import com.eldatia.lite.util.IMMessageSender
import events.BalanceEvent
import java.util.Locale
import androidx.lifecycle.lifecycleScope
import java.math.BigInteger
import java.security.MessageDigest
import kotlinx.coroutines.flow.FlowCollector

/** The asset name of a gift's animation: the MD5 of its URL in hex. */
fun svgaAssetName(url: String?): String =
    String.format("%032x", BigInteger(1, MessageDigest.getInstance("MD5").digest(url.orEmpty().toByteArray())))

class GiftResultCollector(
    private val activity: MessageDetailActivity,
    private val gift: GiftItem, private val count: Int
) : FlowCollector<MapResponse<Int>> {

    override suspend fun emit(value: MapResponse<Int>) {
        when {
            value.success == true -> {
                // A successful response with a null object or no coins entry does nothing: no
                // balance update, no animation and no chat message.
                value.`object`?.get("coins")?.let { coins ->
                    // Lazily create the shared preferences instance
                    if (UserPreferences.instance == null) {
                        // The second null test inside the lock stops two callers that both passed
                        // the first test from each building an instance.
                        synchronized(UserPreferences::class) {
                            if (UserPreferences.instance == null) {
                                UserPreferences.instance = UserPreferences(activity)
                            }
                        }
                    }
                    UserPreferences.instance!!.setBalance(coins)
                    org.greenrobot.eventbus.EventBus.getDefault().post(BalanceEvent(coins))
                    // A gift sent while another animation is playing skips its own animation, but
                    // the balance update and chat message still happen.
                    if (!activity.binding.giftView.isAnimating) {
                        if (!gift.fileUrl.isNullOrBlank()) {
                            activity.binding.giftView.apply {
                                loops = 1
                                visibility = View.VISIBLE
                                callback = MessageDetailDialogCallback(activity)
                            }
                            activity.showDialog()
                            // The hex digest is uppercased and given ".svga", so the asset must be
                            // named by its URL's MD5. Because "%032x" pads to 32 digits, a digest
                            // starting with byte 0x0a keeps its leading zero and becomes "0A…".
                            activity.svgaParser.decodeFromAssets(svgaAssetName(gift.fileUrl).uppercase(Locale.ROOT) + ".svga", GiftAssetAnimationCallback(activity, gift))
                        }
                    }
                    // This runs whenever coins is present, even for gifts without a file URL.
                    IMMessageSender.sendGiftMessage(activity, gift, count, activity.targetId, MessageSaveCallback(activity))
                }
            }
            value.code == 60666 || value.code == 60667 -> {
                // Every step uses a safe call, so with a null dialog the hint, stars and show are
                // all skipped.
                activity.coinHintDialog?.hint = activity.getString(R.string.not_enough_coins)
                activity.coinHintDialog?.let { dialog ->
                    // Lazily create the shared preferences instance
                    if (UserPreferences.instance == null) {
                        synchronized(UserPreferences::class) {
                            if (UserPreferences.instance == null) {
                                UserPreferences.instance = UserPreferences(activity)
                            }
                        }
                    }
                    // stars shows the balance stored locally, not a value taken from this
                    // response.
                    dialog.stars = UserPreferences.instance!!.balance
                }
                // With no coinHintDialog, an insufficient-coin response shows nothing.
                activity.coinHintDialog?.showWithQuery(activity.lifecycleScope)
            }
        }
    }
}
