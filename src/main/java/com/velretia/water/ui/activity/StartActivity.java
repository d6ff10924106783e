/*
 * Splash screen that, in normal mode, turns Bluetooth on if it is off and then posts the installed
 * version code and the stored template, extension, school and recharge versions to the settings
 * endpoint. The response is mapped through AppSettingApplier on an IO thread and handed to
 * StartSettingSubscriber on the main thread. startDelayed posts MainStartRunnable three seconds
 * later on the calling thread. With debugMode set, onCreate instead runs an AES round trip through
 * saveBytes and readBytes, which share text.txt under dataDir. Android below 4.3 gets only a
 * toast.
 */
package com.velretia.water.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.velretia.water.R;
import com.velretia.water.net.api.AppApi;
import com.velretia.water.net.retrofit.RetrofitClient;
import com.velretia.water.util.AesCipher;
import com.velretia.water.util.SharedPrefs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.FormBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StartActivity extends AppCompatActivity {

    SharedPrefs appConfig;
    private File textFile;
    /**
     * When true, onCreate only runs an encrypt, write, read and decrypt round trip through
     * AesCipher and the file below, and skips all startup work.
     */
    private boolean debugMode = false;//打开调试模式
    /**
     * Resolved once when the activity is constructed; saveBytes and readBytes both use text.txt
     * inside this directory.
     */
    File dataDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "test");

    /**
     * 写入硬盘
     *
     * @param value 要写入的数据
     */
    public void saveBytes(byte[] value) {
        // The directory tree is created first because createNewFile throws IOException when the
        // parent directory is missing.
        if (!dataDir.exists()) {
            dataDir.mkdirs();
        }

        textFile = new File(dataDir, "text.txt");
        if (!textFile.exists()) {
            try {
                textFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            if (textFile.exists()) {
                textFile.delete();
            }
            textFile.createNewFile();
            fos = new FileOutputStream(textFile);
            bos = new BufferedOutputStream(fos);
            // The bytes are written as given, with no length or header, so readBytes gets them
            // back as the whole file content.
            bos.write(value);
            bos.flush();
        } catch (IOException e) {
            // On IOException the stack trace is printed and the method returns normally, so
            // callers get no failure signal.
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 从硬盘读取
     *
     * @return 读取的数据，失败时为 null
     */
    public byte[] readBytes() {
        File file = new File(dataDir, "text.txt");
        BufferedInputStream bis = null;
        try {
            FileInputStream fis = new FileInputStream(file);
            bis = new BufferedInputStream(fis);
            // The array length comes from available() on the raw stream, taken before the buffered
            // stream has read anything.
            byte[] data = new byte[fis.available()];
            bis.read(data);
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the platform throws when the
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);
        Log.i("http", "oncreate startactivity");
        if (debugMode) {
            // The encrypted bytes are turned into a String only for logging; the decrypted text is
            // logged afterwards to show whether the round trip returned the original JSON.
            byte[] raw = AesCipher.encrypt("{\"ee\":1}".getBytes(), "YOUR_KEY");
            Log.i("tag", "加密后" + new String(raw));
            saveBytes(raw);
            byte[] aa = readBytes();
            try {
                byte[] decode = AesCipher.decrypt(aa, "YOUR_KEY");
                Log.i("tag", "解密后" + new String(decode));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            MobclickAgent.setDebugMode(true);

            appConfig = new SharedPrefs(this);
            // getSupportActionBar is dereferenced with no null check, so this line expects the
            // theme to provide an action bar.
            getSupportActionBar().hide();
            //Android 4.3 以上系统，判断是否打开蓝牙，未打开则打开
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
                if (bluetoothAdapter != null) {
                    if (!bluetoothAdapter.isEnabled()) {
                        // enable() only starts turning the adapter on and its result is ignored;
                        // the request below is sent without waiting for Bluetooth to be ready.
                        bluetoothAdapter.enable();
                    }
                }
                // Sent as v_app; it is 0 when the package lookup fails.
                int localVersion = getVersionCode();

                AppApi api = RetrofitClient.createService(AppApi.class);
                FormBody.Builder builder = new FormBody.Builder();
                // v_base is sent as the literal 0, while the other four versions come from
                // SharedPrefs. subscribeOn(io) moves both the request and the AppSettingApplier
                // mapping off the main thread, and observeOn(mainThread) lets
                // StartSettingSubscriber touch the UI.
                api.getSettings(builder.add("os", "android")
                        .add("v_app", localVersion + "")
                        .add("v_tpl", appConfig.getTplVersion())
                        .add("v_base", "0")
                        .add("v_ext", appConfig.getExtVersion())
                        .add("v_school", appConfig.getSchoolVersion())
                        .add("v_recharge", appConfig.getRechargeVersion())
                        .build())
                        .map(new AppSettingApplier(this))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new StartSettingSubscriber(this));
            } else {
                // On these systems no request is made and nothing is scheduled, so the splash
                // layout stays on screen.
                Toast.makeText(this, "系统版本太低，请升级Android系统至4.3以上", Toast.LENGTH_SHORT).show();
            }
        }
    }

    final void startDelayed() {
        Handler handler = new Handler();
        // new Handler() binds to the calling thread's Looper; 3 * 1000 ms is three seconds. The
        // posted runnable holds a reference to this activity until it runs.
        handler.postDelayed(new MainStartRunnable(this), 3 * 1000);
    }

    /**
     * 获取当前客户端版本信息
     */
    public int getVersionCode() {
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Stays 0 when NameNotFoundException leaves info null, so the caller sends v_app=0 rather
        // than failing.
        int version = 0;
        if (info != null) {
            version = info.versionCode;
        }
        return version;
    }
}
