/*
 * Draws the selected-tab bar for a MagicIndicator common navigator. The navigator passes tab
 * bounds to onPositionDataProvide, and that must happen before onPageScrolled reads them. Each
 * scroll callback blends the current and next tab's centred bar edges by the scroll offset, stores
 * them in rect and invalidates, and onDraw fills that rect. The page-selected and scroll-state
 * callbacks do nothing.
 */
package ui.tab

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.view.View
import android.view.animation.LinearInterpolator

import com.eldatia.lite.R

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData

/**
 * Bottom tab indicator: a bar lineWidth wide and lineHeight tall, centred under the current tab and
 * slid towards the next tab as the page scrolls.
 */
internal class LineIndicatorView(context: Context?) : View(context), IPagerIndicator {
    //画笔
    private val paint: Paint
    /**
     * Tab bounds from the navigator; onPageScrolled looks up entries at position and position + 1
     * through FragmentContainerHelper.getImitativePositionData.
     */
    private var dataList: List<PositionData?>? = null
    // 指示器区域
    private var rect: RectF
    // 起止位置插值器
    private val startInterpolator: LinearInterpolator
    /**
     * Both interpolators are linear, so the left and right edges move by the same share of the
     * offset, and the bar keeps its lineWidth width while it slides.
     */
    private val endInterpolator: LinearInterpolator
    
    // 是否透明色
    private var isTransparent: Boolean
    private var lineWidth: Int
    private var lineHeight: Int
    
    init {
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        startInterpolator = LinearInterpolator()
        endInterpolator = LinearInterpolator()
        rect = RectF()
        isTransparent = false
        paint.strokeWidth = 5f
        if (context != null) {
            if (isTransparent) {
                paint.color = Color.TRANSPARENT
            } else {
                paint.color = context.getColor(R.color.theme_green_00DEAD)
            }
        }
        // This converts 20dp and 4dp to pixels, rounding by adding 0.5 before truncating. For
        // example, density 2.75 gives 55.5, truncated to 55, and 11.5, truncated to 11.
        lineWidth = if (context == null) 0 else (20 * context.resources.displayMetrics.density + 0.5f).toInt()
        lineHeight = if (context == null) 0 else (4 * context.resources.displayMetrics.density + 0.5f).toInt()
    }
    
    override fun onPageScrollStateChanged(state: Int) {}
    
    override fun onPositionDataProvide(dataList: List<PositionData>) {
        this.dataList = dataList
    }
    
    override fun onPageScrolled(position: Int, offset: Float, offsetPixels: Int) {
        val current: PositionData = FragmentContainerHelper.getImitativePositionData(dataList, position)
        val next: PositionData = FragmentContainerHelper.getImitativePositionData(dataList, position + 1)
        // 计算颜色条起始和结束坐标,通过偏移量与计算当前的坐标点，实现伸缩等
        val leftX: Float = current.mLeft + (current.mRight - current.mLeft - lineWidth) / 2f
        // For tab bounds 100..220 and lineWidth 55, leftX = 100 + (120 - 55) / 2 = 132.5 and
        // rightX = 100 + (120 + 55) / 2 = 187.5, so the bar is 55 px wide and centred on 160.
        val nextLeftX: Float = next.mLeft + (next.mRight - next.mLeft - lineWidth) / 2f
        val rightX: Float = current.mLeft + (current.mRight - current.mLeft + lineWidth) / 2f
        val nextRightX: Float = next.mLeft + (next.mRight - next.mLeft + lineWidth) / 2f
        // 程度差随着position和偏移量的变化而发生变化
        val x1: Float = leftX + startInterpolator.getInterpolation(offset) * (nextLeftX - leftX)
        // The bar covers only the bottom lineHeight pixels of this view.
        val y1 = height - lineHeight
        // With offset 0.5 and the next tab at 220..340 (nextLeftX 252.5, nextRightX 307.5), x1 =
        // 132.5 + 0.5 × 120 = 192.5 and x2 = 187.5 + 0.5 × 120 = 247.5.
        val x2: Float = rightX + endInterpolator.getInterpolation(offset) * (nextRightX - rightX)
        val y2 = height
        // 不断更新rect的位置实现指示器的移动和伸缩
        rect[x1, y1.toFloat(), x2] = y2.toFloat()
        // 重新绘制
        invalidate()
    }
    
    override fun onPageSelected(position: Int) {}
    
    override fun onDraw(canvas: Canvas) {
        // A new gradient is built on every draw, and both of its stops are the same colour. The
        // shader takes over from the paint colour set in init.
        paint.shader = LinearGradient(left.toFloat(), (lineHeight / 2f),
                                      (left + lineWidth).toFloat(), (lineHeight / 2f),
                                      Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"),
                                      Shader.TileMode.CLAMP)
        // Until the first scroll callback rect is empty, so nothing is visible.
        canvas.drawRect(rect, paint)
    }

    /**
     * This only defers to View; the bar position comes from the navigator callbacks, not from
     * layout.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }

}
