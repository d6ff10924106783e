/*
 * Stores the signed-in user in a private SharedPreferences file and reads it back, and keeps a
 * counter in a separate file. Each method opens its file again and writes with commit, so the
 * values are on disk before it returns. saveUser, the single-field setters and loadUser must use
 * the same key names. clearLogin empties the whole login file.
 */
package com.velretia.water.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.velretia.water.entity.User;

public class UserPrefs {
    private Context context;

    public UserPrefs(Context context) {
        this.context = context;
    }

    /**
     * Sets times to 0 only in its own file, which clearLogin does not touch.
     */
    public void resetTimes(){
        SharedPreferences sp = context.getSharedPreferences("com.yalady.water.qushuitimes", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("times", 0);
        editor.commit();
    }

    public void saveBalance(int balance) {
        SharedPreferences sp = context.getSharedPreferences("water_sp_user_login_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("balance", balance);
        editor.commit();
    }

    public void savePhone(String phone) {
        SharedPreferences sp = context.getSharedPreferences("water_sp_user_login_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("phone", phone);
        editor.commit();
    }

    public void clearLogin() {
        SharedPreferences sp = context.getSharedPreferences("water_sp_user_login_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Besides the user fields it sets the water_sp_key_islogin flag, which clearLogin removes
     * along with everything else.
     */
    public void saveUser(User user) {
        SharedPreferences sp = context.getSharedPreferences("water_sp_user_login_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // save userinfo
        editor.putBoolean("water_sp_key_islogin", true);
        editor.putString("id", user.getId());
        editor.putString("phone", user.getPhone());
        editor.putString("wxOpenID", user.getWxOpenID());
        editor.putString("nickname", user.getNickname());
        editor.putString("headImgUrl", user.getHeadImgUrl());
        editor.putInt("balance", user.getBalance());
        // basic info
        editor.putInt("issetPwd", user.getIssetPwd());
        editor.putInt("isbindPhone", user.getIsbindPhone());
        editor.putInt("isbindWx", user.getIsbindWx());
        editor.putInt("issetSchool", user.getIssetSchool());
        editor.commit();
    }

    /**
     * Always returns a User. Missing keys give empty strings, 0 for the flags and a balance of -1,
     * which is what a cleared or never-saved file yields.
     */
    public User loadUser() {
        User user = new User();
        SharedPreferences sp = context.getSharedPreferences("water_sp_user_login_info", Context.MODE_PRIVATE);

        user.setId(sp.getString("id", ""));
        user.setPhone(sp.getString("phone", ""));
        user.setBalance(sp.getInt("balance", -1));
        user.setWxOpenID(sp.getString("wxOpenID", ""));
        user.setHeadImgUrl(sp.getString("headImgUrl", ""));
        user.setNickname(sp.getString("nickname", ""));
        //basic info
        user.setIssetPwd(sp.getInt("issetPwd", 0));
        user.setIsbindPhone(sp.getInt("isbindPhone", 0));
        user.setIsbindWx(sp.getInt("isbindWx", 0));
        user.setIssetSchool(sp.getInt("issetSchool", 0));
        return user;
    }
}
