/*
 * Loads each streamer media image with Glide, showing the same drawable while it loads and when
 * loading fails. Row clicks go through BeanClickListener to clickListener. The photos list is held
 * by reference, so the caller has to notify the adapter when it changes.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.eldatia.lite.R
import com.eldatia.lite.bean.StreamerMediaBean
import java.util.ArrayList

class PhotoAdapter(data: ArrayList<StreamerMediaBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val photos: List<StreamerMediaBean>
    var clickListener: ((StreamerMediaBean, Int) -> Unit)? = null

    init {
        photos = data
    }

    override fun getItemCount() = photos.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as PhotoViewHolder
        // adapterPosition is used instead of the position argument. The image tag stores that
        // index, so code that reads the tag can tell which bean the image shows.
        val bean = photos[viewHolder.adapterPosition]
        viewHolder.image.tag = viewHolder.adapterPosition
        Glide.with(viewHolder.itemView)
            .load(bean.aliWorksUrl)
            .placeholder(R.drawable.ic_fake_search)
            .error(R.drawable.ic_fake_search)
            .into(viewHolder.image)
        // The listener captures this bind's position. It stays fixed until the row is rebound, so
        // it can be stale after an insert or removal that was not notified.
        viewHolder.itemView.setOnClickListener(BeanClickListener(this,bean,position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PhotoViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.activity_detail2_item_photo, parent, false))
    }

    inner class PhotoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageFilterView = view.findViewById(R.id.img)
    }
}
