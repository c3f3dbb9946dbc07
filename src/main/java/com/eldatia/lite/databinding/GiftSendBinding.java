/*
 * Binds dialog_gift_send, a ConstraintLayout root with the llDot LinearLayout, coins and recharge
 * TextViews, a send Button and a ViewPager. inflate creates the tree and passes it to bind. bind
 * looks up the five children one at a time in a fixed order. The first absent id goes to missing,
 * which throws, so a returned binding has every view set.
 */
package com.eldatia.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.eldatia.lite.R;

/** View binding for dialog_gift_send.xml. */
public final class GiftSendBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout llDot;

    @NonNull
    public final TextView tvCoins;

    @NonNull
    public final TextView tvRecharge;

    /**
     * Typed Button, so the layout's tv_send view must be a Button or a subclass for bind's
     * assignment to succeed.
     */
    @NonNull
    public final Button tvSend;

    @NonNull
    public final ViewPager vp;

    public GiftSendBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout llDot, @NonNull TextView tvCoins, @NonNull TextView tvRecharge, @NonNull Button tvSend, @NonNull ViewPager vp) {
        this.rootView = rootView;
        this.llDot = llDot;
        this.tvCoins = tvCoins;
        this.tvRecharge = tvRecharge;
        this.tvSend = tvSend;
        this.vp = vp;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GiftSendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GiftSendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params during inflation. Attaching is a separate addView,
        // which throws NullPointerException when attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.dialog_gift_send, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static GiftSendBinding bind(@NonNull View rootView) {
        // Lookup order is ll_dot, tv_coins, tv_recharge, tv_send, vp, and the first absent one is
        // reported. For example, with tv_recharge and vp both missing, the message names
        // tv_recharge.
        LinearLayout llDot = ViewBindings.findChildViewById(rootView, R.id.ll_dot);
        if (llDot == null) return missing(rootView, R.id.ll_dot);
        TextView tvCoins = ViewBindings.findChildViewById(rootView, R.id.tv_coins);
        if (tvCoins == null) return missing(rootView, R.id.tv_coins);
        TextView tvRecharge = ViewBindings.findChildViewById(rootView, R.id.tv_recharge);
        if (tvRecharge == null) return missing(rootView, R.id.tv_recharge);
        Button tvSend = ViewBindings.findChildViewById(rootView, R.id.tv_send);
        if (tvSend == null) return missing(rootView, R.id.tv_send);
        ViewPager vp = ViewBindings.findChildViewById(rootView, R.id.vp);
        if (vp == null) return missing(rootView, R.id.vp);
        // The root cast throws ClassCastException unless the layout's root is a ConstraintLayout.
        return new GiftSendBinding((ConstraintLayout) rootView, llDot, tvCoins, tvRecharge, tvSend, vp);
    }

    /**
     * Always throws. Returning GiftSendBinding lets each failed check in bind read as return
     * missing(...).
     */
    private static GiftSendBinding missing(View rootView, int id) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
