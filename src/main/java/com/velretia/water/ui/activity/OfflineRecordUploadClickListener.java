/*
 * Uploads one local record on click: after showing loading it builds an OrderRecordLocal from the
 * captured OrderRecord's phone ID, time and price version plus the captured OrderLocal, then hands
 * it with the button to uploadRecord.
 */
package com.velretia.water.ui.activity;

import android.view.View;
import android.widget.Button;

import com.velretia.water.entity.OrderLocal;
import com.velretia.water.entity.OrderRecord;

class OfflineRecordUploadClickListener implements View.OnClickListener {
    final OfflineActivity activity;
    final OrderRecord record;
    final OrderLocal local;
    final Button button;

    OfflineRecordUploadClickListener(OfflineActivity activity, OrderRecord record, OrderLocal local, Button button) {
        this.activity = activity;
        this.record = record;
        this.local = local;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        activity.showLoading();
        // OrderRecordLocal is an inner class, so it is created through the captured record
        // instance, which becomes its enclosing object.
        OrderRecord.OrderRecordLocal record = this.record.new OrderRecordLocal(this.record.getPhoneID(),
                this.record.getTime(), local, this.record.getPriceVer());
        activity.uploadRecord(record, local, button);
    }
}
