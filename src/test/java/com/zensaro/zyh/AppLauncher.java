/*
 * Runs the app's splash screen under Robolectric, pointed at a local StubServer, and prints the
 * two texts of its first-run popup. main starts the server and records its address in the
 * "zyh.server" property before running the test through JUnitCore. It then prints failures and
 * exits with 0 on success and 1 otherwise.
 */
package com.zensaro.zyh;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zensaro.zyh.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import stubserver.StubServer;

/** Starts the app under Robolectric against the server replacement and prints what the first screen shows. */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs pending main-thread work, such as a popup posted during startup, before the field
        // is read.
        ShadowLooper.idleMainLooper();
        // popupWindow is private in SplashActivity, so reflection reads it.
        Field field = SplashActivity.class.getDeclaredField("popupWindow");
        field.setAccessible(true);
        PopupWindow popup = (PopupWindow) field.get(splash);
        View content = popup.getContentView();
        System.out.println("SplashActivity shows the first-run popup:");
        System.out.println(((TextView) content.findViewById(R.id.tv_content)).getText());
        System.out.println(((TextView) content.findViewById(R.id.tv_content2)).getText());
    }

    public static void main(String[] args) {
        // The port comes from the "zyh.port" system property, or 0 when it is unset.
        StubServer server = StubServer.start(Integer.getInteger("zyh.port", 0));
        // Set before the test runs, so the app sees this address when it starts.
        System.setProperty("zyh.server", "http://127.0.0.1:" + server.port());
        System.out.println("server replacement at " + System.getProperty("zyh.server"));
        Result r = JUnitCore.runClasses(AppLauncher.class);
        // Prints each failure's stack trace, since JUnitCore does not print them.
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.out.println("launched ok: " + r.wasSuccessful());
        server.stop();
        System.exit(r.wasSuccessful() ? 0 : 1); // Robolectric leaves non-daemon threads running
    }
}
