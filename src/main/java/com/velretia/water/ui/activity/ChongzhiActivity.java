/*
 * Recharges an account from a card number and card password. Text watchers that get the activity
 * are attached to both boxes in onCreate. The submit button's label acts as the screen's state:
 * "确认充值" sends the recharge, whose result goes to ChongzhiSubscriber, and "继续充值" hides the success
 * panel and clears the form. The latest recharge Subscription is kept so that onDestroy can
 * unsubscribe from it.
 */
package com.velretia.water.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velretia.water.R;
import com.velretia.water.data.api.UserServiceImpl;
import com.velretia.water.util.LoadingDialog;

import java.text.SimpleDateFormat;

import rx.Subscription;

public class ChongzhiActivity extends BaseActivity {

    @BindView(R.id.edit_account) EditText editAccount;
    @BindView(R.id.text_submit) TextView textSubmit;
    @BindView(R.id.edit_password) EditText editPassword;
    @BindView(R.id.layout_success) LinearLayout layoutSuccess;
    @BindView(R.id.layout_chongzhi) LinearLayout layoutChongzhi;
    @BindView(R.id.text_chongzhi) TextView textChongzhi;
    @BindView(R.id.text_yue) TextView textYue;
    @BindView(R.id.text_time) TextView textTime;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Both flags start true and are not changed in this class.
     */
    boolean accountEmpty = true;
    boolean passwordEmpty = true;
    private UserServiceImpl userApi;
    /**
     * Each submit overwrites this, so onDestroy can cancel only the most recent recharge call.
     */
    private Subscription subscription;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chongzhi);
        setTitleText("充值卡充值");

        editAccount.addTextChangedListener(new AccountTextWatcher(this));
        editPassword.addTextChangedListener(new CardPasswordTextWatcher(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops the subscriber from touching views after the activity is gone.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @OnClick void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_submit:
                // The visible label decides the action, and any other label makes the tap do
                // nothing.
                switch (textSubmit.getText().toString()) {
                    case "确认充值":
                        submitRecharge();
                        break;
                    case "继续充值":
                        // Restores the form: the success panel is hidden, the input panel is shown
                        // and the label is set back to the submit text.
                        layoutSuccess.setVisibility(View.GONE);
                        layoutChongzhi.setVisibility(View.VISIBLE);
                        textSubmit.setText("确认充值");
                        editAccount.setText("");
                        editPassword.setText("");
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    private void submitRecharge() {
        String account = editAccount.getText().toString().trim();
        // trim removes outer whitespace and replace drops inner spaces, so " 1234 5678 " becomes
        // "12345678".
        String password = editPassword.getText().toString().trim().replace(" ", "");
        // Empty input returns without any toast.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            return;
        }
        if (userApi == null) {
            userApi = new UserServiceImpl();
        }

        // No subscribeOn or observeOn is set, so threading follows whatever the Observable
        // returned by recharge uses.
        subscription = userApi.recharge(account, password)
            .subscribe(new ChongzhiSubscriber(this));
    }

    final void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(ChongzhiActivity.this);
        }
        loadingDialog.show();
    }

    final void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
