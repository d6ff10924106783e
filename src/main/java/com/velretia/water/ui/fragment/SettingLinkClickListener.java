/*
 * Opens one settings entry in the web screen, passing the value of getT as the title and the
 * entry's URL. Each listener keeps the Ext.Data item it was built with and uses it on every click.
 */
package com.velretia.water.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.velretia.water.entity.setting.Ext;
import com.velretia.water.ui.activity.WebActivity;

class SettingLinkClickListener implements View.OnClickListener {

    final UserFragment fragment;
    final Ext.Data data;

    SettingLinkClickListener(UserFragment fragment, Ext.Data data){
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), WebActivity.class);
        intent.putExtra("title", data.getT());
        intent.putExtra("url", data.getUrl());
        fragment.startActivity(intent);
    }
}
