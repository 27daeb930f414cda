/*
 * Customer-service screen: the toolbar back button closes it, and tapping the service label asks
 * for the call-phone permission and then opens the dialer with a fixed number.
 */
package com.zensaro.zyh.activity.my;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.zensaro.zyh.R;
import com.zensaro.zyh.base.BaseActivity;
import com.zensaro.zyh.util.PermissionsUtlis;
import com.zensaro.zyh.util.interceptor.PermissisonsListener;

/**
 * 客服
 */
public class CustomerServiceActivity extends BaseActivity {
    private TextView tv_service, toolbar_title, toolbar_back;

    @Override
    protected void initView() {
        toolbar_back = findViewById(R.id.toolbar_back);
        toolbar_title = findViewById(R.id.toolbar_title);
        tv_service = findViewById(R.id.tv_service);
    }

    @Override
    protected void initData() {
        toolbar_title.setText("客服");
    }

    @Override
    protected void initListener() {
        //返回
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //使用客服电话
        tv_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dial intent is started only when the permission helper reports that every
                // requested permission was granted; if any is refused, nothing happens and no
                // message is shown.
                PermissionsUtlis.cunChuPermissisonsCall(context, Manifest.permission.CALL_PHONE, new PermissisonsListener() {
                    @Override
                    public void Permissisons(boolean isAllGranted) {
                        if (isAllGranted) {
                            // ACTION_DIAL only fills the number into the phone app, so the user
                            // still has to press call there; that is why this runs after the
                            // permission check instead of placing the call directly.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:00000000000"));
                            startActivity(intent);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected int layout() {
        return R.layout.activity_customer_service;
    }
}
