/*
 * Gives fragments a deferred first load plus helpers for toasts, opening activities, a LoadSir
 * loading overlay, a loading dialog and default AMap location options. onResume, onHiddenChanged
 * and setUserVisibleHint all funnel into tryLazyload, which is guarded by the loaded flag.
 */
package com.zensaro.zyh.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocationClientOption;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog;
import com.zensaro.zyh.base.utils.T;
import com.zensaro.zyh.util.PostUtil;
import com.zensaro.zyh.util.Utils;

/**
 * Fragment base class. context is the host activity from onAttach on; lazyload runs once, the first
 * time the fragment is on screen (resumed, not hidden, and visible in its pager).
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Computed once when the class loads, from the system screen metrics. It keeps that pixel
     * width even after rotation.
     */
    public static int width = Resources.getSystem().getDisplayMetrics().widthPixels;

    public Activity context;
    private boolean loaded;
    private LoadService loadService;
    private MiniLoadingDialog mLoadingDialog;

    protected abstract void lazyload();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is cast to Activity, so attaching to a non-Activity host throws
        // ClassCastException.
        this.context = (Activity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        tryLazyload();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            tryLazyload();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            tryLazyload();
        }
    }

    private void tryLazyload() {
        // Any trigger can come first. A pager page that is resumed with the hint false waits until
        // setUserVisibleHint(true), and a hint set before resume waits for onResume. loaded is set
        // before the call, so a trigger fired during lazyload can't start a second load.
        if (!loaded && isResumed() && !isHidden() && getUserVisibleHint()) {
            loaded = true;
            lazyload();
        }
    }

    public void showToast(String text) {
        T.showShort(context, text);
    }

    public void openActivity(Class<?> targetActivityClass) {
        openActivity(targetActivityClass, null);
    }

    public void openActivity(Class<?> targetActivityClass, Bundle bundle) {
        // When Utils.isFastClick reports true, nothing is started.
        if (Utils.isFastClick()) {
            return;
        }
        Intent intent = new Intent(context, targetActivityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // Passing 0 for both animations turns off the transition.
        context.overridePendingTransition(0, 0);
    }

    public void createErrorLayout(View view) {
        // LoadSir wraps the view and shows LottieLoadingCallback over it as the default state. The
        // service and that callback class are then handed to PostUtil.
        loadService = new LoadSir.Builder()
                .addCallback(new LottieLoadingCallback())
                .setDefaultCallback(LottieLoadingCallback.class)
                .build()
                .register(view, new Callback.OnReloadListener() {
                    @Override
                    public void onReload(View v) {

                    }
                });
        PostUtil.postCallbackDelayed(loadService, LottieLoadingCallback.class);
    }

    public void canErrorLayout() {
        if (loadService != null) {
            // showSuccess puts the original content back. Clearing the field makes later calls do
            // nothing until createErrorLayout registers again.
            loadService.showSuccess();
            loadService = null;
        }
    }

    public void showLoadingDialog() {
        // The dialog is created once and reused, and the isLoading check stops a second show while
        // it is already up.
        if (mLoadingDialog == null) {
            mLoadingDialog = WidgetUtils.getMiniLoadingDialog(context);
        }
        if (!mLoadingDialog.isLoading()) {
            mLoadingDialog.show();
        }
    }

    public void closeLoadingDialog() {
        // Does nothing if the dialog was never created or is already closed.
        if (mLoadingDialog != null && mLoadingDialog.isLoading()) {
            mLoadingDialog.dismiss();
        }
    }

    protected AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        mOption.setGpsFirst(false);
        mOption.setHttpTimeOut(30000);
        mOption.setInterval(2000);
        mOption.setNeedAddress(true);
        mOption.setOnceLocation(true);
        mOption.setOnceLocationLatest(false);
        // This is a static setting, so it applies to every location client and not just this
        // option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
        mOption.setSensorEnable(false);
        mOption.setWifiScan(false);
        mOption.setLocationCacheEnable(false);
        return mOption;
    }
}
