/*
 * Starts a device scan from ControlFragment. It always hides the no-data view and shows the
 * refresh spinner. Only when no scan is running does it clear the stored list, map and adapter,
 * reload equipments and send the "blue_start_scanning" action to BlueToothService.
 */
package com.velretia.water.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.velretia.water.service.BlueToothService;

class ScanClickListener implements View.OnClickListener{

    final ControlFragment fragment;

    ScanClickListener(ControlFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.noDataView.setVisibility(View.GONE);
        fragment.swiperefreshlayout.setVisibility(View.VISIBLE);
        // The spinner is set even when a scan is already running, so a second tap only shows the
        // running state.
        fragment.swiperefreshlayout.setRefreshing(true);
        if(!BlueToothService.scanning){
            if(fragment.equipmentList != null){
                fragment.equipmentList.clear();
                fragment.equipmentList = null;
            }
            if(fragment.equipmentMap != null){
                fragment.equipmentMap.clear();
                fragment.equipmentMap = null;
            }
            fragment.adapter.clear();
            fragment.presenter.loadEquipments();
            Intent intent = new Intent(fragment.getActivity(), BlueToothService.class);
            // The action string tells BlueToothService which job to start.
            intent.setAction("blue_start_scanning");
            fragment.getActivity().startService(intent);

        }
    }
}
