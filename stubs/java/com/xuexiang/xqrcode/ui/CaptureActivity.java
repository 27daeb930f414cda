// Replacement for XQRCode's CaptureActivity. The camera is the device's part: this screen only says it is unavailable.
package com.xuexiang.xqrcode.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class CaptureActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setText("相机不可用，无法扫码");
        setContentView(view);
    }
}
