/*
 * Binds the login screen, which has a ConstraintLayout root. Its views are a Group, an ExoPlayer
 * PlayerView and two text views. inflate builds the layout and passes it to bind, which resolves
 * the four ids in order. The constructor then casts each array slot by position into its field.
 */
package com.eldatia.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.eldatia.lite.R;
import com.google.android.exoplayer2.ui.PlayerView;

public final class ActivityLoginBinding implements ViewBinding {
    private final ConstraintLayout root;
    public final Group gpGroup;
    public final PlayerView spv;
    public final TextView tvAgreement, tvLoginNew;

    private ActivityLoginBinding(ConstraintLayout root, View[] v) {
        this.root = root;
        // Indices follow bind's ids: 0 is gp_group, 1 is spv, 2 is tv_agreement and 3 is
        // tv_login_new.
        gpGroup = (Group) v[0]; spv = (PlayerView) v[1]; tvAgreement = (TextView) v[2]; tvLoginNew = (TextView) v[3];
    }

    @Override
    public ConstraintLayout getRoot() { return root; }

    public static ActivityLoginBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    public static ActivityLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attach) parent.addView(root);
        return bind(root);
    }

    public static ActivityLoginBinding bind(View root) {
        // A Group has an id of its own in the hierarchy, so it is looked up the same way as the
        // visible views.
        int[] ids = {R.id.gp_group, R.id.spv, R.id.tv_agreement, R.id.tv_login_new};
        View[] v = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            v[i] = ViewBindings.findChildViewById(root, ids[i]);
            if (v[i] == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ids[i]));
        }
        // Unlike most bindings here, the root is cast to ConstraintLayout. The layout's root must
        // be that type.
        return new ActivityLoginBinding((ConstraintLayout) root, v);
    }
}
