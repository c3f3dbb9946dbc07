/*
 * Binds activity_system_msg_detail2, a LinearLayout root with a back control, a SmartRefreshLayout
 * and a RecyclerView. inflate builds the tree and hands it to bind. bind looks up each child in a
 * fixed order and sends any absent id to missing, which throws with that id's resource name.
 * ivBack is typed TextView here, so the layout's iv_back view must be a TextView or a subclass, or
 * the assignment throws ClassCastException.
 */
package com.eldatia.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.eldatia.lite.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** View binding for activity_system_msg_detail2.xml. */
public final class ActivitySystemMsgDetail2Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView ivBack;

    @NonNull
    public final SmartRefreshLayout srl;

    @NonNull
    public final RecyclerView rv;

    public ActivitySystemMsgDetail2Binding(@NonNull LinearLayout rootView, @NonNull TextView ivBack, @NonNull SmartRefreshLayout srl, @NonNull RecyclerView rv) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.srl = srl;
        this.rv = rv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySystemMsgDetail2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySystemMsgDetail2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is handled by the addView below rather than by the inflater, so parent
        // only contributes layout params. A null parent with attachToParent true throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.activity_system_msg_detail2, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActivitySystemMsgDetail2Binding bind(@NonNull View rootView) {
        // Lookups run iv_back, srl, rv, and the first absent one is reported. For example, with
        // srl and rv both missing, the message names srl.
        TextView ivBack = ViewBindings.findChildViewById(rootView, R.id.iv_back);
        if (ivBack == null) return missing(rootView, R.id.iv_back);
        SmartRefreshLayout srl = ViewBindings.findChildViewById(rootView, R.id.srl);
        if (srl == null) return missing(rootView, R.id.srl);
        RecyclerView rv = ViewBindings.findChildViewById(rootView, R.id.rv);
        if (rv == null) return missing(rootView, R.id.rv);
        // The cast assumes the root is a LinearLayout, and any other root type throws
        // ClassCastException.
        return new ActivitySystemMsgDetail2Binding((LinearLayout) rootView, ivBack, srl, rv);
    }

    /**
     * Always throws. Its binding return type only lets bind write return missing(...), so each
     * failed lookup ends the method.
     */
    private static ActivitySystemMsgDetail2Binding missing(View rootView, int id) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
