/*
 * Connects the wallet screen: five views go into WalletActivity fields. Both record tabs, the back
 * view and the WeChat pay row get listeners built from this binding and the target. The binding
 * keeps its own reference to each of the four clicked views. unbind nulls the five fields,
 * detaches the four listeners through those references, and clears target, so a second call
 * throws.
 */
package com.velretia.water.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.velretia.water.R;

/**
 * Binds WalletActivity's views and sends four click targets to its single onClick.
 */
public class WalletActivity_ViewBinding<T extends WalletActivity> implements Unbinder {
    protected T target;

    /**
     * There is one reference per clicked view, set right after its lookup. The back view and the
     * pay row exist only here, since no activity field holds them.
     */
    private View record1View;

    private View record2View;

    private View backView;

    private View wxPayView;

    public WalletActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        // A required lookup fails when the id is missing or has the wrong type. The quoted text
        // names the field in that error.
        target.txtBalance = finder.findRequiredViewAsType(source, R.id.txt_balance, "field 'txtBalance'", TextView.class);
        target.txtBalanceOffline = finder.findRequiredViewAsType(source, R.id.txt_balance_offline, "field 'txtBalanceOffline'", TextView.class);
        // viewPager is stored only, and this binding attaches no listener to it, so any link
        // between the record tabs and the pager lies outside this class.
        target.viewPager = finder.findRequiredViewAsType(source, R.id.viewpager_wallet, "field 'viewPager'", ViewPager.class);
        View view;
        // This view is both a field and a click target, so it is found once and then cast.
        // castView checks that it is a TextView.
        view = finder.findRequiredView(source, R.id.text_record1, "field 'textRecord1' and method 'onClick'");
        target.textRecord1 = finder.castView(view, R.id.text_record1, "field 'textRecord1'", TextView.class);
        this.record1View = view;
        view.setOnClickListener(new WalletRecord1ClickListener(this, target));
        view = finder.findRequiredView(source, R.id.text_record2, "field 'textRecord2' and method 'onClick'");
        target.textRecord2 = finder.castView(view, R.id.text_record2, "field 'textRecord2'", TextView.class);
        this.record2View = view;
        view.setOnClickListener(new WalletRecord2ClickListener(this, target));
        // Back and the WeChat pay row are only click targets and are not assigned to activity
        // fields.
        view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
        this.backView = view;
        view.setOnClickListener(new WalletBackClickListener(this, target));
        view = finder.findRequiredView(source, R.id.rlayout_wxpay, "method 'onClick'");
        this.wxPayView = view;
        view.setOnClickListener(new WalletWxPayClickListener(this, target));
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws here, because the first one ended by nulling target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.txtBalance = null;
        target.txtBalanceOffline = null;
        target.viewPager = null;
        target.textRecord1 = null;
        target.textRecord2 = null;

        // The listeners are detached only after the activity's fields are cleared, and both steps
        // run before target is dropped.
        record1View.setOnClickListener(null);
        record1View = null;
        record2View.setOnClickListener(null);
        record2View = null;
        backView.setOnClickListener(null);
        backView = null;
        wxPayView.setOnClickListener(null);
        wxPayView = null;

        this.target = null;
    }
}
