/*
 * Tests the home tab shown after login. It covers the upgrade popup and its APK download, the
 * notice popup and announcement bar, and the banners and merchant list. It also covers refresh on
 * failure, the shortcut grid, the jump from search to the shop tab, city selection and scan
 * results. Popups are read from Robolectric's latest popup window and started screens from the
 * activity shadow. The shadow's getNextStartedActivity consumes each recorded start, so every
 * check sees only the start it triggered.
 */
package com.zensaro.zyh.fragment;

import static com.zensaro.zyh.fragment.ShopFragmentTest.tab;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xuexiang.xutil.app.PathUtils;
import com.youth.banner.Banner;
import com.zensaro.zyh.AppTest;
import com.zensaro.zyh.R;
import com.zensaro.zyh.activity.CustomCaptureActivity;
import com.zensaro.zyh.activity.MainActivity;
import com.zensaro.zyh.activity.SelectCityActivity;
import com.zensaro.zyh.activity.ShareActivity;
import com.zensaro.zyh.activity.merchant.MerchantDetailsActivity;
import com.zensaro.zyh.activity.my.MyFansActivity;
import com.zensaro.zyh.activity.my.MyIntegralActivity;
import com.zensaro.zyh.activity.my.MyShopActivity;
import com.zensaro.zyh.activity.prefecture.YearPrefectureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

public class Home2FragmentTest extends AppTest {
    /**
     * Runs pending main-looper work first, so a popup shown or dismissed by a posted task is
     * reflected before the latest one is returned.
     */
    private static PopupWindow popup() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String popupText(int id) {
        return AppTest.<TextView>popupView(id).getText().toString();
    }

    private static String title(RecyclerView list, int position) {
        return AppTest.<TextView>row(list, position, R.id.tv_title).getText().toString();
    }

    /**
     * The home merchant list, returned only once its adapter holds exactly count items, since
     * merchants arrive after the screen opens.
     */
    private static RecyclerView merchants(Activity main, int count) {
        RecyclerView list = main.findViewById(R.id.recycler_merchant);
        waitFor(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    @Test
    public void upgradePromptDownloadsTheServersApk() throws Exception {
        MainActivity main = login();
        // Login shows the upgrade prompt first, with version and size from the server; its cancel
        // button is visible, which the next test uses to decline.
        assertTrue(popupText(R.id.tv_title).startsWith("最新版本：1.1.0\n新版本大小：0.25MB"));
        assertEquals(View.VISIBLE, popupView(R.id.tv_cancel).getVisibility());
        tap(popupView(R.id.tv_send));
        // After the download starts, the notice popup takes the upgrade prompt's place.
        assertEquals("云帆APP上线啦", popupText(R.id.tv_title));
        File apk = new File(PathUtils.getAppExtCachePath(), "app.apk");
        byte[] served;
        // The file written to the app's external cache must match, byte for byte, what the test
        // server serves at /download/app.apk.
        try (InputStream in = new URL("http://127.0.0.1:" + server.port() + "/download/app.apk").openStream()) {
            served = in.readAllBytes();
        }
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        // not signed like the app: nothing is handed to the installer
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void noticeBannersAndMerchantsAfterDecliningTheUpgrade() {
        MainActivity main = login();
        tap(popupView(R.id.tv_cancel));
        assertEquals("云帆APP上线啦", popupText(R.id.tv_title));
        assertEquals("2024-01-01", popupText(R.id.tv_date));
        tap(popupView(R.id.bt_iknow));
        // The notice closes on its button and stays on the home screen as the announcement text;
        // the announcement bar opens it again.
        assertFalse(popup().isShowing());
        assertEquals("云帆APP上线啦", text(main, R.id.tv_announcement));
        tap(main, R.id.linear_announcement);
        assertTrue(popup().isShowing());
        // Three banners are expected from the server data, counted through getRealCount.
        assertEquals(3, ((Banner<?, ?>) main.findViewById(R.id.banner)).getRealCount());
        RecyclerView list = merchants(main, 4);
        assertEquals("知味面馆", title(list, 0));
        // Tapping the first merchant opens its detail screen, which loads the same name from the
        // server.
        tap(row(list, 0, R.id.linear));
        MerchantDetailsActivity details = next(main, MerchantDetailsActivity.class);
        waitFor(() -> text(details, R.id.tv_shop_name).equals("知味面馆"));
    }

    @Test
    public void refreshEndsOnErrorsAndOnFailures() throws Exception {
        MainActivity main = login();
        RecyclerView list = merchants(main, 4);
        SmartRefreshLayout layout = main.findViewById(R.id.mSmartRefreshLayout);
        offline();
        refresh(layout);
        // After a refresh that fails without network, the list lays out no rows.
        assertEquals(0, list.getChildCount());
        // With an unknown route, the server's error message reaches the user as a toast.
        unknownRoute();
        refresh(layout);
        assertEquals("接口不存在", toast());
    }

    @Test
    public void shortcutGridOpensItsScreens() {
        MainActivity main = login();
        RecyclerView grid = main.findViewById(R.id.recycler_life_service);
        // Screens and titles are in grid order: a tap on item i must start screens[i], and each
        // getNextStartedActivity call consumes that start, so the next pass of the loop sees only
        // its own.
        Class<?>[] screens = {MyIntegralActivity.class, MyShopActivity.class, YearPrefectureActivity.class,
                MyFansActivity.class, ShareActivity.class};
        String[] titles = {"积分", "我的订单", "我的专区", "我的粉丝", "邀请好友"};
        assertEquals(5, grid.getAdapter().getItemCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], title(grid, i));
            tap(row(grid, i, R.id.linear_item));
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void searchGoesToTheShopTab() {
        MainActivity main = login();
        tap(main, R.id.linear_search);
        Fragment shop = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Walks all of the main screen's fragments: the home tab must be hidden and the shop
            // tab found.
            if (f instanceof ShopFragment) shop = f;
            if (f instanceof Home2Fragment) assertTrue(f.isHidden());
        }
        assertTrue(shop.isVisible());
        // The shop tab's search box takes focus, so the user can type at once.
        assertTrue(shop.getView().findViewById(R.id.et_search).hasFocus());
    }

    @Test
    public void pickingACityReloadsTheMerchants() {
        MainActivity main = login();
        merchants(main, 4);
        tap(main, R.id.tv_location);
        SelectCityActivity cities = next(main, SelectCityActivity.class);
        ListView list = cities.findViewById(R.id.list_city);
        assertEquals("上海市", list.getItemAtPosition(1));
        // Picking row 1 closes the city screen and writes the city back to the home location
        // label.
        list.performItemClick(null, 1, 1);
        assertTrue(cities.isFinishing());
        assertEquals("上海市", text(main, R.id.tv_location));
        // The merchant list reloads for the new city, going from 4 merchants to 2.
        RecyclerView shops = merchants(main, 2);
        assertEquals("外滩咖啡", title(shops, 0));
        assertEquals("申城洗衣", title(shops, 1));
    }

    @Test
    public void scanResultOpensTheMerchantAtItsDesk() {
        MainActivity main = login();
        // result_type 2 gets the parse-failure toast and opens nothing.
        scanned(main, new Intent().putExtra("result_type", 2));
        assertEquals("解析二维码失败", toast());
        // For result_type 1 the result_data URL is split into its query: business_id 2 selects the
        // merchant, and desk_name A3 is passed on as an extra.
        scanned(main, new Intent().putExtra("result_type", 1)
                .putExtra("result_data", "https://shop.example/scan?business_id=2&desk_id=7&desk_name=A3"));
        MerchantDetailsActivity details = next(main, MerchantDetailsActivity.class);
        assertEquals("A3", details.getIntent().getStringExtra("desk_name"));
        waitFor(() -> text(details, R.id.tv_shop_name).equals("知味面馆"));
    }

    /** Taps the scan button; the capture screen (a camera: a device action) answers with this result. */
    private static void scanned(MainActivity main, Intent result) {
        tap(main, R.id.img_code);
        // Consumes the start of the capture screen and checks its class before the result is sent
        // back to main.
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomCaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, result);
    }
}
