/*
 * Shows the user's orders in pages. onCreate asks OrderListPresenter for the first page, and an
 * OrderScrollListener on the list asks for more. onOrderList replaces the adapter items and
 * onOrderListLoaded appends them; both keep bottomId as the cursor for the next page and set
 * noMore once the server says nothing is left.
 */
package com.velretia.water.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;

import com.velretia.water.R;
import com.velretia.water.presenter.OrderListPresenter;
import com.velretia.water.view.OrderListView;
import com.velretia.water.entity.Order;
import com.velretia.water.net.response.OrderListResp;
import com.velretia.water.ui.adapter.OrderAdapter;

import java.util.List;

public class OrderActivity extends BaseActivity implements OrderListView {
    @BindView(R.id.listview_order)
    ListView listviewOrder;
    OrderListPresenter presenter;
    private OrderAdapter adapter;

    /**
     * Taken from the last page that returned orders. It stays null until the first non-empty page
     * arrives.
     */
    String bottomId;
    boolean loading = false;
    boolean noMore = false;
    boolean hasLoaded = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        setTitleText("我的订单");
        presenter = new OrderListPresenter(this);
        adapter = new OrderAdapter(this);
        listviewOrder.setAdapter(adapter);
        // The first request asks for 20 orders from cursor "0".
        presenter.refreshOrders(20, "0");
        listviewOrder.setOnScrollListener(new OrderScrollListener(this));
    }

    @Override
    public void onOrderList(OrderListResp orderList) {

        switch (orderList.getError()) {
            case 0: {
                //刷新成功
                int hasMore = orderList.getHasMore();
                List<Order> orders = orderList.getList();
                // An empty first page leaves the adapter, bottomId and hasLoaded unchanged.
                if (orders != null && !orders.isEmpty()) {
                    adapter.setItems(orders);
                    hasLoaded = true;
                    bottomId = orderList.getBottomID();
                }
                // When hasMore is 0, noMore is set. Nothing in this class ever clears it.
                if (hasMore == 0) {
                    noMore = true;
                }
            }
            break;
            default:
                showToast(orderList.getMsg());
        }
    }

    @Override
    public void onError(Throwable t) {
        // Only shows a toast. No paging flag changes.
        showToast("加载失败");
    }


    @Override
    public void onOrderListLoaded(OrderListResp orderList) {
        switch (orderList.getError()) {
            case 0: {
                List<Order> orders = orderList.getList();
                int hasMore = orderList.getHasMore();
                if (orders != null && !orders.isEmpty()) {
                    adapter.addItems(orders);
                    bottomId = orderList.getBottomID();
                } else {
                    noMore = true;
                }
                if (hasMore == 0) {
                    noMore = true;
                }
            }
            break;
            default:
                showToast(orderList.getMsg());
        }
        // loading is cleared after every response, error code or not, and onFailure does the same,
        // so a later scroll can ask again.
        loading = false;
    }

    @Override
    public void onFailure(Throwable t) {
        loading = false;
    }

    /**
     * The presenter's loading hooks do nothing here.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }
}
