/*
 * Builds a row of equal-width TabItemView tabs from icon pairs and tracks the selected one.
 * Selection, whether from code or a click, clears every tab, marks the tab at the given child
 * index and notifies the selection listener. Each click also notifies the click-again listener
 * with the same index, even if that tab was already selected.
 */
package com.eldatia.lite.wiget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.children

import ui.tab.TabItem
import ui.tab.TabItemView

class TabView(context: Context, attrs: AttributeSet?) : LinearLayoutCompat(context, attrs) {
  companion object {
    @JvmStatic fun addTab(tab: TabView, iconRes: Int, iconSelectedRes: Int) = tab.addTab(iconRes, iconSelectedRes)
  }

  private val tabItems = mutableListOf<TabItem>()
  private var onTabClickAgainListener: ((position: Int) -> Unit)? = null
  private var onTabSelectedListener: ((position: Int) -> Unit)? = null

  init {
    gravity = Gravity.CENTER
  }

  fun selectTab(index: Int) {
    children.forEach {
      if (it is TabItemView) {
        it.setTabSelected(false)
      }
    }
    // An index with no matching TabItemView child leaves every tab cleared and skips the listener.
    children.forEachIndexed { i, view ->
      if (index == i) {
        if (view is TabItemView) {
          view.setTabSelected(true)
          onTabSelectedListener?.invoke(index)
        }
      }
    }
  }

  fun setTabNumber(index: Int, number: Int, displayNumber: Boolean) {
    children.forEachIndexed { i, view ->
      if (index == i) {
        if (view is TabItemView) {
          view.setNumber(number)
          view.setIsDisplayNumber(displayNumber)
        }
      }
    }
  }

  fun addTab(iconRes: Int, iconSelectedRes: Int) {
    val tabItem = TabItem(iconRes, iconSelectedRes)
    tabItems.add(tabItem)

    val view = TabItemView(context).apply {
      // Zero width with weight 1 splits the row evenly, e.g. four tabs in 1080px get 270px each.
      layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT).apply {
        weight = 1F
      }

      setTabItem(tabItem)

      setTabSelected(false)
    }
    view.setOnClickListener { clicked ->
      children.forEach {
        if (it == clicked) {
          selectTab(indexOfChild(clicked))
        } else {
          if (it is TabItemView) {
            it.setTabSelected(false)
          }
        }
      }

      val index = indexOfChild(clicked)
      onTabClickAgainListener?.invoke(index)
    }
    addView(view)
  }

  fun setOnTabClickAgainListener(listener: (index: Int) -> Unit) {
    onTabClickAgainListener = listener
  }

  // 这是一个监听 TabView tab 切换的事件，不论是主动选择还是通过 code 设定选项，都会触发回调
  fun setOnTabSelectedListener(listener: (index: Int) -> Unit) {
    onTabSelectedListener = listener
  }
}
