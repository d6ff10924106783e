/*
 * Fetches the captcha image as a raw body, which the caller must read and then close.
 */
package com.velretia.water.net.api;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface CaptchaApi {
    @GET("captcha/img")
    Observable<ResponseBody> fetchCaptcha(@Query("t") String time);
}
