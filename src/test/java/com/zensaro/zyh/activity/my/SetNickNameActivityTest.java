/*
 * Changes the nickname from the profile screen and checks both screens that show it. The helper
 * keeps the my tab and the profile screen in fields so tests can read them after the edit screen
 * closes. It first waits for the seeded nickname, which the edit field must also start with.
 */
package com.zensaro.zyh.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zensaro.zyh.AppTest;
import com.zensaro.zyh.R;
import com.zensaro.zyh.activity.MainActivity;

import org.junit.Test;

public class SetNickNameActivityTest extends AppTest {
    private MainActivity main;
    private MessageActivity message;

    private SetNickNameActivity nickname() {
        main = myTab();
        waitFor(() -> text(main, R.id.tv_name).equals("云帆体验用户"));
        tap(main, R.id.cir_img_shop);
        message = next(main, MessageActivity.class);
        tap(message, R.id.linear_name);
        SetNickNameActivity edit = next(message, SetNickNameActivity.class);
        assertEquals("云帆体验用户", text(edit, R.id.ed_name));
        return edit;
    }

    @Test
    public void newNicknameShowsOnProfileAndMyTab() {
        SetNickNameActivity edit = nickname();
        type(edit, R.id.ed_name, "帆帆");
        tap(edit, R.id.tv_bar_right);
        waitFor(edit::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals("帆帆", text(message, R.id.tv_name));
        // The profile screen is asserted at once, but the my tab is waited on rather than asserted
        // immediately.
        waitFor(() -> text(main, R.id.tv_name).equals("帆帆"));
    }

    @Test
    public void emptyNicknameIsRefused() {
        SetNickNameActivity edit = nickname();
        type(edit, R.id.ed_name, "");
        tap(edit, R.id.tv_bar_right);
        assertEquals("请输入要修改的用户昵称！", toast());
        assertFalse(edit.isFinishing());
    }
}
