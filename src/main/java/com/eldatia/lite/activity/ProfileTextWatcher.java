/*
 * Tracks edits to the profile username field: after each change it copies the field's text into
 * the activity's savedUsername and asks the activity to update the save button's visibility.
 */
package com.eldatia.lite.activity;

import android.text.Editable;
import android.text.TextWatcher;

public final class ProfileTextWatcher implements TextWatcher {

    public final ProfileActivity activity;

    public ProfileTextWatcher(ProfileActivity activity) {
        this.activity = activity;
    }

    /**
     * Only afterTextChanged does work; this hook and the next are required by TextWatcher and left
     * empty.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads tvUsername2 rather than the Editable argument, so the value comes from that view.
        activity.savedUsername = activity.getBinding().tvUsername2.getText().toString();
        activity.updateSaveButtonVisibility();
    }
}
