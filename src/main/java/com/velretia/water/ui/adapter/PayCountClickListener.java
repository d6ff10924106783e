package com.velretia.water.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Created per bind. position and value are fixed at that bind.
 */
class PayCountClickListener implements View.OnClickListener {
    final PayCountAdapter adapter;
    final int position;
    final RecyclerView.ViewHolder holder;
    final String value;

    PayCountClickListener(PayCountAdapter adapter, int position, RecyclerView.ViewHolder holder, String value) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        // The selection is stored before the callback so code run from it already sees the new
        // value. notifyDataSetChanged() runs last, as in clearSelection.
        adapter.selectedPosition = position;
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(((PayCountAdapter.PayCountViewHolder) holder).textView, position, value);
        }
        adapter.notifyDataSetChanged();
    }
}
