/*
 * A RecyclerView layout manager that claims both scroll axes but handles them differently, and
 * that builds children with wrap-content defaults.
 */
package com.eldatia.lite.wiget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FlowLayoutManager extends RecyclerView.LayoutManager  {

    public boolean canScrollVertically() {
        return true;
    }

    public boolean canScrollHorizontally() {
        return true;
    }

    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (this.getItemCount() > 0) {
            throw null;
        }
    }

    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, heightSpec);
        int modeWidth = View.MeasureSpec.getMode(widthSpec);
        int modeHeight = View.MeasureSpec.getMode(heightSpec);
        int sizeWidth = View.MeasureSpec.getSize(widthSpec);
        int sizeHeight = View.MeasureSpec.getSize(heightSpec);
        this.removeAndRecycleAllViews(recycler);
        throw null;
    }

    public boolean supportsPredictiveItemAnimations() {
        return true;
    }

    /**
     * Returning 0 reports none of dy as consumed, so vertical scroll requests never shift the
     * children.
     */
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return 0;
    }

    /**
     * Returning the full dx reports every horizontal pixel as consumed, although no child is
     * offset here.
     */
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return dx;
    }

    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        // Clears the old adapter's views so none are reused for the new adapter's data.
        this.removeAllViews();
    }

    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // -2 is LayoutParams.WRAP_CONTENT, for both width and height.
        return new RecyclerView.LayoutParams(-2, -2);
    }

}
