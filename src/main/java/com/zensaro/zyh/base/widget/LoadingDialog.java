/*
 * Builds a centered loading dialog from a custom theme and layout through createDialog, which
 * stores the new dialog in a static field. setMessage and setTitile act on and return that stored
 * dialog rather than the instance they are called on.
 */
package com.zensaro.zyh.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.zensaro.zyh.R;

public class LoadingDialog extends Dialog {
    //获得上下文
    private Context context = null;
    //自定义对话框
    private static LoadingDialog customProgressDialog = null;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    //为这个对话框添加属性
    public static LoadingDialog createDialog(Context context) {
        // Each call replaces the stored instance, so after two createDialog calls, setMessage on
        // the first dialog updates the second.
        customProgressDialog = new LoadingDialog(context, R.style.CustomProgressDialog);
        customProgressDialog.setContentView(R.layout.customer_loading_dialog);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return customProgressDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (customProgressDialog == null) {
            return;
        }
    }

    /**
     * setTitile 标题
     */
    public LoadingDialog setTitile(String strTitle) {

        return customProgressDialog;
    }
    /**
     * setMessage 提示内容
     */
    public LoadingDialog setMessage(String strMessage) {
        TextView tvMsg = (TextView) customProgressDialog.findViewById(R.id.tips_loading_msg);
        // The null check skips the update when the layout has no view with this id.
        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }
        return customProgressDialog;
    }
}
