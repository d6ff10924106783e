/*
 * Binds TestActivity: three views go into its connectState, txtReturnData and editName fields. The
 * setting, set-name, query-name and reset views each get a listener built from this binding and
 * the target. unbind detaches the four listeners and drops the binding's references. A repeated
 * call returns without doing anything, because target is already null.
 */
package com.velretia.water.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.velretia.water.R;

/**
 * Binds TestActivity's views and sends four buttons to its single onClick.
 */
public class TestActivity_ViewBinding<T extends TestActivity> implements Unbinder {
    protected T target;

    /**
     * These are private handles on the four clicked views. None has an activity field, so unbind
     * reaches the listeners only through these.
     */
    private View settingView;

    private View setNameView;

    private View queryNameView;

    private View resetView;

    public TestActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        // A required lookup fails when the id is missing or has the wrong type. The quoted text
        // names the field in that error.
        target.connectState = finder.findRequiredViewAsType(source, R.id.connect_state, "field 'connectState'", TextView.class);
        target.txtReturnData = finder.findRequiredViewAsType(source, R.id.txt_return_data, "field 'txtReturnData'", TextView.class);
        target.editName = finder.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
        // The clicked view is passed on, so TestActivity's onClick receives the view that was
        // clicked.
        View view;
        // The binder keeps references to the click views in its own fields.
        view = finder.findRequiredView(source, R.id.setting, "method 'onClick'");
        this.settingView = view;
        view.setOnClickListener(new SettingClickListener(this, target));
        view = finder.findRequiredView(source, R.id.set_name, "method 'onClick'");
        this.setNameView = view;
        view.setOnClickListener(new SetNameClickListener(this, target));
        view = finder.findRequiredView(source, R.id.query_name, "method 'onClick'");
        this.queryNameView = view;
        view.setOnClickListener(new QueryNameClickListener(this, target));
        view = finder.findRequiredView(source, R.id.reset, "method 'onClick'");
        this.resetView = view;
        view.setOnClickListener(new ResetClickListener(this, target));
    }

    @Override
    public void unbind() {
        if (target == null) {
            return;
        }
        // Each listener is removed before its reference is dropped, so the view no longer holds a
        // listener built with the target.
        settingView.setOnClickListener(null);
        settingView = null;
        setNameView.setOnClickListener(null);
        setNameView = null;
        queryNameView.setOnClickListener(null);
        queryNameView = null;
        resetView.setOnClickListener(null);
        resetView = null;
        // Nulling target last is what the check above uses to recognise a binding that is already
        // unbound.
        target = null;
    }
}
