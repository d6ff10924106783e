/*
 * Keeps PhoneLoginFragment's login button and captcha clear icon in step with codeEdit: after each
 * edit it rereads the field's full text and sets both from whether it is empty.
 */
package com.velretia.water.ui.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Enables login and shows the clear icon only while codeEdit has text. INVISIBLE keeps the
 * layout from shifting.
 */
class CodeTextWatcher implements TextWatcher {
    final PhoneLoginFragment fragment;

    CodeTextWatcher(PhoneLoginFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only emptiness counts, so a single character such as "1" already enables login, and
        // deleting it disables login again.
        if(!TextUtils.isEmpty(fragment.codeEdit.getText().toString())){
            fragment.loginText.setEnabled(true);
            fragment.clearCaptchaView.setVisibility(View.VISIBLE);
        }else{
            fragment.loginText.setEnabled(false);
            fragment.clearCaptchaView.setVisibility(View.INVISIBLE);
        }
    }
}
