/*
 * Lets the signed-in user open, top up or cancel offline water access, backed by two per-user
 * stores: an OrderRecordStore holding the offline record (access flag, prepayment, pending offline
 * orders) and an OnlineOrderStore holding unsettled online orders. onCreate reads the record to
 * pick the starting payMode and visible panels. A tap on the submit button branches on payMode. It
 * either shows a dialog of local orders, whose row buttons upload one order each, or calls
 * submitPrepay or cancelOfflineAccess directly. Repository results come back through subscriber
 * objects into the public callbacks here, and the six registered broadcast actions are handled by
 * ActionReceiver.
 */
package com.velretia.water.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.velretia.water.MyApplication;
import com.velretia.water.R;
import com.velretia.water.data.api.EquipmentRepository;
import com.velretia.water.entity.OnlineOrder;
import com.velretia.water.entity.OrderLocal;
import com.velretia.water.entity.OrderRecord;
import com.velretia.water.net.response.OfflineAccessResp;
import com.velretia.water.net.response.UploadOrdersResp;
import com.velretia.water.util.DeviceInfo;
import com.velretia.water.util.LoadingDialog;
import com.velretia.water.util.OnlineOrderStore;
import com.velretia.water.util.OrderRecordStore;
import com.velretia.water.util.UserPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements View.OnClickListener so the agreement checkbox can hand its clicks straight to
 * onClick, which also handles the other clickable ids.
 */
public class OfflineActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.linearlayout_unaccess_offline)
    LinearLayout linearLayoutUnAccessOffline;
    @BindView(R.id.linearlayout_isaccess_offline)
    LinearLayout linearLayoutIsAccessOffline;
    @BindView(R.id.linearlayout_chongzhi)
    LinearLayout linearLayoutChongzhi;
    @BindView(R.id.imageCheck)
    ImageView imageViewCheck;
    @BindView(R.id.edit_offline_amount)
    EditText editAmont;
    @BindView(R.id.edit_chongzhi)
    EditText editChongzhi;
    @BindView(R.id.text_submit)
    TextView textSubmit;
    @BindView(R.id.text_prepayment)
    TextView textPrepayment;



    /**
     * Set only in onCreate (0 or 1, from hasAccess) and to 2 by the text_prepay click, never back.
     * It decides which EditText submitPrepay reads and what the submit button does.
     */
    int payMode;

    //是否开通
    private boolean offlineAccess;
    //0:待开通
    //1：显示已开通
    //2: 再缴费

    OrderRecordStore offlineStore;
    /**
     * Holds unsettled online orders. Opening offline access in mode 0 is blocked while it still
     * holds any.
     */
    private OnlineOrderStore localOrderStore;
    /**
     * Created at field initialisation, so it exists even when onCreate leaves early for the login
     * screen.
     */
    private EquipmentRepository orderRepository = new EquipmentRepository();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline);

        // Without a user, nothing below runs: no stores, no receiver. onDestroy's null check on
        // actionReceiver covers this path.
        if (MyApplication.currentUser == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        offlineStore = new OrderRecordStore();
        // Both stores are initialised with the user id, so records are kept per user.
        offlineStore.init(MyApplication.currentUser.getId());
        localOrderStore = new OnlineOrderStore();
        localOrderStore.init(MyApplication.currentUser.getId());
        //查看本地文件
        offlineAccess = offlineStore.hasAccess();
        // The agreement checkbox starts checked. The submit click refuses to act while it is
        // unchecked.
        imageViewCheck.setSelected(true);
        // May be null. Only the prepayment display below guards against that.
        orderRecord = offlineStore.readRecord();
        if (offlineAccess) {
            payMode = 1;
            linearLayoutIsAccessOffline.setVisibility(View.VISIBLE);
            linearLayoutUnAccessOffline.setVisibility(View.GONE);
            linearLayoutChongzhi.setVisibility(View.GONE);

            textSubmit.setText("取消开通");
            textSubmit.setTextColor(0xff474747);
            textSubmit.setBackgroundResource(R.drawable.bg_cancel_offline);
            if (orderRecord != null) {
                // Prepayment is kept in cents and shown in yuan, e.g. 1250 becomes "12.5元".
                textPrepayment.setText((orderRecord.getPrepayment() / 100.0) + "元");
            }
        } else {
            payMode = 0;
            linearLayoutUnAccessOffline.setVisibility(View.VISIBLE);
            linearLayoutIsAccessOffline.setVisibility(View.GONE);
            linearLayoutChongzhi.setVisibility(View.GONE);
            textSubmit.setText("开通离线取水功能");
            textSubmit.setTextColor(Color.WHITE);
            textSubmit.setBackgroundResource(R.drawable.bg_btn_submit);
        }

        imageViewCheck.setOnClickListener(this);

        actionReceiver = new ActionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_UPLOAD_SUCCESS_BEFOER_CANCEL_SUCCESS);
        filter.addAction(ACTION_UPLOAD_ERROR_BEFOER_CANCEL_SUCCESS);
        filter.addAction(ACTION_UPLOAD_COMPLETE_BEFOER_CANCEL_SUCCESS);

        filter.addAction(ACTION_UPLOAD_SUCCESS_BEFOER_CHONGZHI);
        filter.addAction(ACTION_UPLOAD_ERROR_BEFOER_CHONGZHI);
        filter.addAction(ACTION_UPLOAD_COMPLETE_BEFOER_CHONGZHI);
        // Passing MyApplication.BROADCAST_PERMISSION means only senders holding that permission
        // can deliver these actions. With a null handler, onReceive runs on the main thread.
        registerReceiver(actionReceiver, filter, MyApplication.BROADCAST_PERMISSION, null);
    }


    private LoadingDialog loadingDialog;
    /**
     * One dialog serves both showOrderDialog and showRecordDialog. dialogContainer is its row
     * container, cleared and refilled on every reuse.
     */
    private AlertDialog uploadDialog;
    private ViewGroup dialogContainer;

    private ActionReceiver actionReceiver;
    /**
     * The three actions in this group belong to the cancel flow. ERROR stops loading, COMPLETE
     * goes on to cancel, SUCCESS resets the UserPrefs counts.
     */
    static final String ACTION_UPLOAD_SUCCESS_BEFOER_CANCEL_SUCCESS =
            "water_action_upload_success_before_cancel_success";
    static final String ACTION_UPLOAD_ERROR_BEFOER_CANCEL_SUCCESS =
            "water_action_upload_error_before_cancel_success";
    static final String ACTION_UPLOAD_COMPLETE_BEFOER_CANCEL_SUCCESS =
            "water_action_upload_complete_before_cancel_success";


    /**
     * The three actions in this group belong to the top-up flow. SUCCESS goes on to submitPrepay,
     * ERROR stops loading.
     */
    static final String ACTION_UPLOAD_SUCCESS_BEFOER_CHONGZHI =
            "water_action_upload_success_before_chongzhi";
    static final String ACTION_UPLOAD_ERROR_BEFOER_CHONGZHI =
            "water_action_upload_error_before_chongzhi";
    static final String ACTION_UPLOAD_COMPLETE_BEFOER_CHONGZHI =
            "water_action_upload_complete_before_chongzhi";

    class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent without an action is ignored.
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals(ACTION_UPLOAD_ERROR_BEFOER_CANCEL_SUCCESS)) {
                hideLoading();
                Toast.makeText(OfflineActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            } else if (action.equals(ACTION_UPLOAD_COMPLETE_BEFOER_CANCEL_SUCCESS)) {
                cancelOfflineAccess();
            } else if (action.equals(ACTION_UPLOAD_SUCCESS_BEFOER_CANCEL_SUCCESS)) {
                // UserPrefs is created on first use, because nothing else here sets it.
                if (userPrefs == null) {
                    userPrefs = new UserPrefs(OfflineActivity.this);
                }
                userPrefs.resetTimes();
            } else if (action.equals(ACTION_UPLOAD_ERROR_BEFOER_CHONGZHI)) {
                hideLoading();
                Toast.makeText(OfflineActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            } else if (action.equals(ACTION_UPLOAD_SUCCESS_BEFOER_CHONGZHI)) {
                // Continues into submitPrepay, which reads the amount field chosen by the current
                // payMode.
                submitPrepay();
            } else if (action.equals(ACTION_UPLOAD_COMPLETE_BEFOER_CHONGZHI)) {
            }
        }
    }

    /**
     * The pay-message dialog and its text view are built once and reused, with only the message
     * text replaced.
     */
    AlertDialog payDialog;
    private TextView payMessageView;
    /**
     * Created on first use and shared by both row-filling methods.
     */
    private SimpleDateFormat timeFormat;

    /**
     * On the first call the dialog is shown before its window content is set, so the custom layout
     * replaces the content the dialog installs while being shown. Later calls clear the old rows
     * and refill the same container.
     */
    private void showOrderDialog(OnlineOrder localOrder) {
        if (uploadDialog == null) {
            ViewGroup container = (ViewGroup) LayoutInflater.from(this).
                    inflate(R.layout.dialog_uploadorder, null, false);
            dialogContainer = (ViewGroup) container.findViewById(R.id.layout_container);
            fillOrderItems(localOrder, dialogContainer);
            uploadDialog = new AlertDialog.Builder(this).create();
            uploadDialog.show();
            Window window = uploadDialog.getWindow();
            window.setContentView(container);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        } else {
            dialogContainer.removeAllViews();
            fillOrderItems(localOrder, dialogContainer);
            uploadDialog.show();
        }
    }

    private void fillOrderItems(OnlineOrder localOrder, ViewGroup container) {
        // One row is added per order. Each button's listener gets the whole OnlineOrder, its own
        // row's order and the button, so the upload result can act on that row alone.
        for (int i = 0; i < localOrder.getOrders().size(); i++) {
            OrderLocal order = localOrder.getOrders().get(i);
            View view =
                    getLayoutInflater().inflate(R.layout.item_uploadorder, null, false);
            TextView textViewName = (TextView) view.findViewById(R.id.text_name);
            TextView textViewTime = (TextView) view.findViewById(R.id.text_time);
            Button button = (Button) view.findViewById(R.id.btn_submit);
            button.setOnClickListener(new OfflineOrderUploadClickListener(this,
                    localOrder, order, button));
            if (timeFormat == null) {
                timeFormat = new SimpleDateFormat("yyyy年MM月dd号 HH:mm:ss");
            }
            // beginTime is in seconds and Date needs milliseconds; 1000L keeps the product in
            // long, e.g. 1500000000 becomes 1500000000000.
            textViewTime.setText("时间：" + timeFormat.format(new Date(order.getBeginTime() * 1000L)));
            textViewName.setText(order.getDevName());
            container.addView(view);
        }
    }

    /**
     * Same dialog handling as showOrderDialog, but rows come from an OrderRecord. Both share
     * uploadDialog, so the last call decides what it lists.
     */
    private void showRecordDialog(OrderRecord localRecord) {
        if (uploadDialog == null) {
            ViewGroup container = (ViewGroup) LayoutInflater.from(this).
                    inflate(R.layout.dialog_uploadorder, null, false);
            dialogContainer = (ViewGroup) container.findViewById(R.id.layout_container);
            fillRecordItems(localRecord, dialogContainer);
            uploadDialog = new AlertDialog.Builder(this).create();
            uploadDialog.show();
            Window window = uploadDialog.getWindow();
            window.setContentView(container);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        } else {
            dialogContainer.removeAllViews();
            fillRecordItems(localRecord, dialogContainer);
            uploadDialog.show();
        }
    }

    private void fillRecordItems(OrderRecord localOrder, ViewGroup container) {
        for (int i = 0; i < localOrder.getOrders().size(); i++) {
            OrderLocal order = localOrder.getOrders().get(i);
            View view =
                    getLayoutInflater().inflate(R.layout.item_uploadorder, null, false);
            TextView textViewName = (TextView) view.findViewById(R.id.text_name);
            TextView textViewTime = (TextView) view.findViewById(R.id.text_time);
            Button button = (Button) view.findViewById(R.id.btn_submit);
            // Record rows use OfflineRecordUploadClickListener, which takes the record rather than
            // an OnlineOrder.
            button.setOnClickListener(new OfflineRecordUploadClickListener(this,
                    localOrder, order, button));
            if (timeFormat == null) {
                timeFormat = new SimpleDateFormat("yyyy年MM月dd号 HH:mm:ss");
            }
            textViewTime.setText("时间：" + timeFormat.format(new Date(order.getBeginTime() * 1000L)));
            textViewName.setText(order.getDevName());
            container.addView(view);
        }
    }


    /**
     * A null order or an empty order list returns without any request. Otherwise the row's order
     * and button go to the subscriber, matching the parameters of onUploadResult.
     */
    void uploadOrder(OnlineOrder uploadOrder, OrderLocal order, final Button button) {
        if (uploadOrder == null || uploadOrder.getOrders().isEmpty()) {
            return;
        }
        Log.i("uploadprder", uploadOrder.toString());
        orderRepository.uploadOnlineOrder(uploadOrder)
                .subscribe(new OfflineOrdersUploadSubscriber(this, order, button));
    }

    /**
     * Error 0 removes the order from localOrderStore and disables its button so it cannot be sent
     * twice. Error -1001 only closes loading without a toast, and any other code shows the server
     * message.
     */
    public void onUploadResult(UploadOrdersResp ordersResp, OrderLocal order, final Button button) {
        switch (ordersResp.getError()) {
            case 0:
                localOrderStore.removeOrder(order);
                button.setEnabled(false);
                hideLoading();
                break;
            case -1001:
                hideLoading();
                break;
            default:
                Toast.makeText(OfflineActivity.this, ordersResp.getMsg(), Toast.LENGTH_SHORT).show();
                hideLoading();
        }
    }

    public void onUploadError(Throwable t) {
        Toast.makeText(OfflineActivity.this, "网络不稳定,结算失败", Toast.LENGTH_SHORT).show();
        hideLoading();
    }

    /**
     * Same guard as uploadOrder, for an offline record. The row's order and button go to
     * OfflineLocalUploadSubscriber.
     */
    public void uploadRecord(OrderRecord.OrderRecordLocal uploadRecord, OrderLocal local, Button button) {
        if (uploadRecord == null || uploadRecord.getOrders().isEmpty()) {
            return;
        }
        Log.i("uploadprder", uploadRecord.toString());
        orderRepository.uploadOfflineOrder(uploadRecord)
                .subscribe(new OfflineLocalUploadSubscriber(this, local, button));
    }

    /**
     * On error 0 the settled order leaves offlineStore, its button is disabled, and the server's
     * new prepayment (in cents) is saved and shown. Then the server message appears in the pay
     * dialog.
     */
    public void onChargeUploadResult(UploadOrdersResp ordersResp, OrderLocal local, final Button button) {
        switch (ordersResp.getError()) {
            case 0:
                offlineStore.removeOrder(local);
                button.setEnabled(false);
                int prepayment = ordersResp.getPrepayment();

                // Re-read after removeOrder, so the record written back keeps the store's current
                // order list and only the prepayment changes. For example, 3000 displays as
                // "30.0元".
                OrderRecord record = offlineStore.readRecord();
                record.setPrepayment(prepayment);
                offlineStore.writeRecord(offlineStore.encodeRecord(record));
                textPrepayment.setText(prepayment / 100.00 + "元");
                hideLoading();
                showPayMessage(ordersResp.getMsg());
                break;
            // Error -1001 closes loading silently, as in onUploadResult.
            case -1001:
                hideLoading();
                break;
            default:
                Toast.makeText(OfflineActivity.this, ordersResp.getMsg(), Toast.LENGTH_SHORT).show();
                hideLoading();
        }
    }

    public void onChargeUploadError(Throwable t) {
        Log.i("zzz", t.toString());
        Toast.makeText(OfflineActivity.this, "网络不稳定,结算失败", Toast.LENGTH_SHORT).show();
        hideLoading();
    }


    /**
     * The last record read. It is refreshed by the mode 1 and mode 2 submit paths and replaced by
     * onAccessOpened.
     */
    private OrderRecord orderRecord;

    public void cancelOfflineAccess() {
        // The request runs on the io scheduler and its result arrives on the main thread, so the
        // subscriber can touch views.
        orderRepository.cancelOfflineAccess()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CancelOfflineAccessSubscriber(this));
    }

    UserPrefs userPrefs;


    /**
     * Callers show loading first, so every early return below calls hideLoading. In mode 1 no
     * field is read, val stays empty and the method stops with a toast.
     */
    public void submitPrepay() {

        //0:显示开通离线取水功能的界面
        //1：显示已开通
        //2: 再缴费
        String val = "";
        switch (payMode) {
            case 2:
                val = editChongzhi.getText().toString();
                break;
            case 0:
                val = editAmont.getText().toString();
                break;
        }
        if (TextUtils.isEmpty(val)) {
            hideLoading();
            Toast.makeText(this, "请输入预付金额", Toast.LENGTH_SHORT).show();
            return;
        }
        double valDouble = 0;
        try {
            // Text such as "abc" makes Double.valueOf throw, which is caught and reported as a bad
            // amount.
            valDouble = Double.valueOf(val);
        } catch (Exception exp) {
            exp.printStackTrace();
            hideLoading();
            Toast.makeText(this, "输入金额错误", Toast.LENGTH_SHORT).show();
            return;
        }
        valDouble *= 100;
        // The amount is converted from yuan to cents with rounding, e.g. "12.5" gives 1250.
        // "0.004" gives 0 and is rejected. NaN rounds to 0 and "Infinity" casts to -1, both
        // rejected. A value like 3e9 cents wraps to negative in the int cast and is rejected too.
        int amount = (int) Math.round(valDouble);
        if (amount <= 0) {
            hideLoading();
            Toast.makeText(this, "输入金额错误", Toast.LENGTH_SHORT).show();
            return;
        }

        // init must succeed before the server call, because onAccessOpened will need the store to
        // save the new record.
        if (!offlineStore.init(MyApplication.currentUser.getId())) {
            hideLoading();
            Toast.makeText(this, "开通失败 存储空间不可用", Toast.LENGTH_SHORT).show();
            return;
        }
        // Sends the device id and the amount in cents as a decimal string, e.g. 1250 becomes
        // "1250".
        orderRepository.offlineAccess(DeviceInfo.getDeviceId(this),
                amount + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new OfflineAccessSubscriber(this));
    }

    /**
     * Builds a fresh record from the response, marked as having access, and persists it. It then
     * caches the record, updates the app-wide balance and announces the change with the same
     * broadcast permission.
     */
    public void onAccessOpened(final OfflineAccessResp accessResp) {
        OrderRecord orderRecord = new OrderRecord();
        orderRecord.setPhoneID(DeviceInfo.getDeviceId(this));
        orderRecord.setBalance(accessResp.getBalance());
        orderRecord.setPriceParams(accessResp.getPriceParams());
        // The price version is taken from the same priceParams object, so the two always match.
        orderRecord.setPriceVer(accessResp.getPriceParams().getVersion());
        orderRecord.setAccess(true);
        orderRecord.setPrepayment(accessResp.getPrepayment());
        offlineStore.writeRecord(offlineStore.encodeRecord(orderRecord));
        this.orderRecord = orderRecord;
        MyApplication.currentUser.setBalance(accessResp.getBalance());
        sendBroadcast(new Intent("water_action_balance_change"), MyApplication.BROADCAST_PERMISSION);
    }

    /**
     * The loading dialog is created on first show and reused after that.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    /**
     * Does nothing if the loading dialog was never shown.
     */
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards the early-return path in onCreate, where no receiver was ever registered.
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
        }
    }

    @OnClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageCheck:
                // Toggles whether the offline agreement is accepted.
                if (imageViewCheck.isSelected()) {
                    imageViewCheck.setSelected(false);
                } else {
                    imageViewCheck.setSelected(true);
                }
                break;
            case R.id.text_offline_xieyi:
                startActivity(new Intent(OfflineActivity.this, OfflineXieyiActivity.class));
                break;
            case R.id.text_prepay:
                // Switches the same submit button to top-up mode. payMode stays 2 for the rest of
                // this activity.
                payMode = 2;
                linearLayoutChongzhi.setVisibility(View.VISIBLE);
                textSubmit.setText("确认充值");
                textSubmit.setTextColor(Color.WHITE);
                textSubmit.setBackgroundResource(R.drawable.bg_btn_submit);
                break;
            case R.id.text_submit:
                // The agreement must be checked for every submit mode, cancelling included.
                if (!imageViewCheck.isSelected()) {
                    Toast.makeText(OfflineActivity.this, "请先阅读离线取水协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                //0:显示开通离线取水功能的界面
                //1：显示已开通
                //2: 再缴费
                switch (payMode) {
                    case 0:
                        // In mode 0, unsettled online orders must be uploaded through the dialog
                        // before access can be opened.
                        if (localOrderStore.fileExists()) {
                            OnlineOrder order = localOrderStore.readOrder();
                            if (order != null && order.getOrders() != null && !order.getOrders().isEmpty()) {

                                if (order.getOrders().size() > 0) {
                                    showOrderDialog(order);
                                }
                                return;
                            }
                            // A file with no orders is deleted, and this tap ends there. The next
                            // tap goes on to submitPrepay.
                            localOrderStore.deleteFile();
                            return;
                        }
                        showLoading();
                        submitPrepay();
                        break;
                    case 1:
                        showLoading();
                        // In mode 1, pending offline orders must be settled through the record
                        // dialog before cancelling. With none pending, the cancel request goes out
                        // straight away.
                        orderRecord = offlineStore.readRecord();
                        if (orderRecord.hasOrder()) {
                            List<OrderLocal> localOrders = orderRecord.getOrders();
                            if (localOrders != null && localOrders.size() > 0) {
                                showRecordDialog(orderRecord);
                                hideLoading();
                            } else {
                                cancelOfflineAccess();
                            }
                        } else {
                            cancelOfflineAccess();
                        }
                        break;
                    case 2:
                        showLoading();
                        // In mode 2, pending offline orders likewise come before the top-up. With
                        // none pending, the prepayment is submitted.
                        orderRecord = offlineStore.readRecord();
                        if (orderRecord.hasOrder()) {
                            List<OrderLocal> localOrders = orderRecord.getOrders();
                            if (localOrders != null && localOrders.size() > 0) {
                                showRecordDialog(orderRecord);
                                hideLoading();
                            } else {
                                submitPrepay();
                            }
                        } else {
                            submitPrepay();
                        }
                        break;
                }
                break;
        }

    }

    /**
     * Built once with a close button and a pay button. Later calls only replace the message text.
     */
    private void showPayMessage(String msg) {
        if (payDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_to_pay, null, false);
            final TextView textCancel = (TextView) view.findViewById(R.id.txt_close);
            final View textPay = view.findViewById(R.id.txt_submit);
            payMessageView = (TextView) view.findViewById(R.id.txt_logout);
            payMessageView.setText(msg);
            textCancel.setText("我知道了");
            textCancel.setOnClickListener(new OfflineDismissDialogClickListener(this));

            textPay.setOnClickListener(new OfflineRestartClickListener(this));
            payDialog = new AlertDialog.Builder(this).create();
            payDialog.show();
            Window window = payDialog.getWindow();
            window.setContentView(view);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        } else {
            payMessageView.setText(msg);
            payDialog.show();
        }
    }
}
