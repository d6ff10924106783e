/*
 * Uploads one locally saved order when its button is clicked. It shows loading and builds a fresh
 * OnlineOrder that copies the captured order's phone ID, time and price version. It adds the
 * captured OrderLocal and passes the result with the button to uploadOrder.
 */
package com.velretia.water.ui.activity;

import android.view.View;
import android.widget.Button;

import com.velretia.water.entity.OnlineOrder;
import com.velretia.water.entity.OrderLocal;

class OfflineOrderUploadClickListener implements View.OnClickListener {
    final OfflineActivity activity;
    final OnlineOrder order;
    final OrderLocal local;
    final Button button;

    OfflineOrderUploadClickListener(OfflineActivity activity, OnlineOrder order, OrderLocal local, Button button) {
        this.activity = activity;
        this.order = order;
        this.local = local;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        activity.showLoading();
        // This local variable shadows the field, which is why the copies below read through
        // this.order.
        OnlineOrder order = new OnlineOrder();
        order.setPhoneID(this.order.getPhoneID());
        order.setTime(this.order.getTime());
        order.setPriceVer(this.order.getPriceVer());
        order.addOrder(local);
        activity.uploadOrder(order, local, button);
    }
}
