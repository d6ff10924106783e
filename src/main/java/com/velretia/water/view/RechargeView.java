/*
 * Callbacks for the recharge flow: Wx prepay and pay results with their own failure callback,
 * recharge check results, general errors and failures, and loading control.
 */
package com.velretia.water.view;

import com.velretia.water.net.response.CheckRechargeResp;
import com.velretia.water.net.response.WxPayResp;
import com.velretia.water.net.response.WxPrepayResp;

public interface RechargeView {

    void showLoading();

    void onWxPrepayResult(WxPrepayResp resp);

    void onWxFailure(Throwable e);

    void onWxPayResult(WxPayResp payResp);

    void onError(Throwable e);

    void onCheckResult(CheckRechargeResp resp);

    void onFailure(Throwable e);

    void hideLoading();
}
