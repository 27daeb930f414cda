/*
 * Shows a centered square cut of the image whose path arrives in the "url" extra. On the crop tap
 * it writes that square as a JPEG into the cache directory and returns the file's absolute path as
 * the "url" result extra. The bitmap made in initData is kept in square so the click handler can
 * save it.
 */
package com.zensaro.zyh.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensaro.zyh.R;
import com.zensaro.zyh.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪头像：取图片中间的正方形，保存后以"url"返回文件路径
 */
public class CropActivity extends BaseActivity {
    private TextView toolbar_back, toolbar_title, tv_crop;
    private ImageView img_crop;
    private Bitmap square;

    @Override
    protected void initView() {
        toolbar_back = findViewById(R.id.toolbar_back);
        toolbar_title = findViewById(R.id.toolbar_title);
        img_crop = findViewById(R.id.img_crop);
        tv_crop = findViewById(R.id.tv_crop);
    }

    @Override
    protected void initData() {
        toolbar_title.setText("裁剪头像");
        Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("url"));
        // The side is the shorter edge, and the offsets center it. For example, a 1200x800 image
        // gives size 800, left 200 and top 0, so 200 pixels are cut from each side.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
        img_crop.setImageBitmap(square);
    }

    @Override
    protected void initListener() {
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The millisecond timestamp gives each save its own file name in the cache
                // directory.
                File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    square.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    showToast("图片保存失败");
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("url", file.getAbsolutePath()));
                finish();
            }
        });
    }

    @Override
    protected int layout() {
        return R.layout.activity_crop;
    }
}
