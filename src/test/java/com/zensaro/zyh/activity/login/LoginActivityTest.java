/*
 * Checks the login screen. A successful login stores a session with the test mobile and puts its
 * token into the static token of the header interceptor. Empty fields and an unticked policy box
 * are each refused with their own toast, in that order. A wrong password or a network failure
 * keeps the screen open, and after the failure the loading dialog has ended.
 */
package com.zensaro.zyh.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.CheckBox;

import com.zensaro.zyh.AppTest;
import com.zensaro.zyh.R;
import com.zensaro.zyh.util.SessionUtils;
import com.zensaro.zyh.util.interceptor.HeaderInterceptor;

import org.junit.Test;

public class LoginActivityTest extends AppTest {
    @Test
    public void logsInAndKeepsTheSession() {
        login();
        assertEquals(MOBILE, SessionUtils.getSessionInfo().getMobile());
        // The token sent by the interceptor must be the one saved with the session.
        assertEquals(SessionUtils.getSessionInfo().getToken(), HeaderInterceptor.MK_TOKEN);
    }

    @Test
    public void refusesEmptyFieldsAndUntickedPolicy() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_number, "");
        type(login, R.id.login_password, "");
        tap(login, R.id.btn_login);
        // Validation runs account, then password, then policy box, so each later step fills only
        // the field whose toast was just shown.
        assertEquals("请输入登录账号！", toast());
        type(login, R.id.login_number, MOBILE);
        tap(login, R.id.btn_login);
        assertEquals("请输入登录密码！", toast());
        // With both fields filled, unticking the box leaves only the policy check to fail.
        type(login, R.id.login_password, PASSWORD);
        ((CheckBox) login.findViewById(R.id.check_login)).setChecked(false);
        tap(login, R.id.btn_login);
        assertEquals("请选择隐私政策", toast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersAnswer() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_number, MOBILE);
        type(login, R.id.login_password, "wrong123");
        ((CheckBox) login.findViewById(R.id.check_login)).setChecked(true);
        tap(login, R.id.btn_login);
        // Any toast is accepted, since its text is whatever the server answers.
        waitFor(() -> toast() != null);
        assertFalse(login.isFinishing());
    }

    @Test
    public void networkFailureEndsTheLoading() throws Exception {
        offline();
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_number, MOBILE);
        type(login, R.id.login_password, PASSWORD);
        ((CheckBox) login.findViewById(R.id.check_login)).setChecked(true);
        tap(login, R.id.btn_login);
        waitFor(() -> toast() != null);
        // The loading dialog must be dismissed on the failure path as well.
        assertFalse(login.mLoadingDialog.isLoading());
    }
}
