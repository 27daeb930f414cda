/*
 * Shows the logged-in user's numeric user id as the invitation code. The code is shared as plain
 * text through the system chooser.
 */
package com.zensaro.zyh.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zensaro.zyh.R;
import com.zensaro.zyh.base.BaseActivity;
import com.zensaro.zyh.util.SessionUtils;

/**
 * 邀请好友：邀请码是注册时填写的推荐码
 */
public class ShareActivity extends BaseActivity {
    private TextView toolbar_back, toolbar_title, tv_code, tv_share;

    @Override
    protected void initView() {
        toolbar_back = findViewById(R.id.toolbar_back);
        toolbar_title = findViewById(R.id.toolbar_title);
        tv_code = findViewById(R.id.tv_code);
        tv_share = findViewById(R.id.tv_share);
    }

    @Override
    protected void initData() {
        toolbar_title.setText("邀请好友");
        // Appending an empty string turns the int into text. setText(int) would instead look up a
        // string resource with that id.
        tv_code.setText(SessionUtils.getSessionInfo().getUser_id() + "");
    }

    @Override
    protected void initListener() {
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The shared text is read back from tv_code, so it matches whatever the screen
                // shows.
                intent.putExtra(Intent.EXTRA_TEXT, "注册云帆APP时填写我的邀请码：" + tv_code.getText());
                startActivity(Intent.createChooser(intent, "邀请好友"));
            }
        });
    }

    @Override
    protected int layout() {
        return R.layout.activity_share;
    }
}
