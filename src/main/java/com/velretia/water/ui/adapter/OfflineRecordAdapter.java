/*
 * Shows offline wallet records as rows of time, type label and amount in yuan. It also holds two
 * paging values, lastRecordId and page, that callers read and set; the adapter itself never
 * changes them.
 */
package com.velretia.water.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velretia.water.R;
import com.velretia.water.entity.OfflineRecord;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OfflineRecordAdapter extends ListBaseAdapter<OfflineRecord> {

    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Starts at "0" and page 1 before anything has been loaded.
     */
    private String lastRecordId = "0";
    private int page = 1;

    public OfflineRecordAdapter(Context context) {
        super(context);
    }

    public String getLastRecordId() {
        return lastRecordId;
    }

    public void setLastRecordId(String lastRecordId) {
        this.lastRecordId = lastRecordId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        OfflineRecordViewHolder holder;
        if (view == null) {
            holder = new OfflineRecordViewHolder();
            view = inflater.inflate(R.layout.item_wallet_record, viewGroup, false);
            holder.amountView = (TextView) view.findViewById(R.id.txt_amount);
            holder.stateView = (TextView) view.findViewById(R.id.txt_state);
            holder.timeView = (TextView) view.findViewById(R.id.txt_time);

            view.setTag(holder); // 存储对象
        } else {
            holder = (OfflineRecordViewHolder) view.getTag(); // 从缓存中获取对象
        }

        OfflineRecord record = items.get(i);
        // Record time is in seconds, and multiplying by 1000L gives the milliseconds Date needs in
        // long arithmetic. It is shown as month-day and 24-hour time in the default time zone.
        holder.timeView.setText(dateFormat.format(new Date(record.getTime() * 1000L)));

        String type = record.getType();
        // Only "IN", "OUT" and "BUY" set a label; any other type clears it. A null type throws here.
        if (type.equals("IN")) {
            holder.stateView.setText("转入");
        } else if (type.equals("OUT")) {
            holder.stateView.setText("转出");
        } else if (type.equals("BUY")) {
            holder.stateView.setText("买水消费");
        } else {
            holder.stateView.setText("");
        }

        // The amount is in hundredths, so 1250 is shown as "12.50" between ￥ and 元.
        holder.amountView.setText("￥" + String.format("%.2f", record.getAmount() / 100.0) + "元");
        return view;
    }


    class OfflineRecordViewHolder {
        TextView amountView;
        TextView stateView;
        TextView timeView;
    }
}
