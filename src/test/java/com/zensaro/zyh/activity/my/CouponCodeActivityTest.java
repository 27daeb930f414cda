package com.zensaro.zyh.activity.my;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.zyh.AppTest;
import com.zensaro.zyh.R;
import com.zensaro.zyh.activity.MainActivity;

import org.junit.Test;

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
}
