/*
 * Deletes the logged-in account from the logout screen, which is reached through settings. It then
 * logs in again with the same number and password. The test passes only if the login screen
 * answers with the wrong-credentials toast and stays open.
 */
package com.zensaro.zyh.activity.my;

import static org.junit.Assert.assertFalse;

import android.widget.CheckBox;

import com.zensaro.zyh.AppTest;
import com.zensaro.zyh.R;
import com.zensaro.zyh.activity.login.LoginActivity;

import org.junit.Test;

public class LogOutActivityTest extends AppTest {
    @Test
    public void deletingTheAccountStopsItsLogin() {
        login();
        SettingsActivity settings = start(SettingsActivity.class);
        tap(settings, R.id.linear_account);
        LogOutActivity logOut = next(settings, LogOutActivity.class);
        tap(logOut, R.id.tv_ok_loginout);
        tap(popupView(R.id.tv_send));
        // The login screen is looked up only after the logout screen finishes, as the activity
        // that followed it.
        waitFor(logOut::isFinishing);
        LoginActivity login = next(logOut, LoginActivity.class);
        type(login, R.id.login_number, MOBILE);
        type(login, R.id.login_password, PASSWORD);
        ((CheckBox) login.findViewById(R.id.check_login)).setChecked(true);
        tap(login, R.id.btn_login);
        waitFor(() -> "账号或密码错误".equals(toast()));
        assertFalse(login.isFinishing());
    }
}
