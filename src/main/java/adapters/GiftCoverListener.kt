package adapters

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/** Puts a gift message's cover, once loaded, beside the row's text (on the row's thread) while the row still shows that message. */
class GiftCoverListener(private val context: Context, private val holder: MessageAdapter.MessageHolder, private val content: Any?) : RequestListener<Bitmap> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean) = false

    override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        holder.contentView.post {
            if (holder.itemView.tag === content) holder.contentView.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapDrawable(context.resources, resource), null)
        }
        return false
    }
}
