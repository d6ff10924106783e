/*
 * Reply to listOfflineRecords: a list of offline records plus bottomID and hasMore.
 */
package com.velretia.water.net.response;

import com.velretia.water.entity.OfflineRecord;

import java.util.List;

public class OfflineRecordResp extends BaseResp {

    private String bottomID;

    /**
     * The list is returned as stored, not copied, and is null until set, so check it before
     * iterating.
     */
    private List<OfflineRecord> list;

    /**
     * An int flag that reads 0 until set.
     */
    private int hasMore;

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public String getBottomID() {
        return bottomID;
    }

    public void setBottomID(String bottomID) {
        this.bottomID = bottomID;
    }

    public List<OfflineRecord> getList() {
        return list;
    }

    public void setList(List<OfflineRecord> list) {
        this.list = list;
    }
}
