/*
 * Callbacks for post responses, post failures, bind results paired with the wechatId used, general
 * errors and failures, and loading control.
 */
package com.velretia.water.view;

import com.velretia.water.net.response.BindResp;
import com.velretia.water.net.response.PostResp;

public interface PostView {
    void onPostLoaded(PostResp postResp);

    void onFailure(Throwable throwable);

    void showLoading();

    void onPostFailure(Throwable throwable);

    void onBindResult(BindResp bindResp, String wechatId);

    void hideLoading();

    void onPostResult(PostResp postResp);

    void onError(Throwable throwable);
}
