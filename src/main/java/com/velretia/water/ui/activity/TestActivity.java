/*
 * Bluetooth test screen driven by BlueToothService. onCreate registers a receiver for the
 * service's connect, disconnect, service-found, connecting and notify broadcasts, then asks the
 * service to connect to the MAC passed in the "mac" extra. Button clicks send the setting,
 * setname, queryname and reset actions to the same service. Each handled broadcast becomes its own
 * runnable, built with the receiver and run on the UI thread. The receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.velretia.water.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velretia.water.MyApplication;
import com.velretia.water.R;
import com.velretia.water.service.BlueToothService;

public class TestActivity extends android.support.v7.app.AppCompatActivity {


    private String macAddress;
    private BluetoothStateReceiver stateReceiver;


    @BindView(R.id.connect_state)
    TextView connectState;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.txt_return_data)
    TextView txtReturnData;
    StringBuilder receivedData = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        ButterKnife.bind(this);

        stateReceiver = new BluetoothStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("water_action_device_found");
        filter.addAction("water_bluetooth_connect_success");
        filter.addAction("water_bluetooth_disconnect");
        filter.addAction("water_bluetooth_notify_got");
        filter.addAction("water_bluetooth_service_found");
        filter.addAction("water_bluetooth_connectting");
        // Only senders holding MyApplication.BROADCAST_PERMISSION can deliver these actions.
        // Registering before connectDevice() means the first state broadcasts from the connection
        // attempt are not missed.
        registerReceiver(stateReceiver, filter, MyApplication.BROADCAST_PERMISSION, null);
        connectDevice();
    }


    /**
     * 发送服务操作的请求
     *
     * @param action
     */
    private void sendServiceAction(String action) {
        Intent service = new Intent(this, BlueToothService.class);
        service.setAction(action);
        // Only setname carries an extra, the current text of editName under "name"; the other
        // actions send just the action string.
        if (action.equals("setname")) {
            service.putExtra("name", editName.getText().toString());
        }
        startService(service);
    }

    private void connectDevice() {
        // The intent extra is read only while macAddress is empty; if the extra is missing, null
        // is sent as param_device_mac.
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = getIntent().getStringExtra("mac");
        }
        Intent service = new Intent(this, BlueToothService.class);
        service.setAction("blue_connect");
        service.putExtra("param_device_mac", macAddress);
        startService(service);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(stateReceiver);
    }



    class BluetoothStateReceiver extends BroadcastReceiver {
        /**
         * Exposes the enclosing activity as a field of the receiver, and the receiver is what each
         * runnable below is given.
         */
        final TestActivity activity = TestActivity.this;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // These are separate ifs, not else-ifs, but an action string can equal at most one of
            // them. water_action_device_found passes the filter but has no branch, so it is
            // ignored.
            if (action.equals("water_bluetooth_connect_success")) {
                runOnUiThread(new ConnectSuccessRunnable(this));
            }
            if (action.equals("water_bluetooth_disconnect")) {
                runOnUiThread(new DisconnectRunnable(this));
            }
            if (action.equals("water_bluetooth_service_found")) {
                runOnUiThread(new ServiceConnectSuccessRunnable(this));
            }
            if (action.equals("water_bluetooth_connectting")) {
                runOnUiThread(new ConnectingRunnable(this));
            }
            if (action.equals("water_bluetooth_notify_got")) {
                // The payload is read on the receiver's thread and passed into the runnable; it is
                // null when the intent has no "data" extra.
                String data = intent.getStringExtra("data");
                runOnUiThread(new ReturnDataAppendRunnable(this, data));
            }
        }
    }

    @OnClick
    public void onClick(View v) {
        // Any view id not listed here is ignored.
        switch (v.getId()) {
            case R.id.setting:
                sendServiceAction("setting");
                break;

            case R.id.set_name:
                sendServiceAction("setname");
                break;

            case R.id.query_name:
                sendServiceAction("queryname");
                break;

            case R.id.reset:
                sendServiceAction("reset");
                break;
        }
    }

    /**
     * Reads str as two-character hex pairs and appends each value as a char, e.g. "4142" gives 65,
     * 66 and so "AB". The loop stops at length - 1, so an odd trailing character is dropped ("414"
     * gives "A"), and a pair that is not hex throws NumberFormatException.
     */
    public String hexToString(String str) {
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length() - 1; i += 2) {
            String result = str.substring(i, i + 2);
            int c = Integer.parseInt(result, 16);
            stringBuilder.append((char) c);
            sb.append(c);
        }
        return stringBuilder.toString();
    }

}
