/*
 * Handles a tap on a device row in ControlFragment. With no current user it opens the login-select
 * screen and ignores the row. Otherwise it opens the water screen for the Equipment at that
 * position.
 */
package com.velretia.water.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velretia.water.MyApplication;
import com.velretia.water.entity.Equipment;
import com.velretia.water.ui.activity.LoginSelectActivity;
import com.velretia.water.ui.activity.WaterActivity;

class DeviceItemClickListener implements AdapterView.OnItemClickListener{

    final ControlFragment fragment;

    DeviceItemClickListener(ControlFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(MyApplication.currentUser == null){
            Intent intent = new Intent(fragment.getActivity(), LoginSelectActivity.class);
            fragment.startActivity(intent);
        }else{
            // The cast assumes the adapter holds Equipment items, and the tapped position is used
            // directly as the adapter index.
            Equipment equipment = (Equipment) fragment.adapter.getItem(position);
            Intent intent = new Intent(fragment.getActivity(), WaterActivity.class);
            // The device goes to the water screen under the extra key "e".
            intent.putExtra("e", equipment);
            fragment.startActivity(intent);
        }
    }
}
