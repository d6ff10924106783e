/*
 * Exercises the offline-water screen against the test backend and the on-device stores. Opening
 * offline access moves the typed amount from balance to prepayment, both on the server and in
 * OrderRecordStore. A top-up adds to that prepayment, and revoking returns it and deletes the
 * local record. Other tests cover truncated store files, input and balance refusals, and orders
 * kept locally that must be settled before opening or revoking. Amounts are typed in yuan and
 * checked in cents, so "20" becomes 2000.
 */
package com.velretia.water.ui.activity;

import static com.velretia.water.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.velretia.water.AppTestSupport;
import com.velretia.water.MyApplication;
import com.velretia.water.R;
import com.velretia.water.entity.User;
import com.velretia.water.util.OnlineOrderStore;
import com.velretia.water.util.OrderRecordStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class OfflineActivityTest {

    /**
     * Shared submit step: clears toasts, lets the click debouncer re-arm, taps submit and waits
     * for the expected toast text.
     */
    private static void submitAndWait(OfflineActivity activity, String toast) throws Exception {
        // Without the reset, the wait could match an identical toast left over from an earlier
        // step.
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idle(); // taps are debounced until the looper runs
        activity.findViewById(R.id.text_submit).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void openTopUpAndRevokeMovePrepayAndBack() throws Exception {
        User user = AppTestSupport.login("13800018001", 5000);
        BackendServer.Account account = AppTestSupport.backend().user(user.getId());
        OfflineActivity activity = Robolectric.buildActivity(OfflineActivity.class).setup().get();

        ((EditText) activity.findViewById(R.id.edit_offline_amount)).setText("20");
        // Opening with 20 yuan moves 2000 cents: the balance goes from 5000 to 3000 and prepayment
        // from 0 to 2000, on the server, in the local record and in the cached current user.
        submitAndWait(activity, "已开通");
        OrderRecordStore store = new OrderRecordStore();
        store.init(user.getId());
        assertTrue(store.hasAccess());
        assertEquals(2000, store.readRecord().getPrepayment());
        assertEquals(3000, account.balance);
        assertEquals(2000, account.prepayment);
        assertEquals(3000, MyApplication.currentUser.getBalance());

        // Switches the screen to top-up; the 5 yuan typed next raises prepayment from 2000 to
        // 2500.
        activity.findViewById(R.id.text_prepay).performClick();
        ((EditText) activity.findViewById(R.id.edit_chongzhi)).setText("5");
        submitAndWait(activity, "充值成功");
        assertEquals(2500, store.readRecord().getPrepayment());
        assertEquals(2500, account.prepayment);

        // The same submit button now revokes access. Afterwards the local record is gone, the
        // balance is back at 5000 and prepayment is 0.
        submitAndWait(activity, "取消成功");
        assertNull(store.readRecord());
        assertEquals(5000, account.balance);
        assertEquals(0, account.prepayment);
        assertEquals(5000, MyApplication.currentUser.getBalance());
    }

    @Test
    public void anAmountWithCentsPrepaysEveryCent() throws Exception {
        User user = AppTestSupport.login("13800018004", 5000);
        OfflineActivity activity = Robolectric.buildActivity(OfflineActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_offline_amount)).setText("19.99");
        submitAndWait(activity, "已开通");
        // "19.99" must reach the server as 1999 cents, with no cent lost to rounding.
        assertEquals(1999, AppTestSupport.backend().user(user.getId()).prepayment);
    }

    @Test
    public void cutShortStoreFilesReadAsEmptyInsteadOfCrashing() throws Exception {
        User user = AppTestSupport.login("13800018005", 5000);
        OrderRecordStore record = new OrderRecordStore(); // as a write cut off midway leaves them
        record.init(user.getId());
        // Both stores are given JSON cut off mid-object, so parsing them must not crash the
        // screen.
        record.writeRecord("{\"isAccess\":true,\"orders\":[{\"uuid\":");
        OnlineOrderStore online = new OnlineOrderStore();
        online.init(user.getId());
        online.writeFile("{\"orders\":[{\"uuid\":");
        OfflineActivity activity = Robolectric.buildActivity(OfflineActivity.class).setup().get();
        // The broken record reads as no access, so the button still offers to open.
        assertEquals("开通离线取水功能", activity.textSubmit.getText().toString());
        ((EditText) activity.findViewById(R.id.edit_offline_amount)).setText("20");
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.text_submit).performClick(); // the unreadable pending file is dropped
        // Checked before any wait: the unreadable pending-orders file is removed synchronously
        // inside the click, and the open request then goes ahead.
        assertFalse(online.fileExists());
        submitAndWait(activity, "已开通");
    }

    @Test
    public void refusedRequestsLeaveBalanceAndStoreAloneAndTheAgreementOpens() throws Exception {
        User user = AppTestSupport.login("13800018002", 1000);
        BackendServer.Account account = AppTestSupport.backend().user(user.getId());
        OfflineActivity activity = Robolectric.buildActivity(OfflineActivity.class).setup().get();

        // An empty amount is refused first; 20 yuan is then refused because the balance is only
        // 1000 cents.
        submitAndWait(activity, "请输入预付金额");
        ((EditText) activity.findViewById(R.id.edit_offline_amount)).setText("20");
        submitAndWait(activity, "余额不足，请先充值");
        // The agreement box starts checked, since other tests open access without touching it;
        // this tap unchecks it, so the next submit is refused.
        activity.findViewById(R.id.imageCheck).performClick();
        submitAndWait(activity, "请先阅读离线取水协议");

        // None of the three refusals changed the server account, the local access flag or the
        // button text.
        assertEquals(1000, account.balance);
        assertEquals(0, account.prepayment);
        assertFalse(activity.offlineStore.hasAccess());
        assertEquals("开通离线取水功能", activity.textSubmit.getText().toString());

        activity.findViewById(R.id.text_offline_xieyi).performClick(); // the agreement itself
        OfflineXieyiActivity xieyi = Robolectric.buildActivity(OfflineXieyiActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // Only the path end is checked, so the test does not depend on the host the page is served
        // from.
        assertTrue(shadowOf(xieyi.webview).getLastLoadedUrl().endsWith("/offline-xieyi.html"));
    }

    /**
     * When a stored order exists, submit shows a settle dialog instead of sending the request, so
     * the server still has one order fewer. Pressing settle uploads the order; the button being
     * disabled marks the end of the upload, after which the server count must equal the orders
     * argument.
     */
    private static void settleTheOnlyStoredOrder(OfflineActivity activity, String userId, int orders) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.text_submit).performClick(); // the stored order is offered, not the request
        assertEquals(orders - 1, AppTestSupport.backend().orders(userId).size());
        View settle = ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit);
        settle.performClick();
        waitFor(() -> !settle.isEnabled());
        assertEquals(orders, AppTestSupport.backend().orders(userId).size());
    }

    @Test
    public void storedOrdersAreSettledBeforeOpeningAndBeforeRevoking() throws Exception {
        User user = AppTestSupport.login("13800018003", 5000);
        BackendServer.Account account = AppTestSupport.backend().user(user.getId());
        WalletTestSupport.dispense("RJ0001", 20, false); // 20 s of hot water: 10 cents, taken online
        OfflineActivity activity = Robolectric.buildActivity(OfflineActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_offline_amount)).setText("20");
        // First round: one online order for 10 cents, so the server goes from 0 to 1 order and the
        // balance from 5000 to 4990.
        settleTheOnlyStoredOrder(activity, user.getId(), 1);
        OnlineOrderStore online = new OnlineOrderStore();
        online.init(user.getId());
        // After settling, the online store file stays but holds no orders.
        assertTrue(online.fileExists() && online.readOrder().getOrders().isEmpty());
        assertEquals(4990, account.balance);
        assertEquals(0, account.prepayment);

        // Second round: 2000 cents go to prepayment and an offline order spends 10 of them, so
        // settling leaves 1990, shown as "19.9元".
        WalletTestSupport.openAccess(2000);
        WalletTestSupport.dispense("RJ0001", 20, true); // and 10 cents taken offline
        activity = Robolectric.buildActivity(OfflineActivity.class).setup().get();
        settleTheOnlyStoredOrder(activity, user.getId(), 2);
        assertFalse(activity.offlineStore.readRecord().hasOrder());
        assertEquals(1990, account.prepayment);
        assertEquals("19.9元", activity.textPrepayment.getText().toString());

        submitAndWait(activity, "取消成功");
        // Revoking returns the 1990 prepayment, so the balance ends at 4990 - 10 = 4980.
        assertEquals(4980, account.balance);
        assertEquals(4980, MyApplication.currentUser.getBalance());
    }
}
