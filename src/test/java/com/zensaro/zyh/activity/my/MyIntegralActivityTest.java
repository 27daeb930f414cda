/*
 * Exercises the points screen and its two pages, the points history and the withdrawal records;
 * each page is a fragment holding its own refresh list. The withdrawal helper opens the form,
 * waits until its rules text has loaded and fills the account and name fields, so tests only set
 * the amount or break one field. Withdrawing 100 of the seeded 1000 points must leave 900.00, add
 * one pending record and put a -100.00 entry at the top of the history. Bad input must be refused
 * with the score left unchanged.
 */
package com.zensaro.zyh.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zensaro.zyh.AppTest;
import com.zensaro.zyh.R;
import com.zensaro.zyh.activity.MainActivity;
import com.zensaro.zyh.fragment.IntegralDetailFragment;
import com.zensaro.zyh.fragment.WithdrawalRecordFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

public class MyIntegralActivityTest extends AppTest {
    private static MyIntegralActivity points() {
        MainActivity main = myTab();
        tap(main, R.id.linear_integral);
        return next(main, MyIntegralActivity.class);
    }

    /**
     * Finds the page by fragment class rather than by position and returns its recycler. It throws
     * an AssertionError when no attached fragment matches.
     */
    private static RecyclerView list(MyIntegralActivity points, Class<? extends Fragment> page) {
        for (Fragment f : points.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) return f.getView().findViewById(R.id.recycler);
        }
        throw new AssertionError("no page " + page);
    }

    private static String cell(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position, id)).getText().toString();
    }

    /** Waits until the list's refresh layout has settled (no refresh or load-more running). */
    private static SmartRefreshLayout settled(RecyclerView list) {
        // Relies on the recycler being the direct child of its refresh layout; any other parent
        // makes this cast fail.
        return settled((SmartRefreshLayout) list.getParent());
    }

    private static PointWithdrawalActivity withdrawal(MyIntegralActivity points) {
        tap(points, R.id.tv_btn);
        PointWithdrawalActivity withdrawal = next(points, PointWithdrawalActivity.class);
        // The rules text comes from the server, so seeing it shows the form has loaded before any
        // field is typed.
        waitFor(() -> text(withdrawal, R.id.tv_explain).contains("最低提现10积分"));
        type(withdrawal, R.id.ed_ali_code, "zhangsan@example.com");
        type(withdrawal, R.id.ed_ali_name, "张三");
        return withdrawal;
    }

    @Test
    public void showsThePointsHistory() {
        MyIntegralActivity points = points();
        assertEquals("1000.00", text(points, R.id.tv_integral));
        RecyclerView history = list(points, IntegralDetailFragment.class);
        waitFor(() -> history.getAdapter().getItemCount() == 1);
        assertEquals("体验积分", cell(history, 0, R.id.tv_notes));
        assertEquals("+1000.00", cell(history, 0, R.id.tv_score));
        assertEquals(0, list(points, WithdrawalRecordFragment.class).getAdapter().getItemCount());
    }

    @Test
    public void withdrawingTakesThePointsAndListsTheRecord() {
        MyIntegralActivity points = points();
        PointWithdrawalActivity withdrawal = withdrawal(points);
        type(withdrawal, R.id.ed_price, "100");
        tap(withdrawal, R.id.btn_save);
        waitFor(withdrawal::isFinishing);
        assertEquals("提现申请已提交", toast());
        waitFor(() -> text(points, R.id.tv_integral).equals("900.00"));
        RecyclerView records = list(points, WithdrawalRecordFragment.class);
        waitFor(() -> records.getAdapter().getItemCount() == 1);
        assertEquals("审核中", cell(records, 0, R.id.tv_notes));
        assertEquals("100.00", cell(records, 0, R.id.tv_score));
        RecyclerView history = list(points, IntegralDetailFragment.class);
        // The history now holds two entries with the newest first: the withdrawal's -100.00 above
        // the seeded +1000.00.
        waitFor(() -> history.getAdapter().getItemCount() == 2);
        assertEquals("-100.00", cell(history, 0, R.id.tv_score));
    }

    @Test
    public void withdrawalIsRefusedWhenFieldsAreEmptyOrPointsShort() throws Exception {
        PointWithdrawalActivity withdrawal = withdrawal(points());
        // A single space is refused the same way as an empty account field.
        type(withdrawal, R.id.ed_ali_code, " ");
        tap(withdrawal, R.id.btn_save);
        assertEquals("请输入支付宝账户！", toast());
        type(withdrawal, R.id.ed_ali_code, "zhangsan@example.com");
        type(withdrawal, R.id.ed_ali_name, "");
        tap(withdrawal, R.id.btn_save);
        assertEquals("请输入支付宝姓名！", toast());
        type(withdrawal, R.id.ed_ali_name, "张三");
        tap(withdrawal, R.id.btn_save);
        assertEquals("请输入提现金额！", toast());
        // 5000 is more than the 1000 points held, so the server refuses it; the form stays open
        // and the score stays at 1000.00.
        type(withdrawal, R.id.ed_price, "5000");
        tap(withdrawal, R.id.btn_save);
        waitFor(() -> "积分不足".equals(toast()));
        assertFalse(withdrawal.isFinishing());
        assertEquals("1000.00", api("user/info").getAsJsonObject().get("score").getAsString());
    }

    @Test
    public void failedRefreshesEndTheSpinnerAndLeaveNoStaleRows() throws IOException {
        MyIntegralActivity points = points();
        // A withdrawal is made through the API so both pages have at least one row that a failed
        // refresh could leave behind.
        api("withdrawal/apply", "ali_name", "张三", "ali_account", "zhangsan@example.com", "number", "100");
        List<RecyclerView> lists = List.of(list(points, IntegralDetailFragment.class), list(points, WithdrawalRecordFragment.class));
        for (RecyclerView rows : lists) {
            // settled is called before each refresh so it starts from an idle layout, and again
            // after it so rows are read only once the layout is idle.
            settled(rows).autoRefresh();
            settled(rows);
            assertTrue(rows.getChildCount() > 0);
            offline();
            settled(rows).autoRefresh();
            settled(rows);
            // An offline refresh must clear the rows rather than keep the ones from the last
            // successful load.
            assertEquals(0, rows.getChildCount());
            online();
        }
        api("user/logout");
        for (RecyclerView rows : lists) {
            // Toasts are reset so toast() reads the one from this page's refresh, not the one left
            // by the previous page.
            ShadowToast.reset();
            settled(rows).autoRefresh();
            settled(rows);
            assertEquals("请先登录", toast());
        }
    }
}
