// Replacement for XQRCode's CaptureActivity. The camera is the device's part: this screen says the camera is
// unavailable; a decoded result goes through onAnalyzeSuccess/onAnalyzeFailed, which return it and finish.
package com.xuexiang.xqrcode.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.xuexiang.xqrcode.XQRCode;
import com.xuexiang.xqrcode.util.QRCodeAnalyzeUtils;

public class CaptureActivity extends AppCompatActivity implements QRCodeAnalyzeUtils.AnalyzeCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setText("相机不可用，无法扫码");
        setContentView(view);
    }

    @Override
    public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
        finishWith(XQRCode.RESULT_SUCCESS, result);
    }

    @Override
    public void onAnalyzeFailed() {
        finishWith(XQRCode.RESULT_FAILED, "");
    }

    private void finishWith(int type, String data) {
        setResult(RESULT_OK, new Intent().putExtra(XQRCode.RESULT_TYPE, type).putExtra(XQRCode.RESULT_DATA, data));
        finish();
    }
}
