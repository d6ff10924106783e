/*
 * Formats ChongzhiActivity's card password field as the user types. Like AccountTextWatcher, it
 * also keeps the passwordEmpty flag and the submit button state. Formatting happens in
 * onTextChanged and writes back through setText, while the flag and button handling happens in
 * afterTextChanged.
 */
package com.velretia.water.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Groups the text into blocks of four separated by spaces, so "12345" becomes "1234 5", and keeps
 * the cursor next to the edit.
 */
class CardPasswordTextWatcher implements TextWatcher {
    private final ChongzhiActivity activity;

    CardPasswordTextWatcher(ChongzhiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text has nothing to group.
        if (s == null || s.length() == 0)
            return;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            // Every fifth position (index 4, 9 and so on) is a separator slot, so the character
            // there is kept even when it is a space; spaces anywhere else are dropped.
            if ((i + 1) % 5 == 0) {
                sb.append(s.charAt(i));
            } else if (s.charAt(i) != ' ') {
                sb.append(s.charAt(i));
            } else {
                continue;
            }
            // When the builder's length reaches a multiple of five and its last character is not a
            // space, a space is inserted before that character. Example: after appending 1, 2, 3,
            // 4 and 5 the builder holds "12345", so a space goes in at index 4, giving "1234 5".
            if (sb.length() % 5 == 0 && sb.charAt(sb.length() - 1) == ' ') {
            } else if (sb.length() % 5 == 0) {
                sb.insert(sb.length() - 1, ' ');
            }
        }
        // setText calls this watcher again, and this check ends that loop once the text is already
        // grouped.
        if (!sb.toString().equals(s.toString())) {
            // start is where the edit began, so start + 1 is the position just after one typed
            // character.
            int index = start + 1;
            // A space at the edit point means typing steps the cursor past it, while deleting
            // steps it back.
            if (sb.charAt(start) == ' ') {
                if (before == 0) {
                    index++;
                } else {
                    activity.editPassword.setText(sb.subSequence(0, sb.length() - 1));
                    index--;
                }

            } else {
                // Deleting one character moves the cursor back from start + 1 to start.
                if (before == 1) {
                    index--;
                }
            }
            activity.editPassword.setText(sb.toString());
            // The index must lie within the length of the text that was just set, or setSelection
            // throws.
            activity.editPassword.setSelection(index);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        String password = s.toString();
        // Submit is enabled only for non-empty text while the account is not empty as well.
        if (TextUtils.isEmpty(password)) {
            activity.textSubmit.setEnabled(false);
            activity.passwordEmpty = true;
        } else {
            activity.passwordEmpty = false;
            if (!activity.accountEmpty) {
                activity.textSubmit.setEnabled(true);
            }
        }
    }
}
