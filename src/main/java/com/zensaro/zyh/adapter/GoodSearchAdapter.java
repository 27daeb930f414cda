/*
 * Feeds a list of strings to a tag view as rounded light-gray text chips. Each call to getView
 * builds a new TextView, styled in code, for the string at that position.
 */
package com.zensaro.zyh.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Text tags for FlowTagView.
 */
public class GoodSearchAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> list;

    public GoodSearchAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = new TextView(context);
        // Sizes are given in dp and scaled by density. At density 3, for example, the padding is
        // 36 px across and 12 px down, and the corner radius is 12 px.
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFF6F6F6);
        bg.setCornerRadius(4 * density);
        tv.setBackground(bg);
        tv.setPadding((int) (12 * density), (int) (4 * density), (int) (12 * density), (int) (4 * density));
        // setTextSize with a bare float uses sp units.
        tv.setTextSize(13);
        tv.setTextColor(0xFF333333);
        tv.setText(list.get(position));
        return tv;
    }
}
