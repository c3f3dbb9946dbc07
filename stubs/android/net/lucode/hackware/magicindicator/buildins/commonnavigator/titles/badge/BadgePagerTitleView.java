// Stand-in for MagicIndicator's BadgePagerTitleView: a title view with a badge placed by an x rule.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView {
    private IPagerTitleView innerPagerTitleView;
    private View badgeView;
    private BadgeRule xBadgeRule;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        if (innerPagerTitleView == this.innerPagerTitleView) return;
        if (this.innerPagerTitleView != null) removeView((View) this.innerPagerTitleView);
        this.innerPagerTitleView = innerPagerTitleView;
        if (innerPagerTitleView != null) addView((View) innerPagerTitleView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBadgeView(View badgeView) {
        if (badgeView == this.badgeView) return;
        if (this.badgeView != null) removeView(this.badgeView);
        this.badgeView = badgeView;
        if (badgeView != null) addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setXBadgeRule(BadgeRule xBadgeRule) {
        this.xBadgeRule = xBadgeRule;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (badgeView == null || xBadgeRule == null || innerPagerTitleView == null) return;
        View inner = (View) innerPagerTitleView;
        int contentRight = inner.getRight();
        // The content edge is guessed as the centre plus half the text width, so the text is taken
        // to be centred; the anchor is never read, unlike MagicIndicator.
        if (inner instanceof TextView) {
            TextView text = (TextView) inner;
            contentRight = inner.getLeft() + (inner.getWidth() + (int) text.getPaint().measureText(text.getText().toString())) / 2;
        }
        badgeView.offsetLeftAndRight(contentRight + xBadgeRule.offset - badgeView.getLeft());
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (innerPagerTitleView != null) innerPagerTitleView.onSelected(index, totalCount);
        // Always drops the badge, whereas MagicIndicator does so only while auto-cancel is on.
        setBadgeView(null);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (innerPagerTitleView != null) innerPagerTitleView.onDeselected(index, totalCount);
    }
}
