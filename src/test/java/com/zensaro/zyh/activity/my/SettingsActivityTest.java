/*
 * Covers two settings actions. Logging out must close both the settings screen and the my tab,
 * open the login screen and end the token on both the client and the server. Clearing the cache
 * must empty the cache directory and update the size label to match.
 */
package com.zensaro.zyh.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zensaro.zyh.AppTest;
import com.zensaro.zyh.R;
import com.zensaro.zyh.activity.MainActivity;
import com.zensaro.zyh.activity.login.LoginActivity;
import com.zensaro.zyh.util.interceptor.HeaderInterceptor;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

public class SettingsActivityTest extends AppTest {
    @Test
    public void logoutReturnsToLoginAndEndsTheToken() throws Exception {
        MainActivity main = myTab();
        // The token is saved so it can be restored after logout and used to show that the server
        // no longer accepts it.
        String token = HeaderInterceptor.MK_TOKEN;
        assertTrue(api("user/info").isJsonObject());
        tap(main, R.id.linear_settings);
        SettingsActivity settings = next(main, SettingsActivity.class);
        tap(settings, R.id.tv_login);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出当前账号？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(settings::isFinishing);
        assertTrue(main.isFinishing());
        next(settings, LoginActivity.class);
        assertEquals("", HeaderInterceptor.MK_TOKEN);
        HeaderInterceptor.MK_TOKEN = token;
        // With the old token restored, the info call returns JSON null, so the server ended the
        // session as well as the client.
        assertTrue(api("user/info").isJsonNull());
    }

    @Test
    public void cacheSizeShowsAndClears() throws Exception {
        MainActivity main = myTab();
        File junk = new File(main.getCacheDir(), "junk.bin");
        // 3 × 1024 × 1024 = 3,145,728 bytes, which the screen shows as 3.0MB. After clearing, the
        // label reads 0.0KB and the file is gone.
        Files.write(junk.toPath(), new byte[3 * 1024 * 1024]);
        tap(main, R.id.linear_settings);
        SettingsActivity settings = next(main, SettingsActivity.class);
        assertEquals("3.0MB", text(settings, R.id.tv_cache));
        tap(settings, R.id.linear_cache);
        assertEquals("清除缓存成功！", toast());
        assertEquals("0.0KB", text(settings, R.id.tv_cache));
        assertFalse(junk.exists());
    }
}
