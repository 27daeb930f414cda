/*
 * Tests the buy flow of the goods detail screen. The buy button opens a popup with the address and
 * a cart whose count and line price change together. Its submit button posts the order and opens
 * MerchantPayActivity with the new order_no. Without an address the submit is refused.
 */
package com.zensaro.zyh.activity.shop;

import static com.zensaro.zyh.fragment.ShopFragmentTest.goods;
import static com.zensaro.zyh.fragment.ShopFragmentTest.shopTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zensaro.zyh.AppTest;
import com.zensaro.zyh.R;
import com.zensaro.zyh.activity.MainActivity;
import com.zensaro.zyh.activity.pay.MerchantPayActivity;

import org.junit.Test;

import java.io.IOException;

public class ShopDetailsActivityTest extends AppTest {
    /**
     * Text of a view in the popup now showing, found by id through popupView.
     */
    private static String popupText(int id) {
        return AppTest.<TextView>popupView(id).getText().toString();
    }

    @Test
    public void buyNowSubmitsTheOrderAndOpensPayment() throws IOException {
        MainActivity main = shopTab();
        tap(row(goods(main, 0, 6), 0, R.id.linear_item));
        ShopDetailsActivity details = next(main, ShopDetailsActivity.class);
        waitFor(() -> text(details, R.id.tv_title).equals("蓝牙耳机"));
        assertEquals("199.00", text(details, R.id.tv_price));
        tap(details, R.id.btn_login);
        assertEquals("张三", popupText(R.id.address_name));
        RecyclerView cart = popupView(R.id.recycler_shopping);
        tap(row(cart, 0, R.id.img_add));
        // One tap on add takes the count from 1 to 2, and the line price follows: 2 × 199.00 =
        // 398.00.
        assertEquals("2", AppTest.<TextView>row(cart, 0, R.id.tv_number).getText().toString());
        assertEquals("398.00", AppTest.<TextView>row(cart, 0, R.id.tv_price).getText().toString());
        // A failed submission ends the loading; the next try goes through.
        offline();
        tap(popupView(R.id.tv_accounts));
        waitFor(() -> !details.mLoadingDialog.isLoading());
        online();
        tap(details, R.id.btn_login);
        tap(popupView(R.id.tv_accounts));
        // Submission is asynchronous, so the test waits until a start is recorded before it reads
        // the started screen.
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        MerchantPayActivity pay = next(details, MerchantPayActivity.class);
        waitFor(() -> text(pay, R.id.tv_price).equals("398.00"));
        // The server's copy of the order must carry the chosen address and the count of 2, not
        // only the pay screen's total.
        JsonObject order = api("order/details", "order_no", pay.getIntent().getStringExtra("order_no")).getAsJsonObject();
        assertEquals("张三", order.getAsJsonObject("address").get("name").getAsString());
        assertEquals(2, order.getAsJsonArray("goods").get(0).getAsJsonObject().get("num").getAsInt());
    }

    @Test
    public void buyingWithoutAnAddressIsRefused() {
        login("13900000000", PASSWORD);
        ShopDetailsActivity details = start(ShopDetailsActivity.class, new Intent().putExtra("goods_id", 102));
        waitFor(() -> text(details, R.id.tv_title).equals("保温杯"));
        tap(details, R.id.btn_login);
        // For this account the popup shows its no-address layout, and submitting gives a toast and
        // starts nothing.
        assertEquals(View.VISIBLE, popupView(R.id.relative_no_address).getVisibility());
        tap(popupView(R.id.tv_accounts));
        assertEquals("请选择地址", toast());
        assertFalse(shadowOf(details).peekNextStartedActivity() != null);
    }
}
