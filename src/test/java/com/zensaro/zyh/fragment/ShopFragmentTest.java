/*
 * Tests the shop tab and holds helpers that other test classes import. shopTab logs in and opens
 * the tab, tab finds a main-screen fragment by class, goods waits for a category page's goods list
 * to reach a count, and name reads a row's title. The category pages live in a view pager inside
 * ShopFragment, and each is looked up by its pager tag.
 */
package com.zensaro.zyh.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SlidingTabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zensaro.zyh.AppTest;
import com.zensaro.zyh.R;
import com.zensaro.zyh.activity.MainActivity;
import com.zensaro.zyh.activity.prefecture.SeckillActivity;
import com.zensaro.zyh.activity.prefecture.YearPrefectureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ShopFragmentTest extends AppTest {
    /**
     * Returns only once the category tab strip shows its 4 tabs, which come from the server.
     */
    public static MainActivity shopTab() {
        MainActivity main = login();
        tap(main, R.id.ll_tab_shop);
        SlidingTabLayout tabs = main.findViewById(R.id.stl_tab);
        waitFor(() -> tabs.getTabCount() == 4);
        return main;
    }

    /** The main screen's tab of that class. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T tab(MainActivity main, Class<T> cls) {
        // Gives the first fragment of that class among the main screen's own fragments, or null;
        // child fragments are not searched.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return (T) f;
        return null;
    }

    /** The goods list of the shop tab's category page at that position, once it holds count goods. */
    public static RecyclerView goods(MainActivity main, int tab, int count) {
        FragmentManager pages = tab(main, ShopFragment.class).getChildFragmentManager();
        // FragmentPagerAdapter tags each page with android:switcher:, the pager's view id and the
        // position, so this finds the page without a reference to the adapter.
        String tag = "android:switcher:" + R.id.vp_pager + ":" + tab;
        // The pager creates pages lazily, and a page's view exists only once it is built, so both
        // are waited on before the list is read.
        waitFor(() -> pages.findFragmentByTag(tag) != null && pages.findFragmentByTag(tag).getView() != null);
        RecyclerView list = pages.findFragmentByTag(tag).getView().findViewById(R.id.recycler_shop);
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
        // The keyword search applies to every category page: pages 0 and 2 both narrow to the one
        // matching item.
        assertEquals("保温杯", name(goods(main, 0, 1), 0));
        assertEquals("保温杯", name(goods(main, 2, 1), 0));
    }

    @Test
    public void refreshEndsOnErrorsAndOnFailures() throws Exception {
        MainActivity main = shopTab();
        RecyclerView list = goods(main, 0, 6);
        SmartRefreshLayout layout = (SmartRefreshLayout) list.getParent();
        unknownRoute();
        refresh(layout);
        assertEquals("接口不存在", toast());
        assertEquals(0, list.getChildCount());
        offline();
        refresh(layout);
    }

    @Test
    public void restoredPagesKeepTheirCategory() {
        // The screen is built through a controller here rather than with shopTab, so that it can
        // be recreated.
        login();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        tap(screen.get(), R.id.ll_tab_shop);
        goods(screen.get(), 1, 3);
        screen.recreate();
        // After recreate, the restored page at position 1 must still show the 3 goods of its
        // category.
        goods(screen.get(), 1, 3);
    }

    @Test
    public void emptyKeywordIsRefused() {
        MainActivity main = shopTab();
        type(main, R.id.et_search, "");
        tap(main, R.id.tv_search);
        // The toast text ends in a space and must match exactly.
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
        // The 598 section is opened from the same main screen, so the next started screen is
        // YearPrefectureActivity.
        tap(main, R.id.tv_prefecture);
        YearPrefectureActivity pack = next(main, YearPrefectureActivity.class);
        assertEquals("598专区", text(pack, R.id.toolbar_title));
        RecyclerView packs = pack.findViewById(R.id.recycler);
        waitFor(() -> packs.getAdapter().getItemCount() == 2);
        assertEquals("年货大礼包", name(packs, 0));
    }
}
