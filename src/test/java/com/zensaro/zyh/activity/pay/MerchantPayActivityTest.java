/*
 * Drives the merchant pay screen end to end against the test server. Each test submits orders
 * through api and opens the pay screen from the pay button of an unpaid row in the my-orders list.
 * It then picks a payment method and taps pay. It checks the toast, whether the screen finishes,
 * and the order status read back from order/details. The shop field is set by pay and read again
 * by paysWithPoints after the payment.
 */
package com.zensaro.zyh.activity.pay;

import static com.zensaro.zyh.activity.my.MyShopActivityTest.count;
import static com.zensaro.zyh.activity.my.MyShopActivityTest.list;
import static com.zensaro.zyh.activity.my.MyShopActivityTest.orders;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.zensaro.zyh.AppTest;
import com.zensaro.zyh.R;
import com.zensaro.zyh.activity.MainActivity;
import com.zensaro.zyh.activity.my.MyShopActivity;
import com.zensaro.zyh.wxapi.WXPayEntryActivity;

import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;

import java.io.IOException;

public class MerchantPayActivityTest extends AppTest {
    /**
     * Order list screen last opened by pay, kept so a test can wait on its list after the pay
     * screen has closed.
     */
    private MyShopActivity shop;

    /**
     * Submits an order to business 2 with one goods entry and delivery type 1, and returns the
     * order_no from the server's answer; submit(201, 2) sends goods [{"id":201,"num":2}].
     */
    String submit(int goodsId, int num) throws IOException {
        return api("order/submitOrder", "business_id", "2", "goods", "[{\"id\":" + goodsId + ",\"num\":" + num + "}]",
                "delivery_type", "1").getAsJsonObject().get("order_no").getAsString();
    }

    /**
     * Reads order_status from the server, so a test checks what the server recorded rather than
     * what the screen shows.
     */
    int status(String orderNo) throws IOException {
        return api("order/details", "order_no", orderNo).getAsJsonObject().get("order_status").getAsInt();
    }

    /** The pay screen opened by the pay button of the unpaid order in that row of the order list. */
    MerchantPayActivity pay(MainActivity main, int position, int orders) {
        shop = orders(main, R.id.lin_shop_pay);
        // Waits until list 0 of the order screen holds exactly the expected number of orders, so
        // the row tapped next exists.
        waitFor(() -> count(shop, 0) == orders);
        tap(row(list(shop, 0), position, R.id.tv_pay_order));
        MerchantPayActivity pay = next(shop, MerchantPayActivity.class);
        // The price stays empty until the order summary arrives, so the screen is returned only
        // once it can pay.
        waitFor(() -> !text(pay, R.id.tv_price).isEmpty());
        return pay;
    }

    @Test
    public void paysWithPoints() throws IOException {
        MainActivity main = myTab();
        String no = submit(201, 1);
        MerchantPayActivity pay = pay(main, 0, 1);
        assertEquals("28.00", text(pay, R.id.tv_price));
        assertEquals("余额：1000.00", text(pay, R.id.tv_integral));
        tap(pay, R.id.check_integral);
        tap(pay, R.id.tv_pay);
        waitFor(pay::isFinishing);
        assertEquals("支付成功", toast());
        assertEquals(21, status(no));
        // The points balance falls by the order price: 1000.00 - 28.00 = 972.00.
        assertEquals("972.00", api("user/info").getAsJsonObject().get("score").getAsString());
        // The paid order leaves the unpaid list, which ends empty.
        waitFor(() -> count(shop, 0) == 0);
    }

    @Test
    public void pointsAreRefusedWhenShortOrNotAccepted() throws IOException {
        // A second account, whose points balance the test reads as 50.00 below.
        MainActivity main = login("13900000000", PASSWORD);
        tap(main, R.id.ll_tab_my);
        String no = submit(201, 2);
        submit(202, 1);
        // Two unpaid orders, so the list is waited on at 2 and both rows are tried.
        MerchantPayActivity pay = pay(main, 0, 2);
        tap(pay, R.id.check_integral);
        assertEquals("此订单不支持积分支付", toast());
        assertFalse(((CheckBox) pay.findViewById(R.id.check_integral)).isChecked());
        pay = pay(main, 1, 2);
        assertEquals("余额：50.00", text(pay, R.id.tv_integral));
        tap(pay, R.id.tv_pay);
        // The shortage shows only as a toast: the pay screen stays open and the order keeps status
        // 10.
        waitFor(() -> "积分不足".equals(toast()));
        assertFalse(pay.isFinishing());
        assertEquals(10, status(no));
    }

    @Test
    public void weChatAndAlipayLeaveTheOrderUnpaid() throws IOException {
        MainActivity main = myTab();
        String no = submit(201, 1);
        MerchantPayActivity pay = pay(main, 0, 1);
        tap(pay, R.id.check_wx);
        tap(pay, R.id.tv_pay);
        // Each channel's failure is reported by its own toast without closing the pay screen.
        waitFor(() -> "未安装微信客户端，请安装微信再进行支付！".equals(toast()));
        tap(pay, R.id.check_ali);
        tap(pay, R.id.tv_pay);
        waitFor(() -> "支付宝支付失败！".equals(toast()));
        assertFalse(pay.isFinishing());
        assertEquals(10, status(no));
    }

    @Test
    public void weChatsPayResultReachesThePayScreen() throws IOException {
        MainActivity main = myTab();
        submit(201, 1);
        MerchantPayActivity pay = pay(main, 0, 1);
        PayResp resp = new PayResp();
        // In the WeChat SDK, -2 is the user-cancel code; the entry screen toasts it and closes.
        resp.errCode = -2;
        WXPayEntryActivity entry = start(WXPayEntryActivity.class);
        entry.onResp(resp);
        assertEquals("用户取消！", toast());
        assertTrue(entry.isFinishing());
        // errCode 0 arrives through a new entry screen, and the pay screen that is still open
        // finishes in response.
        resp.errCode = 0;
        start(WXPayEntryActivity.class).onResp(resp);
        waitFor(pay::isFinishing);
    }

    @Test
    public void payAndPointsWaitForTheOrderSummary() throws IOException {
        // With the server unreachable the summary never loads, so neither the points box nor pay
        // may start a request: no loading dialog shows and the screen stays.
        offline();
        MerchantPayActivity pay = start(MerchantPayActivity.class, new Intent().putExtra("order_no", "1"));
        tap(pay, R.id.check_integral);
        tap(pay, R.id.tv_pay);
        assertFalse(pay.mLoadingDialog.isLoading());
        assertFalse(pay.isFinishing());
    }
}
