/*
 * Tests the delivery address list reached through settings: the seeded default row, deletion,
 * set-default, network failures, and picking an address for a goods checkout. addresses and list
 * are also used by AddressManagementActivityTest; addresses walks from the my tab through settings
 * to the list and waits for a given row count. addSecond adds a second address straight through
 * the test server's API, so it must run before the list is opened for two rows to load. The
 * checkout test opens a goods details screen and its checkout popup, taps the address to open this
 * list as a picker, and checks that picking a row brings back a new popup with that address.
 */
package com.zensaro.zyh.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.zensaro.zyh.AppTest;
import com.zensaro.zyh.R;
import com.zensaro.zyh.activity.MainActivity;
import com.zensaro.zyh.activity.shop.ShopDetailsActivity;
import com.zensaro.zyh.event.AddressEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class DeliveryAddressActivityTest extends AppTest {
    /** My tab → settings → the address list, loaded with the given number of rows. */
    static DeliveryAddressActivity addresses(MainActivity main, int rows) {
        tap(main, R.id.linear_settings);
        SettingsActivity settings = next(main, SettingsActivity.class);
        tap(settings, R.id.linear_address);
        DeliveryAddressActivity list = next(settings, DeliveryAddressActivity.class);
        // The row count must match what the server holds, since the wait ends only when the
        // adapter has exactly that many items.
        waitFor(() -> list(list).getAdapter().getItemCount() == rows);
        return list;
    }

    static RecyclerView list(DeliveryAddressActivity activity) {
        return activity.findViewById(R.id.recycler);
    }

    private void addSecond() throws Exception {
        // Added through the API, not the UI; is_default is false so the seeded address stays
        // default until a test changes it.
        api("address/add", "name", "李四", "mobile", "13700000000", "province_id", "310000", "city_id", "310100",
                "area_id", "310104", "address", "漕溪北路1号", "is_default", "false");
    }

    /** The checkout popup of the goods details screen, once shown. */
    private static PopupWindow cart() {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Only a popup containing the address name view counts as the checkout popup; anything
        // else yields null so waitFor keeps polling.
        return pop != null && pop.getContentView().findViewById(R.id.address_name) != null ? pop : null;
    }

    @Test
    public void listShowsTheSeededDefaultAddress() {
        RecyclerView list = list(addresses(myTab(), 1));
        assertEquals("张三", ((TextView) row(list, 0, R.id.tv_name)).getText().toString());
        assertEquals("浙江省杭州市西湖区文三路100号", ((TextView) row(list, 0, R.id.tv_address)).getText().toString());
        assertTrue(((CheckBox) row(list, 0, R.id.check_ad)).isChecked());
    }

    @Test
    public void deleteRemovesTheAddress() throws Exception {
        RecyclerView list = list(addresses(myTab(), 1));
        tap(row(list, 0, R.id.img_dele));
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("删除成功", toast());
        // The server's list is empty too, not just the screen.
        assertEquals(0, api("address/lists").getAsJsonArray().size());
    }

    @Test
    public void networkFailuresEndTheLoading() throws Exception {
        DeliveryAddressActivity activity = addresses(myTab(), 1);
        RecyclerView list = list(activity);
        offline();
        tap(row(list, 0, R.id.img_dele));
        waitFor(() -> !activity.mLoadingDialog.isLoading());
        // Posts an AddressEvent on the default EventBus while still offline; the test waits for
        // loading to end again after it.
        EventBus.getDefault().post(new AddressEvent());
        waitFor(() -> !activity.mLoadingDialog.isLoading());
        // Runs the main looper another 100 ms so pending layout work is done before the list's
        // child views are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void setDefaultLeavesOneDefault() throws Exception {
        MainActivity main = myTab();
        addSecond();
        RecyclerView list = list(addresses(main, 2));
        // Ticking the second row's box makes it the default; the wait also requires the first
        // row's tick to be cleared.
        tap(row(list, 1, R.id.check_ad));
        waitFor(() -> "设置成功".equals(toast()));
        waitFor(() -> list.getAdapter().getItemCount() == 2 && !((CheckBox) row(list, 0, R.id.check_ad)).isChecked());
        assertTrue(((CheckBox) row(list, 1, R.id.check_ad)).isChecked());
        JsonArray all = api("address/lists").getAsJsonArray();
        // The server flags read 0 and then 1, so exactly one of the two addresses is default.
        assertEquals(0, all.get(0).getAsJsonObject().get("is_default").getAsInt());
        assertEquals(1, all.get(1).getAsJsonObject().get("is_default").getAsInt());
    }

    @Test
    public void pickedAddressGoesBackToTheCheckout() throws Exception {
        login();
        addSecond();
        ShopDetailsActivity details = start(ShopDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopDetailsActivity.class).putExtra("goods_id", 101));
        waitFor(() -> text(details, R.id.tv_title).equals("蓝牙耳机"));
        // On this screen btn_login opens the checkout popup.
        tap(details, R.id.btn_login);
        waitFor(() -> cart() != null);
        PopupWindow pop = cart();
        assertEquals("张三", ((TextView) pop.getContentView().findViewById(R.id.address_name)).getText().toString());
        tap(pop.getContentView().findViewById(R.id.relative_address));
        DeliveryAddressActivity picker = next(details, DeliveryAddressActivity.class);
        waitFor(() -> list(picker).getAdapter().getItemCount() == 2);
        // Tapping the second row picks it and finishes the picker.
        tap(row(list(picker), 1, R.id.linear_item));
        assertTrue(picker.isFinishing());
        // The checkout comes back as a new popup, not the old one updated, so it is fetched again.
        assertTrue(cart() != pop && cart().isShowing());
        pop = cart();
        assertEquals("李四", ((TextView) pop.getContentView().findViewById(R.id.address_name)).getText().toString());
        // The popup joins the region to the street with a space, unlike the list rows.
        assertEquals("上海市徐汇区 漕溪北路1号", ((TextView) pop.getContentView().findViewById(R.id.tv_address)).getText().toString());
    }
}
