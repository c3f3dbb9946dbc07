/*
 * Runs a private chat screen with one streamer. It reads the streamer's id, name, price and photo
 * from the launching intent and uses "streamer_" plus the id as the IM conversation target. It
 * then wires the message list, dialogs and click handlers. Photos picked through the photo dialog
 * are sent as IM image messages that carry the current user's profile. Blocking and unlocking
 * works each run an API call on the IO dispatcher inside lifecycleScope and report the result in
 * an alert, and unlocking also refills the works list that the adapter shares.
 */
package com.eldatia.lite.activity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import app.api.ApiClient
import adapters.MessageDetailAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.listener.ViewClickListener
import com.eldatia.lite.R
import com.eldatia.lite.UserPreferences
import com.eldatia.lite.bean.AliWorksMedia
import com.eldatia.lite.bean.ApiResponse
import com.eldatia.lite.bean.MapResponse
import com.eldatia.lite.databinding.MessageDetailBinding
import events.BalanceEvent
import org.greenrobot.eventbus.EventBus
import com.eldatia.lite.dialog.CoinHintDialog
import com.eldatia.lite.dialog.GiftSendDialog
import com.eldatia.lite.dialog.PhotoPickDialog
import com.eldatia.lite.dialog.RechargeDialog
import com.eldatia.lite.dialog.ReportDialog
import com.eldatia.lite.dialog.ReportMenuDialog
import com.opensource.svgaplayer.SVGAParser
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.imlib.model.UserInfo
import io.rong.message.ImageMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class MessageDetailActivity : PayActivity<MessageDetailBinding>() {
    companion object {
        fun start(context: Context, id: String, name: String, price: Int, photo: String?) {
            // The extra keys set here are the ones initViews reads back; photo may be null.
            context.startActivity(Intent(context, MessageDetailActivity::class.java).putExtra("id", id)
                .putExtra("name", name).putExtra("price", price).putExtra("photo", photo))
        }
    }

    /**
     * Set in initViews; blockStreamerFlow strips the prefix again to get the numeric id for the
     * API.
     */
    lateinit var targetId: String
    @JvmField
    val messages = ArrayList<Message?>()
    lateinit var adapter: MessageDetailAdapter
    var lastMessageId = -1
    val uniqueMessages = LinkedHashSet<Int>()
    /**
     * The adapter holds this same list too, which is why clientWorksUnlock clears and refills it
     * instead of replacing it.
     */
    val works = ArrayList<AliWorksMedia>()
    var coinHintDialog: CoinHintDialog? = null
    lateinit var rechargeDialog: RechargeDialog
    var giftDialog: GiftSendDialog? = null
    var menuDialog: ReportMenuDialog? = null
    val svgaParser: SVGAParser = SVGAParser.shareParser()

    override fun createBinding() = MessageDetailBinding.inflate(layoutInflater)

    override fun initViews() {
        // A missing id becomes "", which toLongOrNull turns into 0 for the adapter and the report
        // dialog. For id "123", targetId is "streamer_123" and the adapter gets 123.
        val id = intent.getStringExtra("id") ?: ""
        val price = intent.getIntExtra("price", 0)
        val photo = intent.getStringExtra("photo")
        targetId = "streamer_$id"
        svgaParser.init(this)
        binding.tvName.text = intent.getStringExtra("name")
        adapter = MessageDetailAdapter(messages, works, id.toLongOrNull() ?: 0, photo)
        // With reverseLayout set to true, index 0 is drawn at the bottom, so the first element of
        // messages shows as the lowest row.
        binding.messageRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true)
        binding.messageRecyclerView.adapter = adapter
        coinHintDialog = CoinHintDialog(this).apply { onConfirm = openStoreAction }
        // A chosen recharge item is passed to createOrder.
        rechargeDialog = RechargeDialog(this, lifecycleScope).apply { onItemClick = { createOrder(it) } }
        menuDialog = ReportMenuDialog(this).apply {
            listener = object : ReportMenuDialog.ReportMenuListener {
                override fun onBlock() { blockStreamer() }
                // The report dialog gets the numeric streamer id, or 0 when the id does not parse.
                override fun onReport() { ReportDialog(this@MessageDetailActivity, lifecycleScope).apply { streamerId = id.toLongOrNull() ?: 0 }.show() }
            }
        }
        binding.ivBack.setOnClickListener(ActivityClickListener(this, 5))
        binding.ivGift.setOnClickListener(ActivityClickListener2(this, 4))
        binding.ivMore.setOnClickListener(ViewClickListener(this, 4))
        binding.ivCall.setOnClickListener(CallClickListener(this, intent.getStringExtra("name"), price, photo ?: ""))
        binding.ivPhoto.setOnClickListener {
            PhotoPickDialog(this).apply {
                listener = object : PhotoPickDialog.PhotoPickListener {
                    override fun onCamera() = launchCamera(this@MessageDetailActivity, cropPhotoCallback)
                    override fun onPhotos() = launchGallery(this@MessageDetailActivity, cropPhotoCallback)
                }
            }.show()
        }
        binding.etMessage.setOnEditorActionListener(MessageEditorActionListener(this))
        val refresh = PrivateMessageRefreshListener(this)
        binding.refreshLayout.setOnRefreshListener(refresh)
        // Calling onRefresh directly runs the first load without waiting for a pull gesture.
        refresh.onRefresh(binding.refreshLayout)
    }

    var showBlock = false

    /**
     * Saves the balance first, then posts BalanceEvent so subscribers see the new coin count.
     */
    fun setBalance(coins: Int) {
        UserPreferences.getInstance(this).setBalance(coins)
        EventBus.getDefault().post(BalanceEvent(coins))
    }

    /**
     * The hint is only set when needCoins is true; otherwise the dialog keeps its previous hint.
     * The star count is re-read from the stored balance on every call.
     */
    fun showOrUpdateSubDialog(needCoins: Boolean) {
        if (needCoins) coinHintDialog?.hint = getString(R.string.not_enough_coins)
        coinHintDialog?.stars = UserPreferences.getInstance(this).balance
        coinHintDialog?.showWithQuery(lifecycleScope)
    }

    fun showAlertDialog(message: String?) {
        AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }

    fun showAlertDialog(message: Int) = showAlertDialog(getString(message))

    /**
     * onStart shows the dialog before the request runs, and onCompletion dismisses it whether the
     * request succeeds or fails. catch turns an upstream exception into an alert, and
     * BlockResultCollector reports the server's answer.
     */
    fun blockStreamer() {
        lifecycleScope.launch {
            flow<ApiResponse> { blockStreamerFlow(this) }.flowOn(Dispatchers.IO).onStart { onBlockStart(this) }
                .onCompletion { onBlockCompletionCleanup(this, it) }.catch { onBlockError(this, it) }
                .collect(BlockResultCollector(this@MessageDetailActivity))
        }
    }

    private val cropPhotoCallback = { uri: Uri?, success: Boolean, msg: String ->
        if (success) {
            // 发送图片消息
            val imageUri = Uri.parse("file://" + uri!!.path)
            val imageMessage: MessageContent = ImageMessage.obtain(null, imageUri)
            // The sender id is "client_" plus the stored user id; a null head gives a null
            // portrait Uri.
            imageMessage.userInfo = UserInfo(
                "client_" + UserPreferences.getInstance(this).id,
                UserPreferences.getInstance(this).nickname,
                UserPreferences.getInstance(this).head?.toUri()
            )

            // Sends the image into the private conversation with targetId, passing null for the
            // last two content arguments; MessageSendCallback receives the result.
            RongIMClient.getInstance().sendImageMessage(
                Conversation.ConversationType.PRIVATE,
                targetId,
                imageMessage,
                null,
                null,
                MessageSendCallback(this)
            )
        }
    }

    /**
     * Closes the hint dialog before opening the store, so it does not stay on the back stack view.
     */
    private val openStoreAction = {
        coinHintDialog?.dismiss()
        StoreActivity.Launcher.start(this)
    }

    /**
     * When success is true, the list is emptied first. If the "response" entry is then absent,
     * works stays empty and the adapter is not notified.
     */
    fun clientWorksUnlock(idsStr: String) {
        lifecycleScope.launch {
            flow<MapResponse<List<AliWorksMedia>>> { emitWorksUnlock(idsStr) }
                .flowOn(Dispatchers.IO)
                .catch { handleWorksUnlockError(it) }
                .onCompletion {
                    // Runs on normal completion, on error and on cancellation alike.
                    dismissDialog()
                }.collect { value ->
                    if (value.success == true) {
                        works.clear()
                        value.`object`?.get("response")?.let {
                            works.addAll(it as List<AliWorksMedia>)
                            adapter.notifyDataSetChanged()
                        }
                    } else {
                        showAlertDialog(value.message)
                    }
                }
        }
    }

    private suspend fun blockStreamerFlow(collector: FlowCollector<ApiResponse>) {
        // "streamer_123" becomes 123. A bare "streamer_" gives "", which makes toLong throw; the
        // downstream catch shows that exception as an alert.
        val response = ApiClient.api.blockStreamer(targetId.replace("streamer_", "").toLong())
        collector.emit(response)
    }

    private suspend fun onBlockStart(collector: FlowCollector<ApiResponse>) {
        showDialog()
    }

    private suspend fun onBlockCompletionCleanup(collector: FlowCollector<ApiResponse>, e: Throwable?) {
        dismissDialog()
    }

    private suspend fun onBlockError(collector: FlowCollector<ApiResponse>, e: Throwable) {
        showAlertDialog(e.message)
    }

    /**
     * Only success == true counts as success; false or null shows the server message instead.
     */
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
