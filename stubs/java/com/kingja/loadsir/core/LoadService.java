// Replacement for LoadSir's LoadService: wraps the target view in a FrameLayout and lays a callback's view over it.
package com.kingja.loadsir.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

public class LoadService {
    private final FrameLayout loadLayout;
    private final LoadSir.Builder builder;
    private final Callback.OnReloadListener onReloadListener;
    private View overlay;

    LoadService(View target, LoadSir.Builder builder, Callback.OnReloadListener onReloadListener) {
        this.builder = builder;
        this.onReloadListener = onReloadListener;
        loadLayout = new FrameLayout(target.getContext());
        ViewGroup parent = (ViewGroup) target.getParent();
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        int index = parent.indexOfChild(target);
        parent.removeView(target);
        loadLayout.addView(target, new FrameLayout.LayoutParams(-1, -1));
        parent.addView(loadLayout, index, lp);
        showCallback(builder.defaultCallback);
    }

    public void showSuccess() {
        loadLayout.removeView(overlay);
    }

    /**
     * A class that was never added is silently ignored here, while LoadSir throws
     * IllegalArgumentException.
     */
    public void showCallback(Class<? extends Callback> callback) {
        for (Callback c : builder.callbacks) {
            if (c.getClass() == callback) {
                showSuccess();
                overlay = c.getRootView(loadLayout.getContext(), loadLayout, onReloadListener);
                loadLayout.addView(overlay, new FrameLayout.LayoutParams(-1, -1));
            }
        }
    }
}
