/*
 * Base activity that binds views after every setContentView, sets titles on the support action bar
 * and lets the home button close the screen. Subclasses also get toasts and a one-button message
 * dialog; showMessage is just a toast.
 */
package com.velretia.water.ui.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

/**
 * Base of the app's screens: a title bar (the support action bar), views bound after
 * setContentView, and toasts and message dialogs.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding straight after the layout is set fills the annotated fields before any subclass
        // code that runs after setContentView.
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ButterKnife.bind(this);
    }

    public ActionBar getTitleBar() {
        // The title helpers below need a support action bar, and getSupportActionBar returns null
        // when the theme provides none.
        return getSupportActionBar();
    }

    public void setTitleText(String title) {
        getTitleBar().setTitle(title);
    }

    /**
     * Also shows the up arrow, which onOptionsItemSelected turns into finish().
     */
    public void setTitleBar(String title) {
        setTitleText(title);
        getTitleBar().setDisplayHomeAsUpEnabled(true);
    }

    public void setTitleBar(String title, int color) {
        SpannableString text = new SpannableString(title);
        // The span runs from 0 to the title's length, so every character takes the colour.
        text.setSpan(new ForegroundColorSpan(color), 0, text.length(), 0);
        getTitleBar().setTitle(text);
        getTitleBar().setDisplayHomeAsUpEnabled(true);
    }

    public void setLeftIcon(int resId) {
        getTitleBar().setHomeAsUpIndicator(resId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow reports android.R.id.home; handling it here finishes this screen instead of
        // navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(String msg) {
        showToast(msg);
    }

    public void showMessageDialog(String msg) {
        // With a null listener on the positive button, tapping it only dismisses the dialog.
        new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("确定", null).show();
    }
}
