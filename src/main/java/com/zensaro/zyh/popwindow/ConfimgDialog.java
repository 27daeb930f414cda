/*
 * Builds its whole layout in code in onCreate: a white vertical panel with a title, the message
 * below it and a row of two equal-width buttons. Either button dismisses the dialog first and then
 * calls the listener's onSure or onCancel, so the listener must be set before the user can tap.
 * The window is sized to four fifths of the screen width.
 */
package com.zensaro.zyh.popwindow;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Confirm dialog with a title, a message and 取消 / 确定 buttons.
 */
public class ConfimgDialog extends Dialog {
    private final String title;
    private final String content;
    private onImageSelectDialogListener listener;

    public interface onImageSelectDialogListener {
        void onSure();

        void onCancel();
    }

    public ConfimgDialog(Context context, int theme, String title, String content) {
        super(context, theme);
        this.title = title;
        this.content = content;
    }

    public ConfimgDialog setOnImageSelectDialogListener(onImageSelectDialogListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is 16dp in pixels, so at density 3.0 it is 48px, used for the panel's sides and top
        // and for each text row.
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.setPadding(pad, pad, pad, 0);
        // The message is built before the title but added after it, so the panel reads title,
        // message, then buttons.
        TextView tvContent = text(content, 14, 0xFF999999);
        tvContent.setPadding(0, pad, 0, pad);
        root.addView(text(title, 17, 0xFF333333));
        root.addView(tvContent);
        LinearLayout buttons = new LinearLayout(getContext());
        TextView cancel = text("取消", 16, 0xFF999999);
        TextView sure = text("确定", 16, 0xFF333333);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The clicked view is compared with the captured sure view to pick the callback,
                // and any other view counts as cancel.
                if (v == sure) {
                    listener.onSure();
                } else {
                    listener.onCancel();
                }
            }
        };
        for (TextView tv : new TextView[]{cancel, sure}) {
            tv.setPadding(0, pad, 0, pad);
            tv.setOnClickListener(click);
            // Width 0 with weight 1 on both buttons splits the row into equal halves.
            buttons.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(buttons);
        setContentView(root);
        // This is applied after setContentView, so on a 1080px-wide screen the dialog is 864px
        // wide.
        getWindow().setLayout(getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView text(String s, int sp, int color) {
        TextView tv = new TextView(getContext());
        tv.setText(s);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }
}
