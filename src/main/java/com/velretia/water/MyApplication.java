/*
 * Keeps the running Application as a static instance and holds process-wide session values in
 * public static fields that any class may read or change. The instance is assigned in onCreate, so
 * getInstance and getContext return null until the Application has been created.
 */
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
    /** The app's broadcasts are sent and received under this signature permission, so other apps neither read nor forge them. */
    public static final String BROADCAST_PERMISSION = "com.velretia.water.permission.APP_BROADCAST";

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
