/*
 * Shows a dialog with three linked NumberPicker wheels for province, city and district, filled
 * from a list that initJsonData loads from region.json. initJsonData must run before
 * showOptionsPickerView, because the wheels read the cached provinces list. Moving the province
 * wheel refills both lower wheels, and moving the city wheel refills the district wheel. 确定 reads
 * the three wheel positions back into the same list and passes indexes, names and ids to the
 * listener.
 */
package com.zensaro.zyh.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

/**
 * Province / city / district picker over assets/region.json: three linked wheels in a dialog.
 */
public class PickerViewDialog {

    /**
     * One shared picker. Its provinces list stays loaded between dialogs, so the JSON is read only
     * when initJsonData is called.
     */
    private static PickerViewDialog instance;
    private List<Province> provinces;

    public static PickerViewDialog init() {
        if (instance == null) {
            instance = new PickerViewDialog();
        }
        return instance;
    }

    /**
     * Replaces the cached list on each call. Until this has run, provinces is null and
     * showOptionsPickerView fails at its first fill.
     */
    public void initJsonData() {
        provinces = JsonReadUtil.fromJsonFile(Utils.getContext(), "region.json", Province.class);
    }

    /**
     * Opens at the given indexes; 确定 reports the chosen indexes, names and ids.
     */
    public void showOptionsPickerView(Activity activity, int provinceIndex, int cityIndex, int districtIndex,
                                      OnRegionSelectListener listener) {
        NumberPicker np1 = new NumberPicker(activity), np2 = new NumberPicker(activity), np3 = new NumberPicker(activity);
        LinearLayout layout = new LinearLayout(activity);
        for (NumberPicker np : new NumberPicker[]{np1, np2, np3}) {
            // Keeps each wheel's inner text field from taking focus, so tapping a wheel scrolls it
            // instead of opening the keyboard.
            np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // Width 0 with weight 1 splits the row into three equal columns.
            layout.addView(np, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        fill(np1, provinces, provinceIndex);
        // The city and district wheels are filled from the values fill actually set on the wheels
        // above. An out-of-range starting index has already been reset to 0 there, so these
        // lookups stay inside the lists.
        fill(np2, provinces.get(np1.getValue()).city, cityIndex);
        fill(np3, provinces.get(np1.getValue()).city.get(np2.getValue()).area, districtIndex);
        np1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A new province resets the city wheel to its first city and the district wheel to
                // that city's districts.
                fill(np2, provinces.get(newVal).city, 0);
                fill(np3, provinces.get(newVal).city.get(0).area, 0);
            }
        });
        np2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Reads the province wheel's current value, because only the city changed.
                fill(np3, provinces.get(np1.getValue()).city.get(newVal).area, 0);
            }
        });
        new AlertDialog.Builder(activity)
                .setTitle("选择地区")
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The wheels' values at the moment of the tap pick the entries, so the
                        // names and ids always match the positions reported.
                        Province p = provinces.get(np1.getValue());
                        City c = p.city.get(np2.getValue());
                        Region d = c.area.get(np3.getValue());
                        listener.onSelect(np1.getValue(), np2.getValue(), np3.getValue(), p.name, c.name, d.name, p.id, c.id, d.id);
                    }
                })
                .show();
    }

    /**
     * Loads one list's names into a wheel and selects index. For example, index 5 on a 3-name list
     * selects 0.
     */
    private static void fill(NumberPicker picker, List<? extends Region> list, int index) {
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.get(i).name;
        }
        // Clearing the old names first means the range never outgrows the array being shown while
        // it changes, for example when moving from a 3-name list to a 10-name one.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(index < names.length ? index : 0);
    }

    /**
     * The first three arguments are list positions in the wheels. The last three are the id fields
     * of the chosen entries.
     */
    public interface OnRegionSelectListener {
        void onSelect(int provinceScode, int cityScode, int districtScode,
                      String provinceStr, String cityStr, String districtStr,
                      int provinceCode, int cityCode, int districtCode);
    }

    /**
     * A named entry read from region.json. City adds its districts in area, and Province adds its
     * cities in city.
     */
    static class Region {
        int id;
        String name;
    }

    static class City extends Region {
        List<Region> area;
    }

    static class Province extends Region {
        List<City> city;
    }
}
