/*
 * Shows an about screen whose only data is the version name from AppUtils.getLocalVersionName,
 * prefixed with a label. The back button finishes the activity.
 */
package com.zensaro.zyh.activity.my;

import android.view.View;
import android.widget.TextView;

import com.zensaro.zyh.R;
import com.zensaro.zyh.base.BaseActivity;
import com.zensaro.zyh.util.AppUtils;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {
    private TextView toolbar_back, toolbar_title, tv_version;

    @Override
    protected void initView() {
        toolbar_back = findViewById(R.id.toolbar_back);
        toolbar_title = findViewById(R.id.toolbar_title);
        tv_version = findViewById(R.id.tv_version);
    }

    @Override
    protected void initData() {
        toolbar_title.setText("关于我们");
        // The label and version are joined by string concatenation, so a null version would show
        // as the word null.
        tv_version.setText("版本号：" + AppUtils.getLocalVersionName(this));
    }

    @Override
    protected void initListener() {
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int layout() {
        return R.layout.activity_about_us;
    }
}
