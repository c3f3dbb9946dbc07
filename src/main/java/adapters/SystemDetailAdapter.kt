/*
 * Lists messages with their text, or the object name for non-text content, and each message's send
 * time to the minute. The list passed in is the one displayed. updateData appends to it and
 * rebinds every row.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.eldatia.lite.R

import io.rong.imlib.model.Message
import io.rong.message.TextMessage

import java.text.SimpleDateFormat
import java.util.Date

class SystemDetailAdapter(private val datas: ArrayList<Message>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val messages: List<Message?>
    /**
     * A new SimpleDateFormat is made on each call, using the default locale and time zone. For
     * example, time 0 in UTC formats as 1970-01-01 00:00.
     */
    fun formatTime(time: Long): String {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
        return dateFormat.format(Date(time))
    }

    init {
        messages = datas
    }

    /** Appends an older page of history. */
    fun updateData(list: List<Message>) {
        // datas is the same list that messages reads, so the new items count at once, after those
        // already shown.
        datas.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as SystemDetailHolder
        val context: Context = viewHolder.itemView.context
        val message = messages[position]
        val messageContent = message?.content
        viewHolder.textView.visibility = View.GONE
        if (messageContent is TextMessage) {
            viewHolder.textView.text = messageContent.content
        } else {
            viewHolder.textView.text = message?.objectName
        }
        viewHolder.textView.visibility = View.VISIBLE
        val nextPosition = position + 1
        if (nextPosition < messages.size) {
            // Every message but the last must be non-null here, and every message must be non-null
            // at the time line below, or !! throws a NullPointerException.
            val sentTime: Long = message?.sentTime!!
            val sentTimeStr = formatTime(sentTime)
            val nextMessage = messages[nextPosition]!!
            // The result is not used: the time is shown on every item
            sentTimeStr == formatTime(nextMessage.sentTime)
        }
        viewHolder.timeView.visibility = View.VISIBLE
        viewHolder.timeView.text = formatTime(message?.sentTime!!)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.activity_system_detail_item, parent, false)
        return SystemDetailHolder(itemView)
    }

    inner class SystemDetailHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById(R.id.tv_text)
        val timeView: TextView = view.findViewById(R.id.tv_time)
    }
}
