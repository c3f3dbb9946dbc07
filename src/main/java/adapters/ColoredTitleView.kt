package adapters

import android.content.Context
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/** The Home tab title: MagicIndicator's color-transition title under the name TabTitleAdapter uses. */
class ColoredTitleView(context: Context?) : ColorTransitionPagerTitleView(context)
