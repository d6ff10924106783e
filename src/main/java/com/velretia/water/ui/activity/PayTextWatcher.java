/*
 * Does all its work in onTextChanged, rewriting PayActivity's custom-amount box through
 * activity.editOther when the text needs trimming. The before and after callbacks are empty.
 */
package com.velretia.water.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the custom amount (yuan) to whole cents: at most two digits after the point, and a leading
 * point becomes "0.", so ".5" reads "0.5" and "1.234" reads "1.23". The cursor goes to the end.
 */
class PayTextWatcher implements TextWatcher {
    private final PayActivity activity;

    PayTextWatcher(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString();
        // Only the first point is examined. With no point, dot is -1, neither rule applies, and
        // the text is left as typed.
        int dot = text.indexOf('.');
        if (dot == 0) {
            text = "0" + text;
            dot = 1;
        }
        // More than three characters from the point onward means three or more decimals. For
        // "1.234", 5 - 1 = 4 > 3, so substring(0, 4) keeps "1.23". For "1.23", 4 - 1 = 3, so it
        // stays.
        if (dot >= 0 && text.length() - dot > 3) {
            text = text.substring(0, dot + 3);
        }
        if (text.equals(s.toString())) {
            return;
        }
        // setText calls this watcher again, and the check above ends that loop.
        activity.editOther.setText(text);
        activity.editOther.setSelection(text.length());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
