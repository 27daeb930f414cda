/*
 * Tests the my tab. It covers the header filled from the user's info and a refresh that fails
 * without network. It also follows the agreement path from the sign popup to SignAContractActivity
 * and on to the server's need_sign flag.
 */
package com.zensaro.zyh.fragment;

import static com.zensaro.zyh.fragment.ShopFragmentTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.PopupWindow;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zensaro.zyh.AppTest;
import com.zensaro.zyh.R;
import com.zensaro.zyh.activity.MainActivity;
import com.zensaro.zyh.activity.my.SignAContractActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class MyFragmentTest extends AppTest {
    @Test
    public void headerShowsTheUsersInfo() {
        MainActivity main = myTab();
        waitFor(() -> text(main, R.id.tv_name).equals("云帆体验用户"));
        assertEquals("1000.00", text(main, R.id.tv_integral));
        assertEquals("20.00", text(main, R.id.tv_coupon_code));
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_level).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_agency).getVisibility());
    }

    @Test
    public void failedRefreshEnds() throws Exception {
        MainActivity main = myTab();
        waitFor(() -> text(main, R.id.tv_name).equals("云帆体验用户"));
        offline();
        // The my tab's root view is its refresh layout; the cast fails if that ever changes.
        refresh((SmartRefreshLayout) tab(main, MyFragment.class).getView());
    }

    @Test
    public void signingTheAgreementClearsNeedSign() throws Exception {
        MainActivity main = myTab();
        // The home tab's upgrade popup may show after it: take the signing one from the my tab.
        MyFragment my = tab(main, MyFragment.class);
        // The popup is held in a private field of MyFragment and read by reflection, so the test
        // waits first for it to be created and then for it to show.
        waitFor(() -> ReflectionHelpers.getField(my, "signPopupWindow") != null);
        PopupWindow popup = ReflectionHelpers.getField(my, "signPopupWindow");
        waitFor(popup::isShowing);
        // The popup's send button closes it and opens the signing screen.
        tap(popup.getContentView().findViewById(R.id.tv_send));
        assertFalse(popup.isShowing());
        SignAContractActivity sign = next(main, SignAContractActivity.class);
        tap(sign, R.id.btn);
        waitFor(sign::isFinishing);
        assertEquals("签约成功", toast());
        // Signing counts only if the server's user info then reports need_sign as 0.
        assertEquals(0, api("user/info").getAsJsonObject().get("need_sign").getAsInt());
    }
}
