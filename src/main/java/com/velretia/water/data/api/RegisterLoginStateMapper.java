/*
 * Rx mapping step for the register path that returns the response as is and, on error 0, sets the
 * same logged-in preference flag as PasswordLoginStateMapper.
 */
package com.velretia.water.data.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.velretia.water.MyApplication;
import com.velretia.water.net.response.LoginResp;

import rx.functions.Func1;

class RegisterLoginStateMapper implements Func1<LoginResp, LoginResp> {
    final UserServiceImpl service;

    RegisterLoginStateMapper(UserServiceImpl service) {
        this.service = service;
    }

    @Override
    public LoginResp call(LoginResp resp) {
        return this.saveLoginState(resp);
    }

    public LoginResp saveLoginState(LoginResp loginResp) {
        // A nonzero error leaves the stored flag untouched, so an earlier logged-in state is not
        // cleared; commit blocks until the write is done.
        if (loginResp.getError() == 0) {
            SharedPreferences.Editor editorLogin = MyApplication.getInstance().getSharedPreferences("water_sp_user_login_info", Context.MODE_PRIVATE).edit();
            editorLogin.putBoolean("water_sp_key_islogin", true);
            editorLogin.commit();
        }

        return loginResp;
    }
}
