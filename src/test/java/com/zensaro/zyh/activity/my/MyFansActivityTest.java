/*
 * Checks the fans screen from both ends of one invitation. The default account lists its single
 * invited user, while that invited account shows its referrer at the top and an empty list. The
 * fans helper opens the my tab and its fans entry, so each test only chooses which account logs
 * in.
 */
package com.zensaro.zyh.activity.my;

import static com.zensaro.zyh.activity.my.CouponCodeActivityTest.refreshFails;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.zyh.AppTest;
import com.zensaro.zyh.R;
import com.zensaro.zyh.activity.MainActivity;
import com.zensaro.zyh.util.interceptor.HeaderInterceptor;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MyFansActivityTest extends AppTest {
    private static MyFansActivity fans(MainActivity main) {
        tap(main, R.id.ll_tab_my);
        tap(main, R.id.linear_vermicelli);
        return next(main, MyFansActivity.class);
    }

    @Test
    public void invitedUserShowsAsAFan() {
        MyFansActivity fans = fans(login());
        RecyclerView list = fans.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("小帆", ((TextView) row(list, 0, R.id.tv_name)).getText().toString());
        // Phone numbers are masked down to the first three and last four digits, so 13900000000
        // shows as 139****0000.
        assertEquals("139****0000", ((TextView) row(list, 0, R.id.tv_phone)).getText().toString());
        // Once a row is present, the empty-list placeholder must end up hidden.
        waitFor(() -> fans.findViewById(R.id.linear_fans).getVisibility() == View.GONE);
    }

    @Test
    public void invitedUserSeesTheReferrer() {
        MyFansActivity fans = fans(login("13900000000", PASSWORD));
        waitFor(() -> text(fans, R.id.tv_name).equals("云帆体验用户"));
        assertEquals("138****0000", text(fans, R.id.tv_phone));
        assertEquals(0, ((RecyclerView) fans.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }

    @Test
    public void failedRefreshShowsTheMessageAndEnds() throws Exception {
        MyFansActivity fans = fans(login());
        RecyclerView list = fans.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // A bogus token makes the server reject the refresh, which should bring up the login
        // prompt toast. The second failure, made offline, only needs some new toast.
        HeaderInterceptor.MK_TOKEN = "x";
        refreshFails(list, fans.findViewById(R.id.mSmartRefreshLayout), () -> "请先登录".equals(toast()));
        offline();
        // Toasts are counted before the offline refresh so the wait can detect one shown after it,
        // whatever its text.
        int toasts = ShadowToast.shownToastCount();
        refreshFails(list, fans.findViewById(R.id.mSmartRefreshLayout), () -> ShadowToast.shownToastCount() > toasts);
    }
}
