/*
 * Lists orders grouped by day. Each row splits its formatted start time into a day part and a time
 * part. The day header (topLayout) shows on the first row and on any row whose day differs from
 * the row before. Recycled views carry the old visibility, so every branch sets it explicitly. A
 * day forms a single group only when its orders sit next to each other in items.
 */
package com.velretia.water.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velretia.water.R;
import com.velretia.water.entity.Order;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderAdapter extends ListBaseAdapter<Order> {

    /**
     * "!" is not a pattern letter, so it is written literally. split("!") then yields times[0],
     * the year-month-day part, and times[1], the hour and minute with a trailing space.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd号!HH:mm ");

    public OrderAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        OrderViewHolder holder;
        if (view == null) {
            holder = new OrderViewHolder();
            view = inflater.inflate(R.layout.item_order, viewGroup, false);
            holder.dayView = (TextView) view.findViewById(R.id.txt_time_day);
            holder.timeView = (TextView) view.findViewById(R.id.txt_time);
            holder.costView = (TextView) view.findViewById(R.id.txt_cost);
            holder.equipmentNumView = (TextView) view.findViewById(R.id.txt_equipment_num);
            holder.topLayout = (LinearLayout) view.findViewById(R.id.llayout_top);
            holder.tacsView = (TextView) view.findViewById(R.id.txt_tacs);

            view.setTag(holder); // 存储对象
        } else {
            holder = (OrderViewHolder) view.getTag(); // 从缓存中获取对象
        }

        // Row 0 has no previous row to compare with, so its header is always visible.
        if (i == 0) {
            Order order = items.get(i);
            long orderTime = order.getBeginTime();
            String[] times = dateFormat.format(new Date(orderTime * 1000L)).split("!");
            holder.dayView.setText(times[0]);
            holder.timeView.setText(times[1]);

            String type = order.getType();
            // A type containing the character 3, such as "3" or "13", gets the first label; null,
            // empty and other types get the second.
            if (!TextUtils.isEmpty(type) && type.contains("3")) {
                holder.equipmentNumView.setText("洗衣机：" + order.getAlias());
            } else {
                holder.equipmentNumView.setText("饮水机号：" + order.getAlias());
            }

            // Plain double concatenation: 1250 shows as "12.5" and 100 as "1.0", unlike the
            // two-decimal format in the wallet adapters.
            holder.costView.setText(order.getAmount() / 100.0 + "");
            holder.tacsView.setText(order.getTxt());

            holder.topLayout.setVisibility(View.VISIBLE);
        } else {

            Order order = items.get(i);
            long orderTime = order.getBeginTime();
            String[] times = dateFormat.format(new Date(orderTime * 1000L)).split("!");

            Order lastOrder = items.get(i - 1);
            long lastOrderTime = lastOrder.getBeginTime();
            String[] lastTimes = dateFormat.format(new Date(lastOrderTime * 1000L)).split("!");

            // Days are compared as formatted strings, so orders on the same calendar day in the
            // default time zone share one header.
            if (times[0].equals(lastTimes[0])) {
                holder.topLayout.setVisibility(View.GONE);
            } else {
                holder.topLayout.setVisibility(View.VISIBLE);
            }

            holder.dayView.setText(times[0]);
            holder.timeView.setText(times[1]);

            String type = order.getType();
            if (!TextUtils.isEmpty(type) && type.contains("3")) {
                holder.equipmentNumView.setText("洗衣机：" + order.getAlias());
            } else {
                holder.equipmentNumView.setText("饮水机号：" + order.getAlias());
            }

            holder.costView.setText(order.getAmount() / 100.0 + "");
            holder.tacsView.setText(order.getTxt());
        }

        return view;
    }

    class OrderViewHolder {
        TextView dayView;
        TextView timeView;
        TextView equipmentNumView;
        TextView costView;
        TextView tacsView;
        LinearLayout topLayout;
    }
}
