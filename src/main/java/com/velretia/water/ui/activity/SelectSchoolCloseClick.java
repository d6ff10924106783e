/*
 * Closes SelectSchoolActivity when its view is tapped, with no debouncing or confirmation step.
 */
package com.velretia.water.ui.activity;

import android.view.View;

class SelectSchoolCloseClick implements View.OnClickListener {
  final SelectSchoolActivity activity;

  SelectSchoolCloseClick(SelectSchoolActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.finish();
  }
}
