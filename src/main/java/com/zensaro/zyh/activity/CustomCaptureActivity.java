/*
 * Opens the parent scanner screen with a theme the caller picks. start puts the style id into the
 * intent and launches the screen for a result from the given fragment.
 */
package com.zensaro.zyh.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.xuexiang.xqrcode.ui.CaptureActivity;
import com.zensaro.zyh.R;

/**
 * 自定义二维码扫描界面：以传入的主题打开扫码页
 */
public class CustomCaptureActivity extends CaptureActivity {

    private static final String KEY_CAPTURE_THEME = "key_capture_theme";

    public static void start(Fragment fragment, int requestCode, int theme) {
        Intent intent = new Intent(fragment.getContext(), CustomCaptureActivity.class);
        intent.putExtra(KEY_CAPTURE_THEME, theme);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme must run before super.onCreate so the views the parent inflates use it. Without
        // the extra, R.style.XQRCodeTheme is used.
        setTheme(getIntent().getIntExtra(KEY_CAPTURE_THEME, R.style.XQRCodeTheme));
        super.onCreate(savedInstanceState);
    }
}
