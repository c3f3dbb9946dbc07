/*
 * Binds a chat conversation to a RecyclerView. Each row uses one of two layouts, picked by whether
 * the sender id contains "streamer", and then one of several content branches: text, image, gift,
 * video, video call, or any other type. onBindViewHolder first hides the optional views, shows
 * only those that match the content, then loads the avatar and writes the sent time. Text rows on
 * the streamer side get a translate button. TranslateResultCallback, in this package, compares
 * itemView.tag with the content so that a translation only lands on a row that still shows that
 * message. Video rows can start an unlock on the hosting MessageDetailActivity, so the adapter has
 * to live inside that activity.
 */
package adapters

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.eldatia.lite.R
import com.eldatia.lite.activity.MessageDetailActivity
import com.eldatia.lite.activity.clientConsumeUnlock
import com.eldatia.lite.bean.AliWorksMedia
import com.eldatia.lite.bean.AliWorksProduct
import com.eldatia.lite.msgtype.GiftMessageContent
import com.eldatia.lite.msgtype.VideoMessageContent
import com.eldatia.lite.msgtype.VideoTalkMessageContent
import com.google.gson.Gson

import io.rong.imlib.model.Message
import io.rong.message.ImageMessage
import io.rong.message.TextMessage

import java.text.SimpleDateFormat
import java.util.Date

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import kotlinx.coroutines.launch

class MessageDetailAdapter(datas: ArrayList<Message?>, workResponses: ArrayList<AliWorksMedia>, val baseTime: Long, val avatarUrl: String?) :
    RecyclerView.Adapter<MessageDetailAdapter.MessageViewHolder>() {

    /**
     * Holds the caller's list itself, not a copy, so any change the caller makes shows up after
     * the caller notifies the adapter.
     */
    val messages: List<Message?> = datas
    /**
     * Unlocked works; a private video whose product id appears here is treated as unlocked and
     * gets no tap action.
     */
    val works: List<AliWorksMedia> = workResponses

    @SuppressLint("SimpleDateFormat")
    fun formatTime(time: Long): String {
        // A new formatter is made on each call, so no instance is shared between calls. It gives
        // minute precision in the device's default time zone and locale.
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm")
        return formatter.format(Date(time))
    }

    override fun getItemCount(): Int = messages.size

    override fun getItemViewType(position: Int): Int {
        // Type 1 (streamer sender) inflates the left layout and type 0 the right one. Every
        // element must be non-null, or the !! throws here.
        return if (messages[position]!!.senderUserId.contains("streamer")) 1 else 0
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val context = holder.itemView.context

        val message = messages[position]
        val messageContent = message?.content
        // Holders are recycled, so the text group, picture and gift are hidden first. Only the
        // branches that set them VISIBLE show them again. The tag marks which message the row shows.
        holder.itemView.tag = messageContent
        holder.textGroup?.visibility = View.GONE
        holder.pictureView?.visibility = View.GONE
        holder.giftView?.visibility = View.GONE
        //判断消息类型
        if (messageContent is TextMessage) {
            holder.contentText.text = messageContent.content
            // The own side (type 0) shows only the raw text and gets no translate listener.
            if (getItemViewType(position) == 0) {
                holder.giftView?.visibility = View.GONE
                holder.contentText.visibility = View.VISIBLE
            } else {
                holder.textGroup?.visibility = View.VISIBLE
                holder.contentText.visibility = View.VISIBLE
                // extra holds a stored translation. For example, content "Hi" with extra "Hola"
                // shows "Hi" and "Hola" on two lines, and the translate button is hidden because
                // there is nothing left to translate.
                if (messageContent.extra != null && messageContent.extra.isNotEmpty()) {
                    holder.contentText.text = messageContent.content + "\n" + messageContent.extra
                    holder.translateView.visibility = View.GONE
                } else {
                    holder.contentText.text = messageContent.content
                    holder.translateView.visibility = View.VISIBLE
                }
                // The listener gets the holder so that the translation can be written back to this
                // same row.
                holder.translateView.setOnClickListener(
                    TextMessageClickListener(
                        messageContent,
                        context,
                        holder
                    )
                )
            }
        } else if (messageContent is ImageMessage) {
            // Images are shown only on the streamer side and only when userInfo is present.
            // Otherwise the picture stays hidden from the reset above.
            if (messageContent.userInfo != null && getItemViewType(position) != 0) {
                holder.pictureView?.visibility = View.VISIBLE
                val density = context.resources.displayMetrics.density
                // Turns 15dp into pixels, rounded to nearest: at density 2.0 that is 30.5, giving
                // 30; at 2.625 it is 39.875, giving 39.
                val cornerRadius = (15 * density + 0.5f).toInt()
                // OTHER_TOP_LEFT rounds every corner except the top-left, and the margin is 0.
                val roundedCorners = RoundedCornersTransformation(
                    cornerRadius,
                    0,
                    RoundedCornersTransformation.CornerType.OTHER_TOP_LEFT
                )
                val transformation = MultiTransformation<Bitmap>(roundedCorners)
                messageContent.run {
                    // remoteUri is preferred over localUri, and each source gets its own tap
                    // listener. SIZE_ORIGINAL loads the image at its source size.
                    if (remoteUri != null) {
                        Glide.with(context).load(remoteUri.toString()).placeholder(R.drawable.picturesco)
                            .error(R.drawable.picturesco).apply(
                                RequestOptions.bitmapTransform(transformation).override(
                                    Target.SIZE_ORIGINAL
                                )
                            ).into(holder.pictureView)
                        holder.pictureView.setOnClickListener(
                            ImageMessageClickListener(context, this@MessageDetailAdapter, messageContent)
                        )
                    } else if (localUri != null) {
                        Glide.with(context).load(localUri.toString()).placeholder(R.drawable.picturesco)
                            .error(R.drawable.picturesco).apply(
                                RequestOptions.bitmapTransform(transformation).override(
                                    Target.SIZE_ORIGINAL
                                )
                            ).into(holder.pictureView)
                        // The local-file tap goes to ItemClickListener with the argument 1, while
                        // the remote image goes to ImageMessageClickListener.
                        holder.pictureView.setOnClickListener(ItemClickListener(context, 1, this@MessageDetailAdapter, messageContent))
                    }
                }
            }
        }else if (messageContent is GiftMessageContent) {
            // Gift rows show only the gift cover, on both sides; the text group stays hidden.
            holder.contentText.visibility = View.GONE
            holder.giftView.visibility = View.VISIBLE
            Glide.with(context).load(messageContent.cover).into(holder.giftView)
        } else if (messageContent is VideoMessageContent) {
            if (messageContent.userInfo != null && getItemViewType(position) != 0) {
                holder.pictureView?.visibility = View.VISIBLE
                // userInfo.extra must hold AliWorksProduct JSON. If the string is null, Gson
                // returns null, so product is null and the row is not locked; malformed JSON makes
                // Gson throw.
                val productJson = messageContent.userInfo.extra
                val product = Gson().fromJson(productJson, AliWorksProduct::class.java)
                val density = context.resources.displayMetrics.density
                val cornerRadius = (15 * density + 0.5f).toInt()
                val roundedCorners = RoundedCornersTransformation(
                    cornerRadius,
                    0,
                    RoundedCornersTransformation.CornerType.OTHER_TOP_LEFT
                )
                val transformation = MultiTransformation(roundedCorners)
                Glide.with(context).load(messageContent.coverUrl).apply(
                    RequestOptions.bitmapTransform(transformation).override(Target.SIZE_ORIGINAL)
                ).into(holder.pictureView)
                // A private work that the unlocked works do not hold yet is unlocked by a tap.
                val locked = product?.isPrivate == 1 && works.none { it.id == product.id }
                // Passing null when the row is not locked also clears any listener left over from
                // the recycled row's previous message.
                holder.pictureView.setOnClickListener(if (!locked) null else View.OnClickListener {
                    (context as MessageDetailActivity).run { lifecycleScope.launch { clientConsumeUnlock(product) } }
                })
            }

        }else if (messageContent is VideoTalkMessageContent) {
            // Video-call rows show a fixed string resource and never offer translation.
            holder.textGroup?.visibility = View.VISIBLE
            holder.contentText.visibility = View.VISIBLE
            holder.contentText.setText(R.string.video_talk)
            holder.giftView?.visibility = View.GONE
            holder.translateView?.visibility = View.GONE
        } else {
            // Any other content type shows the message's objectName as its text.
            holder.textGroup?.visibility = View.VISIBLE
            holder.contentText.text = message?.objectName
            holder.contentText.visibility = View.VISIBLE
        }
        // The log and the avatar use the message's own userInfo, which is null when the message or
        // its content is null.
        val userInfo = message?.content?.userInfo
        Log.i("messageAdapter", "useinfo.hader=" + userInfo?.portraitUri)
        if (holder.avatarView != null) {
            // The own side loads the sender's portrait from the message. The streamer side always
            // uses the adapter's avatarUrl, whatever the message carries.
            Glide
                .with(
                    holder.avatarView
                )
                .load(
                    if (getItemViewType(position) == 0) userInfo?.portraitUri.toString() else avatarUrl
                )
                .placeholder(R.drawable.avatar_default)
                .into(
                    holder.avatarView
                )

        }

        if (holder.avatarView != null)
            // UserClickListener gets the adapter, the position, the sender info and the holder;
            // the listener is replaced on each bind.
            holder.avatarView.setOnClickListener(
                UserClickListener(
                    this,
                    position,
                    userInfo,
                    holder
                )
            )

        val currentMessage = messages[position]

        if (position + 1 < messages.size) {
            val currentTime = formatTime(currentMessage?.sentTime!!)
            val nextTime = formatTime(messages[position + 1]!!.sentTime)
            // the result is not used; the time is always shown below
            currentTime.equals(nextTime)
        }
        holder.timeText.visibility = View.VISIBLE
        // The time is set on every row, so a recycled row never keeps the time of another message.
        // sentTime is a millisecond timestamp, and the !! requires a non-null message.
        holder.timeText.text = formatTime(currentMessage?.sentTime!!)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        // viewType 0 inflates the right-hand item layout and any other value the left-hand one,
        // matching getItemViewType.
        val view = if (viewType == 0)
            LayoutInflater.from(parent.context).inflate(R.layout.activity_message_detail_item_right, parent, false)
        else
            LayoutInflater.from(parent.context).inflate(R.layout.activity_message_detail_item_left, parent, false)
        return MessageViewHolder(view)
    }

    /**
     * All views are looked up once, when the holder is created, and every bind reuses them.
     */
    inner class MessageViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {

        val contentText = itemView.findViewById<TextView>(R.id.tv_text)
        val timeText = itemView.findViewById<TextView>(R.id.tv_time)
        val avatarView = itemView.findViewById<ImageFilterView>(R.id.iv_avatar)
        val translateView = itemView.findViewById<ImageView>(R.id.iv_translate)
        val pictureView = itemView.findViewById<ImageView>(R.id.iv_picture)
        val giftView = itemView.findViewById<ImageView>(R.id.iv_gift)
        val textGroup = itemView.findViewById<View>(R.id.group_text)
    }
}
