/*
 * Drives WalletActivity against the test backend: each test logs in, creates recharge and
 * offline-prepay records through the app's API, then builds the activity and polls with waitFor
 * until both adapters hold the expected counts. The pay list and the offline list page on their
 * own, twenty rows per page, and a list asks for its next page when its selection reaches the last
 * loaded row. The refresh listeners reload each list from its first page. Each test uses its own
 * phone number, so backend records never mix between tests.
 */
package com.velretia.water.ui.activity;

import static com.velretia.water.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import com.velretia.water.AppTestSupport;
import com.velretia.water.R;
import com.velretia.water.net.api.UserApi;
import com.velretia.water.net.retrofit.RetrofitClient;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.FormBody;

@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

    /** 21 one-yuan recharge cards used (recharge/card) and offline access opened 21 times, a cent each. */
    private static void addRecords(String phone, int from, int to) {
        UserApi api = RetrofitClient.createService(UserApi.class);
        for (int i = from; i < to; i++) {
            // Card numbers are the phone plus the loop index, so every card is distinct, and a
            // later call with a new range (2 to 3 in the refresh test) adds new cards instead of
            // reusing old ones.
            AppTestSupport.backend().addCard(phone + "-" + i, "9999", 100);
            api.rechargeByCard(new FormBody.Builder().add("num", phone + "-" + i).add("pwd", "9999").build())
                    .toBlocking().first();
            // Each pass also opens offline access with a one-cent prepay, so n passes give n rows
            // in each list and n cents of prepay in total.
            WalletTestSupport.openAccess(1);
        }
    }

    @Test
    public void showsBalancePrepayAndBothRecordListsAndLoadsTheirSecondPages() throws Exception {
        AppTestSupport.login("13800020001", 0);
        addRecords("13800020001", 0, 21);
        WalletActivity activity = Robolectric.buildActivity(WalletActivity.class).setup().get();
        waitFor(() -> activity.payAdapter.getCount() == 20 && activity.offlineAdapter.getCount() == 20);
        // Twenty-one cards of 100 cents give 2100 cents, minus 21 one-cent prepays leaves 2079,
        // shown as ￥20.79元; the 21 prepays themselves show as 0.21元.
        assertEquals("￥20.79元", ((TextView) activity.findViewById(R.id.txt_balance)).getText().toString());
        assertEquals("0.21元", ((TextView) activity.findViewById(R.id.txt_balance_offline)).getText().toString());

        // Index 19 is the last of the 20 rows on page one, so selecting it asks each list for page
        // two, which holds the 21st record.
        activity.payListView.setSelection(19);
        activity.offlineListView.setSelection(19);
        waitFor(() -> activity.payAdapter.getCount() == 21 && activity.offlineAdapter.getCount() == 21);

        // an empty later page ends both lists; a refresh lets them page again
        activity.payListView.setSelection(20);
        activity.offlineListView.setSelection(20);
        // Selecting row 20 asks for a third page; it comes back empty and sets payEnded and
        // offlineEnded.
        waitFor(() -> activity.payEnded && activity.offlineEnded);
        activity.payListView.setSelection(0); // pulled down from the top of each list
        activity.offlineListView.setSelection(0);
        new WalletPayRefreshListener(activity).onRefresh();
        new WalletOfflineRefreshListener(activity).onRefresh();
        // The refresh replaced the 21 rows with a fresh first page of 20 and cleared the ended
        // state, so selecting row 19 again loads the 21st record.
        waitFor(() -> activity.payAdapter.getCount() == 20 && activity.offlineAdapter.getCount() == 20);
        activity.payListView.setSelection(19);
        activity.offlineListView.setSelection(19);
        waitFor(() -> activity.payAdapter.getCount() == 21 && activity.offlineAdapter.getCount() == 21);
    }

    @Test
    public void pullToRefreshReplacesBothListsInsteadOfAppending() throws Exception {
        AppTestSupport.login("13800020002", 0);
        addRecords("13800020002", 0, 2);
        WalletActivity activity = Robolectric.buildActivity(WalletActivity.class).setup().get();
        waitFor(() -> activity.payAdapter.getCount() == 2 && activity.offlineAdapter.getCount() == 2);

        // A third record added after the first load may only show once the lists are refreshed.
        addRecords("13800020002", 2, 3);
        new WalletPayRefreshListener(activity).onRefresh();
        new WalletOfflineRefreshListener(activity).onRefresh();
        // Waiting for any count other than 2 and then asserting 3 shows that the refresh replaced
        // the rows; appending the new page to the old rows would have given 5.
        waitFor(() -> activity.payAdapter.getCount() != 2 && activity.offlineAdapter.getCount() != 2);
        assertEquals(3, activity.payAdapter.getCount());
        assertEquals(3, activity.offlineAdapter.getCount());
        // Three 100-cent cards minus three one-cent prepays leave 300 - 3 = 297 cents, shown as
        // ￥2.97元.
        assertEquals("￥2.97元", ((TextView) activity.findViewById(R.id.txt_balance)).getText().toString());
    }
}
