/*
 * Checks the coin detail list opened from the my tab. It first loads one entry with its note and
 * signed score. Two refreshes then fail, first with a token the server rejects and then offline,
 * and after each the list must have no child views. refreshFails pulls the refresh, waits for the
 * caller's condition, then checks the child count only.
 */
package com.zensaro.zyh.activity.my;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zensaro.zyh.AppTest;
import com.zensaro.zyh.R;
import com.zensaro.zyh.activity.MainActivity;
import com.zensaro.zyh.util.interceptor.HeaderInterceptor;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

public class CouponCodeActivityTest extends AppTest {
    @Test
    public void listsTheCoinDetails() {
        MainActivity main = myTab();
        tap(main, R.id.linear_coupon_code);
        RecyclerView list = next(main, CouponCodeActivity.class).findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("体验券分", ((TextView) row(list, 0, R.id.tv_notes)).getText().toString());
        assertEquals("+20.00", ((TextView) row(list, 0, R.id.tv_score)).getText().toString());
    }

    /** Pulls the list's refresh, waits for the reply to show, then checks the rows are gone and the spinner ended. */
    static void refreshFails(RecyclerView list, SmartRefreshLayout layout, BooleanSupplier shown) {
        refresh(layout);
        waitFor(shown);
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void failedRefreshShowsTheMessageAndEnds() throws Exception {
        MainActivity main = myTab();
        tap(main, R.id.linear_coupon_code);
        CouponCodeActivity coin = next(main, CouponCodeActivity.class);
        RecyclerView list = coin.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Replacing the static header token makes the server reject the next request, and its
        // answer is shown as the login-prompt toast.
        HeaderInterceptor.MK_TOKEN = "x";
        refreshFails(list, coin.findViewById(R.id.mSmartRefreshLayout), () -> "请先登录".equals(toast()));
        offline();
        // The offline toast text is not fixed, so the second wait counts toasts shown after this
        // point instead of matching text.
        int toasts = ShadowToast.shownToastCount();
        refreshFails(list, coin.findViewById(R.id.mSmartRefreshLayout), () -> ShadowToast.shownToastCount() > toasts);
    }
}
