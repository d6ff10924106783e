/*
 * Callbacks for access, add-equipment, balance and order-upload results, each with its own failure
 * callback, plus loading control. The upload result and retry callbacks carry back the OrderLocal
 * and Button tied to that upload. getActivity exposes the hosting activity to whoever holds this
 * view.
 */
package com.velretia.water.view;

import android.app.Activity;
import android.widget.Button;

import com.velretia.water.entity.OrderLocal;
import com.velretia.water.net.response.AccessResp;
import com.velretia.water.net.response.AddEquipmentResp;
import com.velretia.water.net.response.BalanceResp;
import com.velretia.water.net.response.UploadOrdersResp;

public interface MainView {
    void onAccess(AccessResp resp);

    void onAddEquipment(AddEquipmentResp resp);

    void onBalance(BalanceResp resp);

    void onError(Throwable error);

    void onUploadResult(UploadOrdersResp resp, OrderLocal order, Button btn);

    void showLoading();

    void onFailure(Throwable t);

    void onUploadRetry(UploadOrdersResp resp, OrderLocal order, Button btn);

    Activity getActivity();

    void onUploadFailure(Throwable t);

    void onAddFailure(Throwable t);

    void onBalanceFailure(Throwable t);

    void hideLoading();
}
