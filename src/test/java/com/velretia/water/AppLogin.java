/*
 * Signs an account into the app through the password page that the user sees, not through the
 * network layer. The test builds LoginActivity, switches its radio group to account login and
 * fills AccountLoginFragment's fields. It then clicks login and polls the main looper until
 * MyApplication.currentUser is set. Callers get back the same Account they passed in.
 */
package com.velretia.water;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.velretia.water.ui.activity.LoginActivity;
import com.velretia.water.ui.activity.LoginTestSupport;
import com.velretia.water.ui.fragment.AccountLoginFragment;

import org.robolectric.Robolectric;

import backend.BackendServer;

/** Logs a new backend account (with a school) in through the app's own password login page. */
public final class AppLogin {

    private AppLogin() {
    }

    public static BackendServer.Account login(String phone) throws Exception {
        return login(account(phone));
    }

    /** A new account with password pw123 and a school. */
    public static BackendServer.Account account(String phone) {
        // The password has to match the one login types into edit_password.
        return LoginTestSupport.addUserWithPassword(phone, "pw123");
    }

    public static BackendServer.Account login(BackendServer.Account account) throws Exception {
        String phone = account.phone;
        // setup() runs the activity through create, start and resume, so its fragments exist
        // before the radio group is checked.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((RadioGroup) login.findViewById(R.id.radioGroup_login)).check(R.id.radioBtn_account_login);
        // The fragment switch that the radio button triggers is posted, so the looper must idle
        // before the fragment list contains AccountLoginFragment.
        shadowOf(Looper.getMainLooper()).idle();
        View page = null;
        // If more than one AccountLoginFragment is attached, the last one in the list wins.
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof AccountLoginFragment) {
                page = f.getView();
            }
        }
        ((EditText) page.findViewById(R.id.edit_phone)).setText(phone);
        ((EditText) page.findViewById(R.id.edit_password)).setText("pw123");
        // Cleared first so that the wait below sees this login and not a user left by an earlier
        // test.
        MyApplication.currentUser = null;
        page.findViewById(R.id.txt_login).performClick();
        // Returns once the app has set currentUser, or fails after AppTestSupport's 10 s limit.
        AppTestSupport.waitFor(() -> MyApplication.currentUser != null);
        return account;
    }
}
