/*
 * Drives the order list screen, whose view pager holds one fragment per status tab. Tab 0 lists
 * unpaid orders, tab 1 paid orders awaiting shipment and tab 2 shipped orders, as the tests'
 * entries and row actions show. Static helpers find a tab's fragment by the tag
 * FragmentPagerAdapter gives it, then its page, list, row count, refresh layout and loading
 * dialog; other test classes reuse orders, list and count. Instance helpers call the server
 * directly to create orders, read the first order of a type and read an order's status code, so
 * each UI action is checked against what the server stored.
 */
package com.zensaro.zyh.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog;
import com.zensaro.zyh.AppTest;
import com.zensaro.zyh.R;
import com.zensaro.zyh.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

public class MyShopActivityTest extends AppTest {
    /** The order list opened from the my tab's entry; the returned page shows the entry's tab. */
    public static MyShopActivity orders(MainActivity main, int entry) {
        tap(main, entry);
        return next(main, MyShopActivity.class);
    }

    static Fragment fragment(MyShopActivity a, int tab) {
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives each page
        // it creates, so a tab whose page was never created yields null.
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab);
    }

    static View page(MyShopActivity a, int tab) {
        return fragment(a, tab).getView();
    }

    static boolean loading(MyShopActivity a, int tab) {
        // Reads the fragment's private mLoadingDialog by reflection, so renaming that field breaks
        // this helper only at run time.
        return ReflectionHelpers.<MiniLoadingDialog>getField(fragment(a, tab), "mLoadingDialog").isLoading();
    }

    /** Waits until the tab's refresh layout has settled (no refresh or load-more running). */
    static SmartRefreshLayout settled(MyShopActivity a, int tab) {
        return settled((SmartRefreshLayout) page(a, tab).findViewById(R.id.mSmartRefreshLayout));
    }

    public static RecyclerView list(MyShopActivity a, int tab) {
        return page(a, tab).findViewById(R.id.recycler);
    }

    public static int count(MyShopActivity a, int tab) {
        return list(a, tab).getAdapter().getItemCount();
    }

    /** Taps an order's button and confirms the popup that asks about it. */
    static void confirm(MyShopActivity a, int tab, int button, String question) {
        // This always acts on the first row, so callers first wait until the tab lists exactly the
        // order they mean.
        tap(row(list(a, tab), 0, button));
        // The question appears in a popup window, so it is taken from the application's latest
        // popup rather than from the activity's views.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(question, ((TextView) pop.findViewById(R.id.tv_title)).getText().toString());
        tap(pop.findViewById(R.id.tv_send));
    }

    JsonObject order(String type) throws IOException {
        // Returns the first entry of the data array for that order type.
        return api("order/lists", "type", type).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
    }

    String submit(int goodsId) throws IOException {
        // Orders one unit of the given goods id. The goods list is sent as a JSON array string, so
        // 201 becomes [{"id":201,"num":1}]. The new order number is returned.
        return api("order/submitOrder", "business_id", "2", "goods", "[{\"id\":" + goodsId + ",\"num\":1}]",
                "delivery_type", "1").getAsJsonObject().get("order_no").getAsString();
    }

    int status(String orderNo) throws IOException {
        return api("order/details", "order_no", orderNo).getAsJsonObject().get("order_status").getAsInt();
    }

    @Test
    public void tabsListTheOrdersOfTheirStatus() {
        MyShopActivity a = orders(myTab(), R.id.lin_shop_receiv);
        ViewPager pager = a.findViewById(R.id.viewpager);
        // Opening the screen from the receipt entry preselects tab 2.
        assertEquals(2, pager.getCurrentItem());
        waitFor(() -> count(a, 2) == 1);
        assertEquals("待收货", ((TextView) row(list(a, 2), 0, R.id.tv_status)).getText().toString());
        // The tab strip's first child holds the tab views, so its second child is tab 1.
        tap(((ViewGroup) ((ViewGroup) a.findViewById(R.id.stl_tab)).getChildAt(0)).getChildAt(1));
        assertEquals(1, pager.getCurrentItem());
        waitFor(() -> count(a, 1) == 1);
        assertEquals("知味面馆", ((TextView) row(list(a, 1), 0, R.id.tv_name)).getText().toString());
        assertEquals("合计：56.00", ((TextView) row(list(a, 1), 0, R.id.tv_pay)).getText().toString());
        assertEquals(0, count(a, 0));
    }

    @Test
    public void loadMoreAppendsThePageAndTheLastPageEndsLoading() throws IOException {
        MainActivity main = myTab();
        // Seven unpaid orders against a first page of six, so exactly one load-more is needed to
        // reach all seven.
        for (int i = 0; i < 7; i++) submit(201);
        MyShopActivity a = orders(main, R.id.lin_shop_pay);
        waitFor(() -> count(a, 0) == 6);
        SmartRefreshLayout refresh = page(a, 0).findViewById(R.id.mSmartRefreshLayout);
        refresh.autoLoadMore();
        waitFor(() -> {
            // Each poll advances the main looper by 100 ms so the load-more's delayed callbacks
            // get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return count(a, 0) == 7;
        });
        // Two more seconds let the footer show its no-more-data text, and autoLoadMore returning
        // false confirms that no further load starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView footer = refresh.getRefreshFooter().getView().findViewById(R.id.srl_classics_title);
        assertEquals(a.getString(R.string.srl_footer_nothing), footer.getText().toString());
        assertFalse(refresh.autoLoadMore());
    }

    @Test
    public void cancelsAnUnpaidOrder() throws IOException {
        MainActivity main = myTab();
        String no = submit(201);
        MyShopActivity a = orders(main, R.id.lin_shop_pay);
        waitFor(() -> count(a, 0) == 1);
        confirm(a, 0, R.id.tv_cancel_order, "是否取消订单");
        waitFor(() -> "订单已取消".equals(toast()));
        waitFor(() -> count(a, 0) == 0);
        // After the cancel, the server reports status code 40 for the order.
        assertEquals(40, status(no));
    }

    @Test
    public void asksARefundForAPaidOrder() throws IOException {
        MyShopActivity a = orders(myTab(), R.id.lin_shop_send);
        String no = order("delivery").get("order_no").getAsString();
        waitFor(() -> count(a, 1) == 1);
        confirm(a, 1, R.id.tv_refund_order, "是否申请退款");
        waitFor(() -> "退款申请已提交".equals(toast()));
        // A refund request leaves the order at status code 23.
        assertEquals(23, status(no));
    }

    @Test
    public void returnsAShippedOrderWithExpressNumberAndReason() throws IOException {
        MyShopActivity a = orders(myTab(), R.id.lin_shop_receiv);
        String no = order("received").get("order_no").getAsString();
        waitFor(() -> count(a, 2) == 1);
        tap(row(list(a, 2), 0, R.id.tv_sales_return_order));
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(pop.findViewById(R.id.btn_save));
        // The return popup checks the express number before the reason, and each empty field gives
        // its own toast.
        assertEquals("请输入快递单号", toast());
        ((TextView) pop.findViewById(R.id.ed_order_no)).setText("YT2024");
        tap(pop.findViewById(R.id.btn_save));
        assertEquals("请输入退货原因", toast());
        ((TextView) pop.findViewById(R.id.ed_return_reason)).setText("尺寸不合适");
        tap(pop.findViewById(R.id.btn_save));
        waitFor(() -> "退货申请已提交".equals(toast()));
        JsonObject o = api("order/details", "order_no", no).getAsJsonObject();
        // The server stores both typed values with the order and sets its status to 26.
        assertEquals(26, o.get("order_status").getAsInt());
        assertEquals("YT2024", o.get("return_express_no").getAsString());
        assertEquals("尺寸不合适", o.get("return_reason").getAsString());
    }

    @Test
    public void confirmsTheReceiptOfAShippedOrder() throws IOException {
        MyShopActivity a = orders(myTab(), R.id.lin_shop_receiv);
        String no = order("received").get("order_no").getAsString();
        waitFor(() -> count(a, 2) == 1);
        confirm(a, 2, R.id.tv_receipt_order, "是否确认收货");
        waitFor(() -> "已确认收货".equals(toast()));
        waitFor(() -> count(a, 2) == 0);
        // Confirming receipt takes the order off tab 2 and leaves it at status 30.
        assertEquals(30, status(no));
    }

    @Test
    public void anEmptyLaterPageKeepsTheListAndScrollingDuringARefreshHolds() throws IOException {
        MainActivity main = myTab();
        for (int i = 0; i < 7; i++) submit(201);
        MyShopActivity a = orders(main, R.id.lin_shop_pay);
        waitFor(() -> count(a, 0) == 6);
        // Cancelling one of the seven orders on the server leaves six, all already shown, so the
        // next load-more page comes back empty.
        api("order/cancel", "order_no", order("payment").get("order_no").getAsString());
        settled(a, 0).autoLoadMore();
        settled(a, 0);
        // An empty later page must neither wipe nor shorten the list.
        assertEquals(6, count(a, 0));
        // Starts a refresh through the fragment's private getShopLists(true), then scrolls 5000 px
        // at once while that refresh runs. The list must settle back at six rows.
        ReflectionHelpers.callInstanceMethod(fragment(a, 0), "getShopLists", ClassParameter.from(boolean.class, true));
        list(a, 0).scrollBy(0, 5000);
        waitFor(() -> count(a, 0) == 6);
    }

    @Test
    public void aRowReboundToAnotherStatusHidesTheButtons() throws IOException {
        MainActivity main = myTab();
        submit(201);
        MyShopActivity a = orders(main, R.id.lin_shop_pay);
        waitFor(() -> count(a, 0) == 1);
        assertEquals(View.VISIBLE, row(list(a, 0), 0, R.id.tv_pay_order).getVisibility());
        // Sets the first loaded order's order_status field to 40 in place by reflection, then
        // rebinds the list. The row is redrawn for a non-unpaid status, so both its pay and cancel
        // buttons must hide.
        ReflectionHelpers.setField(ReflectionHelpers.<List<?>>getField(fragment(a, 0), "shopList").get(0), "order_status", 40);
        list(a, 0).getAdapter().notifyDataSetChanged();
        assertEquals(View.GONE, row(list(a, 0), 0, R.id.tv_pay_order).getVisibility());
        assertEquals(View.GONE, row(list(a, 0), 0, R.id.tv_cancel_order).getVisibility());
    }

    @Test
    public void failuresEndTheSpinnersAndTheLoadingDialog() throws IOException {
        MainActivity main = myTab();
        submit(201);
        MyShopActivity a = orders(main, R.id.lin_shop_pay);
        // The seeded orders plus the one just submitted give each tab one row.
        waitFor(() -> count(a, 0) == 1 && count(a, 1) == 1 && count(a, 2) == 1);
        offline();
        confirm(a, 0, R.id.tv_cancel_order, "是否取消订单");
        waitFor(() -> !loading(a, 0));
        // The first failure's toast carries the connection error text.
        assertTrue(toast().startsWith("Failed to connect"));
        confirm(a, 1, R.id.tv_refund_order, "是否申请退款");
        waitFor(() -> !loading(a, 1));
        confirm(a, 2, R.id.tv_receipt_order, "是否确认收货");
        waitFor(() -> !loading(a, 2));
        // The return form is filled with valid values so the failure comes from the network, not
        // from the form checks.
        tap(row(list(a, 2), 0, R.id.tv_sales_return_order));
        ((TextView) popupView(R.id.ed_order_no)).setText("YT2024");
        ((TextView) popupView(R.id.ed_return_reason)).setText("尺寸不合适");
        tap(popupView(R.id.btn_save));
        waitFor(() -> !loading(a, 2));
        // An offline refresh must still end and leave the layout idle.
        settled(a, 0).autoRefresh();
        settled(a, 0);
        online();
        // Logging out on the server while the app keeps its token makes the next refresh fail with
        // the login prompt, and the final settled call shows the spinner stops after it.
        api("user/logout");
        settled(a, 0).autoRefresh();
        waitFor(() -> "请先登录".equals(toast()));
        settled(a, 0);
    }
}
