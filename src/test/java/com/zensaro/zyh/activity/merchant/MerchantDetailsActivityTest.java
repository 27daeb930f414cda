/*
 * Tests the merchant ordering screen as a table scan opens it. The screen loads a category list
 * and goods, builds a cart shown in the bottom bar, and checks out either dining in at the scanned
 * desk or for delivery to the user's default address. The activity and goods-list fields are set
 * by open and used by every later step, so open must run first. Checkout goes through popups: the
 * cart popup leads to the account popup, whose confirm starts the pay screen, and the order number
 * passed to it is looked up through the test server's API to check the stored address. Further
 * tests cover a user with no address, cart edits shown in a reloaded goods list, an order failing
 * offline, and a scanned code for another shop.
 */
package com.zensaro.zyh.activity.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zensaro.zyh.AppTest;
import com.zensaro.zyh.R;
import com.zensaro.zyh.activity.pay.MerchantPayActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

public class MerchantDetailsActivityTest extends AppTest {
    private MerchantDetailsActivity m;
    private RecyclerView goods;

    /** The merchant 知味面馆 as the scan result opens it; its goods loaded. */
    void open(String desk) {
        // The desk extra is null in the delivery tests, which have no scanned table.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantDetailsActivity.class);
        intent.putExtra("business_id", "2");
        intent.putExtra("desk_name", desk);
        m = start(MerchantDetailsActivity.class, intent);
        goods = m.findViewById(R.id.recycler_goods);
        // Waits for the first category's three goods and the shop name, so later row indexes refer
        // to that loaded list.
        waitFor(() -> goods.getAdapter().getItemCount() == 3 && text(m, R.id.tv_shop_name).equals("知味面馆"));
    }

    static View popup() {
        // Each checkout step opens a new popup, so this must be called after the tap that opens
        // the one wanted.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Opens checkout from the bottom bar and picks 外卖 in its delivery spinner. */
    View delivery() {
        tap(m, R.id.tv_account);
        View account = popup();
        ((Spinner) account.findViewById(R.id.tv_distribution)).setSelection(1);
        tap(account);
        return account;
    }

    @Test
    public void dineInCheckoutOrdersTheCartAtTheServersPrices() throws IOException {
        login();
        open("A3");
        RecyclerView cates = m.findViewById(R.id.recycler_title);
        // Category row 2 holds a single good, which is added before switching back to category 0.
        tap(row(cates, 2, R.id.tv));
        waitFor(() -> goods.getAdapter().getItemCount() == 1);
        assertEquals("小笼包", ((TextView) row(goods, 0, R.id.tv_title)).getText().toString());
        tap(row(goods, 0, R.id.img_add));
        tap(row(cates, 0, R.id.tv));
        waitFor(() -> goods.getAdapter().getItemCount() == 3);
        tap(row(goods, 0, R.id.img_add));
        tap(row(goods, 0, R.id.img_add));
        View bar = (View) m.findViewById(R.id.tv_account).getParent();
        // The bar counts distinct cart entries, not units: one unit of the category-2 good plus
        // two of the first good show 2.
        assertEquals("2", text(bar, R.id.tv_number));
        assertEquals("￥71.00", text(bar, R.id.tv_price));
        // Goods added again after a category switch (fresh objects from the server) stay one cart entry: 2 × 小笼包.
        tap(row(cates, 2, R.id.tv));
        waitFor(() -> goods.getAdapter().getItemCount() == 1);
        tap(row(goods, 0, R.id.img_add));
        assertEquals("2", text(bar, R.id.tv_number));
        // Re-adding the category-2 good raises the total by 15.00, from 71.00 to 86.00, while the
        // count stays 2; that good is 15.00 and the two units of the first good make 56.00.
        assertEquals("￥86.00", text(bar, R.id.tv_price));

        tap(m, R.id.tv_shopping_cart);
        View cart = popup();
        assertEquals(2, ((RecyclerView) cart.findViewById(R.id.recycler_shopping)).getAdapter().getItemCount());
        // The cart popup's total matches the bottom bar's.
        assertEquals("￥86.00", text((View) cart.findViewById(R.id.tv_accounts).getParent(), R.id.tv_price));
        tap(cart.findViewById(R.id.tv_accounts));
        View account = popup();
        // Dining in shows the desk name passed to open.
        assertEquals("A3", text(account, R.id.tv_table));
        tap(account.findViewById(R.id.tv_account));
        // Waits until the order request has answered and the pay screen has been started.
        waitFor(() -> shadowOf(m).peekNextStartedActivity() != null);
        MerchantPayActivity pay = next(m, MerchantPayActivity.class);
        waitFor(() -> text(pay, R.id.tv_price).equals("86.00"));
        // Looks up the order by the number handed to the pay screen; a dine-in order stores a
        // fixed text as its address instead of a delivery address.
        JsonObject order = api("order/details", "order_no", pay.getIntent().getStringExtra("order_no")).getAsJsonObject();
        assertEquals("到店消费", order.getAsJsonObject("address").get("address").getAsString());
    }

    @Test
    public void deliveryOrdersToTheDefaultAddress() throws IOException {
        login();
        open(null);
        tap(row(goods, 1, R.id.img_add));
        View account = delivery();
        assertEquals(View.VISIBLE, account.findViewById(R.id.relative_address).getVisibility());
        assertEquals("张三,13800000000", text(account, R.id.address_name));
        // The address line joins the region to the street with a space.
        assertEquals("浙江省杭州市西湖区 文三路100号", text(account, R.id.tv_address));
        tap(account.findViewById(R.id.tv_account));
        waitFor(() -> shadowOf(m).peekNextStartedActivity() != null);
        MerchantPayActivity pay = next(m, MerchantPayActivity.class);
        // One unit of the second good makes the 22.00 total.
        waitFor(() -> text(pay, R.id.tv_price).equals("22.00"));
        JsonObject order = api("order/details", "order_no", pay.getIntent().getStringExtra("order_no")).getAsJsonObject();
        assertEquals("浙江省杭州市西湖区 文三路100号", order.getAsJsonObject("address").get("address").getAsString());
    }

    @Test
    public void deliveryWithoutAnAddressIsRefused() {
        // This seeded account has no address, so delivery shows the no-address view.
        login("13900000000", PASSWORD);
        open(null);
        tap(row(goods, 0, R.id.img_add));
        View account = delivery();
        assertEquals(View.VISIBLE, account.findViewById(R.id.relative_no_address).getVisibility());
        tap(account.findViewById(R.id.tv_account));
        assertEquals("请选择地址", toast());
        // A refused checkout starts no pay screen.
        assertNull(shadowOf(m).getNextStartedActivity());
    }

    @Test
    public void cartPopupChangesReachTheReloadedGoodsList() {
        login();
        open(null);
        tap(row(goods, 0, R.id.img_add));
        tap(row(goods, 1, R.id.img_add));
        tap(row(m.findViewById(R.id.recycler_title), 0, R.id.tv)); // reloads the goods
        waitFor(() -> goods.getAdapter().getItemCount() == 3);
        tap(m, R.id.tv_shopping_cart);
        RecyclerView cart = popupView(R.id.recycler_shopping);
        // 牛肉面 (pay type 2) leaves the cart from count 1: the list shows 0, and 片儿川 (pay type 1) shows no score label.
        tap(row(cart, 0, R.id.img_minus));
        assertEquals("0", AppTest.<TextView>row(goods, 0, R.id.tv_number).getText().toString());
        // The first cart row was removed, so row 0 of the cart is now the other good.
        assertEquals(View.INVISIBLE, row(cart, 0, R.id.tv_type_score_price).getVisibility());
    }

    @Test
    public void aFailedOrderEndsTheLoading() throws IOException {
        login();
        open("A3");
        tap(row(goods, 0, R.id.img_add));
        // Goes offline only after the goods have loaded, so only the order request fails.
        offline();
        tap(m, R.id.tv_account);
        tap(popup().findViewById(R.id.tv_account));
        // The test passes once the loading dialog has been dismissed after the failed order.
        waitFor(() -> !m.mLoadingDialog.isLoading());
    }

    @Test
    public void anotherShopsTableCodeOpensThatShop() {
        login();
        open("A3");
        tap(row(goods, 0, R.id.img_add));
        // Delivers a scan result of type 1 straight to onActivityResult, with a URL naming another
        // business id and desk.
        m.onActivityResult(MerchantDetailsActivity.REQUEST_CODE, Activity.RESULT_OK, new Intent()
                .putExtra("result_type", 1).putExtra("result_data", "https://h.example/?business_id=4&desk_name=B1"));
        Intent next = shadowOf(m).getNextStartedActivity();
        assertEquals("4", next.getStringExtra("business_id"));
        assertEquals("B1", next.getStringExtra("desk_name"));
        // A new screen is started with the scanned shop's id and desk, and this one finishes.
        assertTrue(m.isFinishing());
    }
}
