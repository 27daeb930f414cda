/*
 * Opens the about screen from the my tab and checks the text of its version label.
 */
package com.zensaro.zyh.activity.my;

import static org.junit.Assert.assertEquals;

import com.zensaro.zyh.AppTest;
import com.zensaro.zyh.R;
import com.zensaro.zyh.activity.MainActivity;

import org.junit.Test;

public class AboutUsActivityTest extends AppTest {
    @Test
    public void showsTheVersionName() {
        MainActivity main = myTab();
        tap(main, R.id.linear_about);
        assertEquals("版本号：1.0.0", text(next(main, AboutUsActivity.class), R.id.tv_version));
    }
}
