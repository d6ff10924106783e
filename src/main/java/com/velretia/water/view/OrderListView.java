/*
 * Callbacks for order-list responses in two variants, errors, failures and loading control.
 */
package com.velretia.water.view;

import com.velretia.water.net.response.OrderListResp;

public interface OrderListView {
    void onOrderList(OrderListResp resp);

    void onError(Throwable e);

    void showLoading();

    void onOrderListLoaded(OrderListResp resp);

    void onFailure(Throwable e);

    void hideLoading();
}
