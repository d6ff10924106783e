/*
 * Uploads one local order on its own. A click builds a fresh OnlineOrder that carries the batch's
 * phoneID, time and priceVer but holds only this listener's localOrder. That order goes to
 * uploadOnlineOrder together with the button.
 */
package com.velretia.water.ui.activity;

import android.view.View;
import android.widget.Button;

import com.velretia.water.entity.OnlineOrder;
import com.velretia.water.entity.OrderLocal;

class OnlineOrderClickListener implements View.OnClickListener {
    final WaterActivity activity;
    final OnlineOrder onlineOrder;
    final OrderLocal localOrder;
    final Button button;

    OnlineOrderClickListener(WaterActivity activity, OnlineOrder onlineOrder, OrderLocal localOrder, final Button button) {
        this.activity = activity;
        this.onlineOrder = onlineOrder;
        this.localOrder = localOrder;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        activity.hideLoading();

        // A new container is built so the upload holds just this one order. The other orders
        // inside onlineOrder are never sent by this click.
        OnlineOrder singleOrder = new OnlineOrder();
        singleOrder.setPhoneID(onlineOrder.getPhoneID());
        singleOrder.setTime(onlineOrder.getTime());
        singleOrder.setPriceVer(onlineOrder.getPriceVer());
        singleOrder.addOrder(localOrder);

        // The button is handed on so the requester can act on it when the upload finishes.
        activity.accessRequester.uploadOnlineOrder(singleOrder, localOrder, button);
    }
}
