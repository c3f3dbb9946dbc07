/*
 * Binds the settings screen's back button and eight text views under a LinearLayout root. These
 * include the version, cache size, clear cache, policy, terms, feedback, log-out and
 * delete-account entries. inflate creates the layout and passes it to bind. bind looks up every id
 * in array order, and the constructor casts each slot by index into its field.
 */
package com.eldatia.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.eldatia.lite.R;

public final class ActivitySetting2Binding implements ViewBinding {
    private final LinearLayout root;
    public final ImageView ivBack;
    public final TextView tvVersion;
    public final TextView tvLogOut;
    public final TextView tvDeleteAccount;
    public final TextView tvCache;
    public final TextView tvClearCache;
    public final TextView tvPolicy;
    public final TextView tvTermService;
    public final TextView tvFeedback;

    /**
     * Indices follow bind's ids array: 0 is iv_back, 1 is tv_version and so on through 8,
     * tv_feedback. Both lists must stay in step.
     */
    private ActivitySetting2Binding(LinearLayout root, View[] v) {
        this.root = root;
        ivBack = (ImageView) v[0];
        tvVersion = (TextView) v[1];
        tvLogOut = (TextView) v[2];
        tvDeleteAccount = (TextView) v[3];
        tvCache = (TextView) v[4];
        tvClearCache = (TextView) v[5];
        tvPolicy = (TextView) v[6];
        tvTermService = (TextView) v[7];
        tvFeedback = (TextView) v[8];
    }

    @Override
    public LinearLayout getRoot() { return root; }

    public static ActivitySetting2Binding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    /**
     * inflate is called with attach false, and the view is added to the parent afterwards only
     * when the flag is set.
     */
    public static ActivitySetting2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View root = inflater.inflate(R.layout.activity_setting2, parent, false);
        if (attach) parent.addView(root);
        return bind(root);
    }

    public static ActivitySetting2Binding bind(View root) {
        // Adding a view to this screen means appending its id here and reading the matching index
        // in the constructor.
        int[] ids = {R.id.iv_back, R.id.tv_version, R.id.tv_log_out, R.id.tv_delete_account, R.id.tv_cache, R.id.tv_clear_cache, R.id.tv_policy, R.id.tv_term_service, R.id.tv_feedback};
        View[] v = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            v[i] = ViewBindings.findChildViewById(root, ids[i]);
            // Binding stops at the first id not found, and the exception names that resource.
            if (v[i] == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ids[i]));
        }
        // The root view itself must be a LinearLayout, or this cast throws.
        return new ActivitySetting2Binding((LinearLayout) root, v);
    }
}
