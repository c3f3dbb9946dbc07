/*
 * Wraps dialog_free_min, whose root is a CardView, and exposes no child views. bind only casts the
 * root, so a root of another type throws ClassCastException.
 */
package com.eldatia.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import com.eldatia.lite.R;

public final class FreeMinBinding implements ViewBinding {
    private final CardView root;

    public FreeMinBinding(CardView root) { this.root = root; }

    @Override
    public CardView getRoot() { return root; }

    public static FreeMinBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    public static FreeMinBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // parent supplies layout params during inflation. Attaching is a separate addView when
        // attach is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_free_min, parent, false);
        if (attach) parent.addView(root);
        return bind(root);
    }

    public static FreeMinBinding bind(View root) { return new FreeMinBinding((CardView) root); }
}
