/*
 * Hosts the two main tabs, the control and user fragments, in one container. It switches between
 * them by tag, hiding and showing fragments instead of replacing them, and saves the visible tag
 * across recreation. At start it restores the login flag from SharedPreferences and rebroadcasts
 * login success. Its own receiver answers that broadcast, and any later login, by uploading the
 * push token for the current user. On Android 6.0 and above it prompts to enable location, which
 * Bluetooth device search needs. The user tab requires a logged-in user and otherwise opens
 * LoginSelectActivity.
 */
package com.velretia.water.ui.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.umeng.message.UmengRegistrar;
import com.velretia.water.MyApplication;
import com.velretia.water.R;
import com.velretia.water.data.api.DeviceTokenRepository;
import com.velretia.water.entity.User;
import com.velretia.water.ui.fragment.ControlFragment;
import com.velretia.water.ui.fragment.UserFragment;
import com.velretia.water.util.DeviceInfo;
import com.velretia.water.util.UserPrefs;

import java.util.List;

public class MainActivity extends BaseActivity {

    @BindView(R.id.txt_control)
    LinearLayout txtControl;
    @BindView(R.id.txt_user)
    LinearLayout txtUser;

    /**
     * Tag of the visible fragment, saved under "tag". It stays empty until the first switch.
     */
    private String currentTag = "";
    private LoginSuccessReceiver loginReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getTitleBar().hide();

        initViews();

        // Called after the layout is set because switchFragment also updates the tab views.
        restoreFragment(savedInstanceState);
        loginReceiver = new LoginSuccessReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("water_action_login_success");
        // Registered before restoreLoginState sends its broadcast, so this activity's own receiver
        // gets that startup login too.
        registerReceiver(loginReceiver, intentFilter, MyApplication.BROADCAST_PERMISSION, null);

        // Any exception while restoring is dropped. If loading the user throws, currentUser keeps
        // its previous value and no broadcast is sent.
        try {
            restoreLoginState();
        } catch (Exception e) {

        }

        Log.i("s", DeviceInfo.getSystemVersion());

        checkLocationEnabled();

    }

    /**
     * android 6.0 以上,未启用gps 时提示打开位置信息
     */
    private void checkLocationEnabled() {
        // Before API 23 (M) no location check is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            boolean gpsEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!gpsEnable) {
                Toast.makeText(this, "请打开位置信息", Toast.LENGTH_SHORT).show();
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("需要打开位置信息才能搜索蓝牙设备");
                // The positive and neutral buttons are handled by
                // MainLocationSettingsClickListener and MainDismissClickListener.
                builder.setPositiveButton("确定", new MainLocationSettingsClickListener(this));
                builder.setNeutralButton("取消", new MainDismissClickListener(this));
                builder.show();
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Toast.makeText(this,"onRequestPermissionsResult.",Toast.LENGTH_SHORT).show();
        // Request codes 0 and 1 each show a toast only when the first result is granted. Other
        // codes only get the generic toast above.
        switch (requestCode){
            case 0 :{
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "The requested permission is granted.", Toast.LENGTH_SHORT).show();

                }
            }break;
            case 1 :{
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "find location The requested permission is granted.", Toast.LENGTH_SHORT).show();

                }
            }break;
        }
    }

    /**
     * Clears the in-memory user and the stored login, then falls back to the control tab, since
     * the user tab needs a login.
     */
    public void onLogout() {
        MyApplication.currentUser = null;
        new UserPrefs(this).clearLogin();
        switchFragment("controlfragment");
    }

    public void showControlFragment() {
        switchFragment("controlfragment");
    }

    class LoginSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // MyApplication.pushToken is preferred, with the Umeng registration id as the
            // fallback. The upload is skipped when both are empty or when no user is logged in.
            String pushToken = "";
            if (!TextUtils.isEmpty(MyApplication.pushToken)) {
                pushToken = MyApplication.pushToken;
            } else if (!TextUtils.isEmpty(UmengRegistrar.getRegistrationId(MainActivity.this))) {
                pushToken = UmengRegistrar.getRegistrationId(MainActivity.this);
            }

            if (!TextUtils.isEmpty(pushToken) && MyApplication.currentUser != null) {
                DeviceTokenRepository tokenRepository = new DeviceTokenRepository();
                tokenRepository.uploadDeviceToken(MyApplication.currentUser.getId(), pushToken)
                        .subscribe(new MainPostSubscriber(this));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(loginReceiver);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored before super so the tag is part of the saved state.
        outState.putString("tag", currentTag);

        super.onSaveInstanceState(outState);
    }

    private void restoreFragment(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            switchFragment("controlfragment");
        } else {
            // A missing or empty saved tag falls back to the control tab, as on a fresh start.
            String tag = savedInstanceState.getString("tag", "");
            if (!TextUtils.isEmpty(tag)) {
                switchFragment(tag);
            } else {
                switchFragment("controlfragment");
            }
        }
    }

    /**
     * Reuses a fragment already held by the manager under this tag, for example one kept across
     * recreation, or else creates and adds it. All other fragments are hidden in the same
     * transaction. For example, switching to "userfragment" hides the control fragment, adds
     * UserFragment the first time and only shows it after that. Tags other than the two known ones
     * leave the tab highlight unchanged.
     */
    public void switchFragment(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        hideOtherFragments(fragmentTransaction, tag);

        if (fragment == null) {
            fragment = createFragment(tag);
            if (fragment != null) {
                fragmentTransaction.add(R.id.framelayout_fragment, fragment, tag);
            }
        }
        fragmentTransaction.show(fragment);
        fragmentTransaction.commit();

        currentTag = tag;

        if (currentTag.equals("controlfragment")) {
            txtControl.setSelected(true);
            txtUser.setSelected(false);
        } else if (currentTag.equals("userfragment")) {
            txtControl.setSelected(false);
            txtUser.setSelected(true);
        }
    }

    private void hideOtherFragments(FragmentTransaction fragmentTransaction, String tag) {
        // getFragments can return null when no fragment was ever added, hence the check.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragmentToHide = fragments.get(i);
                if (!fragmentToHide.getTag().equals(tag)) {
                    fragmentTransaction.hide(fragmentToHide);
                }
            }
        }
    }

    /**
     * Maps only "controlfragment" and "userfragment" and returns null for any other tag.
     */
    private Fragment createFragment(String tag) {
        Fragment result = null;
        if (tag.equals("controlfragment")) {
            result = new ControlFragment();
        } else if (tag.equals("userfragment")) {
            result = new UserFragment();
        }
        return result;
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_control:
                switchFragment("controlfragment");
                break;
            case R.id.txt_user:
                // Without a logged-in user the user tab opens the login choice instead of
                // switching.
                if (MyApplication.currentUser == null) {
                    startActivity(new Intent(this, LoginSelectActivity.class));
                } else {
                    switchFragment("userfragment");
                }
                break;
        }
    }

    private void initViews() {

    }

    /**
     * Reads the flag "water_sp_key_islogin" from "water_sp_user_login_info". If it is set, the
     * saved user is loaded into MyApplication.currentUser and login success is broadcast so that
     * receivers such as LoginSuccessReceiver react. Otherwise the global user is cleared.
     */
    private void restoreLoginState() {
        SharedPreferences sp = getSharedPreferences("water_sp_user_login_info", MODE_PRIVATE);
        boolean isLogin = sp.getBoolean("water_sp_key_islogin", false);
        if (isLogin) {
            UserPrefs userPrefs = new UserPrefs(this);
            User user = userPrefs.loadUser();
            MyApplication.currentUser = user;
            sendBroadcast(new Intent("water_action_login_success"), MyApplication.BROADCAST_PERMISSION);
        } else {
            MyApplication.currentUser = null;
        }
    }

    Gson gson = new Gson();
}
