/*
 * Displays the privacy policy. The text of privacy.html is read through JsonReadUtil.getJsonStr,
 * turned from HTML into styled text and set on a TextView, and the back button closes the screen.
 */
package com.zensaro.zyh.activity;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.zensaro.zyh.R;
import com.zensaro.zyh.base.BaseActivity;
import com.zensaro.zyh.util.JsonReadUtil;

/**
 * 隐私政策
 */
public class MyPolicyContentActivity extends BaseActivity {
    private TextView toolbar_back, toolbar_title, tv_content;

    @Override
    protected void initView() {
        toolbar_back = findViewById(R.id.toolbar_back);
        toolbar_title = findViewById(R.id.toolbar_title);
        tv_content = findViewById(R.id.tv_content);
    }

    @Override
    protected void initData() {
        toolbar_title.setText("隐私政策");
        // Html.fromHtml keeps only the tags it knows as spans and drops the rest, so complex
        // layout markup shows as plain text.
        tv_content.setText(Html.fromHtml(JsonReadUtil.getJsonStr(this, "privacy.html")));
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
        return R.layout.activity_my_policy_content;
    }
}
