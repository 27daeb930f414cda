/*
 * Covers password reset from the login screen: the test requests a code for the test mobile, reads
 * the code the test server recorded for the resetpwd purpose, submits a new password and then logs
 * in with it. The offline test checks that a failed code request and a failed submit each end the
 * loading dialog, and that the countdown button is enabled again after the failed request.
 */
package com.zensaro.zyh.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zensaro.zyh.AppTest;
import com.zensaro.zyh.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ForgotPasswordActivityTest extends AppTest {
    @Test
    public void resetsThePasswordWithTheServersCode() {
        LoginActivity login = start(LoginActivity.class);
        tap(login, R.id.tv_forgot_password);
        ForgotPasswordActivity forgot = next(login, ForgotPasswordActivity.class);
        assertEquals("忘记密码", text(forgot, R.id.toolbar_title));
        type(forgot, R.id.text_mobile, MOBILE);
        tap(forgot, R.id.cv_register_countdown);
        // The code is read from the test server only once it has recorded one for this mobile and
        // purpose.
        waitFor(() -> server.smsCode(MOBILE, "resetpwd") != null);
        type(forgot, R.id.text_password, "reset789");
        type(forgot, R.id.text_code, server.smsCode(MOBILE, "resetpwd"));
        tap(forgot, R.id.btn_register);
        waitFor(() -> "密码重置成功".equals(toast()));
        next(forgot, LoginActivity.class);
        // Logging in with the new password shows that the reset reached the server.
        login(MOBILE, "reset789");
    }

    @Test
    public void networkFailuresEndTheLoadingAndTheCountdown() throws Exception {
        offline();
        ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class);
        type(forgot, R.id.text_mobile, MOBILE);
        tap(forgot, R.id.cv_register_countdown);
        waitFor(() -> toast() != null);
        assertFalse(forgot.mLoadingDialog.isLoading());
        assertTrue(forgot.findViewById(R.id.cv_register_countdown).isEnabled());
        type(forgot, R.id.text_password, "reset789");
        type(forgot, R.id.text_code, "1234");
        // Clears the toasts recorded so far so that the wait below is met only by the toast from
        // the submit, not by the one from the code request.
        ShadowToast.reset();
        tap(forgot, R.id.btn_register);
        waitFor(() -> toast() != null);
        assertFalse(forgot.mLoadingDialog.isLoading());
    }
}
