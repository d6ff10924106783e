/*
 * Holds the settings reply from getSettings: version, template, base, school, extra, recharge and
 * promotion data, plus a WeChat-login switch and an error code.
 */
package com.velretia.water.net.response;

import com.velretia.water.entity.setting.AppVersion;
import com.velretia.water.entity.setting.Base;
import com.velretia.water.entity.setting.Ext;
import com.velretia.water.entity.setting.FarmAd;
import com.velretia.water.entity.setting.Recharge;
import com.velretia.water.entity.setting.School;
import com.velretia.water.entity.setting.Tpl;

import java.io.Serializable;

/**
 * Implements Serializable, but Java serialization succeeds only if each non-null settings object
 * it references is Serializable too; otherwise it throws NotSerializableException.
 */
public class AppSettingResp implements Serializable {

    /**
     * Primitive ints default to 0, so a reply that sets neither error nor enableWxLogin reads 0
     * for both.
     */
    private int error;
    private AppVersion app;
    private Tpl tpl;
    private Base base;
    private School school;
    private Ext ext;
    /**
     * Kept as an int flag, so callers compare it to a number and do not test a boolean.
     */
    private int enableWxLogin;
    private Recharge recharge;
    private FarmAd tg; //推广数据

    public FarmAd getTg() {
        return tg;
    }

    public void setTg(FarmAd tg) {
        this.tg = tg;
    }

    public int getEnableWxLogin() {
        return enableWxLogin;
    }

    public Recharge getRecharge() {
        return recharge;
    }

    public void setRecharge(Recharge recharge) {
        this.recharge = recharge;
    }

    public void setEnableWxLogin(int enableWxLogin) {
        this.enableWxLogin = enableWxLogin;
    }

    public School getSchool() {
        return school;
    }

    public void setSchool(School school) {
        this.school = school;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public AppVersion getApp() {
        return app;
    }

    public void setApp(AppVersion app) {
        this.app = app;
    }

    public Tpl getTpl() {
        return tpl;
    }

    public void setTpl(Tpl tpl) {
        this.tpl = tpl;
    }

    public Base getBase() {
        return base;
    }

    public void setBase(Base base) {
        this.base = base;
    }

    public Ext getExt() {
        return ext;
    }

    public void setExt(Ext ext) {
        this.ext = ext;
    }

}
