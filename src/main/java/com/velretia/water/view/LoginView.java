/*
 * Callbacks for login results, captcha-sent responses, errors and failures, plus showing and
 * hiding a loading indicator.
 */
package com.velretia.water.view;

import com.velretia.water.net.response.LoginResp;
import com.velretia.water.net.response.SendCaptchaResp;

public interface LoginView {
    void onLoginResult(LoginResp loginResp);

    void onCaptchaSent(SendCaptchaResp sendCaptchaResp);

    void onError(Throwable e);

    void showLoading();

    void onFailure(Throwable e);

    void hideLoading();
}
