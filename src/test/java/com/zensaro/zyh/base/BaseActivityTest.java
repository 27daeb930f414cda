/*
 * Checks that a second click on the privacy link inside the fast-click window starts no second
 * screen, while a later tap opens it again.
 */
package com.zensaro.zyh.base;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.zensaro.zyh.AppTest;
import com.zensaro.zyh.R;
import com.zensaro.zyh.activity.MyPolicyContentActivity;
import com.zensaro.zyh.activity.login.LoginActivity;

import org.junit.Test;

public class BaseActivityTest extends AppTest {
    @Test
    public void openActivityOpensOncePerFastClickWindow() {
        LoginActivity login = start(LoginActivity.class);
        tap(login, R.id.tv_privacy);
        // A direct click right after the tap lands in the same window; next consumes the one
        // recorded start, so none is left for assertNull.
        login.findViewById(R.id.tv_privacy).performClick();
        next(login, MyPolicyContentActivity.class);
        assertNull(shadowOf(login).getNextStartedActivity());
        tap(login, R.id.tv_privacy);
        next(login, MyPolicyContentActivity.class);
    }
}
