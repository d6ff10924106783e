/*
 * Holds an int hasNew flag, a count and a url alongside the shared BaseResp fields. Each field is
 * read and written only through its plain getter and setter, and any field that is never set keeps
 * its default of zero or null.
 */
package com.velretia.water.net.response;

public class MessageResp extends BaseResp {

    private int hasNew;
    private String url;
    private int count;

    public int getHasNew() {
        return hasNew;
    }

    public void setHasNew(int hasNew) {
        this.hasNew = hasNew;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
