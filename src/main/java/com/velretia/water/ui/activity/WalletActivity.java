/*
 * Wallet screen with two swipe-refreshable lists in a ViewPager: page 0 shows successful payments
 * and the server balance, page 1 shows offline records, and a locally stored order record supplies
 * the offline balance. Requests go through OfflinePresenter and come back through the RecordView
 * callbacks. onPayRecord and onOfflineRecord replace a list after a first or refreshed load, while
 * onPayRecordLoaded and onOfflineRecordLoaded append a later page. The loading, ended and loaded
 * flags for each list are set in these callbacks and are package-visible to the listener classes.
 * A charge-success broadcast, or result code OK for request 1, reloads the payment list and
 * balance.
 */
package com.velretia.water.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velretia.water.MyApplication;
import com.velretia.water.R;
import com.velretia.water.customview.OverlayPopupWindow;
import com.velretia.water.entity.OfflineRecord;
import com.velretia.water.entity.OrderRecord;
import com.velretia.water.entity.PayRecord;
import com.velretia.water.presenter.OfflinePresenter;
import com.velretia.water.view.RecordView;
import com.velretia.water.net.model.RecordPageRequest;
import com.velretia.water.net.response.OfflineRecordResp;
import com.velretia.water.net.response.PayRecordResp;
import com.velretia.water.ui.adapter.OfflineRecordAdapter;
import com.velretia.water.ui.adapter.PayRecordAdapter;
import com.velretia.water.util.OrderRecordStore;
import com.velretia.water.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

public class WalletActivity extends BaseActivity implements RecordView {
    @BindView(R.id.txt_balance)
    TextView txtBalance;
    @BindView(R.id.txt_balance_offline)
    TextView txtBalanceOffline;
    @BindView(R.id.text_record1)
    TextView textRecord1;

    @BindView(R.id.text_record2)
    TextView textRecord2;
    /**
     * Created in code by initRefreshLists, not bound from the layout, so they stay null until it
     * runs.
     */
    ListView payListView, offlineListView;
    @BindView(R.id.viewpager_wallet)
    ViewPager viewPager;
    PayRecordAdapter payAdapter;
    OfflineRecordAdapter offlineAdapter;
    private SwipeRefreshLayout payRefreshLayout, offlineRefreshLayout;
    /**
     * 消费记录
     */
    boolean payLoading = false, payEnded = false, payLoaded = false;
    /**
     * 离线记录
     */
    boolean offlineLoading = false, offlineEnded = false, offlineLoaded = false;

    /**
     * Index 0 holds the payment page and index 1 the offline page, which matches the items chosen
     * by showPayTab and showOfflineTab.
     */
    List<View> pageViews = new ArrayList<>();
    private OfflinePresenter presenter;
    private OrderRecordStore recordStore;
    private UserPrefs balanceHelper;
    private ChargeSuccessReceiver chargeReceiver;
    /**
     * Built on the first showRechargePopup call and reused after that.
     */
    OverlayPopupWindow chargePopup;
    private View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // The root is kept because showRechargePopup needs it as the anchor view for
        // showAtLocation.
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_wallet, null, false);
        setContentView(rootView);
        recordStore = new OrderRecordStore();
        // MyApplication.currentUser must already be set; getId is called on it without a check.
        recordStore.init(MyApplication.currentUser.getId());
        if (recordStore.hasAccess()) {
            OrderRecord orderRecord = recordStore.readRecord();
            if (orderRecord != null) {
                // Prepayment is in cents: 1250 gives 12.5 and shows as "12.5元", with no
                // two-decimal formatting, unlike the online balance. With no access or no record,
                // the layout's text stays.
                double offlineBalance = orderRecord.getPrepayment() / 100d;
                txtBalanceOffline.setText(offlineBalance + "元");
            }
        }
        presenter = new OfflinePresenter(this);
        payAdapter = new PayRecordAdapter(this);
        offlineAdapter = new OfflineRecordAdapter(this);
        // Must run before the setAdapter calls below because it creates payListView and
        // offlineListView and fills pageViews.
        initRefreshLists();
        initViewPager();
        payListView.setAdapter(payAdapter);
        offlineListView.setAdapter(offlineAdapter);
        payListView.setOnScrollListener(new WalletPayScrollListener(this));
        offlineListView.setOnScrollListener(new WalletOfflineScrollListener(this));
        // Both lists are requested here; each result arrives through its RecordView callback.
        loadPayRecords();
        loadOfflineRecords();
        showPayTab();
        chargeReceiver = new ChargeSuccessReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("water.chongzhika.success");
        // Only senders holding MyApplication.BROADCAST_PERMISSION can deliver the charge-success
        // action.
        registerReceiver(chargeReceiver, filter, MyApplication.BROADCAST_PERMISSION, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 with RESULT_OK reloads the payment list and balance; any other result
        // goes only to the superclass.
        if (resultCode == RESULT_OK && requestCode == 1) {
            loadPayRecords();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showRechargePopup() {
        if (chargePopup == null) {
            View popupView = LayoutInflater.from(this).inflate(R.layout.pop_chongzhi, null, false);
            chargePopup = new OverlayPopupWindow(this, popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A background drawable is set so that touches outside can dismiss the popup; on older
            // platform versions setOutsideTouchable has no effect without one.
            chargePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            chargePopup.setOutsideTouchable(true);
            popupView.findViewById(R.id.text_wechat).setOnClickListener(new PayClickListener(this));
            popupView.findViewById(R.id.text_chongzhika).setOnClickListener(new RechargeClickListener(this));
            popupView.findViewById(R.id.text_cancel).setOnClickListener(new PopupCloseClickListener(this));
        }
        // Shown at the bottom of rootView with no offset, whether or not it was just created.
        chargePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    private void initViewPager() {
        viewPager.setAdapter(new WalletPagerAdapter(this));
        viewPager.setOnPageChangeListener(new WalletPageChangeListener(this));
    }

    private void initRefreshLists() {
        payRefreshLayout = new SwipeRefreshLayout(this);
        offlineRefreshLayout = new SwipeRefreshLayout(this);
        payListView = new ListView(this);
        payListView.setBackgroundColor(Color.WHITE);
        offlineListView = new ListView(this);
        offlineListView.setBackgroundColor(Color.WHITE);
        payRefreshLayout.addView(payListView);
        offlineRefreshLayout.addView(offlineListView);
        pageViews.add(payRefreshLayout);
        pageViews.add(offlineRefreshLayout);
        payRefreshLayout.setOnRefreshListener(new WalletPayRefreshListener(this));
        offlineRefreshLayout.setOnRefreshListener(new WalletOfflineRefreshListener(this));
    }

    /**
     * Always starts from bottom ID 0 with a page of 20 successful trades, so it reloads the first
     * page rather than extending the list.
     */
    final void loadPayRecords() {
        RecordPageRequest request = new RecordPageRequest();
        request.setBottomID("0");//from
        request.setCount("20");
        request.setTradeState("SUCCESS");
        presenter.refreshRecords(request);
    }

    final void loadOfflineRecords() {
        // The arguments are ("20", "0"), the reverse order of the bottomID "0" and count "20"
        // values in loadPayRecords.
        presenter.refreshOfflineRecords("20", "0");
    }

    void loadOfflineRecordsFrom(String from) {
        // Only the bottom ID is passed for offline paging; the page size is not set here, unlike
        // loadPayRecordsFrom.
        presenter.loadRecords(from);
    }

    void loadPayRecordsFrom(String from) {
        // Same request as loadPayRecords except that it starts from the given bottom ID and goes
        // through queryRecords instead of refreshRecords.
        RecordPageRequest request = new RecordPageRequest();
        request.setBottomID(from);//from
        request.setCount("20");
        request.setTradeState("SUCCESS");
        presenter.queryRecords(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover an onCreate that stopped before assigning presenter or
        // chargeReceiver.
        if (presenter != null) {
            presenter.cancelAll();
        }
        if (chargeReceiver != null) {
            unregisterReceiver(chargeReceiver);
        }
    }

    @Override
    public void onPayRecord(PayRecordResp resp) {
        // Stopped first, so the spinner ends for both a success code and an error code.
        payRefreshLayout.setRefreshing(false);
        int error = resp.getError();
        switch (error) {
            case 0:
                int balance = resp.getBalance();
                // balance is in cents: 1999 gives 19.99 and shows as "￥19.99元".
                String balanceStr = String.format("%.2f", balance / 100d);
                txtBalance.setText("￥" + balanceStr + "元");
                //save balance
                MyApplication.currentUser.setBalance(balance);
                if (balanceHelper == null) {
                    balanceHelper = new UserPrefs(this);
                }
                balanceHelper.saveBalance(balance);
                // Sent only after the balance is saved in MyApplication.currentUser and UserPrefs, so
                // receivers read the new value.
                Intent balanceIntent = new Intent("water_action_balance_change");
                sendBroadcast(balanceIntent, MyApplication.BROADCAST_PERMISSION);
                List<PayRecord> list = resp.getList();
                // A null or empty list leaves the adapter and the flags unchanged, so the old
                // items stay after a refresh that returns nothing.
                if (list != null && !list.isEmpty()) {
                    payAdapter.setItems(list);
                    payLoaded = true;
                    payEnded = false;
                }
                break;
            default:
                // A non-zero code leaves the balance and list untouched and shows the server
                // message in a dialog.
                showMessageDialog(resp.getMsg());
                break;
        }
    }

    @Override
    public void onError(Throwable e) {
        // Only the payment spinner is stopped here; offline refresh errors go to onFailure.
        payRefreshLayout.setRefreshing(false);
        showMessageDialog("加载错误");
    }

    @Override
    public void onOfflineRecord(OfflineRecordResp resp) {
        offlineRefreshLayout.setRefreshing(false);
        int error = resp.getError();
        switch (error) {
            case 0:
                List<OfflineRecord> list = resp.getList();
                String lastId = resp.getBottomID();
                int page = resp.getHasMore();
                // The bottom ID and hasMore value are stored on the adapter only when the list is
                // non-empty.
                if (list != null && !list.isEmpty()) {
                    offlineAdapter.setItems(list);
                    offlineAdapter.setLastRecordId(lastId);
                    offlineAdapter.setPage(page);
                    offlineLoaded = true;
                    offlineEnded = false;
                }
                break;
            default:
                showMessageDialog(resp.getMsg());
                break;
        }
    }

    @Override
    public void onFailure(Throwable e) {
        offlineRefreshLayout.setRefreshing(false);
        showMessageDialog("加载错误");
    }

    @Override
    public void onOfflineRecordLoaded(OfflineRecordResp resp) {
        // Unlike onOfflineRecord, the refresh spinner is not touched. An empty page marks the
        // offline list ended, and offlineLoading is cleared whatever the error code.
        int error = resp.getError();
        switch (error) {
            case 0:
                List<OfflineRecord> list = resp.getList();
                String lastId = resp.getBottomID();
                int page = resp.getHasMore();
                if (list != null && !list.isEmpty()) {
                    offlineAdapter.addItems(list);
                    offlineAdapter.setLastRecordId(lastId);
                    offlineAdapter.setPage(page);
                } else {
                    offlineEnded = true;
                }
                break;
            default:
                showMessageDialog(resp.getMsg());
                break;
        }
        offlineLoading = false;
    }

    @Override
    public void onOfflineFailure(Throwable e) {
        // Shows the exception text, unlike the refresh failure's fixed message, and clears
        // offlineLoading.
        showMessageDialog("加载错误" + e.toString());
        offlineLoading = false;
    }

    @Override
    public void onPayRecordLoaded(PayRecordResp resp) {
        // Appends without storing any bottom ID; a null or empty page sets payEnded, and
        // payLoading is cleared for every code.
        int error = resp.getError();
        switch (error) {
            case 0:
                List<PayRecord> list = resp.getList();
                if (list != null && !list.isEmpty()) {
                    payAdapter.addItems(list);
                } else {
                    payEnded = true;
                }
                break;
            default:
                showMessageDialog(resp.getMsg());
                break;
        }
        payLoading = false;
    }

    @Override
    public void onPayFailure(Throwable e) {
        // Only the loading flag is cleared; a failed payment page shows no message.
        payLoading = false;
    }

    @OnClick
    public void onClick(View v) {
        // rlayout_wxpay opens the recharge popup rather than a payment directly.
        switch (v.getId()) {
            case R.id.back://返回
                finish();
                break;
            case R.id.text_record1:
                showPayTab();
                break;
            case R.id.text_record2:
                showOfflineTab();
                break;
            case R.id.rlayout_wxpay:
                showRechargePopup();
                break;
        }
    }

    final void showPayTab() {
        // The selected tab label is 18sp and the other 16sp; page 0 is the payment list.
        viewPager.setCurrentItem(0);
        textRecord1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textRecord2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }

    final void showOfflineTab() {
        viewPager.setCurrentItem(1);
        textRecord1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textRecord2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    }

    /**
     * 充值成功的广播
     */
    class ChargeSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Reloads the first payment page, which on success also refreshes the balance and
            // sends the balance-change broadcast.
            if (action.equals("water.chongzhika.success")) {
                loadPayRecords();
            }
        }
    }
}
