/*
 * Passes a photo row click to PhotoAdapter's clickListener with the bound bean and position; a
 * null listener ignores it.
 */
package adapters

import android.view.View
import com.eldatia.lite.bean.StreamerMediaBean

class BeanClickListener(
    private val adapter: PhotoAdapter,
    private val bean: StreamerMediaBean,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.clickListener?.invoke(bean, position)
    }
}
