/*
 * Binds fragment_home, a ConstraintLayout root with a MagicIndicator and a ViewPager. inflate
 * builds the tree for bind. bind looks up both children before checking either, then builds the
 * binding with the pager stored as viewPager.
 */
package com.eldatia.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.eldatia.lite.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentHomeBinding implements ViewBinding {
    private final ConstraintLayout root;
    public final MagicIndicator indicator;
    /**
     * Filled from the view with id vp.
     */
    public final ViewPager viewPager;

    public FragmentHomeBinding(ConstraintLayout root, MagicIndicator indicator, ViewPager viewPager) {
        this.root = root; this.indicator = indicator; this.viewPager = viewPager;
    }

    @Override
    public ConstraintLayout getRoot() { return root; }

    public static FragmentHomeBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    /**
     * parent gives layout params only. attach true then calls addView, which needs parent
     * non-null.
     */
    public static FragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attach) parent.addView(root);
        return bind(root);
    }

    public static FragmentHomeBinding bind(View root) {
        MagicIndicator indicator = ViewBindings.findChildViewById(root, R.id.indicator);
        ViewPager vp = ViewBindings.findChildViewById(root, R.id.vp);
        // One check covers both lookups. When both are missing the message names indicator. It
        // names vp only when the indicator was found.
        if (indicator == null || vp == null) throw new NullPointerException("Missing required view with ID: "
                + root.getResources().getResourceName(indicator == null ? R.id.indicator : R.id.vp));
        return new FragmentHomeBinding((ConstraintLayout) root, indicator, vp);
    }
}
