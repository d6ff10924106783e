package com.velretia.water;

import android.app.Application;
import android.content.Context;

import com.velretia.water.entity.User;

import java.util.List;

/**
 * The application: holds the logged-in user and the settings the start screen loads.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    public static User currentUser;
    public static String pushToken;
    public static String cookie;
    public static List<String> devPrefix;
    public static int buyCycle;
    public static int accessFreeTime;

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
    }
}
