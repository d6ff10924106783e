/*
 * Uploads one local record on its own. A click wraps localOrder, with the record's phoneID, time
 * and priceVer, in an OrderRecordLocal and passes it to uploadLocalRecord together with the
 * button.
 */
package com.velretia.water.ui.activity;

import android.view.View;
import android.widget.Button;

import com.velretia.water.entity.OrderLocal;
import com.velretia.water.entity.OrderRecord;

class OrderRecordClickListener implements View.OnClickListener {
    final WaterActivity activity;
    final OrderRecord record;
    final OrderLocal localOrder;
    final Button button;

    OrderRecordClickListener(WaterActivity activity, OrderRecord record, OrderLocal localOrder, final Button button) {
        this.activity = activity;
        this.record = record;
        this.localOrder = localOrder;
        this.button = button;
    }


    @Override
    public void onClick(View v) {
        activity.hideLoading();
        OrderRecord orderRecord = record;
        // OrderRecordLocal is an inner class of OrderRecord, so it must be created through
        // orderRecord.new, which binds the new object to this record.
        OrderRecord.OrderRecordLocal orderRecordLocal = orderRecord.new OrderRecordLocal(orderRecord.getPhoneID(), orderRecord.getTime(), localOrder, orderRecord.getPriceVer());
        activity.accessRequester.uploadLocalRecord(orderRecordLocal, localOrder, button);
    }
}
