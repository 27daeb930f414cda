/*
 * Tests the merchant tab. A category list filters the merchant list and a name search narrows it.
 * A refresh that meets an unknown route or no network ends. An empty name is refused.
 */
package com.zensaro.zyh.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zensaro.zyh.AppTest;
import com.zensaro.zyh.R;
import com.zensaro.zyh.activity.MainActivity;

import org.junit.Test;

public class MerchantFragmentTest extends AppTest {
    private static MainActivity merchantTab() {
        MainActivity main = login();
        tap(main, R.id.ll_tab_merchant);
        return main;
    }

    /**
     * Waits until the list holds exactly count merchants, then joins their titles with single
     * spaces, so the order of the list is checked as well.
     */
    private static String names(RecyclerView list, int count) {
        waitFor(() -> list.getAdapter().getItemCount() == count);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < count; i++) names.append(AppTest.<TextView>row(list, i, R.id.tv_title).getText()).append(' ');
        return names.toString().trim();
    }

    @Test
    public void categoryFiltersAndSearchFindsByName() {
        MainActivity main = merchantTab();
        RecyclerView cates = main.findViewById(R.id.recycler_title), shops = main.findViewById(R.id.recycler_second_level);
        // The adapter is set only once the categories load, so it is checked for null before its
        // count is read.
        waitFor(() -> cates.getAdapter() != null && cates.getAdapter().getItemCount() == 4);
        assertEquals("美食", AppTest.<TextView>row(cates, 1, R.id.tv).getText().toString());
        assertEquals("知味面馆 西湖茶舍 外滩咖啡 申城洗衣", names(shops, 4));
        tap(row(cates, 1, R.id.linear));
        // Category 1 narrows the four merchants to two, and the search on 外滩 then leaves one.
        assertEquals("知味面馆 外滩咖啡", names(shops, 2));
        type(main, R.id.et_search, "外滩");
        tap(main, R.id.tv_search);
        assertEquals("外滩咖啡", names(shops, 1));
    }

    @Test
    public void refreshEndsOnErrorsAndOnFailures() throws Exception {
        MainActivity main = merchantTab();
        RecyclerView shops = main.findViewById(R.id.recycler_second_level);
        names(shops, 4);
        // The merchant list's parent is the refresh layout, so refresh drives the same layout the
        // user pulls.
        SmartRefreshLayout layout = (SmartRefreshLayout) shops.getParent();
        unknownRoute();
        refresh(layout);
        assertEquals("接口不存在", toast());
        assertEquals(0, shops.getChildCount());
        offline();
        refresh(layout);
    }

    @Test
    public void emptyNameIsRefused() {
        MainActivity main = merchantTab();
        type(main, R.id.et_search, "");
        tap(main, R.id.tv_search);
        // The expected toast ends in a space, and assertEquals needs it exactly.
        assertEquals("请输入店铺名称 ", toast());
    }
}
