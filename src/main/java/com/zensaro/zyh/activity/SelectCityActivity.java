/*
 * Lists city names read from cities.json. On a tap it posts the chosen name in a SelectCityEvent
 * on the default EventBus and closes. Only subscribers registered at that moment receive the
 * choice, and no activity result is set.
 */
package com.zensaro.zyh.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zensaro.zyh.R;
import com.zensaro.zyh.base.BaseActivity;
import com.zensaro.zyh.event.SelectCityEvent;
import com.zensaro.zyh.util.JsonReadUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 选择城市：选中的城市通过SelectCityEvent发回
 */
public class SelectCityActivity extends BaseActivity {
    private TextView toolbar_back, toolbar_title;
    private ListView list_city;

    @Override
    protected void initView() {
        toolbar_back = findViewById(R.id.toolbar_back);
        toolbar_title = findViewById(R.id.toolbar_title);
        list_city = findViewById(R.id.list_city);
    }

    @Override
    protected void initData() {
        toolbar_title.setText("选择城市");
        List<String> cities = JsonReadUtil.fromJsonFile(this, "cities.json", String.class);
        // An ArrayAdapter given only a layout id needs that layout's root to be a TextView, which
        // shows each city string.
        list_city.setAdapter(new ArrayAdapter<>(this, R.layout.item_select, cities));
    }

    @Override
    protected void initListener() {
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        list_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the adapter's String for the tapped row, which is why
                // the cast holds.
                EventBus.getDefault().post(new SelectCityEvent((String) parent.getItemAtPosition(position)));
                finish();
            }
        });
    }

    @Override
    protected int layout() {
        return R.layout.activity_select_city;
    }
}
