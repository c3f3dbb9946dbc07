/*
 * Builds the MagicIndicator tab bar: one badge title view for each entry in titles, a
 * LineIndicatorView underneath, and a click listener that reports the tab index. badgeCounts is
 * read only when a title view is created, so a changed count shows only after the navigator
 * rebuilds its titles.
 */
package adapters

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.eldatia.lite.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule
import ui.tab.LineIndicatorView

class TabTitleAdapter(tabTitles: Array<String>) : CommonNavigatorAdapter() {
    var titles: Array<String> = tabTitles
    /**
     * Only three counts exist, so titles must have at most three entries or getTitleView throws on
     * badgeCounts[index].
     */
    val badgeCounts = intArrayOf(0,0,0)
    var tabClickListener: ((Int) -> Unit)? = null

    override fun getCount(): Int =titles.size

    override fun getIndicator(context: Context?): IPagerIndicator = LineIndicatorView(context)

    override fun getTitleView(context: Context?, index: Int): BadgePagerTitleView {
        val badgeTitleView = BadgePagerTitleView(context)
        val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
        if (context != null) {
            // The selected tab is pink and unselected tabs are half-transparent white; the title
            // view blends between the two colors as the pager scrolls.
            colorTransitionPagerTitleView.apply {
                selectedColor = Color.parseColor("#FF4D95")
                typeface = Typeface.DEFAULT_BOLD
                normalColor = Color.parseColor("#80FFFFFF")
                text = titles[index]
            }
        }
        val badgeView: TextView = LayoutInflater.from(context).inflate(R.layout.simple_count_badge_layout, null) as TextView
        badgeTitleView.setBadgeView(badgeView)
        // A count of 0 or below hides the badge; a count of 3 shows the text 3.
        if (badgeCounts[index] > 0) {
            badgeView.visibility = View.VISIBLE
            badgeView.text = "${badgeCounts[index]}"
        } else badgeView.visibility = View.GONE
        badgeTitleView.setInnerPagerTitleView(colorTransitionPagerTitleView)
        // Moves the badge about 6dp left of the text's right edge. At density 2.0, 0.5 + 12.0 =
        // 12.5 truncates to 12, giving -12 px; at 2.625 the result is -16 px.
        val xOffset = -(0.5f + 6.0 * context!!.resources.displayMetrics.density).toInt()
        val xBadgeRule = BadgeRule(BadgeAnchor.CONTENT_RIGHT, xOffset)
        badgeTitleView.setXBadgeRule(xBadgeRule)
        // Each title view captures its own index, so clicks report the tab and not the current
        // page.
        badgeTitleView.setOnClickListener(IndexClickListener(this,index))
        return badgeTitleView
    }
}
