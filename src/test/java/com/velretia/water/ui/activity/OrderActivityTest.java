/*
 * Checks paging and day grouping in the order history. The test uploads 25 orders a minute apart:
 * 5 at noon yesterday and 20 at noon today. It then confirms the list loads 20 rows and fetches
 * the other 5 when the last loaded row is selected. Row views are built fresh to find which rows
 * show a day header and what the last row shows.
 */
package com.velretia.water.ui.activity;

import static com.velretia.water.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.velretia.water.AppTestSupport;
import com.velretia.water.R;
import com.velretia.water.data.api.EquipmentRepository;
import com.velretia.water.entity.OnlineOrder;
import com.velretia.water.entity.OrderLocal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    @Test
    public void twentyOrdersAPageWithOneHeaderPerDay() throws Exception {
        AppTestSupport.login("13800023001", 10000);
        // Starts at noon yesterday, so adding up to 24 minutes per order can never cross midnight.
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.add(Calendar.DAY_OF_MONTH, -1);
        OnlineOrder upload = new OnlineOrder();
        upload.setPhoneID(WalletTestSupport.PHONE_ID);
        for (int i = 0; i < 25; i++) {
            if (i == 5) {
                noon.add(Calendar.DAY_OF_MONTH, 1); // 5 orders yesterday, 20 today
            }
            OrderLocal order = new OrderLocal();
            order.setUuid("order-23001-" + i);
            order.setDevName("RJ0001");
            order.setType("1");
            order.setTakeSec(10);
            // Begin times are in seconds, one minute apart per index.
            order.setBeginTime(noon.getTimeInMillis() / 1000 + i * 60);
            upload.addOrder(order);
        }
        // A one-element array, so the subscriber lambda can set the flag the wait polls.
        final boolean[] uploaded = {false};
        new EquipmentRepository().uploadOnlineOrder(upload).subscribe(resp -> uploaded[0] = true);
        waitFor(() -> uploaded[0]);

        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // The first page holds 20 rows, which are exactly today's orders.
        waitFor(() -> activity.listviewOrder.getCount() == 20);
        // Selecting the last loaded row is what triggers the next page, bringing the count to 25.
        activity.listviewOrder.setSelection(19);
        waitFor(() -> activity.listviewOrder.getCount() == 25);

        List<Integer> headers = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            // With no view to reuse, each call inflates and binds row i from scratch.
            View row = activity.listviewOrder.getAdapter().getView(i, null, activity.listviewOrder);
            if (row.findViewById(R.id.llayout_top).getVisibility() == View.VISIBLE) {
                headers.add(i);
            }
        }
        assertEquals(Arrays.asList(0, 20), headers); // today's 20, then yesterday's 5
        View last = activity.listviewOrder.getAdapter().getView(24, null, activity.listviewOrder);
        // Row 24 is the earliest of yesterday's orders.
        assertEquals("饮水机号：RJ0001", ((TextView) last.findViewById(R.id.txt_equipment_num)).getText().toString());
    }
}
