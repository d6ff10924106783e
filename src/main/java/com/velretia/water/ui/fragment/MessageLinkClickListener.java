/*
 * Opens the fragment's messageUrl in the web screen under a fixed title; an empty or null URL
 * makes the tap do nothing and leaves the message text shown.
 */
package com.velretia.water.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.velretia.water.ui.activity.WebActivity;

class MessageLinkClickListener implements View.OnClickListener{
    final ControlFragment fragment;

    MessageLinkClickListener(ControlFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if(!TextUtils.isEmpty(fragment.messageUrl)){
            Intent intent = new Intent(fragment.getActivity(), WebActivity.class);
            intent.putExtra("title", "消息");
            intent.putExtra("url", fragment.messageUrl);
            fragment.startActivity(intent);
            // The message text is hidden only after a page was actually opened.
            fragment.textMessage.setVisibility(View.GONE);
        }
    }
}
