/*
 * Exercises the splash screen's first-run agreement popup. Agreeing stores the isFirst flag as
 * false, closes the popup, finishes the splash and starts login. A second launch must show no new
 * popup and go on to login by itself after a delay. The popup helper runs the main looper for one
 * second before reading the latest popup, and the second test follows the policy link inside the
 * popup text to the policy screen.
 */
package com.zensaro.zyh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zensaro.zyh.AppTest;
import com.zensaro.zyh.R;
import com.zensaro.zyh.activity.login.LoginActivity;
import com.zensaro.zyh.util.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class SplashActivityTest extends AppTest {
    private static PopupWindow popup() {
        // Idles one second so a popup posted during startup has been shown; the latest popup
        // window may still be one from an earlier launch.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void agreeingOpensLoginAndIsNotAskedAgain() {
        SplashActivity splash = start(SplashActivity.class);
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        tap(popup.getContentView().findViewById(R.id.tv_agree));
        assertFalse(SPUtils.getInstance().getBoolean("isFirst", true));
        assertFalse(popup.isShowing());
        assertTrue(splash.isFinishing());
        next(splash, LoginActivity.class);

        SplashActivity again = start(SplashActivity.class);
        // The latest popup is still the one from the first launch, which shows that no new popup
        // was opened.
        assertSame(popup, popup());
        // Without the popup, the splash finishes on its own once the looper has run another three
        // seconds.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(again.isFinishing());
        next(again, LoginActivity.class);
    }

    @Test
    public void policyLinkShowsThePolicyText() {
        SplashActivity splash = start(SplashActivity.class);
        TextView content = popup().getContentView().findViewById(R.id.tv_content2);
        Spanned text = (Spanned) content.getText();
        // The link is a span inside the text, not a view of its own, so its onClick is invoked
        // directly with the text view.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(content);
        MyPolicyContentActivity policy = next(splash, MyPolicyContentActivity.class);
        assertEquals("隐私政策", text(policy, R.id.toolbar_title));
        assertTrue(text(policy, R.id.tv_content).startsWith("云帆APP隐私政策"));
    }
}
