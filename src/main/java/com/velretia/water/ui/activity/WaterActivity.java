/*
 * Runs one dispensing session against a single Bluetooth device passed in the intent extra "e". On
 * creation it opens the offline record store and the online order store for the current user,
 * classifies the device from its name and asks BlueToothService to connect. checkOrderState then
 * picks a flow: online, where the balance is loaded through WaterPresenter and onAccess starts the
 * service; or offline, where the prepayment is read from the local record. Service broadcasts
 * reach WaterReceiver and become numbered messages on the main-thread handler. Each session ends
 * as an OrderLocal added to the matching store; three or more stored orders block a new session
 * until they are uploaded.
 */
package com.velretia.water.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.velretia.water.MyApplication;
import com.velretia.water.R;
import com.velretia.water.customview.CircleView;
import com.velretia.water.customview.LoadingView;
import com.velretia.water.entity.Equipment;
import com.velretia.water.entity.OnlineOrder;
import com.velretia.water.entity.OrderLocal;
import com.velretia.water.entity.OrderRecord;
import com.velretia.water.entity.Price;
import com.velretia.water.entity.PriceCold;
import com.velretia.water.entity.PriceHot;
import com.velretia.water.entity.PriceParams;
import com.velretia.water.presenter.WaterPresenter;
import com.velretia.water.view.MainView;
import com.velretia.water.net.model.AddEquipmentRequest;
import com.velretia.water.net.response.AccessResp;
import com.velretia.water.net.response.AddEquipmentResp;
import com.velretia.water.net.response.BalanceResp;
import com.velretia.water.net.response.UploadOrdersResp;
import com.velretia.water.net.retrofit.RetrofitClient;
import com.velretia.water.service.BlueToothService;
import com.velretia.water.service.OfflineIntentService;
import com.velretia.water.util.DeviceInfo;
import com.velretia.water.util.LoadingDialog;
import com.velretia.water.util.OnlineOrderStore;
import com.velretia.water.util.OrderRecordStore;
import com.velretia.water.util.UserPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Receives the WaterPresenter callbacks (onAccess, onBalance, onAddEquipment, upload results)
 * through MainView, always on the path started by checkOrderState or a button click.
 */
public class WaterActivity extends BaseActivity implements MainView {

    /**
     * Set from the intent in onCreate and replaced by the server's copy in onAddEquipment;
     * startDispensing and onBalance dereference it, so they assume a device was supplied.
     */
    private Equipment device;// 外界导入的 电子设备
    /**
     * Sent to the service by every connectBluetooth call; it stays null when the intent carried no
     * device.
     */
    private String macAddress;

    @BindView(R.id.qushui)
    TextView qushui;
    @BindView(R.id.txt_shouquan)
    TextView txtShouquan;
    @BindView(R.id.txt_shouquan_by_time)
    TextView txtShouquanByTime;
    @BindView(R.id.txt_shouquan_success)
    TextView txtShouquanSuccess;
    @BindView(R.id.txt_qushui)
    TextView txtQushui;
    /**
     * Registered at the end of onCreate and unregistered in onDestroy; it stays null when onCreate
     * finishes early for lack of a user, which is why onDestroy checks it.
     */
    private WaterReceiver receiver;
    @BindView(R.id.txt_balance)
    TextView txtBalance;
    @BindView(R.id.relativeLayoutBalance)
    RelativeLayout relativeLayoutBalance;

    // 支付剩余额度, 就是离线模式的余额
    @BindView(R.id.relativeLayoutPrepayment)
    RelativeLayout relativeLayoutPrepayment;
    /**
     * Shows prepayment divided by 100, so a stored 250 is displayed as 2.5.
     */
    @BindView(R.id.txt_prepayment)
    TextView textPrepayment;
    /**
     * Created once in onCreate; onDestroy calls cancelAll on it so no callback arrives after the
     * activity is gone.
     */
    WaterPresenter accessRequester;

    Handler handler; //主线程 Handler 用来更新界面

    /**
     * These dialogs are built on first use and then reused, so each one keeps the listeners it was
     * first given.
     */
    android.support.v7.app.AlertDialog rechargeDialog;
    android.support.v7.app.AlertDialog offlineBalanceDialog;
    android.support.v7.app.AlertDialog messageDialog;
    private android.support.v7.app.AlertDialog uploadDialog;
    /**
     * Kept from the first showMessageDialog call so later calls can change the text of the reused
     * dialog.
     */
    private TextView messageText;

    @BindView(R.id.llayout_water_detail)
    LinearLayout llayoutWaterDetail;

    @BindView(R.id.circleview)
    CircleView circleview; // 水位 自定义控件
    @BindView(R.id.loadingView)
    LoadingView loadingView;
    /**
     * An empty value means the device is not yet registered; onBalance then registers it, and the
     * online click paths return without doing anything.
     */
    private String deviceId;//入网标识
    private LoadingDialog loadingHelper; // 加载对话框

    /**
     * Built lazily and shared by fillOnlineOrders and fillOfflineOrders.
     */
    private SimpleDateFormat dateFormat;
    private UserPrefs balanceManager;
    /**
     * The minimum charge for one use, in the same hundredths units as balance; it comes from
     * onBalance and onAccess online, or from OrderRecord.getOnce offline, and stays 0 until one of
     * these sets it.
     */
    private int onceAmount;
    /**
     * Copied from priceParams in onAccess and written into the online order file by
     * endOnlineOrder.
     */
    private String priceVersion;
    private Price price;
    /**
     * Container shared by both upload dialogs; each refill clears it first so rows are not
     * duplicated.
     */
    private ViewGroup uploadContainer;
    /**
     * Set only by a successful onAccess; calculatePrice reads it, so pricing needs access to have
     * been granted first.
     */
    private PriceParams priceParams;
    /**
     * Cleared in onPause right after the current order has been closed.
     */
    boolean pendingAccess = false;
    /**
     * Reset to 0 on every notify broadcast from the service.
     */
    int silentTicks = 0;
    /**
     * Becomes true when the service reports its service-found broadcast.
     */
    private boolean serviceFound; //服务发现
    private String locationProvider; //定位提供者
    private LocationListener mlocationListener; //定位监听, 在 onDestroy 中移除
    int freeTime = 0; //未授权时 蓝牙空闲时间(秒)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fixed title is shown first; it is replaced by the device alias once the device extra
        // has been read.
        setTitleText("取水");
        setContentView(R.layout.activity_water);
        // Loaded before anything else because cancelAccess and the connect-success broadcast use
        // freeTime to delay message 5.
        loadFreeTime();

        // Later code dereferences currentUser for store initialisation and order uids, so without
        // a user the activity closes at once.
        if (MyApplication.currentUser == null) {
            finish();
            return;
        }

        // 初始化离线记录和在线订单存储
        try {
            // Both stores are keyed by the user id; if either step throws, only a toast is shown
            // and creation goes on, and a store that was never constructed stays null, which
            // checkOrderState reports.
            offlineStore = new OrderRecordStore();
            offlineStore.init(MyApplication.currentUser.getId());

            onlineStore = new OnlineOrderStore();
            onlineStore.init(MyApplication.currentUser.getId());
        } catch (Exception e) {
            Toast.makeText(this, "存储空间不可用", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        accessRequester = new WaterPresenter(this);

        // The water-level view starts at 0.4 of full.
        circleview.setWaterLevel(0.4f);
        device = (Equipment) getIntent().getSerializableExtra("e"); // 获取外界传过来的 设备信息
        // The checks run in order, so a name containing both "RX" and "RJ" counts as kind 2; a
        // name matching none keeps deviceKind 0, which applyDeviceKind rejects as a connection
        // error.
        if (device != null) {
            final String name = device.getName();
            if (name.contains("RX")) {
                // Kind 2 also sets deviceType to 1, which onBalance uses to cancel access when the
                // balance drops below onceAmount.
                deviceKind = 2;
                deviceType = 1;
            } else if (name.contains("RJ")) {
                deviceKind = 1;
            } else if (name.contains("RL")) {
                deviceKind = 3;
            }

            macAddress = device.getMacAddress();//获得设备的mac地址
            deviceId = device.getId(); // 获取 入网的设备id
            setTitleText(device.getAlias());
        }
        // The handler must exist before the receiver is registered and before any service
        // broadcast can arrive, because the receiver posts straight to it.
        ensureHandler();
        // The service connects first; checkOrderState may ask it to connect again from
        // loadOfflineRecord or onBalance once the mode is known.
        connectBluetooth(); //连接蓝牙设备
        checkOrderState(); // 检查是否处于 离线模式

        receiver = new WaterReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("water_action_device_found");
        filter.addAction("water_bluetooth_connect_success");
        filter.addAction("water_bluetooth_disconnect");
        filter.addAction("water_bluetooth_notify_got");
        filter.addAction("water_bluetooth_service_found");
        filter.addAction("water_bluetooth_connectting");
        filter.addAction("water_action_modify_alias_success");
        filter.addAction("water_action_network_disconnect");
        filter.addAction("water_action_upload_complete");
        filter.addAction("water_action_upload_error");
        filter.addAction("water_action_upload_success");
        // Registered with MyApplication.BROADCAST_PERMISSION, so only broadcasts sent with that
        // permission are delivered here.
        registerReceiver(receiver, filter, MyApplication.BROADCAST_PERMISSION, null);

        // Location is requested last; orders record the longitude and latitude fields, which stay
        // -1 unless something updates them.
        requestLocation(); // 选择合适的位置提供者并开始定位
    }

    private void loadFreeTime() {
        // The app-wide value wins when it is non-zero. Only when it is 0 is the stored preference
        // read, with 10 as the default: a 0 app value and no stored key give 10 seconds, while an
        // app value of 30 is used as it is.
        freeTime = MyApplication.accessFreeTime;
        Log.i("http", "unAcessBtFreeTime 1 = " + freeTime);
        SharedPreferences sharedPreferences = null;
        if (freeTime == 0) {
            sharedPreferences = getSharedPreferences("water_sp_app_info", MODE_PRIVATE);
        }
        if (freeTime == 0&&sharedPreferences!=null ) {
            freeTime = sharedPreferences.getInt("sp_key_app_info_access_freetime", 10);
        }
        Log.i("http", "unAcessBtFreeTime 2 = " + freeTime);
    }

    /**
     * Stores the kind and shows exactly one start button: kind 2 shows the time button with
     * "授权洗衣机" as timeLabel, kinds 1 and 3 show txtShouquan. Any other value shows an error and
     * returns false, leaving both buttons as they were.
     */
    private boolean applyDeviceKind(int deviceKind) {
        boolean valid = true;
        this.deviceKind = deviceKind;

        Log.i("log", String.valueOf(deviceKind));
        switch (deviceKind) {
            case 1: // 饮水机
                timeLabel = "授权饮水机";
                txtShouquanByTime.setVisibility(View.GONE);
                txtShouquan.setVisibility(View.VISIBLE); // 授权饮水机的按钮

                break;
            case 2: // 洗衣机
                timeLabel = "授权洗衣机";
                txtShouquanByTime.setVisibility(View.VISIBLE);
                txtShouquan.setVisibility(View.GONE); // 授权洗衣机的按钮

                break;
            case 3: // 饮水机
                timeLabel = "授权饮水机";

                txtShouquanByTime.setVisibility(View.GONE);
                txtShouquan.setVisibility(View.VISIBLE); // 授权饮水机的按钮
                break;
            default:
                showMessage("连接错误");
                valid = false;
                break;
        }
        return valid;
    }

    private void ensureHandler() {
        // Creates the handler only once, so calling this again keeps any messages already queued.
        if (handler == null) {
            handler = new WaterStateHandler(this);
        }
    }

    /********************以下是定位代码**********************************/
    public void requestLocation() {
        // Picks GPS when it is enabled, otherwise the network provider, otherwise shows a toast
        // and requests nothing.
        final LocationManager locationManager =
                (LocationManager) getSystemService(Context.LOCATION_SERVICE); //获取LocationManager对象
        mlocationListener = new GpsLocationListener(this); //实例化一个LocationListener对象
        List<String> allProviders = locationManager.getProviders(true); //获取有哪些可用的位置提供器
        if (allProviders.contains(LocationManager.GPS_PROVIDER)) { // 判断GPS定位是否打开了
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (allProviders.contains(LocationManager.NETWORK_PROVIDER)) {// 判断网络定位是否打开了
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else {
            Toast.makeText(this, "没有可用的位置提供器", Toast.LENGTH_SHORT).show();
            return;
        }
        // Updates are asked for every 1000 ms or 50 m; onDestroy removes this listener.
        locationManager.requestLocationUpdates(locationProvider, 1000, 50, mlocationListener);//设置定位监听，监听位置变化
        // The last known fix is only logged here; it is not copied into latitude or longitude.
        Location location = locationManager.getLastKnownLocation(locationProvider); //获取上次的定位信息
        if (location != null) {
            Log.i("location", " NETWORK_PROVIDER latitude:" + location.getLatitude() + ", longitude:" + location.getLongitude());
        } else {
            Log.i("location", " NETWORK_PROVIDER location == null");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_water, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The alias screen opens only for a registered device; the item counts as handled either
        // way, and the new alias comes back through the modify-alias broadcast.
        if (item.getItemId() == R.id.option_modify_alias) {
            if (!TextUtils.isEmpty(deviceId)) {
                Intent intent = new Intent(this, ModifyAliasActivity.class);
                intent.putExtra("devID", deviceId);
                startActivity(intent);
            }
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }


    //========================按键监听============================


    private OrderRecordStore offlineStore;
    /**
     * The order for the running offline session; endOfflineOrder saves it and sets it back to
     * null.
     */
    private OrderLocal offlineOrder;
    private OnlineOrderStore onlineStore;
    /**
     * The order for the running online session, handled the same way by endOnlineOrder.
     */
    private OrderLocal onlineOrder;
    /**
     * Stays -1 unless the device name contains "RX".
     */
    int deviceType = -1;
    /**
     * The button text is compared to these labels to choose the click action, so the text set on a
     * button must match them exactly.
     */
    public String timeLabel = "授权洗衣机";
    public String shouquanLabel = "授权饮水机";
    int deviceKind = 0;
    /**
     * Online balance in hundredths of the displayed unit; in offline mode it is copied from the
     * local record.
     */
    int balance;
    /**
     * Offline quota in hundredths, kept in step with the stored OrderRecord.
     */
    int prepayment;
    /**
     * Set only by checkOrderState when the stored record allows offline access, and cleared by
     * every onBalance response.
     */
    boolean offlineMode = false;
    /**
     * Snapshot loaded by loadOfflineRecord; startDispensing reads its once value for offline "x"
     * sessions.
     */
    private OrderRecord orderRecord; //订单存储类型
    private int remainingTimes;
    boolean uploading = false;

    @OnClick
    public void onClick(View view) {
        // Each start button's current text decides the action: the start label begins a session,
        // "取消授权" cancels it, and "重试" reconnects.
        switch (view.getId()) {
            case R.id.text_change_name: {
                Intent intent1 = new Intent(this, BlueToothService.class);
                intent1.setAction("water_blue_change_name");
                startService(intent1);
                break;
            }
            case R.id.txt_shouquan: {

                String action = txtShouquan.getText().toString();
                if (action.equals(shouquanLabel)) { //授权饮水机
                    // Online use needs a registered device id; offline mode goes on without one.
                    if (TextUtils.isEmpty(deviceId) && !offlineMode) {
                        return;
                    }
                    if (offlineMode) {
                        OrderRecord orderRecord = offlineStore.readRecord();
                        List<OrderLocal> localOrders = orderRecord.getOrders();
                        // Three or more stored offline orders stop a new session: access is
                        // cancelled and the upload dialog lists them.
                        if (localOrders != null && localOrders.size() >= 3) { //上传订单
                            cancelAccess();
                            showOfflineOrderDialog(orderRecord);
                            break;
                        }
                    }
                    if (BlueToothService.isConnected()) {
                        // The threshold is in hundredths, so a balance of 2 opens the recharge
                        // dialog and 3 goes on; offline mode skips this check and tests prepayment
                        // instead.
                        if (balance > 2 || isOfflineMode()) {
                            if (offlineMode) {
                                OrderRecord orderRecord = offlineStore.readRecord();
                                if (orderRecord == null) {
                                    showOfflineBalanceDialog();
                                    return;
                                }
                                // Balance and prepayment are refreshed from the record before the
                                // test, so a quota of 3 starts the service while 2 opens the
                                // offline balance dialog.
                                balance = orderRecord.getBalance();
                                txtBalance.setText("" + orderRecord.getBalance() / 100D);
                                prepayment = orderRecord.getPrepayment();
                                if (prepayment > 2) { //开始收费
                                    startShouquan();
                                } else {
                                    showOfflineBalanceDialog();
                                }
                            } else {
                                // A file holding 3 or more online orders shows the upload dialog
                                // instead; an empty or unreadable file is deleted and this click
                                // ends, so the user has to tap again to request access.
                                if (onlineStore.fileExists()) {
                                    OnlineOrder onlineOrders = onlineStore.readOrder();
                                    if (onlineOrders != null && onlineOrders.getOrders() != null && !onlineOrders.getOrders().isEmpty()) {
                                        if (onlineOrders.getOrders().size() >= 3) {
                                            showOnlineOrderDialog(onlineOrders);
                                            break;
                                        }
                                    } else {
                                        onlineStore.deleteFile();
                                        break;
                                    }
                                }
                                // The other button is disabled and this one marked busy before the
                                // request, so a second request cannot start; onAccess or onFailure
                                // restores them.
                                txtShouquanByTime.setEnabled(false); //点击之后立刻变为不可点击
                                txtShouquanByTime.setText(timeLabel);
                                txtShouquanByTime.setSelected(false);
                                txtShouquan.setText("授权中");
                                txtShouquan.setSelected(true);
                                accessRequester.checkAccess(deviceId, "RJ"); //请求授权
                            }
                        } else {
                            showRechargeDialog();
                        }
                    } else {
                        showMessage("设备未连接");
                    }
                } else if (action.equals("取消授权")) {
                    // Cancelling from this button also re-enables the time button that was
                    // disabled on start.
                    cancelAccess();
                    txtShouquanByTime.setEnabled(true);
                } else if (action.equals("重试")) {
                    // Both buttons are hidden while the loading view shows during the reconnect.
                    loadingView.setVisibility(View.VISIBLE);
                    txtShouquan.setVisibility(View.GONE);
                    txtShouquanByTime.setVisibility(View.GONE);
                    connectBluetooth();
                }
                break;
            }
            case R.id.txt_shouquan_by_time: { //  授权洗衣机 / 取消授权
                String action = txtShouquanByTime.getText().toString();
                if (action.equals(timeLabel)) {

                    if (TextUtils.isEmpty(deviceId) && !offlineMode) {
                        return;
                    }
                    if (BlueToothService.isConnected()) {
                        // Before any server or record value arrives onceAmount is 0, so this check
                        // passes; the offline branch then tests again with the once value from the
                        // record.
                        if (balance >= onceAmount ) {
                            if (offlineMode) {
                                OrderRecord orderRecord = offlineStore.readRecord();
                                if (orderRecord == null) {
                                    showOfflineBalanceDialog();
                                    return;
                                }
                                prepayment = orderRecord.getPrepayment();
                                onceAmount = orderRecord.getOnce();
                                // With a prepayment of 300 and a once value of 300 the session
                                // starts; at 299 the offline balance dialog opens instead.
                                if (prepayment >= onceAmount) {
                                    startShouquanByTime();
                                    txtShouquan.setEnabled(false);
                                    txtShouquan.setText(shouquanLabel);
                                    txtShouquan.setSelected(false);
                                    txtShouquanByTime.setText("授权中");
                                    txtShouquanByTime.setSelected(true);
                                } else {
                                    showOfflineBalanceDialog();
                                }
                            } else {
                                // Online, pending offline orders are uploaded first and no access
                                // is requested on this tap; the request is only made when the
                                // record holds no order.
                                OrderRecord orderRecord = offlineStore.readRecord();
                                boolean upload = false;
                                if (orderRecord != null) {
                                    if (orderRecord.hasOrder()) {
                                        upload = true;
                                        uploadOfflineOrders();//上传离线订单
                                    }

                                }
                                if (!upload) {
                                    txtShouquan.setEnabled(false);
                                    txtShouquan.setText(shouquanLabel);
                                    txtShouquan.setSelected(false);
                                    txtShouquanByTime.setText("授权中");
                                    txtShouquanByTime.setSelected(true);
                                    accessRequester.checkAccess(deviceId, "RX"); //请求授权
                                }
                            }
                        } else {
                            showRechargeDialog();
                        }
                    } else {
                        showMessage("设备未连接");
                    }
                } else if (action.equals("取消授权")) {
                    cancelAccess();
                }
                break;
            }
            default:
                break;
        }
    }

    private void startShouquan() {
        // Each start or stop is a command sent to BlueToothService by intent action; the outcome
        // comes back only as broadcasts to WaterReceiver.
        Intent intent = new Intent(this, BlueToothService.class);
        intent.setAction("blue_shouquan");
        startService(intent);
    }

    private void startShouquanByTime() {
        Intent intent = new Intent(this, BlueToothService.class);
        intent.setAction("water_blue_shouquan_by_time");
        startService(intent);
    }


    // 离线订单上传失败
    @Override
    public void onBalanceFailure(Throwable t) {
        // Called when a balance request fails; only the loading dialog is closed, so the buttons
        // keep their current state.
        Log.i("zzz", t.toString());
        Toast.makeText(this, "网络不稳定,结算失败", Toast.LENGTH_SHORT).show();
        hideLoading();
    }

    //--------- 处理服务广播------------


    class WaterReceiver extends BroadcastReceiver {

        /**
         * Turns service broadcasts into handler messages so the UI work happens on the main
         * thread; the API level annotation covers the isDestroyed check used to drop broadcasts
         * that arrive while the activity is closing.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void onReceive(Context context, Intent intent) {

            if (isFinishing() || isDestroyed()) {
                return;
            }
            String action = intent.getAction();
            if (action.equals("water_bluetooth_connect_success")) {
                // Message 5 is queued freeTime seconds after the connection, so with freeTime 10
                // it fires after 10000 ms, and message 0 is sent at once.
                handler.sendEmptyMessageDelayed(5, freeTime * 1000);
                if (handler != null) {
                    handler.sendEmptyMessage(0);
                }

            } else if (action.equals("water_bluetooth_disconnect")) {
                if (handler != null) {
                    handler.sendEmptyMessage(2);
                }

            } else if (action.equals("water_bluetooth_service_found")) {
                serviceFound = true;
                handler.sendEmptyMessage(3);
            } else if (action.equals("water_bluetooth_connectting")) {
                handler.sendEmptyMessage(4);
            } else if (action.equals("water_bluetooth_notify_got")) {
                Log.i("notifygot", "ACTION_NOTIFY_GOT");

                // Each notify resets silentTicks and marks the session notified, then passes the
                // pulse count (0 when missing) and the state string as message 1.
                silentTicks = 0;
                notified = true;
                String state = intent.getStringExtra("param_state");
                int pulse = intent.getIntExtra("param_pulse", 0);
                Message msg = Message.obtain();
                msg.what = 1;
                Bundle bundle = new Bundle();
                bundle.putInt("pulse", pulse);
                bundle.putString("state", state);
                msg.setData(bundle);
                if (handler != null) {
                    handler.sendMessage(msg);
                }

            } else if (action.equals("water_action_modify_alias_success")) { // 别名修改成功, 更新标题
                String newAlias = intent.getStringExtra("alias");
                setTitleText(newAlias); //更改别名

            } else if (action.equals("water_action_network_disconnect")) {
                // 网络断开时不做处理

            } else if (action.equals("water_action_upload_complete")) {
                hideLoading();
            } else if (action.equals("water_action_upload_success")) {
                // The prepayment the upload service returns is written into the stored offline
                // record, the field and the display, so all three agree; the message dialog
                // appears only in offline mode and while no settlement is running.
                String msg = intent.getStringExtra("msg");
                int prepayment = intent.getIntExtra("prepayment", 0);
                OrderRecord orderRecord = offlineStore.readRecord();
                orderRecord.setPrepayment(prepayment);
                offlineStore.writeRecord(offlineStore.encodeRecord(orderRecord)); // 保存离线额度
                WaterActivity.this.prepayment = prepayment;
                textPrepayment.setText("" + (prepayment) / 100D);
                if (offlineMode&&!settling) showMessageDialog(msg);
            } else if (action.equals("water_action_upload_error")) {
                hideLoading();
            }
        }

    }


    int idleState;

    /**
     * A single-thread scheduler running WaterTickTask once a second; startDispensing replaces it
     * and onDestroy shuts it down.
     */
    ScheduledExecutorService scheduler;

    private void loadOfflineRecord() {
        // The buttons are set up from the name-derived kind, because in offline mode no server
        // type is available.
        applyDeviceKind(deviceKind);
        hideLoading();
        orderRecord = offlineStore.readRecord();
        // With no stored record there is no quota, so the user is told to go online first and no
        // reconnect is asked for.
        if (orderRecord == null) {
            showMessage("请先联网取水");
        } else {

            List<OrderLocal> localOrders = orderRecord.getOrders();
            if (localOrders != null) {
                try {
                    Log.i("offlineOrder", localOrders.size() + " " + localOrders.toString());
                } catch (Exception e) {
                }
            }


            // Balance and quota are copied from the record before the reconnect so the click
            // handlers test current values.
            balance = orderRecord.getBalance();
            prepayment = orderRecord.getPrepayment();
            textPrepayment.setText("" + (prepayment) / 100D);
            connectBluetooth();
        }
    }

    public boolean isOfflineMode() {
        return offlineMode;
    }

    public void markNetworkError() {
        // commit writes the flag synchronously, so it is saved before the broadcast goes out and
        // the activity finishes; a successful onAccess sets it back to false.
        SharedPreferences sharedPreferences = getSharedPreferences("net", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("neterror", true);
        editor.commit();
        sendBroadcast(new Intent("water_action_network_error"), MyApplication.BROADCAST_PERMISSION);
        finish();
    }


    /**
     * The once value given to startDispensing; kind 3 orders record it as their take time instead
     * of the elapsed seconds.
     */
    int baseTakeSec = 0;
    /**
     * -1 marks a position that has not been set; both values are copied into every order.
     */
    double longitude = -1;
    double latitude = -1;

    @Override
    public void onError(Throwable t) {
        showMessage("网络错误");
    }

    @Override
    public void showLoading() {
        // One loading dialog is created and reused for every show and hide.
        if (loadingHelper == null) {
            loadingHelper = new LoadingDialog(this);
        }
        loadingHelper.show();
    }

    @Override
    public void hideLoading() {
        if (loadingHelper != null) {
            loadingHelper.dismiss();
        }
    }

    /**
     * The type is "hot", "cold" or "x"; it becomes the order type 1 or 2 (4 or 5 for kind 3
     * devices) or 3, and any other value leaves the type unset.
     */
    void startDispensing(String type, boolean isOffline, int once) {//包括了开始计费
        Log.i("startqushui", "开始取水 isOffline = "+isOffline);
        takeSec = 0; // 取水时间
        baseTakeSec = 0;
        baseTakeSec += once;
        // Without a user the session cannot be credited, so the user is logged out and access is
        // cancelled.
        if (MyApplication.currentUser == null) {
            Toast.makeText(this, "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
            logoutToSelect();
            cancelAccess();
        } else {

            if (isOffline) {
                OrderRecord orderRecord = offlineStore.readRecord();
                List<OrderLocal> localOrders = orderRecord.getOrders();

                // The same three-order limit as the click handler is checked again, because access
                // can arrive after more orders were stored.
                if (localOrders != null && localOrders.size() >= 3) {
                    cancelAccess();
                    showOfflineOrderDialog(orderRecord);
                    return;
                }
                offlineOrder = new OrderLocal();// 订单实体
                offlineOrder.setUid(MyApplication.currentUser.getId());
                offlineOrder.setDevName(device.getName());
                offlineOrder.setBeginTime(System.currentTimeMillis() / 1000);
                if (type.equals("hot")) {
                    if (deviceKind == 3) {
                        offlineOrder.setType("4");
                    } else {
                        offlineOrder.setType("1");
                    }
                } else if (type.equals("cold")) {
                    if (deviceKind == 3) {
                        offlineOrder.setType("5");
                    } else {
                        offlineOrder.setType("2");
                    }
                } else if (type.equals("x")) {
                    offlineOrder.setType("3");
                }


            } else {
                // An empty online file is deleted and the method returns without creating an
                // order, so nothing is recorded for this session.
                if (onlineStore.fileExists()) {

                    OnlineOrder onlineOrders = onlineStore.readOrder();
                    if (onlineOrders == null || onlineOrders.getOrders() == null || onlineOrders.getOrders().isEmpty()) {
                        onlineStore.deleteFile();
                        return;
                    }

                    if (onlineOrders.getOrders().size() >= 3) {
                        cancelAccess();
                        showOnlineOrderDialog(onlineOrders);
                        return;
                    }
                }
                onlineOrder = new OrderLocal();
                onlineOrder.setUid(MyApplication.currentUser.getId());
                onlineOrder.setDevName(device.getName());
                onlineOrder.setBeginTime(System.currentTimeMillis() / 1000);
                if (type.equals("hot")) {
                    if (deviceKind == 3) {
                        onlineOrder.setType("4");
                    } else {
                        onlineOrder.setType("1");
                    }
                } else if (type.equals("cold")) {
                    if (deviceKind == 3) {
                        onlineOrder.setType("5");
                    } else {
                        onlineOrder.setType("2");
                    }
                } else if (type.equals("x")) {
                    onlineOrder.setType("3");
                }
            }
            // An "x" session needs no timer: takeSec is fixed at 5 so the end methods still record
            // it. Offline, remainingTimes is prepayment minus once, so 500 and 300 give 200, and
            // endOfflineOrder then cancels access because 200 is less than 300.
            if (type.equals("x")) {
                txtQushui.setText("");
                takeSec = 5;
                if (isOfflineMode()) {
                    remainingTimes = prepayment - orderRecord.getOnce();
                }
                return;
            }
            // Any earlier scheduler is stopped so only one tick task runs; the new one first ticks
            // after 1 second and then every second.
            if (scheduler != null && !scheduler.isShutdown()) {
                scheduler.shutdownNow();
            }
            scheduler = Executors.newScheduledThreadPool(1);
            scheduler.scheduleAtFixedRate(new WaterTickTask(WaterActivity.this, type), 1, 1, TimeUnit.SECONDS);

        }
    }

    /**
     * Each full block of a seconds costs p1 and each leftover second costs p2. With takeSec 25, a
     * 10, p1 5 and p2 0.6: (int)(25/10) is 2, giving 10, and 25 % 10 is 5, giving 3, so the price
     * is 13.0.
     */
    public float calculatePrice(int takeSec, String type) {
        float  price;
        if (type.equals("hot")) {
            PriceHot hot = priceParams.getHot();
            float a = hot.getA();
            float p1 = hot.getP1();
            float p2 = hot.getP2();
            price = p1 * (int) (takeSec / a) + p2 * (takeSec % a);
        } else {
            PriceCold cold = priceParams.getCold();
            float a = cold.getA();
            float p1 = cold.getP1();
            float p2 = cold.getP2();
            price = p1 * (int) (takeSec / a) + p2 * (takeSec % a);
        }
        return price;
    }

    public void endOfflineOrder() {
        Log.i("debug1", "endOffline()");
        // The loading dialog shows first; a session with no elapsed seconds hides it and saves
        // nothing.
        showLoading();

        if (takeSec <= 0) {
            hideLoading();
            return;
        }
        if (offlineOrder == null) {
            return;
        }
        // A random UUID gives each saved order its own identity.
        offlineOrder.setUuid(UUID.randomUUID().toString()); //唯一标识
        if (deviceKind == 3) {
            offlineOrder.setTakeSec(baseTakeSec);
        } else {
            offlineOrder.setTakeSec(takeSec);
        }

        offlineOrder.setLon(longitude);
        offlineOrder.setLat(latitude);
        // The stored record is read again, the order is appended and the record is re-encoded and
        // written, so earlier orders stay in the file.
        OrderRecord orderRecord = offlineStore.readRecord();
        orderRecord.addOrder(offlineOrder);
        offlineStore.writeRecord(offlineStore.encodeRecord(orderRecord));
        // Clearing the order means a second end call returns early instead of saving the same
        // order twice.
        offlineOrder = null;

        // When the remaining quota cannot pay for another use, access is cancelled after saving.
        if (remainingTimes < onceAmount) {
            cancelAccess();
        }
        takeSec = 0;
        hideLoading();
    }


    private void uploadOfflineOrders() {
        // Uploading is done by OfflineIntentService; its progress returns as the upload broadcasts
        // handled in WaterReceiver.
        Intent intent = new Intent(this, OfflineIntentService.class);
        intent.setAction("water_upload_offline_orders");
        intent.putExtra("water_current_order",true);
        startService(intent);
    }

    public void endOnlineOrder() {
        Log.i("debug1", "newEndBuy2()");
        showLoading();

        if (takeSec <= 0) {
            hideLoading();
            return;
        }
        if (onlineOrder == null) {
            return;
        }
        // The online order is stored locally, not sent; it is uploaded later from the upload
        // dialog or counted by the three-order check.
        onlineOrder.setUuid(UUID.randomUUID().toString()); //唯一标识
        if (deviceKind == 3) {
            onlineOrder.setTakeSec(baseTakeSec);
        } else {
            onlineOrder.setTakeSec(takeSec);
        }

        onlineOrder.setLat(latitude);
        onlineOrder.setLon(longitude);
        // A missing file starts a new OnlineOrder; the phone id and price version are set on every
        // write so they match the latest session.
        OnlineOrder onlineOrderFile = onlineStore.readOrder();
        if (onlineOrderFile == null) {
            onlineOrderFile = new OnlineOrder();
            onlineOrderFile.setPhoneID(DeviceInfo.getDeviceId(this));
        }
        onlineOrderFile.setPhoneID(DeviceInfo.getDeviceId(this));
        onlineOrderFile.setPriceVer(priceVersion);
        onlineOrderFile.addOrder(onlineOrder);
        onlineStore.writeFile(onlineStore.serialize(onlineOrderFile));//持久化保存订单
        onlineOrder = null;
        takeSec = 0;

        hideLoading();
    }

    @Override
    public Activity getActivity() {
        return WaterActivity.this;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    private void connectBluetooth() { //连接蓝牙 Service
        Intent intent = new Intent(this, BlueToothService.class);
        intent.setAction("blue_connect");
        // The MAC address is passed on each connect, so a reconnect reuses the same target.
        intent.putExtra("param_device_mac", macAddress);
        startService(intent);
    }


    /**
     * Seconds of the current session; startDispensing and each saved order reset it to 0, and both
     * end methods save nothing while it is 0.
     */
    int takeSec = 0;
    /**
     * While true, the upload-success broadcast updates the quota without showing the message
     * dialog.
     */
    boolean settling;
    /**
     * True once the service reports a notify during the session; a successful onAccess resets it.
     */
    boolean notified;
    /**
     * True only while onPause cancels access and closes the current order.
     */
    boolean pausing = false;

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("wateractivity","onpause");
        // Any pause ends the session: access is cancelled, in connect mode 1 the running order of
        // the current mode is saved first, and then the activity finishes.
        if (connectMode == 1) {
            if (offlineMode) {
                pausing = true;
                cancelAccess();
                endOfflineOrder();
                pendingAccess = false;
                pausing = false;

            } else {
                pausing = true;
                cancelAccess();
                endOnlineOrder();
                pendingAccess = false;
                pausing = false;
            }

            finish();
        } else {
            cancelAccess();
            finish();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("wateractivity","onstop");
    }

    @Override
    protected void onDestroy() {
        // Pending presenter requests are cancelled first so no callback touches the views being
        // torn down.
        if (accessRequester != null) {
            accessRequester.cancelAll();
        }

        loadingView.stopAnimation();
        // The location listener, the tick scheduler and the queued message 5 from cancelAccess are
        // all released here, so none of them outlives the activity.
        if (mlocationListener != null) {
            ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(mlocationListener);
        }
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdownNow();
        }

        // Both branches unregister the receiver, stop the water view, remove message 5 and tell
        // the service to disconnect; they differ only in whether the disconnect command is sent
        // first or last.
        if (connectMode == 1) {
            if (receiver != null) {
                unregisterReceiver(receiver);
            }
            circleview.stop();
            circleview = null;
            if (handler != null) {

                handler.removeMessages(5);
            }

            Intent intent1 = new Intent(this, BlueToothService.class);
            intent1.setAction("blue_disconnect");
            startService(intent1);

        } else {

            Intent intent1 = new Intent(this, BlueToothService.class);
            intent1.setAction("blue_disconnect");
            startService(intent1);

            if (receiver != null) {
                unregisterReceiver(receiver);
            }
            circleview.stop();
            circleview = null;
            if (handler != null) {

                handler.removeMessages(5);
            }


        }

        super.onDestroy();

    }

    private void showOfflineBalanceDialog() {

        // The dialog is shown before its window gets the custom layout, because AlertDialog builds
        // its own content when first shown and would replace a layout set earlier.
        if (offlineBalanceDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_to_pay, null, false);
            TextView textView = (TextView) view.findViewById(R.id.txt_logout);
            textView.setText("您好！您的离线余额不足，无法进行取水操作，是否立刻充值"); //提示 离线充值
            TextView closeText = (TextView) view.findViewById(R.id.txt_close);
            TextView buyText = (TextView) view.findViewById(R.id.txt_submit);

            // Both listeners take this activity so they can reach the dialog fields and start the
            // next screen.
            closeText.setOnClickListener(new DismissOfflineBalanceDialogListener(this));
            buyText.setOnClickListener(new OpenOfflineFromBalanceDialogListener(this));
            offlineBalanceDialog = new android.support.v7.app.AlertDialog.Builder(this).create();

            offlineBalanceDialog.show();
            Window window = offlineBalanceDialog.getWindow();

            window.setContentView(view); // 设置 自定义布局
            window.setBackgroundDrawableResource(android.R.color.transparent);
        } else {
            offlineBalanceDialog.show();
        }

    }

    private void showRechargeDialog() {
        // Uses the same layout as the offline balance dialog but keeps the layout's own message
        // text.
        if (rechargeDialog == null) {
            View view = LayoutInflater.from(this)
                    .inflate(R.layout.dialog_to_pay, null, false);
            TextView closeText = (TextView) view.findViewById(R.id.txt_close);
            TextView buyText = (TextView) view.findViewById(R.id.txt_submit);

            closeText.setOnClickListener(new DismissRechargeDialogListener(this));
            buyText.setOnClickListener(new OpenWalletListener(this));
            rechargeDialog = new android.support.v7.app.AlertDialog.Builder(this).create();


            rechargeDialog.show();
            Window window = rechargeDialog.getWindow();

            window.setContentView(view); // 设置 自定义布局
            window.setBackgroundDrawableResource(android.R.color.transparent);
        } else {
            rechargeDialog.show();
        }

    }


    public void showMessageDialog(String msg) {
        // The first call builds the dialog; later calls only replace the text in messageText and
        // show it again.
        if (messageDialog == null) {
            View view = LayoutInflater.from(this)
                    .inflate(R.layout.dialog_to_pay, null, false);
            TextView closeText = (TextView) view.findViewById(R.id.txt_close);
            TextView buyText = (TextView) view.findViewById(R.id.txt_submit);
            messageText = (TextView) view.findViewById(R.id.txt_logout);
            messageText.setText(msg);
            closeText.setText("我知道了");

            closeText.setOnClickListener(new DismissMessageDialogListener(this));
            buyText.setOnClickListener(new OpenOfflineFromMessageDialogListener(this));
            messageDialog = new android.support.v7.app.AlertDialog.Builder(this).create();

            messageDialog.show();
            Window window = messageDialog.getWindow();

            window.setContentView(view); // 设置 自定义布局
            window.setBackgroundDrawableResource(android.R.color.transparent);
        } else {
            messageText.setText(msg);
            messageDialog.show();
        }
    }


    private void showOnlineOrderDialog(OnlineOrder orders) {
        // The online and offline upload lists share a single dialog and container; later calls
        // clear the container and refill it, so the rows always match the orders passed in.
        if (uploadDialog == null) {
            ViewGroup rootView = (ViewGroup) LayoutInflater.from(this)
                    .inflate(R.layout.dialog_uploadorder, null, false);
            uploadContainer = (ViewGroup) rootView.findViewById(R.id.layout_container);
            fillOnlineOrders(orders, uploadContainer); //把订单信息填入界面

            uploadDialog = new android.support.v7.app.AlertDialog.Builder(this).create();
            uploadDialog.show();
            Window window = uploadDialog.getWindow();

            window.setContentView(rootView); // 设置 自定义布局
            window.setBackgroundDrawableResource(android.R.color.transparent);
        } else {
            uploadContainer.removeAllViews();
            fillOnlineOrders(orders, uploadContainer);
            uploadDialog.show();
        }
    }

    private void fillOnlineOrders(final OnlineOrder orders, final ViewGroup rootView) {
        // One row per order, each with its own submit button; the listener receives the whole
        // list, the order and the button so the upload result can disable that button.
        for (int i = 0; i < orders.getOrders().size(); i++) {
            final OrderLocal order = orders.getOrders().get(i);
            View itemView = getLayoutInflater().inflate(R.layout.item_uploadorder, null, false);
            TextView textName = (TextView) itemView.findViewById(R.id.text_name);
            TextView textTime = (TextView) itemView.findViewById(R.id.text_time);
            Button button = (Button) itemView.findViewById(R.id.btn_submit);
            button.setOnClickListener(new OnlineOrderClickListener(WaterActivity.this, orders, order, button));

            if (dateFormat == null) {
                dateFormat = new SimpleDateFormat("yyyy年MM月dd号 HH:mm:ss");
            }
            // Begin times are stored in seconds; multiplying by 1000L turns them into milliseconds
            // in long arithmetic for Date.
            textTime.setText("时间：" + dateFormat.format(new Date(order.getBeginTime() * 1000L)));
            textName.setText("饮水机号：" + order.getDevName());
            rootView.addView(itemView);
        }

    }

    private void showOfflineOrderDialog(final OrderRecord orders) {

        if (uploadDialog == null) {
            ViewGroup rootView = (ViewGroup) LayoutInflater.from(this)
                    .inflate(R.layout.dialog_uploadorder, null, false);
            uploadContainer = (ViewGroup) rootView.findViewById(R.id.layout_container);
            fillOfflineOrders(orders, uploadContainer);
            uploadDialog = new android.support.v7.app.AlertDialog.Builder(this).create();
            uploadDialog.show();
            Window window = uploadDialog.getWindow();

            window.setContentView(rootView); // 设置 自定义布局
            window.setBackgroundDrawableResource(android.R.color.transparent);
        } else {
            uploadContainer.removeAllViews();
            fillOfflineOrders(orders, uploadContainer);
            uploadDialog.show();
        }
    }

    private void fillOfflineOrders(final OrderRecord orders, final ViewGroup rootView) {
        // Same rows as fillOnlineOrders, but each listener is built around the offline
        // OrderRecord.
        for (int i = 0; i < orders.getOrders().size(); i++) {
            final OrderLocal order = orders.getOrders().get(i);
            View itemView = getLayoutInflater().inflate(R.layout.item_uploadorder, null, false);
            TextView textName = (TextView) itemView.findViewById(R.id.text_name);
            TextView textTime = (TextView) itemView.findViewById(R.id.text_time);
            Button button = (Button) itemView.findViewById(R.id.btn_submit);
            button.setOnClickListener(new OrderRecordClickListener(WaterActivity.this, orders, order, button));

            if (dateFormat == null) {
                dateFormat = new SimpleDateFormat("yyyy年MM月dd号 HH:mm:ss");
            }
            textTime.setText("时间：" + dateFormat.format(new Date(order.getBeginTime() * 1000L)));
            textName.setText("饮水机号：" + order.getDevName());
            rootView.addView(itemView);
        }

    }


    /**
     * Set to true on a successful access response.
     */
    boolean accessed;
    /**
     * Decides how onPause and onDestroy close the session; it is 0 unless changed.
     */
    int connectMode = 0;//是否是点击连接模式

    @Override
    public void onAccess(AccessResp response) {
        // -1001 logs the user out, -99 and the default case restore both start buttons, -3 also
        // marks a network error (which closes the activity), and 0 starts the device.
        switch (response.getError()) {
            case -1001: {
                showMessage(response.getMsg());
                logoutToSelect();
                txtShouquan.setEnabled(true);
                txtShouquanByTime.setEnabled(true);
                break;
            }
            case -99: { //未充值

                txtShouquan.setText(shouquanLabel);
                txtShouquan.setSelected(false);
                txtShouquan.setEnabled(true);

                txtShouquanByTime.setEnabled(true);
                txtShouquanByTime.setSelected(false);
                txtShouquanByTime.setText(timeLabel);
                showRechargeDialog();
                break;
            }
            case -3: {
                txtShouquan.setText(shouquanLabel);
                txtShouquan.setSelected(false);
                txtShouquan.setEnabled(true);

                txtShouquanByTime.setEnabled(true);
                txtShouquanByTime.setSelected(false);
                txtShouquanByTime.setText(timeLabel);
                Log.i("water", "access_success...msg=" + response.getMsg());
                showMessage("上一张订单正在结算中，请稍后再试");
                markNetworkError();
                break;
            }
            case 0: {

                // Success clears the network error flag and takes the once amount, the price
                // parameters and their version from the response.
                SharedPreferences sharedPreferences = getSharedPreferences("net", MODE_PRIVATE);

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("neterror", false);
                editor.commit();
                String once = response.getMode();
                String devType = response.getDevType();
                onceAmount = response.getOnce();
                priceParams = response.getPriceParams();
                priceVersion = priceParams.getVersion();
                accessed = true;
                notified = false;
                txtQushui.setText("0元");
                // The checks run in order, so a type containing "2" starts a time session, but
                // only if the balance covers once; otherwise it returns before the timeout task is
                // posted.
                if (devType.contains("2")) {
                    if (balance < onceAmount) {
                        showRechargeDialog();
                        break;
                    }
                    startShouquanByTime();

                } else if (devType.contains("1")) {
                    startShouquan();

                } else if (devType.contains("3")) {
                    startShouquan();
                }
                // ConnectTimeoutTask runs 3000 ms after a successful start.
                handler.postDelayed(new ConnectTimeoutTask(this), 3_000);
                break;
            }
            default: {
                txtShouquan.setText(shouquanLabel);
                txtShouquan.setSelected(false);
                txtShouquan.setEnabled(true);

                txtShouquanByTime.setEnabled(true);
                txtShouquanByTime.setSelected(false);
                txtShouquanByTime.setText(timeLabel);
                Log.i("water", "access_success...msg=" + response.getMsg());
                showMessage(response.getMsg());
                break;
            }
        }

    }

    final void cancelAccess() {
        // Message 5 is queued freeTime seconds after each cancel; repeated cancels queue several,
        // and onDestroy removes them all.
        handler.sendEmptyMessageDelayed(5, freeTime * 1000);
        Log.i("water", "cancelAccessToService..cancel_access");
        Intent intent = new Intent(this, BlueToothService.class);
        intent.setAction("blue_cancel_shouquan");
        startService(intent);
    }

    final void disconnectAndExit() {//发出切断蓝牙的指令
        // The service is told to disconnect before the activity finishes.
        Intent intent = new Intent(this, BlueToothService.class);
        intent.setAction("blue_disconnect");
        startService(intent);
        finish();
    }

    // 授权请求失败
    @Override
    public void onFailure(Throwable t) {
        // A failed access request resets both buttons to their start labels and also sends a
        // cancel to the service.
        txtShouquan.setEnabled(true);
        txtShouquanByTime.setEnabled(true);
        Log.i("water", "access_error...");
        showMessage("授权失败");
        txtShouquan.setText(shouquanLabel);
        txtShouquanByTime.setText(timeLabel);
        cancelAccess();
    }

    @Override
    public void onBalance(BalanceResp response) {

        // Any balance response, even an error, switches the activity to online mode.
        offlineMode = false;
        switch (response.getError()) {
            case -1001:
                hideLoading();
                showMessage(response.getMsg());
                logoutToSelect();
                break;
            case 0: { //余额查询回调
                // The balance goes to the current user, the saved preferences and a balance-change
                // broadcast; the display divides by 100, so 1234 shows as 12.34.
                balance = response.getBalance();
                MyApplication.currentUser.setBalance(balance);
                if (balanceManager == null) { //balanceManager 保存了 账户余额 的共享参数
                    balanceManager = new UserPrefs(this);
                }
                onceAmount = response.getOnce();
                // For kind 2 devices (deviceType 1), a balance below one use cancels any running
                // access.
                if (deviceType == 1&&balance < onceAmount) {
                    cancelAccess();
                }
                balanceManager.saveBalance(balance);
                Intent intent = new Intent("water_action_balance_change");
                sendBroadcast(intent, MyApplication.BROADCAST_PERMISSION);
                float text = balance / 100.0F; //此处显示余额
                txtBalance.setText("" + text);
                price = response.getPrice();
                // An unregistered device is registered first and onAddEquipment connects to it; a
                // registered one takes its kind from the device's server type, overriding the
                // name-based kind, and reconnects.
                if (TextUtils.isEmpty(deviceId)) {
                    AddEquipmentRequest addRequest = new AddEquipmentRequest();
                    addRequest.setName(device.getName());
                    addRequest.setMac(device.getMacAddress());
                    accessRequester.addEquipment(addRequest);
                } else {
                    applyDeviceKind(device.getType());
                    hideLoading();
                    connectBluetooth();
                }

                // Offline orders still stored are uploaded whenever the balance loads while
                // online.
                OrderRecord offlineOrderRecord = offlineStore.readRecord();
                if (offlineOrderRecord != null) {
                    List<OrderLocal> offlineOrderFile = offlineOrderRecord.getOrders();
                    if (offlineOrderFile != null && !offlineOrderFile.isEmpty()) {
                        uploadOfflineOrders(); //上传离线订单
                    }
                }
                break;
            }
            default:
                hideLoading();
                if (!TextUtils.isEmpty(response.getMsg())) {
                    showMessage(response.getMsg());
                }
                break;
        }

    }

    public void checkOrderState() {
        if (offlineStore == null) {
            Toast.makeText(this, "存储空间不可用", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // No stored record means online use: the online orders are only logged and the balance
            // is loaded. A record without offline access also goes online, through
            // checkOnlineOrder when an online file exists. Only a record with access turns on
            // offline mode.
            OrderRecord orders = offlineStore.readRecord(); // 离线模式的缴费数据
            if (orders == null) {
                if (onlineStore == null) {
                    Toast.makeText(this, "存储空间不可用", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!onlineStore.isReady()) {
                    Toast.makeText(this, "存储空间不可用", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if (onlineStore.fileExists()) { // 在线状态下的文件
                        OnlineOrder onlineOrders = onlineStore.readOrder();
                        Log.i("onlineUtil", (onlineOrders == null || onlineOrders.getOrders() == null ? 0 : onlineOrders.getOrders().size()) + " " + onlineOrders);
                    }
                    accessRequester.loadBalance();
                }
            } else if (!orders.isAccess()) { // 不是离线授权, 走在线流程
                if (onlineStore == null) {
                    Toast.makeText(this, "存储空间不可用", Toast.LENGTH_SHORT).show();
                } else if (!onlineStore.isReady()) {
                    Toast.makeText(this, "存储空间不可用", Toast.LENGTH_SHORT).show();
                } else {
                    if (onlineStore.fileExists()) {
                        checkOnlineOrder();
                    } else {
                        accessRequester.loadBalance();
                    }
                }
            } else {// 离线模式
                if (!offlineStore.isReady()) {
                    Toast.makeText(this, "存储空间不可用", Toast.LENGTH_SHORT).show();
                } else {
                    offlineMode = true;
                    loadOfflineRecord();
                }
            }
        }
    }

    @Override
    public void onAddEquipment(AddEquipmentResp response) {
        switch (response.getError()) {
            case 0:
                // The server's device replaces the local one; connectBluetooth is called before
                // that and still uses the MAC address read in onCreate.
                Equipment dev = response.getDev();
                deviceId = dev.getId();
                setTitleText(dev.getAlias());
                connectBluetooth();
                device = dev;
                applyDeviceKind(dev.getType());
                break;
            default:
                showMessage(response.getMsg());
                break;
        }
    }

    // 添加设备请求失败
    @Override
    public void onAddFailure(Throwable t) {
        showMessage(t.toString());
    }

    // 在线订单上传结果
    @Override
    public void onUploadResult(UploadOrdersResp response, OrderLocal order, Button submit) {

        switch (response.getError()) {
            case 0:
                // A successful upload removes the order from the online store, disables its button
                // and reloads the balance so the display and onBalance checks catch up.
                onlineStore.removeOrder(order);
                submit.setEnabled(false);
                accessRequester.loadBalance();
                break;
            case -1001:
                hideLoading();
                logoutToLogin();
                break;
            default:
                Toast.makeText(this, response.getMsg(), Toast.LENGTH_SHORT).show();
                accessRequester.loadBalance();
                hideLoading();
                break;
        }
    }

    // 在线订单上传失败
    @Override
    public void onUploadFailure(Throwable t) {
        Toast.makeText(this, "网络不稳定,结算失败", Toast.LENGTH_SHORT).show();
        hideLoading();
    }

    private void logoutToLogin() {
        // Clears the user and the saved login flag, then goes to LoginActivity without clearing
        // cookies.
        MyApplication.currentUser = null;
        SharedPreferences sp = getActivity().getSharedPreferences("water_sp_user_login_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("water_sp_key_islogin", false);
        editor.commit();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    // 离线订单上传结果
    @Override
    public void onUploadRetry(UploadOrdersResp response, OrderLocal order, Button submit) {
        // Offline upload results: success removes the order, stores the new prepayment in the
        // record and shows the server message; -1001 logs out; other errors show a toast and
        // reload the balance.
        switch (response.getError()) {
            case 0: //上传成功
                offlineStore.removeOrder(order);
                submit.setEnabled(false);
                int prepaymentAfterPayment = response.getPrepayment();
                OrderRecord orderRecord = offlineStore.readRecord();
                orderRecord.setPrepayment(prepaymentAfterPayment);
                offlineStore.writeRecord(offlineStore.encodeRecord(orderRecord)); // 保存离线额度
                prepayment = prepaymentAfterPayment;
                textPrepayment.setText("" + (prepaymentAfterPayment) / 100D);
                hideLoading();
                showMessageDialog(response.getMsg());
                break;
            case -1001:
                hideLoading();
                logoutToLogin();
                break;
            default:
                Toast.makeText(this, response.getMsg(), Toast.LENGTH_SHORT).show();
                accessRequester.loadBalance();
                hideLoading();
                break;
        }
    }

    private void logoutToSelect() {

        // Unlike logoutToLogin, this also clears the Retrofit cookies before going to
        // LoginSelectActivity.
        RetrofitClient.cookieStore.clearCookies();
        SharedPreferences sharedPreferences = getSharedPreferences("water_sp_user_login_info", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("water_sp_key_islogin", false);
        MyApplication.currentUser = null;
        editor.commit();
        startActivity(new Intent(this, LoginSelectActivity.class));
        finish();
    }


    public void checkOnlineOrder() {
        // The loading dialog covers the local read; an empty or unreadable online file is deleted,
        // and the balance is always reloaded afterwards.
        showLoading();
        OnlineOrder orders = onlineStore.readOrder();
        if (orders != null) {
            if (orders == null || orders.getOrders() == null || orders.getOrders().isEmpty()) {
                onlineStore.deleteFile();
            }
        }
        hideLoading();
        accessRequester.loadBalance();
    }

}
