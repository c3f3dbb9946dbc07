/*
 * Holds typed references to the six views of the email-binding layout. They are looked up once in
 * bind, on a LinearLayout root. inflate builds the layout, optionally attaches it, and passes it
 * to bind. bind resolves each id in order, fails on the first one missing, and hands the array to
 * the private constructor, which casts each slot into its field.
 */
package com.eldatia.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.eldatia.lite.R;

public final class ActivityBindEmailBinding implements ViewBinding {
    private final LinearLayout root;
    public final ImageView ivBack;
    public final TextView tvSendCode;
    public final TextView tvBindEmail;
    public final EditText edEmail;
    public final EditText edPwd;
    public final EditText edVerifyCode;

    /**
     * Slot order must match the ids array in bind: slot 0 is iv_back and slot 5 is ed_verify_code.
     * Reordering one side but not the other binds the wrong views and can throw
     * ClassCastException.
     */
    private ActivityBindEmailBinding(LinearLayout root, View[] v) {
        this.root = root;
        ivBack = (ImageView) v[0];
        tvSendCode = (TextView) v[1];
        tvBindEmail = (TextView) v[2];
        edEmail = (EditText) v[3];
        edPwd = (EditText) v[4];
        edVerifyCode = (EditText) v[5];
    }

    @Override
    public LinearLayout getRoot() { return root; }

    public static ActivityBindEmailBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    public static ActivityBindEmailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View root = inflater.inflate(R.layout.activity_bind_email, parent, false);
        // The view is inflated unattached and added here only when attach is true. With attach
        // true, a null parent throws.
        if (attach) parent.addView(root);
        return bind(root);
    }

    public static ActivityBindEmailBinding bind(View root) {
        int[] ids = {R.id.iv_back, R.id.tv_send_code, R.id.tv_bind_email, R.id.ed_email, R.id.ed_pwd, R.id.ed_verify_code};
        View[] v = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            v[i] = ViewBindings.findChildViewById(root, ids[i]);
            // A missing view stops binding at once, and the message names its resource, rather
            // than leaving a null field to fail later.
            if (v[i] == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ids[i]));
        }
        // The root must be a LinearLayout, or this cast throws.
        return new ActivityBindEmailBinding((LinearLayout) root, v);
    }
}
