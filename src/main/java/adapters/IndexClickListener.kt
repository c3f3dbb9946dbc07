package adapters

import android.view.View

class IndexClickListener(
    private val adapter: TabTitleAdapter,
    private val position: Int
) : View.OnClickListener {
    /**
     * Reports a tab title click to TabTitleAdapter's tabClickListener with that tab's index.
     */
    override fun onClick(v: View) {
        adapter.tabClickListener?.invoke(position)
    }
}
