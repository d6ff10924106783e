/*
 * Shows Bluetooth devices found by a scan and merges them with the equipment the server already
 * knows about. onCreateView binds the views, asks HomePresenter for the known equipment and
 * registers a broadcast receiver. The callbacks onEquipmentList and onError both start a scan
 * through BlueToothService. Broadcasts from the scan add devices to the adapter, stop the refresh
 * spinner, and show the empty view when nothing was found. equipmentMap is filled from the server
 * list and keyed by device name, and the receiver reads it to copy alias, id and usage count onto
 * each scanned device.
 */
package com.velretia.water.ui.fragment;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velretia.water.MyApplication;
import com.velretia.water.R;
import com.velretia.water.entity.Equipment;
import com.velretia.water.presenter.HomePresenter;
import com.velretia.water.view.EquipmentView;
import com.velretia.water.net.response.EquipmentListResp;
import com.velretia.water.net.response.MessageResp;
import com.velretia.water.service.BlueToothService;
import com.velretia.water.ui.activity.MainActivity;
import com.velretia.water.ui.adapter.EquipmentAdapter;

import java.util.HashMap;
import java.util.List;

public class ControlFragment extends android.support.v4.app.Fragment implements EquipmentView {

    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.relativeLayoutNodata)
    RelativeLayout noDataView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.text_neterror)
    TextView textNetError;
    @BindView(R.id.image_farmad)
    ImageView imageFarmAd;
    @BindView(R.id.image_message)
    ImageView imageMessage;
    @BindView(R.id.text_message_count)
    TextView textMessage;

    private View rootView;
    HomePresenter presenter;
    EquipmentAdapter adapter;
    List<Equipment> equipmentList;
    /**
     * Keyed by device name, so when two known equipments share a name only the later one is kept.
     * It stays null until the first successful list response, which is why the receiver checks it.
     */
    HashMap<String, Equipment> equipmentMap;
    private ControlFragment.DeviceEventReceiver eventReceiver;
    String messageUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                       Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_control,
                container, false);
        ButterKnife.bind(this, rootView);
        presenter = new HomePresenter(this);
        presenter.loadEquipments();
        adapter = new EquipmentAdapter(getActivity());
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new DeviceItemClickListener(this));

        imageMessage.setOnClickListener(new MessageLinkClickListener(this));
        textNetError.setOnClickListener(new LoginOrOfflineClickListener(this));
        swiperefreshlayout.setColorSchemeColors(0xff06c1ae, 0xffff0000);
        swiperefreshlayout.setOnRefreshListener(new RefreshListener(this));

        // The retry link inside the no-data view gets a scan listener, so the user can scan again
        // after an empty result.
        bindRetryButton();

        // Each action added here must match a branch in DeviceEventReceiver; the receiver is
        // unregistered in onDestroyView().
        eventReceiver = new DeviceEventReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("water_action_device_found");
        filter.addAction("water_bluetooth_scanning_stop");
        filter.addAction("water_action_modify_alias_success");
        filter.addAction("water_action_network_error");
        // Registered with MyApplication.BROADCAST_PERMISSION, so only senders holding that
        // permission reach this receiver.
        getActivity().registerReceiver(eventReceiver, filter, MyApplication.BROADCAST_PERMISSION, null);
        return rootView;
    }

    private void startBluetoothScan(){
        try {
            Intent intent = new Intent(getActivity(), BlueToothService.class);
            intent.setAction("blue_start_scanning");
            getActivity().startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindRetryButton() {
        noDataView.findViewById(R.id.textRefresh).setOnClickListener(
                new ScanClickListener(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateNetErrorVisibility();
        presenter.loadMessages();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(eventReceiver);
    }

    /**
     * Error 0 rebuilds the name map and hands it to the adapter, -1001 logs the user out, and any
     * other code keeps the previous data. In every case the scan starts afterwards, so nearby
     * devices still appear when the list fails. For example, a list with names A and B gives the
     * map {A, B}.
     */
    @Override
    public void onEquipmentList(EquipmentListResp resp) {
        switch (resp.getError()) {
            case 0:
                equipmentList = resp.getList();
                // A fresh map on each response drops equipment the server no longer returns.
                equipmentMap = new HashMap<String, Equipment>();
                if (equipmentList != null && !equipmentList.isEmpty()) {
                    for (int i = 0; i < equipmentList.size(); i++) {
                        Equipment equipment = equipmentList.get(i);
                        equipmentMap.put(equipment.getName(), equipment);
                    }
                }
                adapter.setKnownEquipments(equipmentMap);
                break;
            case -1001:
                logoutUser();
                break;
            default:
                break;
        }
        startBluetoothScan();
    }

    /**
     * Clears the in-memory user, stores a logged-out flag, then calls MainActivity.onLogout. The
     * cast throws ClassCastException if the host activity is any other class.
     */
    private void logoutUser() {
        MyApplication.currentUser = null;
        SharedPreferences sp = getActivity().getSharedPreferences("water_sp_user_login_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("water_sp_key_islogin", false);
        // commit writes synchronously, so the flag is already stored when onLogout runs.
        editor.commit();//提交修改
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.onLogout();
    }

    /**
     * A failed request still starts the scan, so local devices are listed without server data.
     */
    @Override
    public void onError(Throwable e) {
        Log.i("httpwater", "type = " + e.getClass().getSimpleName() + " " + e.toString());
        startBluetoothScan();
    }

    /**
     * Only error 0 is handled. With hasNew equal to 1 the URL is kept and the badge shows the
     * count when it is positive, so a count of 3 shows "3" and a count of 0 hides the badge. This
     * method only ever makes the message icon visible and never hides it.
     */
    @Override
    public void onMessage(MessageResp resp) {
        switch (resp.getError()){
            case 0:
                final int hasNew = resp.getHasNew();
                if (hasNew == 1){
                    messageUrl = resp.getUrl();
                    int count = resp.getCount();
                    if (count > 0){
                        textMessage.setVisibility(View.VISIBLE);
                        textMessage.setText(count+"");
                    }else{
                        textMessage.setVisibility(View.GONE);
                    }
                    imageMessage.setVisibility(View.VISIBLE);
                }else{
                    textMessage.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onFailure(Throwable e) {

    }

    /**
     * The banner shows only when the user is not offline and the neterror flag is set. Both keys
     * default to false, so with nothing stored the banner is hidden.
     */
    public void updateNetErrorVisibility(){
        SharedPreferences sp = getActivity().getSharedPreferences("net",Context.MODE_PRIVATE);
        boolean isOffline = sp.getBoolean("isoffline",false);
        boolean needHint = sp.getBoolean("neterror",false);
        if (!isOffline && needHint){
            textNetError.setVisibility(View.VISIBLE);
        }else{
            textNetError.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the four actions registered in onCreateView and ignores any other action.
     */
    class DeviceEventReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("water_action_device_found")){//搜索到设备
                BluetoothDevice device = intent.getParcelableExtra("device");
               // The signal strength defaults to 0 when the extra is missing.
               int rssi = intent.getIntExtra("rssi", 0);
                Equipment equipment = new Equipment();
                equipment.setName(device.getName());
                equipment.setMacAddress(device.getAddress());
                equipment.setRssi(rssi);
                // Devices with an empty or null name are dropped here, after the record is built,
                // because matching against equipmentMap is by name.
                if (TextUtils.isEmpty(device.getName())){
                    return;
                }
                if (adapter != null){
                    // Devices the adapter reports as ignored are never added.
                    if (!adapter.isIgnored(equipment)){
                        if (equipmentMap != null) {
                            // Only alias, id and usage count come from the server record, while
                            // the MAC address and RSSI keep the scanned values.
                            Equipment eq = equipmentMap.get(equipment.getName());
                            if (eq != null) {
                                equipment.setAlias(eq.getAlias());
                                equipment.setId(eq.getId());
                                equipment.setUsedCount(eq.getUsedCount());
                            }
                        }
                        adapter.add(equipment);
                    }
                }
            }else if (action.equals("water_bluetooth_scanning_stop")){//搜索蓝牙结束
                if (swiperefreshlayout != null) {
                    swiperefreshlayout.setRefreshing(false);
                }
                // An empty adapter at the end of the scan hides the list and shows the no-data
                // view with its retry link.
                if (adapter.getCount() == 0){
                    swiperefreshlayout.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                }
            }else if (action.equals("water_action_modify_alias_success")){
                // A changed alias reloads through the same listener as pull-to-refresh.
                new RefreshListener(ControlFragment.this).onRefresh();
            }else if (action.equals("water_action_network_error")){//获取网络状态
                updateNetErrorVisibility();
            }
        }
    }
}
