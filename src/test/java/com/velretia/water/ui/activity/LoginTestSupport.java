/*
 * Holds the steps the login-area tests share: resetting the logged-in state, choosing phone
 * numbers the backend has not seen, seeding accounts, and logging in or requesting SMS codes
 * through the app's own service classes. It also builds the profile broadcast WXEntryActivity
 * sends, runs the start screen until its settings are cached, and answers the image-code dialog.
 * Waits go through AppTestSupport.waitFor, and taps idle the main looper afterwards, so tests can
 * assert right after a click. The backend is reached only through AppTestSupport.backend(), and
 * every helper relies on it already running.
 */
package com.velretia.water.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.velretia.water.AppTestSupport;
import com.velretia.water.MyApplication;
import com.velretia.water.R;
import com.velretia.water.data.api.UserServiceImpl;
import com.velretia.water.entity.User;
import com.velretia.water.net.api.CaptchaApi;
import com.velretia.water.net.model.WechatLoginRequest;
import com.velretia.water.net.model.CaptchaRequest;
import com.velretia.water.net.model.LoginRequest;
import com.velretia.water.net.response.WXMsgResponse;
import com.velretia.water.net.retrofit.RetrofitClient;
import com.velretia.water.util.Md5Util;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** Shared steps of the login-area tests. */
public final class LoginTestSupport {
    /**
     * Start of the phone range: 13900000000 plus a time-based offset in steps of 100. The largest
     * offset is 999999 × 100 = 99999900, giving 13999999900, so numbers stay 11 digits, and
     * separate runs tend to start in different places.
     */
    private static long nextPhone = 13900000000L + System.nanoTime() % 1000000L * 100;

    private LoginTestSupport() {
    }

    /** Before each test: the backend runs (on a device like a phone) and nobody is logged in. */
    public static void reset() {
        // The call is made for its effect of starting the backend if it is not yet running.
        AppTestSupport.backend();
        MyApplication.currentUser = null;
    }

    /** A phone number the backend does not know yet. */
    public static synchronized String newPhone() {
        String phone;
        // The method is synchronized so parallel callers never take the same number, and the loop
        // skips numbers the backend already holds.
        do {
            phone = String.valueOf(nextPhone++);
        } while (AppTestSupport.backend().userByPhone(phone) != null);
        return phone;
    }

    /** An account with a password (as the app hashes it) and a school, as the backend keeps it. */
    public static BackendServer.Account addUserWithPassword(String phone, String password) {
        // The password is stored as the MD5 of a fixed prefix plus the password, the same hash the
        // app sends, so app logins with the plain password match.
        BackendServer.Account account = AppTestSupport.backend().addUser(phone, Md5Util.md5("<password-salt>=" + password));
        // The account is given a school, school id 1, when it is created.
        account.schoolId = 1;
        return account;
    }

    /** Logs a phone in by SMS code through the app's own repositories; the session rides on the app's cookies. */
    public static User smsLogin(String phone) {
        LoginRequest login = new LoginRequest();
        login.setPhone(phone);
        login.setCaptcha(requestSmsCode(phone));
        login.setPhoneID("test-device");
        // The call blocks until the reply arrives; the session cookie it sets stays in the app's
        // cookie store for later requests.
        return new UserServiceImpl().phoneLogin(login).toBlocking().first().getUser();
    }

    /** Has the backend send an SMS code (image code, then captcha/send) through the app's repositories. */
    public static String requestSmsCode(String phone) {
        // Fetching the image makes the backend draw a new image code; the response body is closed
        // at once because only that side effect is needed.
        RetrofitClient.createService(CaptchaApi.class).fetchCaptcha("t").toBlocking().first().close();
        CaptchaRequest captcha = new CaptchaRequest();
        captcha.setPhone(phone);
        captcha.setImageCode(AppTestSupport.backend().lastImageCode());
        new UserServiceImpl().sendCaptcha(captcha).toBlocking().first();
        // The value is null if the backend sent no SMS, for example when the image code was
        // refused.
        return AppTestSupport.backend().lastSmsCode(phone);
    }

    /** Logs a WeChat user in through the app's repository (what follows WeChat's own sign-in). */
    public static User wechatLogin(String openId) {
        WechatLoginRequest info = new WechatLoginRequest();
        info.setPhoneID("test-device");
        info.setWxOpenID(openId);
        info.setNickname("nick-" + openId);
        info.setHeadImgUrl("http://img.example/" + openId + ".png");
        info.setWxUnionID("union-" + openId);
        return new UserServiceImpl().wxLogin(info).toBlocking().first().getUser();
    }

    /** What WXEntryActivity broadcasts once WeChat's own web API has given the user's profile. */
    public static Intent wechatProfile(String openId) {
        WXMsgResponse profile = new WXMsgResponse();
        profile.setOpenid(openId);
        profile.setNickname("nick");
        profile.setHeadimgurl("http://img.example/" + openId + ".png");
        profile.setUnionid("union-" + openId);
        // The action name and the "wechat" extra key must match what the app's receivers listen
        // for.
        return new Intent("water_action_login_wechat").putExtra("wechat", profile);
    }

    /** Runs the app's start until app/setting is applied (school list and WeChat flag cached). */
    public static void runStart() throws Exception {
        // devPrefix is cleared so the wait below ends only when this start applies the settings,
        // and not on a value left by an earlier test.
        MyApplication.devPrefix = null;
        Robolectric.buildActivity(StartActivity.class).setup();
        AppTestSupport.waitFor(() -> MyApplication.devPrefix != null);
    }

    /** Waits for the image-code dialog, types the code the backend drew in it and submits it. */
    public static void answerImageCode() throws Exception {
        // The backend draws the code when the dialog loads its image, so the code is read only
        // after the dialog appears.
        dialogWith(R.id.edit_imgcode);
        answerImageCode(AppTestSupport.backend().lastImageCode());
    }

    /** Waits for the image-code dialog, types this code in it and submits it. */
    public static void answerImageCode(String code) throws Exception {
        Dialog dialog = dialogWith(R.id.edit_imgcode);
        type(dialog.getWindow().getDecorView(), R.id.edit_imgcode, code);
        dialog.findViewById(R.id.textSubmit).performClick();
    }

    /** Waits for a dialog holding this view (R.id.text: the app's TipDialog) and returns it. */
    public static Dialog dialogWith(int viewId) throws Exception {
        // Only the latest dialog is checked, so an older dialog that holds the view does not end
        // the wait.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The view must be an EditText, or the cast throws.
     */
    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Taps an enabled view and lets the main looper run (ButterKnife's debounce re-arms there). */
    public static void click(View root, int id) {
        View view = root.findViewById(id);
        // performClick fires listeners even on a disabled view, so without this check a test could
        // pass by tapping a control a user cannot.
        if (!view.isEnabled()) {
            throw new AssertionError("tapped a disabled view: " + view.getResources().getResourceEntryName(id));
        }
        view.performClick();
        // Idling after the tap runs posted work, including the debounce re-arm, so the next click
        // is not swallowed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static boolean broadcastSent(String action) {
        // Scans every broadcast the application has sent in this test run, in order, and returns
        // on the first match.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }
}
