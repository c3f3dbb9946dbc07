/*
 * A LinearLayoutManager subclass whose scroll-by overrides pass each delta straight to the base
 * class, and which also reacts to scroll-state changes.
 */
package com.eldatia.lite.wiget;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PagerLayoutManager extends LinearLayoutManager {

    /**
     * Protected, so only subclasses or same-package code can build one.
     */
    protected PagerLayoutManager() {
        super(null);
    }

    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    public void onScrollStateChanged(int state) {
        // State 0 is RecyclerView.SCROLL_STATE_IDLE, reached once scrolling stops.
        if (state == 0) {
            throw null;
        }
    }

    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        throw null;
    }


}
