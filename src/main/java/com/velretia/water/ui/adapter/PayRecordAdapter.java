/*
 * Shows payment records as rows of pay time, the record's own description and amount in yuan.
 * getLastId gives callers the id of the last row.
 */
package com.velretia.water.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velretia.water.R;
import com.velretia.water.entity.PayRecord;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PayRecordAdapter extends ListBaseAdapter<PayRecord> {

    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    public PayRecordAdapter(Context context) {
        super(context);
    }

    public String getLastId() {
        // Returns "0" when there are no rows, the same starting value OfflineRecordAdapter uses
        // for lastRecordId.
        return items.size() > 0 ? items.get(items.size() - 1).getId() : "0";
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PayRecordViewHolder holder;
        if (view == null) {
            holder = new PayRecordViewHolder();
            view = inflater.inflate(R.layout.item_wallet_record, viewGroup, false);
            holder.amountView = (TextView) view.findViewById(R.id.txt_amount);
            holder.stateView = (TextView) view.findViewById(R.id.txt_state);
            holder.timeView = (TextView) view.findViewById(R.id.txt_time);

            view.setTag(holder); // 存储对象
        } else {
            holder = (PayRecordViewHolder) view.getTag(); // 从缓存中获取对象
        }

        PayRecord payRecord = items.get(i);
        // Pay time is in seconds. It is converted to milliseconds in long arithmetic, then
        // formatted as month-day hour:minute.
        holder.timeView.setText(dateFormat.format(new Date(payRecord.getPayTime() * 1000L)));

        holder.stateView.setText(payRecord.getDesc());

        // Two-decimal format of hundredths: 599 becomes "5.99".
        holder.amountView.setText("￥" + String.format("%.2f", payRecord.getAmount() / 100.0) + "元");
        return view;
    }

    class PayRecordViewHolder {
        TextView amountView;
        TextView stateView;
        TextView timeView;
    }
}
