/*
 * Lets the presenter report bind and combine results, loading state and errors back to the screen.
 */
package com.velretia.water.view;

import com.velretia.water.net.response.BindResp;
import com.velretia.water.net.response.CombineResp;

/**
 * Callbacks for bind and combine results, loading state and errors.
 */
public interface AccountBindView {
    void onBindResult(BindResp resp, String wechatId);

    void onCombineResult(CombineResp resp);

    void onError(Throwable e);

    void showLoading();

    void onFailure(Throwable e);

    void hideLoading();
}
