/*
 * Shares one backend server across all tests in the JVM and prepares the device state that the app
 * reads, including an IMEI and mounted external storage. login creates a funded account, signs in
 * through the app's own UserServiceImpl and saves the user the way the login screens do. waitFor
 * drives the Robolectric main looper while the app's background requests finish. backend() has to
 * run before anything that builds the app's HTTP client, because the base URL property is only set
 * at the first start.
 */
package com.velretia.water;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.velretia.water.data.api.UserServiceImpl;
import com.velretia.water.entity.User;
import com.velretia.water.net.model.LoginRequest;
import com.velretia.water.net.response.LoginResp;
import com.velretia.water.util.Md5Util;
import com.velretia.water.util.UserPrefs;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * One backend stand-in per test JVM, and waiting for the app's background replies on the main
 * looper. The app reads its base URL once, so the server and the setting come first.
 */
public final class AppTestSupport {

    /**
     * login sends the same value as phoneID, so the backend sees the same device id as the one the
     * TelephonyManager shadow reports.
     */
    public static final String PHONE_ID = "860000000000001";
    /**
     * Null until the first backend() call, then kept for the rest of the JVM.
     */
    private static BackendServer server;

    private AppTestSupport() {
    }

    /** The backend, and a device like a phone: an IMEI (the app's phoneID) and mounted storage (the order stores). */
    public static synchronized BackendServer backend() {
        // The device id and storage state are applied on every call, so a test that changes them
        // later has to do so after calling backend().
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDeviceId(PHONE_ID);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Set only once, so every test in the JVM talks to the same server at the same URL.
        if (server == null) {
            server = BackendServer.start();
            System.setProperty("water.baseUrl", server.baseUrl());
        }
        return server;
    }

    /** A new account with this balance (cents), logged in through the app's password login and saved. */
    public static User login(String phone, int balance) {
        BackendServer backend = AppTestSupport.backend();
        // The account is stored with an MD5 digest built from pw123456, while the request below
        // carries the plain pw123456. The error check fails the test if the two do not agree.
        backend.setBalance(backend.addUser(phone, Md5Util.md5("<password-salt>=pw123456")).id, balance);
        LoginRequest info = new LoginRequest();
        info.setPhone(phone);
        info.setPhoneID(PHONE_ID);
        info.setPassword("pw123456");
        // toBlocking().first() waits on this thread for the single reply, so the main looper does
        // not need to run.
        LoginResp resp = new UserServiceImpl().accountLogin(info).toBlocking().first();
        // Any non-zero error fails with the server's message, for example when the phone number
        // already exists.
        if (resp.getError() != 0) {
            throw new AssertionError(resp.getMsg());
        }
        // saved as the login screens save it; MainActivity restores it
        new UserPrefs(RuntimeEnvironment.getApplication()).saveUser(resp.getUser());
        MyApplication.currentUser = resp.getUser();
        return resp.getUser();
    }

    /** Runs the main looper until the condition holds (the app's Rx replies arrive there). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten-second limit measured on the wall clock, not on the looper's clock.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles before each check, so callbacks that were already posted are counted on the
            // first pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            // The short sleep gives the app's network threads time to post their replies before
            // the next idle.
            Thread.sleep(20);
        }
    }
}
