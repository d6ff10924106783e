/*
 * Recharges the user's balance through WeChat Pay. onCreate shows the balance, registers a
 * receiver for the two pay-outcome broadcasts and asks the presenter whether this is a first
 * recharge. onCheckResult then either fixes the amount to the offered price, or shows the preset
 * grid and a custom-amount entry. Submitting converts the yuan amount to cents and asks the
 * presenter for a prepay order, whose data launches the WeChat client. When a pay broadcast
 * arrives, the stored trade ID goes back through the presenter, and onWxPayResult closes the
 * screen with RESULT_OK on success. The canSubmit flag stops a second prepay from starting while
 * one is in flight.
 */
package com.velretia.water.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velretia.wechat.WechatHelper;
import com.velretia.water.MyApplication;
import com.velretia.water.R;
import com.velretia.water.entity.WxOrder;
import com.velretia.water.entity.setting.Recharge;
import com.velretia.water.presenter.RechargePresenter;
import com.velretia.water.view.RechargeView;
import com.velretia.water.net.response.CheckRechargeResp;
import com.velretia.water.net.response.WxPayResp;
import com.velretia.water.net.response.WxPrepayResp;
import com.velretia.water.ui.adapter.PayCountAdapter;
import com.velretia.water.util.LoadingDialog;
import com.velretia.water.util.SerializeUtil;
import com.velretia.water.util.SharedPrefs;

import java.util.List;

public class PayActivity extends BaseActivity implements RechargeView {
    @BindView(R.id.textAmount)
    TextView textAmount;
    @BindView(R.id.editOther)
    EditText editOther;
    @BindView(R.id.linearlayoutOther)
    LinearLayout linearlayoutOther;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.text_isFirst)
    TextView textIsFirst;
    /**
     * Chosen amount in yuan as text, or the marker "edit", which means the value is read from
     * editOther at submit time. It stays empty until something sets it; in this class that is the
     * first-recharge price or a click on the custom entry.
     */
    String amount;

    private PayResultReceiver payResultReceiver;
    private RechargePresenter presenter = new RechargePresenter(this);
    PayCountAdapter rechargeAdapter;
    private LoadingDialog loadingDialog;
    private SharedPrefs settingsLoader;
    /**
     * Cleared just before a prepay request, and set again on a prepay error, a network failure or
     * a pay-outcome broadcast. While it is false, submit clicks send nothing.
     */
    private boolean canSubmit = true;
    /**
     * Trade ID from a successful prepay. The receiver uses it to ask for the final result, and
     * skips that query while it is still empty.
     */
    private String tradeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);
        setTitleText("充值");
        if(MyApplication.currentUser != null){
            // The balance is held in cents: 1234 becomes "12.34" through division by 100.0 and
            // two-decimal formatting.
            String balance = String.format("%.2f",MyApplication.currentUser.getBalance()/100.0);
            textAmount.setText(balance+"元");
        }

        editOther.addTextChangedListener(new PayTextWatcher(this));
        editOther.setOnFocusChangeListener(new PayFocusChangeListener(this));
        editOther.clearFocus();
        payResultReceiver = new PayResultReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("water_action_wechat_pay_success");//注册微信支付成功的action
        intentFilter.addAction("water_action_wechat_pay_result_nosuccess");//注册微信支付失败的action
        // Registered with the app's broadcast permission, so only senders holding it reach the
        // receiver. onDestroy unregisters it.
        registerReceiver(payResultReceiver, intentFilter, MyApplication.BROADCAST_PERMISSION, null);

        // The reply arrives in onCheckResult, which chooses between the fixed first-recharge price
        // and the preset grid.
        presenter.checkRecharge();
    }


    /**
     * Builds the three-column preset grid and fills it from the recharge settings serialized in
     * SharedPrefs. If any level is missing (no cached object, no data block, no item list), the
     * grid stays empty.
     */
    private void setupRecharge() {
        rechargeAdapter = new PayCountAdapter(this);
        rechargeAdapter.setOnItemClickListener(new PayItemSelectListener(this));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(rechargeAdapter);
        if (settingsLoader == null) {
            settingsLoader = new SharedPrefs(this);
        }
        Recharge recharge = (Recharge) SerializeUtil.deserialize(settingsLoader.getRecharge());
        if (recharge != null) {
            Recharge.Data data = recharge.getData();
            if (data != null) {
                List<String> rechargeList = data.getItems();
                if (rechargeList != null) {
                    rechargeAdapter.setItems(rechargeList);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(payResultReceiver);
        // cancelAll asks the presenter to drop its pending requests along with the receiver being
        // unregistered.
        presenter.cancelAll();
    }

    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearlayoutOther:
                Log.i("http", "onclick linearlayoutOther");
                // Custom entry and presets exclude each other: the grid selection is cleared and
                // amount becomes the "edit" marker.
                rechargeAdapter.clearSelection();
                amount = "edit";//使用自定义输入的金额
                resetAmountSelection();
                linearlayoutOther.setSelected(true);
                editOther.requestFocus();
                break;
            case R.id.textSubmit:
                editOther.clearFocus();
                Log.i("textSubmit", String.valueOf(amount));
                if (TextUtils.isEmpty(amount)) {//金额为空
                    showToast("请选择充值金额");
                } else {
                    // The marker is replaced by the trimmed typed text. That text may itself be
                    // empty, which the next check catches.
                    if (amount.equals("edit")) {
                        amount = editOther.getText().toString().trim();
                    }
                    Log.i("textSubmit", amount);
                    if (TextUtils.isEmpty(amount)) {
                        showToast("请选输入值金额");
                    } else if (!textIsFirst.isSelected() && Double.valueOf(amount) < rechargeAdapter.getDefaultCount()) {
                        showToast("不能低于最低充值金额" + rechargeAdapter.getDefaultCount() + "元");
                    } else {
                        if (canSubmit) {
                            canSubmit = false;
                            // Yuan to cents, rounded to absorb floating-point error: "0.29" gives
                            // 28.999999999999996, and Math.round turns it into 29.
                            double d = Double.valueOf(amount) * 100;
                            presenter.prepay(String.valueOf(Math.round(d)));
                        }
                    }
                }
                break;
        }
    }

    private void resetAmountSelection() {
    }

    /**
     * Passes the prepay order's fields unchanged to the WeChat helper. This screen learns the
     * outcome only through the broadcasts handled by PayResultReceiver, not from a return value.
     */
    private void launchWxPay(WxOrder wxOrder) {
        WechatHelper wechatHelper = new WechatHelper();
        wechatHelper.pay(this,wxOrder.getPartnerid(), wxOrder.getPrepayid(), wxOrder.getPackag(), wxOrder.getNoncestr(), wxOrder.getTimestamp(), wxOrder.getSign());
    }

    //支付结果回调
    @Override
    public void onWxPayResult(WxPayResp wxPayResp) {
        // Error 0 is success: the result is set to RESULT_OK and the screen closes. Any other code
        // only shows the server message and leaves the screen open.
        switch (wxPayResp.getError()) {
            case 0:
                showToast(wxPayResp.getMsg());
                setResult(RESULT_OK);
                finish();
                break;
            default:
                showToast(wxPayResp.getMsg());
                break;
        }
    }

    @Override
    public void onError(Throwable e) {
        showToast("网络异常");
    }

    //prepay 函数回调
    @Override
    public void onWxPrepayResult(WxPrepayResp wxPrepayResp) {
        // On success, the trade ID is stored for the later result query before WeChat is opened.
        // On error, canSubmit is restored so the user can submit again.
        switch (wxPrepayResp.getError()) {
            case 0:
                //调起微信支付
                tradeId = wxPrepayResp.getTradeID();
                launchWxPay(wxPrepayResp.getData());
                break;
            default:
                canSubmit = true;
                showToast(wxPrepayResp.getMsg());
                break;
        }
    }

    @Override
    public void onFailure(Throwable e) {
        // Restores canSubmit so a failed prepay request does not block further submits.
        canSubmit = true;
        showToast("网络异常");
    }

    @Override
    public void onCheckResult(CheckRechargeResp checkRechargeResp) {
        switch (checkRechargeResp.getError()) {
            case 0:
                CheckRechargeResp.Recharge recharge = checkRechargeResp.getRecharge();
                // A first recharge hides the grid and the custom entry and preselects the offered
                // price, which also becomes amount. Otherwise the grid and the custom entry are
                // shown and the grid is filled.
                if (recharge.isFirst()) {
                    textIsFirst.setVisibility(View.VISIBLE);
                    textIsFirst.setSelected(true);
                    textIsFirst.setText(recharge.getPrice() + "元");
                    amount = String.valueOf(recharge.getPrice());
                    linearlayoutOther.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    linearlayoutOther.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    setupRecharge();
                }
                break;
            default:
                showToast(checkRechargeResp.getMsg());
                break;
        }
    }

    @Override
    public void onWxFailure(Throwable e) {

    }

    /**
     * Both the success and the non-success action query the server with the stored trade ID, so
     * the server's reply, not the broadcast, decides the outcome. Either way, submits are enabled
     * again.
     */
    class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("water_action_wechat_pay_success")) {
                Log.i("url", "ACTION_WECHAT_PAY_SUCCESS");
                if (!TextUtils.isEmpty(tradeId)) {
                    presenter.pay(tradeId);
                }
                canSubmit = true;
            } else if (action.equals("water_action_wechat_pay_result_nosuccess")) {
                Log.i("url", "ACTION_WECHAT_PAY_RESULT_NOSUCCESS");
                if (!TextUtils.isEmpty(tradeId)) {
                    presenter.pay(tradeId);
                }
                canSubmit = true;
            }
        }
    }

    @Override
    public void showLoading() {
        // The dialog is created on first use and reused afterwards.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
