/*
 * Keeps ChongzhiActivity's accountEmpty flag and its submit button in step with the account field.
 * It shares the emptiness flags with CardPasswordTextWatcher, so each watcher enables submit only
 * when the other field is non-empty too.
 */
package com.velretia.water.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Watches the card account field the way CardPasswordTextWatcher watches the password: it records
 * whether the field is empty, and submit is enabled for non-empty text while the password is not
 * empty.
 */
class AccountTextWatcher implements TextWatcher {
    private final ChongzhiActivity activity;

    AccountTextWatcher(ChongzhiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String account = s.toString();
        if (TextUtils.isEmpty(account)) {
            // Disabling does not depend on the password: an empty account alone is enough to block
            // submit.
            activity.textSubmit.setEnabled(false);
            activity.accountEmpty = true;
        } else {
            activity.accountEmpty = false;
            // When the password is empty, the button is left in whatever state it already has and
            // is not enabled.
            if (!activity.passwordEmpty) {
                activity.textSubmit.setEnabled(true);
            }
        }
    }
}
