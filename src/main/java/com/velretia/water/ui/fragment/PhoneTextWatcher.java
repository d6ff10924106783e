/*
 * Keeps the send-captcha button and the phone clear icon in step with the phone field. Any text
 * enables the button and shows the icon, and an empty field disables it and hides the icon. Only
 * afterTextChanged acts, reading the field itself rather than s.
 */
package com.velretia.water.ui.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class PhoneTextWatcher implements TextWatcher {

    final PhoneLoginFragment fragment;

    PhoneTextWatcher(PhoneLoginFragment fragment){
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
        if(!TextUtils.isEmpty(fragment.phoneEdit.getText().toString())){
            fragment.sendCaptchaText.setEnabled(true);
            fragment.clearPhoneView.setVisibility(View.VISIBLE);
        }else{
            fragment.sendCaptchaText.setEnabled(false);
            // INVISIBLE keeps the icon's space, so the field does not shift as it appears and
            // hides.
            fragment.clearPhoneView.setVisibility(View.INVISIBLE);
        }
    }
}
