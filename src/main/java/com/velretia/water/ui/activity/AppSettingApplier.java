/*
 * Copies app settings from a server response into the start activity's appConfig as an RxJava map
 * step, then passes the same response on. The WeChat login flag is always set. The five sections
 * from getTpl, getBase, getExt, getSchool and getRecharge are serialized and saved only when
 * present and flagged new. The ad section from getTg is saved whenever it is present.
 */
package com.velretia.water.ui.activity;

import android.text.TextUtils;

import com.velretia.water.entity.setting.Base;
import com.velretia.water.entity.setting.Ext;
import com.velretia.water.entity.setting.FarmAd;
import com.velretia.water.entity.setting.Recharge;
import com.velretia.water.entity.setting.School;
import com.velretia.water.entity.setting.Tpl;
import com.velretia.water.net.response.AppSettingResp;
import com.velretia.water.util.SerializeUtil;

import rx.functions.Func1;

class AppSettingApplier implements Func1<AppSettingResp, AppSettingResp> {

    final StartActivity activity;

    AppSettingApplier(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public AppSettingResp call(AppSettingResp appSettingResp) {
        String serialized;
        // This flag has no presence or hasNew check, so it is applied from every response.
        activity.appConfig.setEnableWxLogin(appSettingResp.getEnableWxLogin());

        Tpl tpl = appSettingResp.getTpl();
        // hasNew gates the save, so a section the server did not mark as changed is not rewritten.
        if (null != tpl && tpl.hasNew()) {
            serialized = SerializeUtil.serialize(tpl);
            // isEmpty treats null and "" alike, so a serialization that yields nothing never calls
            // saveTpl.
            if (!TextUtils.isEmpty(serialized)) {
                activity.appConfig.saveTpl(serialized);
            }
        }
        Base base = appSettingResp.getBase();
        if (null != base && base.hasNew()) {
            serialized = SerializeUtil.serialize(base);
            if (!TextUtils.isEmpty(serialized)) {
                activity.appConfig.saveBase(serialized);
            }
        }
        Ext ext = appSettingResp.getExt();
        if (null != ext && ext.hasNew()) {
            serialized = SerializeUtil.serialize(ext);
            if (!TextUtils.isEmpty(serialized)) {
                activity.appConfig.saveExt(serialized);
            }
        }
        School school = appSettingResp.getSchool();
        if (null != school && school.hasNew()) {
            serialized = SerializeUtil.serialize(school);
            if (!TextUtils.isEmpty(serialized)) {
                activity.appConfig.saveSchool(serialized);
            }
        }
        Recharge recharge = appSettingResp.getRecharge();
        if (null != recharge && recharge.hasNew()) {
            serialized = SerializeUtil.serialize(recharge);
            if (!TextUtils.isEmpty(serialized)) {
                activity.appConfig.saveRecharge(serialized);
            }
        }
        // Unlike the five sections above, there is no hasNew check here, so the ad is saved on
        // every response that carries one.
        FarmAd ad = appSettingResp.getTg();
        if (null != ad) {
            serialized = SerializeUtil.serialize(ad);
            if (!TextUtils.isEmpty(serialized)) {
                activity.appConfig.saveFarmAd(serialized);
            }
        }
        // Returning the same object lets later stages read the response after its settings are
        // stored.
        return appSettingResp;
    }
}
