/*
 * Opens the share screen from the my tab, checks the invite code shown for the logged-in test
 * user, and follows the share tap into the system chooser to read the text it would send.
 */
package com.zensaro.zyh.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zensaro.zyh.AppTest;
import com.zensaro.zyh.R;

import org.junit.Test;

public class ShareActivityTest extends AppTest {
    @Test
    public void showsTheInviteCodeAndSharesIt() {
        MainActivity main = myTab();
        tap(main, R.id.linear_share);
        ShareActivity share = next(main, ShareActivity.class);
        assertEquals("1", text(share, R.id.tv_code));
        tap(share, R.id.tv_share);
        // The chooser wraps the real send intent in EXTRA_INTENT, so the shared text is read from
        // that inner intent.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("注册云帆APP时填写我的邀请码：1", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
