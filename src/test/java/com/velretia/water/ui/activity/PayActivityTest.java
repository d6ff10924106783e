package com.velretia.water.ui.activity;

import static com.velretia.water.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXApiStandIn;
import com.velretia.water.AppTestSupport;
import com.velretia.water.MyApplication;
import com.velretia.water.R;
import com.velretia.water.data.api.UserServiceImpl;
import com.velretia.water.net.api.UserApi;
import com.velretia.water.net.retrofit.RetrofitClient;
import com.velretia.water.wxapi.WXPayEntryActivity;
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
import okhttp3.FormBody;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    @Before
    public void setUp() throws Exception {
        WXApiStandIn.reset();
        WXApiStandIn.setAppInstalled(true);
        // Clears the static API handle so no object from an earlier test is reused.
        WechatHelper.wxApi = null;
        AppTestSupport.backend();
        // Cleared first so that the wait below only passes once this run's StartActivity has
        // loaded the settings.
        MyApplication.devPrefix = null;
        Robolectric.buildActivity(StartActivity.class).setup(); // caches the settings, the amounts among them
        waitFor(() -> MyApplication.devPrefix != null);
    }

    @After
    public void tearDown() {
        WXApiStandIn.reset();
        WechatHelper.wxApi = null;
    }

    /** WeChat reporting the payment's outcome to the app's pay-result screen. */
    private static void wechatReports(int errCode) throws Exception {
        BaseResp resp = new BaseResp() {
            @Override
            public int getType() {
                // The pay-by-WeChat type tells the entry screen this is a payment result.
                return ConstantsAPI.COMMAND_PAY_BY_WX;
            }
        };
        resp.errCode = errCode;
        WXApiStandIn.queueResp(resp);
        // Reset so the wait below matches the toast this response produces, not an older one.
        ShadowToast.reset();
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    /**
     * Ends with a 500-cent balance from one card recharge, the first of four amounts picked, and
     * the prepay request sent.
     */
    private static PayActivity payTenYuan(String phone) throws Exception {
        AppTestSupport.login(phone, 0);
        AppTestSupport.backend().addCard(phone, "1", 500); // an earlier recharge: not the first one
        RetrofitClient.createService(UserApi.class).rechargeByCard(new FormBody.Builder().add("num", phone)
                .add("pwd", "1").build()).toBlocking().first();
        PayActivity activity = Robolectric.buildActivity(PayActivity.class).setup().get();
        waitFor(() -> activity.rechargeAdapter != null && activity.rechargeAdapter.getItemCount() == 4);
        // Lets the recycler lay out its rows, so the holder at position 0 exists.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder ten = activity.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals("10元", ((TextView) ten.itemView.findViewById(R.id.text)).getText().toString());
        ten.itemView.performClick();
        // Lets the selection apply and the click debouncer re-arm before submit.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.textSubmit).performClick();
        waitFor(() -> WXApiStandIn.lastRequest() instanceof PayReq);
        return activity;
    }

    @Test
    public void unpaidOrderShowsItsMessageAndAPaidOneRaisesTheBalance() throws Exception {
        PayActivity activity = payTenYuan("13800021001");
        BackendServer.Account account = AppTestSupport.backend().userByPhone("13800021001");
        PayReq pay = (PayReq) WXApiStandIn.lastRequest();
        assertEquals("YOUR_WECHAT_APP_ID", pay.appId);

        // WeChat reports OK, but the backend still has the trade unpaid, so the app shows the
        // unpaid message and the balance stays 500.
        wechatReports(BaseResp.ErrCode.ERR_OK);
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
        assertEquals(500, account.balance);
        assertFalse(activity.isFinishing());

        AppTestSupport.backend().markPaid(pay.prepayId.substring(2)); // prepay ids are "wx" + trade id
        wechatReports(BaseResp.ErrCode.ERR_OK);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        // Once the trade is marked paid, the same report credits 1000 cents, 500 + 1000 = 1500,
        // and the screen finishes with RESULT_OK.
        assertEquals(1500, account.balance);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstRechargeOffersTheFixedPriceOnlyAndACancelledPaymentCanBeRetried() throws Exception {
        AppTestSupport.login("13800021002", 0);
        PayActivity activity = Robolectric.buildActivity(PayActivity.class).setup().get();
        waitFor(() -> activity.textIsFirst.getVisibility() == View.VISIBLE);
        // An account with no earlier recharge sees only the fixed first-recharge price, with the
        // amount grid hidden.
        assertEquals("1元", activity.textIsFirst.getText().toString());
        assertEquals(View.GONE, activity.recyclerView.getVisibility());
        activity.findViewById(R.id.textSubmit).performClick();
        waitFor(() -> WXApiStandIn.lastRequest() instanceof PayReq);
        String first = ((PayReq) WXApiStandIn.lastRequest()).prepayId;

        wechatReports(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
        // A cancelled payment must also dismiss the progress dialog, or the next tap could not get
        // through.
        assertFalse("spinner left showing", ShadowDialog.getLatestDialog().isShowing());
        activity.findViewById(R.id.textSubmit).performClick();
        // The retry requests a new prepay id rather than resending the first one, and no money
        // moves.
        waitFor(() -> !first.equals(((PayReq) WXApiStandIn.lastRequest()).prepayId));
        assertEquals(0, AppTestSupport.backend().userByPhone("13800021002").balance);
    }

    @Test
    public void aFailedPrepayLetsTheUserSubmitAgain() throws Exception {
        AppTestSupport.login("13800021004", 0);
        PayActivity activity = Robolectric.buildActivity(PayActivity.class).setup().get();
        waitFor(() -> activity.textIsFirst.getVisibility() == View.VISIBLE);
        // Only the next prepay call fails, so the second tap reaches WeChat; the failure must not
        // leave submit disabled.
        AppTestSupport.backend().failNext("recharge/wx_prepay");
        ShadowToast.reset();
        activity.findViewById(R.id.textSubmit).performClick();
        waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.textSubmit).performClick();
        waitFor(() -> WXApiStandIn.lastRequest() instanceof PayReq);
    }

    @Test
    public void aFailedCheckShowsItsMessageAndOffersNoAmountToPick() throws Exception {
        AppTestSupport.login("13800021003", 0);
        // The server session is ended while the app still holds the user, so the screen's check
        // fails with "please log in".
        new UserServiceImpl().logout().toBlocking().first(); // the session ends on the server (user/logout)
        ShadowToast.reset();
        PayActivity activity = Robolectric.buildActivity(PayActivity.class).setup().get();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // After a failed check, neither the first-recharge area nor the amount grid is shown.
        assertEquals(View.GONE, activity.linearlayoutOther.getVisibility());
        assertEquals(View.GONE, activity.recyclerView.getVisibility());
    }
}
