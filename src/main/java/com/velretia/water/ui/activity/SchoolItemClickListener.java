/*
 * Handles a tap in the school popup list: the school at that position shows in schoolText, becomes
 * selectedSchool for later submission, and the popup closes.
 */
package com.velretia.water.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.velretia.water.entity.setting.School;

class SchoolItemClickListener implements AdapterView.OnItemClickListener {
  final SelectSchoolActivity activity;

  SchoolItemClickListener(SelectSchoolActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    School.Data data = (School.Data) activity.schoolAdapter.getItem(position);
    // A null item leaves the popup open and the earlier choice unchanged.
    if (data != null) {
      activity.schoolText.setText(data.getName()); // 显示学校名
      activity.selectedSchool = data; // 记录选中的学校
      activity.popupWindow.dismiss();
    }
  }
}
