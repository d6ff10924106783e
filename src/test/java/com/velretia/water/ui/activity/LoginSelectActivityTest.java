/*
 * Tests the login-selection screen and the WeChat flows reached from it, using WXApiStandIn in
 * place of the WeChat SDK's API. They cover the agreement check gating phone login, the links to
 * other pages, and the tutorial page shown when WeChat login is off. They then follow WeChat
 * sign-in, from the auth request to WXEntryActivity and the profile broadcast it sends: a new
 * WeChat user is sent to bind a phone, a cancel closes the wait, and a known user logs in
 * directly. Finally, a WeChat account bound from the user tab of a phone user is merged into that
 * user. The static WechatHelper.wxApi is cleared after each test so a registration does not carry
 * over.
 */
package com.velretia.water.ui.activity;

import static com.velretia.water.ui.activity.LoginTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXApiStandIn;
import com.velretia.water.AppTestSupport;
import com.velretia.water.MyApplication;
import com.velretia.water.R;
import com.velretia.water.entity.User;
import com.velretia.water.util.UserPrefs;
import com.velretia.water.wxapi.WXEntryActivity;
import com.velretia.wechat.WechatHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginSelectActivityTest {

    @Before
    public void setUp() {
        LoginTestSupport.reset();
        WXApiStandIn.reset();
    }

    @After
    public void tearDown() {
        WXApiStandIn.reset();
        // Clears the statically registered API so the next test starts as in a process that has
        // not registered with WeChat.
        WechatHelper.wxApi = null;
    }

    /** The start caches the WeChat-login flag (on at the backend); WeChat is installed. */
    private static LoginSelectActivity openWithWechat() throws Exception {
        // The start activity caches the WeChat-login flag; without it the WeChat button leads to
        // the tutorial page instead.
        LoginTestSupport.runStart();
        WXApiStandIn.setAppInstalled(true);
        LoginSelectActivity activity = Robolectric.buildActivity(LoginSelectActivity.class).setup().get();
        assertEquals("微信登录", ((TextView) activity.findViewById(R.id.txt_login_wechat)).getText().toString());
        click(activity.getWindow().getDecorView(), R.id.txt_login_wechat);
        // Requesting the userinfo scope is what lets the flow later fetch the profile that is
        // broadcast back.
        assertEquals("snsapi_userinfo", ((SendAuth.Req) WXApiStandIn.lastRequest()).scope);
        return activity;
    }

    @Test
    public void agreementGatesPhoneLoginAndTheLinksOpenTheirPages() {
        LoginSelectActivity activity = Robolectric.buildActivity(LoginSelectActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();

        click(root, R.id.txt_xieyi);
        assertEquals(XieyiActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The agreement starts accepted, so this first tap unticks it and the phone-login tap must
        // start nothing.
        click(root, R.id.txt_radiobtn);
        click(root, R.id.txt_login_phone);
        assertNull("phone login opened without the agreement", shadowOf(activity).getNextStartedActivity());

        click(root, R.id.txt_radiobtn);
        click(root, R.id.txt_login_phone);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // WeChat login not enabled by the settings: the button leads to the tutorial page
        click(root, R.id.txt_login_wechat);
        // This test did not run the start activity, so the WeChat flag is not cached and the
        // button opens the tutorial web page with its address as the url extra.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://tutorial.example/jiaocheng/find_account.html", web.getStringExtra("url"));
    }

    @Test
    public void newWechatUserIsLoggedInAndAskedToBindAPhone() throws Exception {
        LoginSelectActivity activity = openWithWechat();
        String openId = "wx-" + LoginTestSupport.newPhone();
        // Sends the broadcast WXEntryActivity would send after fetching the profile, skipping the
        // WeChat round trip.
        activity.sendBroadcast(LoginTestSupport.wechatProfile(openId));
        // Waits for the tip dialog, since the login request for the new openId is answered
        // asynchronously.
        Dialog tip = LoginTestSupport.dialogWith(R.id.text);
        assertEquals("绑定手机号码才能正常登录", ((TextView) tip.findViewById(R.id.text)).getText().toString());
        tip.findViewById(R.id.textSubmit).performClick();

        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        User user = (User) bind.getSerializableExtra("user");
        // The backend created a new account carrying this openId, and it has no phone bound yet.
        assertEquals(openId, AppTestSupport.backend().user(user.getId()).wxOpenID);
        assertEquals(0, user.getIsbindPhone());
    }

    @Test
    public void cancelledWechatSignInClosesTheWaitAndAKnownUserIsLoggedInDirectly() throws Exception {
        LoginSelectActivity activity = openWithWechat();
        // Right after the WeChat tap, the latest dialog is the loading indicator shown while
        // waiting for WeChat.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // The queued cancel is delivered to WXEntryActivity when it starts, as WeChat's reply
        // would be.
        WXApiStandIn.queueResp(cancelled);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(entry.isFinishing());
        assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
        assertFalse(loading.isShowing());
        // A cancel closes only the wait; the selection screen stays open, so the user can retry.
        assertFalse(activity.isFinishing());

        String phone = LoginTestSupport.newPhone();
        BackendServer.Account known = LoginTestSupport.addUserWithPassword(phone, "secret1");
        // Linking the openId to the existing account makes the next profile broadcast match it, so
        // no new account is made.
        known.wxOpenID = "wx-" + phone;
        activity.sendBroadcast(LoginTestSupport.wechatProfile(known.wxOpenID));
        AppTestSupport.waitFor(activity::isFinishing);
        assertEquals(known.id, MyApplication.currentUser.getId());
        assertEquals(known.id, new UserPrefs(activity).loadUser().getId());
        assertTrue(LoginTestSupport.broadcastSent("water_action_login_success"));
    }

    /** WeChat answers in a new process (Android ended the app's while WeChat was in front). */
    @Test
    public void wechatAnswerReachesTheEntryScreenOfANewProcess() {
        WechatHelper.wxApi = null; // nothing has registered with WeChat in this process
        // Even with no API registered in this process, the entry screen still handles the reply
        // and closes.
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WXApiStandIn.queueResp(cancelled);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        assertTrue(entry.isFinishing());
        assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
    }

    /** Job 13 from the user page: binding a WeChat that has its own account combines the two. */
    @Test
    public void wechatOfAnotherAccountIsCombinedIntoTheLoggedInUser() throws Exception {
        String phone = LoginTestSupport.newPhone();
        String openId = "wx-" + phone;
        // Creating the WeChat account first and then logging the phone in by SMS leaves two
        // separate backend accounts to merge.
        User wechatUser = LoginTestSupport.wechatLogin(openId);
        MyApplication.currentUser = LoginTestSupport.smsLogin(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.txt_user).performClick();
        // Opening the user tab is asynchronous, so the wait makes sure the bind-WeChat row exists
        // before it is tapped.
        AppTestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("userfragment") != null);

        WXApiStandIn.setAppInstalled(true);
        click(main.getWindow().getDecorView(), R.id.llayout_bind_wechat);
        assertEquals("snsapi_userinfo", ((SendAuth.Req) WXApiStandIn.lastRequest()).scope);
        main.sendBroadcast(LoginTestSupport.wechatProfile(openId));

        Dialog tip = LoginTestSupport.dialogWith(R.id.text);
        assertEquals("该微信已绑定其他账号，是否合并？", ((TextView) tip.findViewById(R.id.text)).getText().toString());
        // Accepting the merge dialog asks the backend to combine the accounts; the toast marks its
        // reply.
        tip.findViewById(R.id.textSubmit).performClick();
        AppTestSupport.waitFor(() -> "合并成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(openId, MyApplication.currentUser.getWxOpenID());
        assertEquals(openId, AppTestSupport.backend().userByPhone(phone).wxOpenID);
        // After the merge the phone account carries the openId, and the WeChat-only account is
        // gone from the backend.
        assertNull(AppTestSupport.backend().user(wechatUser.getId()));
    }
}
