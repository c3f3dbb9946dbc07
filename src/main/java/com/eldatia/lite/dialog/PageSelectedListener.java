/*
 * Forwards each page the ViewPager settles on to its owning GiftSendDialog, which selects the
 * matching dot through selectDot.
 */
package com.eldatia.lite.dialog;

import androidx.viewpager.widget.ViewPager;

public final class PageSelectedListener extends ViewPager.SimpleOnPageChangeListener {
    public final GiftSendDialog owner;
    public PageSelectedListener(GiftSendDialog dialog) {
        this.owner = dialog;
    }
    @Override
    public final void onPageSelected(int position) {
        // The position is the zero-based index ViewPager reports, passed on unchanged.
        owner.selectDot(position);
    }
}
