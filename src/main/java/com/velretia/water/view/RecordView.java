/*
 * Callbacks for pay records and offline records, each in a loaded and a plain variant and each
 * with its own failure callback, plus general errors and failures.
 */
package com.velretia.water.view;

import com.velretia.water.net.response.OfflineRecordResp;
import com.velretia.water.net.response.PayRecordResp;

public interface RecordView {
    void onError(Throwable e);

    void onPayRecordLoaded(PayRecordResp resp);

    void onPayRecord(PayRecordResp resp);

    void onFailure(Throwable e);

    void onOfflineFailure(Throwable e);

    void onOfflineRecord(OfflineRecordResp resp);

    void onPayFailure(Throwable e);

    void onOfflineRecordLoaded(OfflineRecordResp resp);
}
