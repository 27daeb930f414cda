/*
 * Drives the logged-in main screen through its bottom tabs, its back key and an activity
 * recreation, checking after each step which fragment fills the content container. The shown
 * helper scans the fragment manager for visible fragments hosted in that container and asserts
 * there is at most one. A tab switch that leaves two fragments visible therefore fails there
 * instead of passing. Each test logs in first, so the screen it checks holds a session.
 */
package com.zensaro.zyh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.zensaro.zyh.AppTest;
import com.zensaro.zyh.R;
import com.zensaro.zyh.fragment.Home2Fragment;
import com.zensaro.zyh.fragment.MerchantFragment;
import com.zensaro.zyh.fragment.MyFragment;
import com.zensaro.zyh.fragment.ShopFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class MainActivityTest extends AppTest {
    /**
     * Returns the class of the one visible fragment in fl_layout, or null when none is visible;
     * the assertion inside the loop fails as soon as a second visible one turns up.
     */
    private static Class<?> shown(MainActivity main) {
        Class<?> shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fl_layout && f.isVisible()) {
                assertEquals(null, shown);
                shown = f.getClass();
            }
        }
        return shown;
    }

    @Test
    public void tabsShowTheirFragments() {
        MainActivity main = login();
        assertEquals(Home2Fragment.class, shown(main));
        tap(main, R.id.ll_tab_merchant);
        assertEquals(MerchantFragment.class, shown(main));
        tap(main, R.id.ll_tab_shop);
        assertEquals(ShopFragment.class, shown(main));
        tap(main, R.id.ll_tab_my);
        assertEquals(MyFragment.class, shown(main));
        tap(main, R.id.ll_tab_home);
        assertEquals(Home2Fragment.class, shown(main));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = login();
        // One ACTION_DOWN back event is reused for all three presses.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", toast());
        // Running the main looper for three seconds lets the first press's two-second window
        // lapse, so the next press only shows the prompt again and must not finish; the third
        // press, inside the new window, must.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        main.dispatchKeyEvent(back);
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void recreateReusesTheRestoredFragments() {
        // The activity checked here comes from its own controller, so the login only sets up the
        // session it needs.
        login();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        tap(controller.get(), R.id.ll_tab_my);
        // After recreation the home fragment is shown again, and tapping the my tab must still
        // leave exactly one visible fragment, which the at-most-one check in shown guards against
        // restored duplicates.
        MainActivity main = controller.recreate().get();
        assertEquals(Home2Fragment.class, shown(main));
        tap(main, R.id.ll_tab_my);
        assertEquals(MyFragment.class, shown(main));
    }
}
