/*
 * Binds fragment_msg2, a LinearLayout root with a SmartRefreshLayout and a RecyclerView. inflate
 * creates the tree and passes it to bind. bind finds srl and then rv, handing any absent id to
 * missing, which throws, so a returned binding always has both views.
 */
package com.eldatia.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.eldatia.lite.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** View binding for fragment_msg2.xml. */
public final class FragmentMsg2Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SmartRefreshLayout srl;

    @NonNull
    public final RecyclerView rv;

    public FragmentMsg2Binding(@NonNull LinearLayout rootView, @NonNull SmartRefreshLayout srl, @NonNull RecyclerView rv) {
        this.rootView = rootView;
        this.srl = srl;
        this.rv = rv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMsg2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMsg2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets parent for layout params only. addView attaches afterwards and needs
        // parent non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_msg2, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentMsg2Binding bind(@NonNull View rootView) {
        SmartRefreshLayout srl = ViewBindings.findChildViewById(rootView, R.id.srl);
        // Checked before rv, so if both are absent the error names srl.
        if (srl == null) return missing(rootView, R.id.srl);
        RecyclerView rv = ViewBindings.findChildViewById(rootView, R.id.rv);
        if (rv == null) return missing(rootView, R.id.rv);
        // Throws ClassCastException if the root is not a LinearLayout.
        return new FragmentMsg2Binding((LinearLayout) rootView, srl, rv);
    }

    /**
     * Never returns normally. The binding return type exists so bind can use it in a return
     * statement.
     */
    private static FragmentMsg2Binding missing(View rootView, int id) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
