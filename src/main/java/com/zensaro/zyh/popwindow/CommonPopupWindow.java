/*
 * Builds a popup from a layout resource and lowers the host activity window's alpha while the
 * popup is up. Builder collects the settings, and create() inflates the layout and constructs the
 * window, which applies the alpha at once. It then hands the inflated view to the ViewInterface
 * callback so the caller can wire up child views. Full opacity comes back only in dismiss().
 */
package com.zensaro.zyh.popwindow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow built from a layout; dims the host window behind it until dismissed.
 */
public class CommonPopupWindow extends PopupWindow {
    private final Window window;

    public interface ViewInterface {
        void getChildView(View view, int layoutResId);
    }

    private CommonPopupWindow(View view, int width, int height, Window window, float level) {
        // Passing true makes the popup focusable, so it takes key input such as back while it is
        // open.
        super(view, width, height, true);
        this.window = window;
        // The alpha is applied here in the constructor, before the popup is shown.
        setWindowAlpha(level);
    }

    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        window.setAttributes(lp);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setWindowAlpha(1.0f);
    }

    public static class Builder {
        private final Context context;
        private int layoutResId;
        private int width, height;
        /**
         * If setBackGroundLevel is not called, level stays 0f and that value is applied as the
         * window alpha.
         */
        private float level;
        private ViewInterface listener;
        private boolean outsideTouchable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setBackGroundLevel(float level) {
            this.level = level;
            return this;
        }

        public Builder setViewOnclickListener(ViewInterface listener) {
            this.listener = listener;
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            this.outsideTouchable = touchable;
            return this;
        }

        public CommonPopupWindow create() {
            View view = LayoutInflater.from(context).inflate(layoutResId, null);
            // The cast requires the Builder's context to be an Activity, because its window is the
            // one whose alpha changes.
            CommonPopupWindow popupWindow = new CommonPopupWindow(view, width, height, ((Activity) context).getWindow(), level);
            popupWindow.setOutsideTouchable(outsideTouchable);
            // A listener must be set before create(), since it is called here unconditionally.
            listener.getChildView(view, layoutResId);
            return popupWindow;
        }
    }
}
