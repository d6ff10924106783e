/*
 * Exercises the recharge-card screen under Robolectric against the in-process test backend. Each
 * test logs in a user with a starting balance, registers a card at the backend, fills the card
 * number and password fields and taps submit. The first test checks that a valid card swaps the
 * form for the success panel and raises the balance on screen, at the backend and in a wallet
 * screen that is already open. The second checks that a wrong password and a card used a second
 * time are refused with toasts, and that the account is credited only once.
 */
package com.velretia.water.ui.activity;

import static com.velretia.water.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velretia.water.AppTestSupport;
import com.velretia.water.R;
import com.velretia.water.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ChongzhiActivityTest {

    /**
     * Fills both fields and taps submit. The toast record is cleared first, so a later wait on the
     * latest toast can only end on this submission's reply. The main looper is idled before the
     * tap so that work already posted to the main thread has run.
     */
    private static void submit(ChongzhiActivity activity, String num, String pwd) {
        ((EditText) activity.findViewById(R.id.edit_account)).setText(num);
        ((EditText) activity.findViewById(R.id.edit_password)).setText(pwd);
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.text_submit).performClick();
    }

    @Test
    public void cardRaisesTheBalanceShowsTheSuccessPanelAndTheWalletFollows() throws Exception {
        // Amounts are in cents: 300 shows as ￥3.00元, and after the 2000 card the backend holds 300
        // + 2000 = 2300, shown as 23.0 on this screen and ￥23.00 in the wallet.
        User user = AppTestSupport.login("13800022001", 300);
        AppTestSupport.backend().addCard("88880001", "12345678", 2000);
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        TextView walletBalance = (TextView) wallet.findViewById(R.id.txt_balance);
        // The wallet must show the starting amount before the recharge, so the final wait proves
        // it followed the change rather than simply finishing a late first load.
        waitFor(() -> "￥3.00元".equals(walletBalance.getText().toString()));
        ChongzhiActivity activity = Robolectric.buildActivity(ChongzhiActivity.class).setup().get();

        submit(activity, "88880001", "12345678");
        waitFor(() -> activity.layoutSuccess.getVisibility() == View.VISIBLE);
        // On success the form is hidden and the submit button is relabelled to continue
        // recharging.
        assertEquals(View.GONE, activity.layoutChongzhi.getVisibility());
        assertEquals("继续充值", activity.textSubmit.getText().toString());
        assertEquals("余额： 23.0 元", activity.textYue.getText().toString());
        assertEquals(2300, AppTestSupport.backend().user(user.getId()).balance);
        waitFor(() -> "￥23.00元".equals(walletBalance.getText().toString()));
    }

    @Test
    public void aUsedOrWrongCardIsRefusedAndTheBalanceRaisedOnce() throws Exception {
        // Starting at zero makes the final balance of 1000 show that the card was credited exactly
        // once.
        User user = AppTestSupport.login("13800022002", 0);
        // This Account object is read again at the end, so the test relies on the backend updating
        // it in place.
        BackendServer.Account account = AppTestSupport.backend().user(user.getId());
        AppTestSupport.backend().addCard("88880002", "11112222", 1000);
        ChongzhiActivity activity = Robolectric.buildActivity(ChongzhiActivity.class).setup().get();

        // The password differs from the card's only in its last digit, so this submission must
        // fail.
        submit(activity, "88880002", "11112223");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("卡号或密码错误", ShadowToast.getTextOfLatestToast());
        submit(activity, "88880002", "11112222");
        waitFor(() -> activity.layoutSuccess.getVisibility() == View.VISIBLE);
        // The looper is idled before this direct tap because it does not go through submit, which
        // does its own idle.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.text_submit).performClick(); // 继续充值: the form again
        assertEquals(View.VISIBLE, activity.layoutChongzhi.getVisibility());
        // The same card again after a successful use: the backend refuses it as used and the form
        // stays visible.
        submit(activity, "88880002", "11112222");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该充值卡已被使用", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.layoutChongzhi.getVisibility());
        assertEquals(1000, account.balance);
    }
}
