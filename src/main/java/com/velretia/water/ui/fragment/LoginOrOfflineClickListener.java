/*
 * Routes one button by login state: with no current user it opens the login screen, and with one
 * it opens the offline screen. MyApplication.currentUser is read at each click, so the choice
 * follows later logins without rebuilding the listener.
 */
package com.velretia.water.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.velretia.water.MyApplication;
import com.velretia.water.ui.activity.LoginActivity;
import com.velretia.water.ui.activity.OfflineActivity;

class LoginOrOfflineClickListener implements View.OnClickListener {

    final ControlFragment fragment;

    LoginOrOfflineClickListener(ControlFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if(MyApplication.currentUser == null){
            Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
            fragment.startActivity(intent);
        }else{
            Intent intent = new Intent(fragment.getActivity(), OfflineActivity.class);
            fragment.startActivity(intent);
        }
    }
}
