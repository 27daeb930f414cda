/*
 * Tests the add and edit forms reached from the address list. When adding, save is pressed after
 * each field is filled in turn, expecting the toast for the next missing or invalid field with the
 * form still open. The test then picks a region from the dialog and saves the address as the new
 * default, which the list shows as a second row while the first row loses its default tick. When
 * editing, the seeded values are kept, one save fails offline and the next succeeds online, and
 * the list updates that same row instead of adding one. The list helpers come from
 * DeliveryAddressActivityTest.
 */
package com.zensaro.zyh.activity.my;

import static com.zensaro.zyh.activity.my.DeliveryAddressActivityTest.addresses;
import static com.zensaro.zyh.activity.my.DeliveryAddressActivityTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.zyh.AppTest;
import com.zensaro.zyh.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class AddressManagementActivityTest extends AppTest {
    /**
     * Presses save and expects the given toast with the form still open; every validation step
     * uses it.
     */
    private static void refused(AddressManagementActivity add, String message) {
        tap(add, R.id.btn_save);
        assertEquals(message, toast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void addChecksEachFieldThenSavesTheNewDefault() {
        DeliveryAddressActivity list = addresses(myTab(), 1);
        tap(list, R.id.rightTitle);
        AddressManagementActivity add = next(list, AddressManagementActivity.class);
        assertEquals("新增地址", text(add, R.id.toolbar_title));
        refused(add, "请输入名字！");
        type(add, R.id.ed_name, "王五");
        refused(add, "请输入手机号！");
        type(add, R.id.ed_phone, "1370000");
        // A seven-digit number is refused as invalid, while the eleven-digit one below passes.
        refused(add, "手机号输入不正确！");
        type(add, R.id.ed_phone, "13700000000");
        refused(add, "请选择省、市、区！");
        tap(add, R.id.tv_address);
        // Confirms the region dialog with its initial selection; the expected text runs province,
        // city and district together.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("北京市北京市东城区", text(add, R.id.tv_address));
        refused(add, "请填写详细地址（小区楼区/乡村名称）！");
        type(add, R.id.ed_address, "东四大街1号");
        ((CheckBox) add.findViewById(R.id.check)).setChecked(true);
        tap(add, R.id.btn_save);
        waitFor(add::isFinishing);
        assertEquals("保存成功", toast());
        RecyclerView rows = list(list);
        // The list reloads after the save and grows from one row to two.
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("北京市东城区东四大街1号", ((TextView) row(rows, 1, R.id.tv_address)).getText().toString());
        assertTrue(((CheckBox) row(rows, 1, R.id.check_ad)).isChecked());
        assertFalse(((CheckBox) row(rows, 0, R.id.check_ad)).isChecked());
    }

    @Test
    public void editSavesTheChangedAddress() throws Exception {
        DeliveryAddressActivity list = addresses(myTab(), 1);
        RecyclerView rows = list(list);
        tap(row(rows, 0, R.id.img_edit));
        AddressManagementActivity edit = next(list, AddressManagementActivity.class);
        assertEquals("编辑地址", text(edit, R.id.toolbar_title));
        assertEquals("张三", text(edit, R.id.ed_name));
        type(edit, R.id.ed_address, "文三路200号");
        offline();
        tap(edit, R.id.btn_save);
        // The offline save must end the loading dialog so that the same save can be pressed again
        // once online.
        waitFor(() -> !edit.mLoadingDialog.isLoading());
        online();
        tap(edit, R.id.btn_save);
        waitFor(edit::isFinishing);
        waitFor(() -> rows.getAdapter().getItemCount() == 1 && ((TextView) row(rows, 0, R.id.tv_address)).getText().toString().endsWith("文三路200号"));
        // The row text joins region and street without a space, and the count stays one, so the
        // edit replaced the row.
        assertEquals("浙江省杭州市西湖区文三路200号", ((TextView) row(rows, 0, R.id.tv_address)).getText().toString());
        assertEquals(1, rows.getAdapter().getItemCount());
    }
}
