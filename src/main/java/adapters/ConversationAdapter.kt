/*
 * Shows Rong IM conversations as list rows. Each non-system conversation is matched by target id
 * to a StreamerInfoBean from userInfos. getItemViewType chooses the system layout for SYSTEM
 * conversations and the user layout for all others, and both layouts are bound through one holder
 * type. Both lists are kept by reference, not copied, so a caller that changes them has to notify
 * the adapter itself.
 */
package adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.eldatia.lite.R
import com.eldatia.lite.bean.StreamerInfoBean
import com.eldatia.lite.msgtype.GiftMessageContent
import com.eldatia.lite.msgtype.VideoMessageContent
import com.eldatia.lite.msgtype.VideoTalkMessageContent
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.message.HQVoiceMessage
import io.rong.message.ImageMessage
import io.rong.message.TextMessage
import app.ui.listener.DialogClickListener
import app.ui.listener.ViewClickListener
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class ConversationAdapter(
    datas: ArrayList<Conversation>,
    userInfoDatas: ArrayList<StreamerInfoBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val conversations: List<Conversation>
    val userInfos: List<StreamerInfoBean>
    var itemClickListener: ((StreamerInfoBean) -> Unit)? = null

    init {
        conversations = datas
        userInfos = userInfoDatas
    }

    override fun getItemCount(): Int = conversations.size

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ConversationViewHolder
        val unreadCount = conversations[position]?.unreadMessageCount
        // Counts above 99 show as the text 99+; for example, 150 shows 99+ and 7 shows 7. The next
        // line hides the badge at 0 or below.
        viewHolder.unreadBadge.text = if (unreadCount!! > 99) "99+" else "${conversations[position].unreadMessageCount}"
        if (conversations[position].unreadMessageCount <= 0) viewHolder.unreadBadge.visibility = View.GONE else viewHolder.unreadBadge.visibility = View.VISIBLE
        // The time is the latest message's send time, looked up by message id through the Rong
        // client. It is formatted in the UK locale as a short month name, the day and a four-digit
        // year, separated by commas.
        viewHolder.timeText.text =
            SimpleDateFormat("MMM,dd,yyyy", Locale.UK).format(Date(RongIMClient.getInstance().getSendTimeByMessageId(conversations[position].latestMessageId)))
        val lastMessage = conversations[position]?.latestMessage
        // Text shows verbatim, a gift shows its name in brackets, and other known types show a
        // localized label. Anything else falls back to toString, which gives no text when there is
        // no latest message.
        when (lastMessage) {
            is TextMessage -> viewHolder.contentText.text = lastMessage.content
            is ImageMessage -> viewHolder.contentText.setText(R.string.photo)
            is HQVoiceMessage -> viewHolder.contentText.setText(R.string.voice)
            is VideoMessageContent -> viewHolder.contentText.setText(R.string.video)
            is GiftMessageContent -> viewHolder.contentText.text = "[${lastMessage.name}]"
            is VideoTalkMessageContent -> viewHolder.contentText.setText(R.string.video_talk)
            else -> viewHolder.contentText.text = lastMessage?.toString()
        }
        // System rows show the app name and get a ViewClickListener of kind 5. They skip the
        // streamer lookup, so their avatar and status are not reset here.
        if (getItemViewType(position)==0) {
            viewHolder.nameText.setText(R.string.app_name)
            viewHolder.itemView.setOnClickListener(ViewClickListener(conversations[position],5))
        } else {
            // The !! throws if a user conversation has no target id.
            val targetId = conversations[position].targetId!!
            // A recycled row drops the previous streamer; a target with no profile shows none.
            viewHolder.nameText.text = null
            viewHolder.statusImage.setImageDrawable(null)
            Glide.with(viewHolder.avatarImage).load(R.drawable.ic_avatar_default).into(viewHolder.avatarImage)
            viewHolder.itemView.setOnClickListener(null)
            viewHolder.statusImage.setOnClickListener(null)
            // The streamer_ prefix is stripped before matching bean ids, so the target streamer_42
            // matches id 42. Every match is applied, so with duplicate ids the last one wins.
            userInfos.forEach { data ->
                if (targetId.replace("streamer_", "") == data.id) {
                    viewHolder.nameText.text = data.name
                    with(viewHolder.statusImage) {
                        // Status 1 shows online and 2 shows busy; every other value, including
                        // unknown ones, shows offline.
                        when (data.status) {
                            1 -> setImageResource(R.drawable.ic_friend_online)
                            2 -> setImageResource(R.drawable.ic_friend_busy)
                            else -> setImageResource(R.drawable.ic_friend_offline)
                        }
                    }
                    Glide.with(viewHolder.avatarImage)
                        .load(data.profilePhoto)
                        .placeholder(R.drawable.ic_avatar_default)
                        .into(viewHolder.avatarImage)
                    // Click listeners are set only on a match, so an unmatched row stays without
                    // any click action.
                    viewHolder.itemView.setOnClickListener(ClickHandler(data,0))
                    viewHolder.statusImage.setOnClickListener(DialogClickListener(this,data,1))
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType 0 inflates the system layout. Both layouts must contain all six ids the holder
        // looks up: a missing one makes findViewById return null, and the non-null property then
        // throws.
        return if (viewType==0) ConversationViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.fragment_msg_item_sys,parent, false))
        else ConversationViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.fragment_msg_item_user,parent, false))
    }

    override fun getItemViewType(position: Int): Int {
        val data = conversations[position]
        return if (data?.conversationType==Conversation.ConversationType.SYSTEM) 0 else 1
    }

    inner class ConversationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameText: TextView = view.findViewById(R.id.tv_name)
        val contentText: TextView =view.findViewById(R.id.tv_text)
        val timeText: TextView = view.findViewById(R.id.tv_time)
        val avatarImage: ImageView = view.findViewById(R.id.iv_avatar)
        val statusImage: ImageView = view.findViewById(R.id.iv_status)
        val unreadBadge: TextView = view.findViewById(R.id.tv_msg_num)
    }
}
