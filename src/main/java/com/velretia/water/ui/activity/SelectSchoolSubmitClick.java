/*
 * Submits the selected school's id as a string through selectSchool; nothing happens when no
 * school is selected or its id is 0.
 */
package com.velretia.water.ui.activity;

import android.view.View;

class SelectSchoolSubmitClick implements View.OnClickListener {
  final SelectSchoolActivity activity;

  SelectSchoolSubmitClick(SelectSchoolActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    if (activity.selectedSchool == null) {
      return;
    }
    int schoolId = activity.selectedSchool.getId();
    if (schoolId != 0) {
      activity.selectSchool(schoolId + "");
    }
  }
}
