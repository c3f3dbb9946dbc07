/*
 * Shows chat messages as rows, each with a sender portrait and one line of text. Text from the
 * user whose id equals imId is shown as sent. Other text shows a translation stored in the
 * message's extra, or the original while Google.translate is asked for one. Gift messages clear
 * the text and load a small cover through GiftCoverListener.
 */
package adapters

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.eldatia.lib.utils.Google
import com.eldatia.lite.R
import com.eldatia.lite.msgtype.GiftMessageContent

import io.rong.imlib.model.Message
import io.rong.message.TextMessage

/**
 * messages is the caller's own ArrayList, not a copy, so items the caller adds appear once it
 * notifies the adapter.
 */
class MessageAdapter(datas: ArrayList<Message?>, imID: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val messages: List<Message?>
    val imId: String

    init {
        messages = datas
        imId = imID
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    /**
     * Gift content is type 1 and everything else, including a null message, is type 0.
     * onCreateViewHolder ignores the type, so both types inflate the same layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (messages[position]?.content is GiftMessageContent) {
            1
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val messageHolder = holder as MessageHolder
        val context: Context = messageHolder.itemView.context
        val message = messages[position]
        val content = message?.content
        val userInfo = content?.userInfo
        // A null message, content or user info leaves portraitUri null.
        val portraitUri = if (userInfo != null) {
            userInfo.portraitUri
        } else {
            null
        }
        Glide.with(messageHolder.photoView)
            .load(portraitUri)
            .into(messageHolder.photoView)
        // The holder now shows this message: a late translation or gift cover for another is not
        // put on it, and a recycled row drops the previous gift's cover.
        messageHolder.itemView.tag = content
        messageHolder.contentView.setCompoundDrawables(null, null, null, null)
        if (content is TextMessage) {
            // A null userId never equals the non-null imId, so that text takes the translation
            // path.
            if (userInfo?.userId.equals(imId, false)) {
                messageHolder.contentView.text = "${content.content}"
            } else {
                // A non-empty extra counts as an earlier translation and is shown without a new
                // request, while a null or empty one starts a new request.
                val extra = content.extra
                //自己和对方一样的文字翻译过就可以不翻译
                if (extra != null && extra.isNotEmpty()) {
                    messageHolder.contentView.text = extra
                } else {
                    // The original text stays visible until a translation comes back.
                    messageHolder.contentView.text = content.content
                    Google.translate(
                        content.content, context,
                        PostResultListener(messageHolder, content)
                    )
                }
            }
        } else if (content is GiftMessageContent) {
            messageHolder.contentView.text = null
            // The cover is sized to 30dp rounded to pixels. For example, density 2.75 gives 82.5 +
            // 0.5 = 83 px. submit() loads it without a target view, so only the listener receives
            // the bitmap.
            Glide.with(context)
                .asBitmap()
                .load(content.cover)
                .override(
                    (context.resources.displayMetrics.density * 30.0f + 0.5f).toInt(),
                    (context.resources.displayMetrics.density * 30.0f + 0.5f).toInt()
                )
                .addListener(
                    GiftCoverListener(
                        context,
                        messageHolder,
                        content
                    )
                )
                .submit()
        } else {
            // Other content types show their object name, and a null message leaves the text null.
            messageHolder.contentView.text = message?.objectName
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.activity_video_call2_item_msg, parent, false)
        return MessageHolder(itemView)
    }

    inner class MessageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val contentView: TextView = view.findViewById(R.id.tv_content)
        val photoView: ImageView = view.findViewById(R.id.iv_photo)
    }

    class MessageSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val context = parent.context
            // The indexed set fills left, top and right with 0 and bottom with 8dp, so rows are
            // spaced only below. For example, density 3 gives 24.5, truncated to 24 px. Without a
            // context the gap is 0.
            outRect[0, 0, 0] =
                if (context == null) 0 else (8.0f * context.resources.displayMetrics.density + 0.5f).toInt()
        }
    }
}
