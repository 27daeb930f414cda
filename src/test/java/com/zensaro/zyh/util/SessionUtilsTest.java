/*
 * Checks that a login outlives a process restart through SharedPreferences, and that
 * closeAllToLogin wipes it.
 */
package com.zensaro.zyh.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zensaro.zyh.AppTest;
import com.zensaro.zyh.R;
import com.zensaro.zyh.activity.MainActivity;
import com.zensaro.zyh.activity.login.LoginActivity;
import com.zensaro.zyh.util.interceptor.HeaderInterceptor;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class SessionUtilsTest extends AppTest {
    /** What a new process sees: only what SharedPreferences kept. */
    private static LoginActivity restart() {
        // Clearing the cached member field forces getSessionInfo to read what was stored.
        ReflectionHelpers.setStaticField(SessionUtils.class, "member", null);
        return start(LoginActivity.class);
    }

    @Test
    public void sessionSurvivesARestartUntilCloseAllToLogin() {
        MainActivity main = login();
        String token = HeaderInterceptor.MK_TOKEN;
        LoginActivity login = restart();
        // After a restart the saved mobile is filled in but the password is not, and the stored
        // token equals the one the header interceptor held.
        assertEquals(MOBILE, text(login, R.id.login_number));
        assertEquals("", text(login, R.id.login_password));
        assertEquals(token, SessionUtils.getSessionInfo().getToken());

        // closeAllToLogin toasts its message, finishes the main screen, opens login and empties
        // the token; after another restart nothing stored remains.
        SessionUtils.closeAllToLogin("登录已过期");
        assertEquals("登录已过期", toast());
        assertTrue(main.isFinishing());
        next(main, LoginActivity.class);
        assertEquals("", HeaderInterceptor.MK_TOKEN);
        login = restart();
        assertNull(SessionUtils.getSessionInfo());
        assertEquals("", text(login, R.id.login_number));
    }
}
