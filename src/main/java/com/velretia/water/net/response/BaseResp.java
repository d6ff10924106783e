/*
 * Parent of the reply classes. An unset error stays 0, which the login state mappers treat as
 * success.
 */
package com.velretia.water.net.response;

/**
 * Every reply carries error (0 = ok) and msg.
 */
public class BaseResp {

    private int error;
    private String msg;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
