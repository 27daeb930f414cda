// Replacement for LoadSir's Callback: a state layout shown over a registered view.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class Callback {
    protected abstract int onCreateView();

    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    public View getRootView(Context context, ViewGroup parent, OnReloadListener listener) {
        View root = LayoutInflater.from(context).inflate(onCreateView(), parent, false);
        root.setOnClickListener(v -> {
            // Unlike LoadSir, a null listener is not skipped here and throws on tap.
            if (!onReloadEvent(context, v)) listener.onReload(v);
        });
        return root;
    }

    public interface OnReloadListener {
        void onReload(View v);
    }
}
