/*
 * Shows three rows at the bottom of the screen: camera, album and cancel. A tap dismisses the
 * dialog, and the first two rows then register a result listener on the host BaseActivity and
 * start the matching request through it. When that activity reports a result with the same request
 * code and RESULT_OK, the image Uri is turned into a file path and passed to this dialog's
 * listener. The cancel row only dismisses.
 */
package com.zensaro.zyh.popwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xuexiang.xutil.app.PathUtils;
import com.zensaro.zyh.base.BaseActivity;

/**
 * Bottom dialog: take a photo or pick one from the album, then report the image file path.
 */
public class ImageSelectDialog extends Dialog {
    private static final int REQUEST_CAMERA = 2001;
    private static final int REQUEST_ALBUM = 2002;
    private final BaseActivity activity;
    private onImageSelectDialogListener listener;

    public interface onImageSelectDialogListener {
        void onImageSelectResult(String picture_path);
    }

    public ImageSelectDialog(Context context, int theme) {
        super(context, theme);
        // The context must be a BaseActivity, because result handling and both launches go through
        // it.
        activity = (BaseActivity) context;
    }

    public ImageSelectDialog setOnImageSelectDialogListener(onImageSelectDialogListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        addItem(root, "拍照", REQUEST_CAMERA);
        addItem(root, "相册", REQUEST_ALBUM);
        // Code 0 marks the cancel row, whose click handler skips select().
        addItem(root, "取消", 0);
        setContentView(root);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void addItem(LinearLayout root, String text, int requestCode) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(0xFF333333);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (14 * getContext().getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (requestCode != 0) {
                    select(requestCode);
                }
            }
        });
        root.addView(tv);
    }

    private void select(int requestCode) {
        // The listener is registered before the request is launched, so it is in place when the
        // result comes back.
        activity.setOnActivityResultLisntener(new BaseActivity.onActivityResultLisntener() {
            @Override
            public void onActivityResult(int code, int resultCode, Intent data) {
                // Results for other request codes, and results that are not RESULT_OK, are
                // ignored.
                if (code == requestCode && resultCode == Activity.RESULT_OK) {
                    // A camera result takes the Uri from BaseActivity's static uri field instead
                    // of the returned Intent, while an album result takes it from data.getData().
                    Uri uri = code == REQUEST_CAMERA ? BaseActivity.uri : data.getData();
                    listener.onImageSelectResult(PathUtils.getFilePathByUri(activity, uri));
                }
            }
        });
        if (requestCode == REQUEST_CAMERA) {
            activity.photographRequest(activity, requestCode);
        } else {
            activity.selectPhoto(activity, requestCode);
        }
    }
}
