/*
 * On an adapter item tap, PayActivity deselects linearlayoutOther, clears editOther's focus and
 * takes the item string as amount, undoing what the focus listener set.
 */
package com.velretia.water.ui.activity;

import android.view.View;

import com.velretia.water.ui.adapter.RecyclerBaseAdapter;

class PayItemSelectListener implements RecyclerBaseAdapter.OnItemClickListener<String> {
  final PayActivity activity;

  PayItemSelectListener(PayActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(View view, int position, String item) {
    activity.linearlayoutOther.setSelected(false);
    activity.editOther.clearFocus();
    activity.amount = item;
  }
}
