/*
 * Opens the details of the single order awaiting receipt from tab 2 of the order list. It checks
 * every field the screen fills from the server: title, prices, contact, address, express number,
 * payment method, which time rows show and the goods list.
 */
package com.zensaro.zyh.activity.my;

import static com.zensaro.zyh.activity.my.MyShopActivityTest.count;
import static com.zensaro.zyh.activity.my.MyShopActivityTest.list;
import static com.zensaro.zyh.activity.my.MyShopActivityTest.orders;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.zyh.AppTest;
import com.zensaro.zyh.R;

import org.junit.Test;

public class MyShopListDetailsActivityTest extends AppTest {
    @Test
    public void showsTheFieldsOfTheTappedOrder() {
        MyShopActivity a = orders(myTab(), R.id.lin_shop_receiv);
        waitFor(() -> count(a, 2) == 1);
        tap(row(list(a, 2), 0, R.id.linear_item));
        MyShopListDetailsActivity d = next(a, MyShopListDetailsActivity.class);
        waitFor(() -> text(d, R.id.toolbar_title).equals("待收货"));
        assertEquals("￥59.00", text(d, R.id.tv_total_price));
        // With no coupon, the paid price equals the total of 59.00.
        assertEquals("￥0.00", text(d, R.id.tv_coupon_price));
        assertEquals("￥59.00", text(d, R.id.tv_pay_price));
        assertEquals("张三,13800000000", text(d, R.id.tv_name));
        assertEquals("浙江省杭州市西湖区 文三路100号", text(d, R.id.tv_address));
        assertEquals("SF1000000001", text(d, R.id.tv_express_no));
        assertEquals("积分", text(d, R.id.tv_method));
        // A shipped order shows its delivery time row while the receipt time row stays hidden.
        assertEquals(View.VISIBLE, d.findViewById(R.id.relative_delivery_time).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.relative_receipt_time).getVisibility());
        assertEquals(1, ((RecyclerView) d.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }
}
