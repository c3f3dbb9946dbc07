/*
 * Handles a tap on a streamer by picking one path. With no login token it opens the login screen.
 * With too few coins it shows the coin hint dialog. Otherwise it asks the server how many are in
 * the call room and starts the video call only if the room is free. Balance, token, id and
 * nickname all come from the shared UserPreferences instance. The request runs in the fragment's
 * lifecycleScope, so it ends with that lifecycle.
 */
package com.eldatia.lite.fragment

import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.api.ApiClient
import params.VideoTalkParams
import com.eldatia.lite.R
import com.eldatia.lite.activity.LoginActivity
import com.eldatia.lite.bean.StreamerInfoBean
import com.eldatia.lite.UserPreferences
import com.eldatia.lite.util.IMMessageSender
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class VideoCallClickAction(private val fragment: MsgFragment) :
    Function1<StreamerInfoBean, Unit> {
    /**
     * The token check comes first, so a logged-out user never reaches the balance comparison.
     */
    override fun invoke(streamerInfoBean: StreamerInfoBean) {
        val balance =
            UserPreferences.getInstance(fragment.requireContext()).balance
        val token = UserPreferences.getInstance(fragment.requireContext()).token

        // isNullOrBlank treats null, empty and whitespace-only tokens alike.
        if (token.isNullOrBlank()) {
            val context = fragment.requireContext()
            val intent = Intent(context, LoginActivity::class.java)
            context.startActivity(intent)
        } else if (balance < streamerInfoBean.price) { // 金币不足
            fragment.coinHintDialog.hint = fragment.getString(R.string.poor_video)
            // The dialog shows the balance as stored in preferences.
            fragment.coinHintDialog.stars =
                UserPreferences.getInstance(
                    fragment.requireContext()
                ).balance
            fragment.coinHintDialog.showWithQuery(fragment.lifecycleScope)
        } else { // 直接视频
            // The room queried below is params.roomID, so it is whatever room these params define
            // for this streamer and user.
            val params = VideoTalkParams(
                streamerInfoBean.id.toLong(),
                streamerInfoBean.name,
                UserPreferences.getInstance(fragment.requireContext()).id,
                UserPreferences.getInstance(fragment.requireContext()).nickname,
                streamerInfoBean.price,
                false, incoming = false
            )
            fragment.lifecycleScope.launch {
                flow {
                    emit(ApiClient.api.getRoomCount(params.roomID))
                }
                    .flowOn(Dispatchers.IO)
                    .onStart { fragment.showLoading() }
                    .onCompletion { fragment.dismissLoading() }
                    .catch {
                        // Because onCompletion sits before catch, the loading indicator is
                        // dismissed before this toast shows an exception's message.
                        Toast.makeText(fragment.requireContext(), it.message, Toast.LENGTH_SHORT)
                            .show()
                    }
                    .collect {
                        if (it.success == true) {
                            // The count sits two levels deep, under "response" and then "count".
                            val roomCntMap =
                                it.`object`?.get("response") as Map<String, Int>?
                            val roomCnt = roomCntMap?.get("count")
                            // A missing count or a count of at most 1 counts as a free room; a
                            // higher count starts no call and shows that the streamer is busy.
                            if (roomCnt==null ||roomCnt <= 1) {//房间没人才可以发起视频通话
                                // The streamer name must be non-null here, or !! throws, and that
                                // throw happens in collect, where the catch above does not reach.
                                IMMessageSender.startVideoTalk(
                                    fragment.requireContext(),
                                    streamerInfoBean.id.toLong(),
                                    streamerInfoBean.name!!,
                                    streamerInfoBean.price,
                                    streamerInfoBean.profilePhoto,
                                    fragment.lifecycleScope
                                )
                            } else {
                                Toast.makeText(fragment.requireContext(), R.string.streamer_busy, Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            // An unsuccessful response shows the server's message.
                            Toast.makeText(
                                fragment.requireContext(),
                                it.message,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
            }
        }
    }
}
