package com.zensaro.zyh.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SlidingTabLayout;
import com.zensaro.zyh.AppTest;
import com.zensaro.zyh.R;
import com.zensaro.zyh.activity.MainActivity;
import com.zensaro.zyh.activity.prefecture.SeckillActivity;
import com.zensaro.zyh.activity.prefecture.YearPrefectureActivity;

import org.junit.Test;

public class ShopFragmentTest extends AppTest {
    public static MainActivity shopTab() {
        MainActivity main = login();
        tap(main, R.id.ll_tab_shop);
        SlidingTabLayout tabs = main.findViewById(R.id.stl_tab);
        waitFor(() -> tabs.getTabCount() == 4);
        return main;
    }

    /** The goods list of the category tab at that position, once it holds count goods. */
    public static RecyclerView goods(MainActivity main, int tab, int count) {
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_pager + ":" + tab)
                .getView().findViewById(R.id.recycler_shop);
        waitFor(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    public static String name(RecyclerView list, int position) {
        return AppTest.<TextView>row(list, position, R.id.tv_title).getText().toString();
    }

    @Test
    public void categoryTabsAndKeywordSearch() {
        MainActivity main = shopTab();
        SlidingTabLayout tabs = main.findViewById(R.id.stl_tab);
        assertEquals("数码", tabs.getTitleView(1).getText().toString());
        assertEquals("蓝牙耳机", name(goods(main, 0, 6), 0));
        assertEquals("充电宝", name(goods(main, 1, 3), 1));
        type(main, R.id.et_search, "杯");
        tap(main, R.id.tv_search);
        assertEquals("保温杯", name(goods(main, 0, 1), 0));
        assertEquals("保温杯", name(goods(main, 2, 1), 0));
    }

    @Test
    public void emptyKeywordIsRefused() {
        MainActivity main = shopTab();
        type(main, R.id.et_search, "");
        tap(main, R.id.tv_search);
        assertEquals("请输入商品名称 ", toast());
    }

    @Test
    public void seckillAnd598Sections() {
        MainActivity main = shopTab();
        tap(main, R.id.img_seckill);
        SeckillActivity seckill = next(main, SeckillActivity.class);
        assertEquals("秒杀专区", text(seckill, R.id.toolbar_title));
        RecyclerView list = seckill.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("坚果礼盒", name(list, 0));
        tap(main, R.id.tv_prefecture);
        YearPrefectureActivity pack = next(main, YearPrefectureActivity.class);
        assertEquals("598专区", text(pack, R.id.toolbar_title));
        RecyclerView packs = pack.findViewById(R.id.recycler);
        waitFor(() -> packs.getAdapter().getItemCount() == 2);
        assertEquals("年货大礼包", name(packs, 0));
    }
}
