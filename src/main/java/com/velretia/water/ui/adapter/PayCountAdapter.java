/*
 * Shows amount strings with a 元 suffix in a RecyclerView, with at most one row highlighted.
 * selectedPosition marks that row: PayCountClickListener sets it on click, and clearSelection
 * resets it to -1, which matches no position.
 */
package com.velretia.water.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velretia.water.R;

public class PayCountAdapter extends RecyclerBaseAdapter<String> {

    int selectedPosition = -1;

    public PayCountAdapter(Context context) {
        super(context);
    }

    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();

        Log.i("http", "clearSelect()");
    }

    /**
     * Returns the first item parsed as an int, or 10 when the list is empty or its first item is
     * null. A non-numeric first item makes Integer.parseInt throw NumberFormatException.
     */
    public int getDefaultCount() {
        int defaultCount = 10;
        if (items != null && items.size() > 0) {
            String item = items.get(0);
            if (item != null) {
                defaultCount = Integer.parseInt(item);
            }
        }
        return defaultCount;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        String value = items.get(position);
        if (!TextUtils.isEmpty(value))
            ((PayCountViewHolder) holder).textView.setText(value + "元");

        // setSelected drives the TextView's selected drawable state. It is set on every bind
        // because holders are reused for other positions.
        if (selectedPosition == position) {
            ((PayCountViewHolder) holder).textView.setSelected(true);
        } else {
            ((PayCountViewHolder) holder).textView.setSelected(false);
        }

        // A new listener is made per bind and captures this position and value.
        holder.itemView.setOnClickListener(new PayCountClickListener(this, position, holder, value));
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_pay_count, parent, false);
        return new PayCountViewHolder(view);
    }

    class PayCountViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public PayCountViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text);
        }
    }

}
