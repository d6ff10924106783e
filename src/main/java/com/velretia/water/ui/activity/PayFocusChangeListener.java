/*
 * When the watched view gains focus, PayActivity drops the preset adapter selection, sets amount
 * to the marker "edit" and selects linearlayoutOther; losing focus does nothing.
 */
package com.velretia.water.ui.activity;

import android.view.View;

class PayFocusChangeListener implements View.OnFocusChangeListener {
  final PayActivity activity;

  PayFocusChangeListener(PayActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (hasFocus) {
      activity.rechargeAdapter.clearSelection();
      activity.amount = "edit";
      activity.linearlayoutOther.setSelected(true);
    }
  }
}
