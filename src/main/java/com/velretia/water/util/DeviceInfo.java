package com.velretia.water.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device Info
 * Tools class for Device Information
 */

public class DeviceInfo {
    /**
     * getModel -- get phone model info
     * @return Build.BRAND + " " + Build.MODEL
     */
    public static String getModel() {
        return Build.BRAND + " " + Build.MODEL;
    }

    /**
     * getSystemVersion -- get system version
     * @return "android" + Build.VERSION.RELEASE + "  " + Build.DISPLAY
     */
    public static String getSystemVersion() {
        String systemVersion = "";
        try {
            // No space follows "android", and two spaces separate release from display. Returns ""
            // if building the text throws.
            systemVersion =  "android" + Build.VERSION.RELEASE +
                    "  " + Build.DISPLAY;
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return systemVersion;
    }

    /**
     * getDeviceId -- 得到设备id 如果没有imei就用androidid
     * @param ctx context
     * @return String
     */
    public static String getDeviceId( Context ctx ) {
        // Uses the telephony device id when the phone type is not NONE, otherwise
        // Settings.Secure.ANDROID_ID.
        String deviceId;

        if ( hasTelephony( ctx ) ) {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService
                    (Context.TELEPHONY_SERVICE);
            //通过 TelephonyManager 类获取设备ID的唯一标识
            deviceId = tm.getDeviceId();
        } else {
            deviceId = Settings.Secure.getString(ctx.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }

        return deviceId;
    }

    /**
     * hasTelephony -- the device has imei if this function returns true
     * @param ctx context
     * @return bool
     */
    public static boolean hasTelephony( Context ctx ) {
        // Decides by phone type alone: a device reporting PHONE_TYPE_NONE counts as having no
        // telephony.
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService
                (Context.TELEPHONY_SERVICE);
        int type = tm.getPhoneType();
        if (type == TelephonyManager.PHONE_TYPE_NONE) {
            return false; //平板手机可能没有 imie
        }
        return true;
    }
}
