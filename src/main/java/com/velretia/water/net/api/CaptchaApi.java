package com.velretia.water.net.api;

import a.au;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Relative path, so the request goes to the Retrofit base URL.
 */
public interface CaptchaApi {
    @GET("captcha/img")
    Observable<au> fetchCaptcha(@Query("t") String time);
}
