/*
 * Loads the next page of 20 orders, starting after activity.bottomId, when OrderActivity's list
 * scrolls near its end.
 */
package com.velretia.water.ui.activity;

import android.widget.AbsListView;

class OrderScrollListener implements AbsListView.OnScrollListener {
  final OrderActivity activity;

  OrderScrollListener(OrderActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {

  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    // 判断是否滚动到底部
    if (totalItemCount - (firstVisibleItem + visibleItemCount) < 3 &&
        !activity.loading &&
        !activity.noMore && activity.hasLoaded) {
      activity.loading = true;
      activity.presenter.loadOrders(20, activity.bottomId); // 加载更多
    }
  }
}
