/*
 * Shows a plain white banner at the top of the screen with a title and a description, without
 * dimming what is behind it. Callers set the title and content on the shared instance, then call
 * show. hide dismisses the dialog the last show created.
 */
package com.zensaro.zyh.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Banner at the top of the screen explaining why a permission is asked, shown while the system asks.
 */
public class PermissionsDescriptionDialog {
    /**
     * One shared instance. The title and content stay set until replaced, so a show without new
     * setters repeats the previous text.
     */
    private static final PermissionsDescriptionDialog INSTANCE = new PermissionsDescriptionDialog();
    private String title;
    private String content;
    private Dialog dialog;

    public static PermissionsDescriptionDialog getInstance() {
        return INSTANCE;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void show(Context context) {
        // 12dp padding on every side, in pixels.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.setPadding(pad, pad, pad, pad);
        TextView tvTitle = new TextView(context);
        tvTitle.setText(title);
        tvTitle.setTextSize(16);
        tvTitle.setTextColor(0xFF333333);
        TextView tvContent = new TextView(context);
        tvContent.setText(content);
        tvContent.setTextSize(14);
        tvContent.setTextColor(0xFF999999);
        root.addView(tvTitle);
        root.addView(tvContent);
        // Each show builds a new Dialog. The field keeps only the latest one, and hide before any
        // show meets a null dialog.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // Top gravity, full width and wrap-content height place the banner across the top edge.
        window.setGravity(Gravity.TOP);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Without the dim flag, the screen below, and any system prompt shown over it, stays fully
        // visible.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.show();
    }

    public void hide() {
        dialog.dismiss();
    }
}
