/*
 * This tab cell inflates an icon-and-count layout into itself and switches the icon between a
 * TabItem's normal and selected resources. setTabItem must run before setTabSelected, because
 * setTabSelected dereferences the stored item with !!.
 */
package ui.tab

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.eldatia.lite.R

internal class TabItemView(context: Context) : FrameLayout(context) {
    lateinit var tabItemIcon: ImageView
    lateinit var tabItemNumber: TextView
    private var tabItem: TabItem? = null
    
    init {
        LayoutInflater.from(context).inflate(R.layout.view_tab_item2, this)
        tabItemIcon = findViewById(R.id.iv)
        tabItemNumber = findViewById(R.id.tvNum)
    }
    
    fun setIsDisplayNumber(isShow: Boolean) {
        tabItemNumber.visibility = if (isShow) VISIBLE else GONE
    }
    
    fun setNumber(number: Int) {
        // Counts above 99 are shown as "99+"; zero and negative values are shown unchanged.
        tabItemNumber.text = if (number <= 99)
            number.toString()
        else "99+"
    }
    
    fun setTabItem(item: TabItem) {
        tabItem = item
        tabItemIcon.setImageResource(tabItem!!.iconResId)
    }
    
    fun setTabSelected(selected: Boolean) {
        tabItemIcon.setImageResource(if (selected) tabItem!!.iconSelectedResId else tabItem!!.iconResId)
        // This also sets the view's selected state, which state-based drawables in the inflated
        // children can react to.
        isSelected = selected
    }
}
