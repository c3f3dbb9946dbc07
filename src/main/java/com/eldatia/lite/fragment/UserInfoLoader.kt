/*
 * Requests streamer profiles for ids on the IO dispatcher and, on success, adds them to
 * fragment.userInfos. It then adds the passed conversations to fragment.conversations and redraws
 * the adapter. Exceptions from the request and unsuccessful responses both end in a short toast.
 * load must be called from a coroutine, and the fragment's lists change in that caller's context.
 */
package com.eldatia.lite.fragment

import android.widget.Toast
import app.api.ApiClient
import com.eldatia.lite.bean.MapResponse
import com.eldatia.lite.bean.StreamerInfoBean
import com.eldatia.lite.util.UserUtil
import io.rong.imlib.model.Conversation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Fetches streamer profiles for ids, then merges the given conversations into the fragment's
 * list.
 */
internal class UserInfoLoader (
    private val ids: String,
    private val fragment: MsgFragment,
    private val refresh: Boolean,
    private val conversations: List<Conversation>
) {

    /**
     * flowOn moves only the request block to Dispatchers.IO; catch and collect run in the caller's
     * context.
     */
    suspend fun load() {
        flow<MapResponse<List<StreamerInfoBean>>> {
            UserUtil.isUnverifiedUser()
            emit(ApiClient.api.getStreamersInfoByIds(ids))
        }
            .flowOn(Dispatchers.IO)
            .catch {
                Toast.makeText(
                    fragment.requireContext(),
                    it.message,
                    Toast.LENGTH_SHORT
                ).show()
            }
            .collect {
                if (it.success == true) {
                    // The profiles are read from the "users" key of the response object. If it is
                    // absent, nothing changes, including the adapter.
                    val users =
                        it.`object`?.get("users") as List<StreamerInfoBean>?
                    if (users != null) {
                        // Profiles are appended as they come; this code does no deduplication.
                        fragment.userInfos.addAll(users);
                        //清理掉私聊会话
                        if (refresh) {
                            // On refresh, every private conversation is removed first, while
                            // conversations of other types and null entries stay. Without refresh,
                            // the new conversations land after the existing ones.
                            fragment.conversations.removeAll(
                                fragment.conversations.filter {
                                    it?.conversationType ==
                                            Conversation.ConversationType.PRIVATE
                                }
                            )
                        }
                        fragment.conversations.addAll(conversations);
                        fragment.adapter.notifyDataSetChanged()
                    }
                } else {
                    Toast.makeText(
                        fragment.requireContext(),
                        it.message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
    }
}
