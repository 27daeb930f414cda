/*
 * Opens the coupon list from the my tab, waits for the four coupons the test server holds for the
 * user, and checks the first row's name and its price shown with two decimals.
 */
package com.zensaro.zyh.activity.my;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.zyh.AppTest;
import com.zensaro.zyh.R;
import com.zensaro.zyh.activity.MainActivity;

import org.junit.Test;

public class CouponActivityTest extends AppTest {
    @Test
    public void listsTheUsersCoupons() {
        MainActivity main = myTab();
        tap(main, R.id.linear_coupon);
        RecyclerView list = next(main, CouponActivity.class).findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("知味面馆5元券", ((TextView) row(list, 0, R.id.tv_name)).getText().toString());
        assertEquals("5.00", ((TextView) row(list, 0, R.id.tv_price)).getText().toString());
    }
}
