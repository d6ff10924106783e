/*
 * On pull-to-refresh in ControlFragment, when BlueToothService is not scanning, it empties and
 * nulls the fragment's list and map, clears the adapter and asks the presenter to load equipments
 * again. During a scan the pull does nothing here.
 */
package com.velretia.water.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

import com.velretia.water.service.BlueToothService;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener{
    final ControlFragment fragment;

    RefreshListener(ControlFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if(!BlueToothService.scanning){
            if(fragment.equipmentList != null){
                fragment.equipmentList.clear();
                // After clearing, the reference is set to null, so later code sees null rather
                // than an empty list.
                fragment.equipmentList = null;
            }
            if(fragment.equipmentMap != null){
                fragment.equipmentMap.clear();
                fragment.equipmentMap = null;
            }
            fragment.adapter.clear();
            // The reload runs only after the old entries are gone, so reloaded items do not mix
            // with stale ones.
            fragment.presenter.loadEquipments();
        }
    }
}
