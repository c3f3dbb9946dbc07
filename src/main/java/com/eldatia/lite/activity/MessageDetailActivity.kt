package com.eldatia.lite.activity

import androidx.viewbinding.ViewBinding

import android.net.Uri
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import app.api.ApiClient
import com.eldatia.lite.BaseCActivity
import com.eldatia.lite.R
import com.eldatia.lite.UserPreferences
import com.eldatia.lite.bean.AliWorksMedia
import com.eldatia.lite.bean.ApiResponse
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.MessageContent
import io.rong.imlib.model.UserInfo
import io.rong.message.ImageMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch

class MessageDetailActivity : BaseCActivity<ViewBinding>() {

    /**
     * Does nothing when cropping fails; msg is not used.
     */
    private val cropPhotoCallback = { uri: Uri?, success: Boolean, msg: String ->
        if (success) {
            // 发送图片消息
            val imageUri = Uri.parse("file://" + uri!!.path)
            val imageMessage: MessageContent = ImageMessage.obtain(null, imageUri)
            imageMessage.userInfo = UserInfo(
                "client_" + UserPreferences.getInstance(this).id,
                UserPreferences.getInstance(this).nickname,
                UserPreferences.getInstance(this).head?.toUri()
            )

            RongIMClient.getInstance().sendImageMessage(
                Conversation.ConversationType.PRIVATE,
                steamerId,
                imageMessage,
                null,
                null,
                MessageSendCallback(this)
            )
        }
    }

    private val initViewAction = {
        blockDialog?.dismiss()
        StoreActivity.start(this)
    }

    fun clientWorksUnlock(idsStr: String) {
        lifecycleScope.launch {
            clientWorksFlowBlock(idsStr)
                .flowOn(Dispatchers.IO)
                .catch(clientWorksErrorHandler())
                .onCompletion {
                    // onCompletion runs after success, failure or cancellation, so the dialog is
                    // dismissed on every path.
                    dismissDialog()
                }.collect { value ->
                    if (value.success == true) {
                        // A successful reply replaces the whole list with its "response" entry
                        // rather than appending to it.
                        streamerItems.clear()
                        value.`object`?.get("response")?.let {
                            streamerItems.addAll(it as List<AliWorksMedia>)
                            adapter.notifyDataSetChanged()
                        }
                    } else {
                        showAlertDialog(value.message)
                    }
                }
        }
    }

    private suspend fun blockStreamerFlow(collector: FlowCollector<ApiResponse>) {
        // Drops the "streamer_" prefix before parsing, so "streamer_42" becomes 42; toLong throws
        // if anything non-numeric remains.
        val response = ApiClient.api.blockStreamer(steamerId.replace("streamer_", "").toLong())
        collector.emit(response)
    }

    private suspend fun onBlockCompleted(collector: FlowCollector<ApiResponse>) {
        showDialog()
    }

    /**
     * Runs whether the block request succeeded or failed.
     */
    private suspend fun onBlockCompletionCleanup(collector: FlowCollector<ApiResponse>, e: Throwable?) {
        dismissDialog()
    }

    private suspend fun onBlockError(collector: FlowCollector<ApiResponse>, e: Throwable) {
        showAlertDialog(e.message)
    }

    private class BlockResultCollector(private val activity: MessageDetailActivity) : FlowCollector<ApiResponse> {
        override suspend fun emit(value: ApiResponse) {
            if (value.success == true) {
                activity.showAlertDialog(R.string.successfully_add_to_blacklist)
            } else {
                activity.showAlertDialog(value.message)
            }
        }
    }
}
