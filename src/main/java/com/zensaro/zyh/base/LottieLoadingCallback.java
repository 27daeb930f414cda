/*
 * Defines a LoadSir state that shows layout_lottie_loading. onReloadEvent returns true, which
 * keeps taps on this layout from reaching the registered OnReloadListener.
 */
package com.zensaro.zyh.base;

import android.content.Context;
import android.view.View;

import com.kingja.loadsir.callback.Callback;
import com.zensaro.zyh.R;

public class LottieLoadingCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_lottie_loading;
    }

    @Override
    protected boolean onReloadEvent(Context context, View view) {
        return true;
    }
}
