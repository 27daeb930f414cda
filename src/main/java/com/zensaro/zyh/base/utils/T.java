/*
 * Shows toast messages through one shared Toast that every method reuses, swapping its text
 * instead of building a new one on each call. showShort, showShortBottom and showLong drop null
 * text and text containing "404" or "Not Found", while show drops only text containing "404". The
 * int overloads take a string resource id and apply no filtering. hideToast cancels whatever toast
 * is showing.
 */
package com.zensaro.zyh.base.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 类描述：消息提示
 */


public class T {

    /**
     * Created lazily by whichever method runs first; later calls only change its text, so the
     * first call fixes duration and gravity. Example: if showShort runs first, the toast is short
     * and centered, and a later showLong still shows it short.
     */
    private static Toast toast = null;

    public static void showShort(Context mContext, CharSequence message) {
        if(message==null){
            return;
        }
        if (message.toString().contains("404") || message.toString().contains("Not Found")) {
            return;
        }
        if (toast == null) {
            // The application context is used because the cached toast outlives any single caller.
            toast = Toast.makeText(mContext.getApplicationContext(), message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(message);
        }
        toast.show();
    }
    public static void showShortBottom(Context mContext, CharSequence message) {
        if(message==null){
            return;
        }
        // Unlike showShort, this also suppresses any text containing "参数不正确"; it centers the toast
        // and uses the long duration.
        if (message.toString().contains("参数不正确")) {
            return;
        }
        if (message.toString().contains("404") || message.toString().contains("Not Found")) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(mContext.getApplicationContext(), message, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    /**
     * Here message is a string resource id, passed to makeText or setText; no null or text
     * filtering applies.
     */
    public static void showShort(Context mContext, int message) {
        if (toast == null) {
            toast = Toast.makeText(mContext.getApplicationContext(), message, Toast.LENGTH_LONG);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    public static void showLong(Context mContext, CharSequence message) {
        if (message == null) {
            return;
        }
        if (message.toString().contains("404") || message.toString().contains("Not Found")) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(mContext.getApplicationContext(), message, Toast.LENGTH_LONG);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    public static void showLong(Context mContext, int message) {
        if (toast == null) {
            toast = Toast.makeText(mContext.getApplicationContext(), message, Toast.LENGTH_LONG);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    public static void show(Context mContext, CharSequence message, int duration) {
        // Only "404" is checked here, and a null message goes on to makeText or setText.
        if (message != null && message.toString().contains("404")) {
            return;
        }


        if (toast == null) {
            toast = Toast.makeText(mContext.getApplicationContext(), message, duration);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    public static void show(Context mContext, int message, int duration) {
        if (toast == null) {
            toast = Toast.makeText(mContext.getApplicationContext(), message, duration);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    /**
     * Cancels without clearing the field, so the next show call reuses the same instance.
     */
    public static void hideToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

}
