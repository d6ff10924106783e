/*
 * Reopens the school popup and, once both the list view and the cached school list exist, refills
 * the adapter with those schools.
 */
package com.velretia.water.ui.activity;

import android.view.View;

class SelectSchoolReloadClick implements View.OnClickListener {
  final SelectSchoolActivity activity;

  SelectSchoolReloadClick(SelectSchoolActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.showSchoolPopup();
    if (activity.schoolListView != null && activity.schools != null) {
      activity.schoolAdapter.setSchools(activity.schools);
    }
  }
}
