/*
 * Covers registration. A new mobile gets a code from the test server, registers with it, goes back
 * to login and can log in. A mobile that already exists is refused before any code is issued.
 * Network failures end the loading dialog and enable the countdown button again. The open helper
 * enters through the login screen's register link, while the offline test starts the register
 * screen directly.
 */
package com.zensaro.zyh.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.zensaro.zyh.AppTest;
import com.zensaro.zyh.R;
import com.zensaro.zyh.util.SessionUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends AppTest {
    private RegisterActivity open() {
        LoginActivity login = start(LoginActivity.class);
        tap(login, R.id.tv_register);
        return next(login, RegisterActivity.class);
    }

    @Test
    public void registersWithTheServersCodeAndLogsIn() {
        // A mobile different from the seeded MOBILE account, so the register request is not
        // refused as taken.
        String mobile = "13700000001";
        RegisterActivity register = open();
        type(register, R.id.text_mobile, mobile);
        tap(register, R.id.cv_register_countdown);
        waitFor(() -> server.smsCode(mobile, "register") != null);
        type(register, R.id.text_password, "new123456");
        type(register, R.id.text_code, server.smsCode(mobile, "register"));
        ((CheckBox) register.findViewById(R.id.check_login)).setChecked(true);
        tap(register, R.id.btn_register);
        // The toast is checked only after the activity finishes, since success both shows it and
        // closes the screen.
        waitFor(register::isFinishing);
        assertEquals("注册成功", toast());
        next(register, LoginActivity.class);
        // Logging in with the new credentials and finding that mobile in the session shows the
        // account was created on the server.
        login(mobile, "new123456");
        assertEquals(mobile, SessionUtils.getSessionInfo().getMobile());
    }

    @Test
    public void refusesATakenMobile() {
        RegisterActivity register = open();
        type(register, R.id.text_mobile, MOBILE);
        tap(register, R.id.cv_register_countdown);
        // Waits for the taken-mobile toast; the null code below shows the server issued no code
        // for this request.
        waitFor(() -> "该手机号已注册".equals(toast()));
        assertNull(server.smsCode(MOBILE, "register"));
    }

    @Test
    public void networkFailuresEndTheLoadingAndTheCountdown() throws Exception {
        offline();
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.text_mobile, "13700000001");
        tap(register, R.id.cv_register_countdown);
        waitFor(() -> toast() != null);
        assertFalse(register.mLoadingDialog.isLoading());
        // After a failed code request the countdown button must be usable again so the user can
        // retry.
        assertTrue(register.findViewById(R.id.cv_register_countdown).isEnabled());
        type(register, R.id.text_password, "new123456");
        type(register, R.id.text_code, "1234");
        ((CheckBox) register.findViewById(R.id.check_login)).setChecked(true);
        // Clears earlier toasts so the wait after the submit can only be met by a new one.
        ShadowToast.reset();
        tap(register, R.id.btn_register);
        waitFor(() -> toast() != null);
        assertFalse(register.mLoadingDialog.isLoading());
    }
}
