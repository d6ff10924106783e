package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Umeng push registrar (com.umeng.message.UmengRegistrar), which no registry
 * serves. It registers with no push service: it gives this install a random registration id,
 * made on first use and kept in the app's private preferences, so it stays the same until the
 * app's data is cleared.
 */
public class UmengRegistrar {
    private static final String PREFS = "umeng_registrar";
    private static final String KEY_ID = "registration_id";

    public static synchronized String getRegistrationId(Context context) {
        SharedPreferences sp = context.getApplicationContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_ID, id).commit();
        }
        return id;
    }
}
