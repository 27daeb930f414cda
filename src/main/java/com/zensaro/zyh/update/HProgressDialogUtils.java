/*
 * Keeps one static progress dialog: showHorizontalProgressDialog creates and shows a fresh one and
 * overwrites the reference. setProgress and cancel therefore act on the latest dialog and need a
 * show call first.
 */
package com.zensaro.zyh.update;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One horizontal progress dialog (0-100) for the update download.
 */
public class HProgressDialogUtils {
    private static ProgressDialog sDialog;

    public static void showHorizontalProgressDialog(Context context, String msg, boolean isShowSize) {
        sDialog = new ProgressDialog(context);
        sDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        sDialog.setCancelable(false);
        sDialog.setMessage(msg);
        // A null format hides the current/max numbers beside the bar.
        sDialog.setProgressNumberFormat(null);
        sDialog.show();
    }

    public static void setProgress(int progress) {
        sDialog.setProgress(progress);
    }

    public static void cancel() {
        sDialog.dismiss();
    }
}
