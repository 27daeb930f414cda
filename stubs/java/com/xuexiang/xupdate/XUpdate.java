// Replacement for XUpdate's entry point: keeps the app's HTTP service and builds downloaders. It checks for no
// updates itself (the app asks its server), so the check settings are taken and not used.
package com.xuexiang.xupdate;

import android.app.Application;
import android.content.Context;

import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;

public final class XUpdate {

    private static final XUpdate sInstance = new XUpdate();

    IUpdateHttpService mIUpdateHttpService;

    public static XUpdate get() {
        return sInstance;
    }

    public static UpdateManager.Builder newBuild(Context context) {
        return new UpdateManager.Builder();
    }

    public XUpdate debug(boolean isDebug) {
        return this;
    }

    public XUpdate isWifiOnly(boolean isWifiOnly) {
        return this;
    }

    public XUpdate isGet(boolean isGet) {
        return this;
    }

    public XUpdate isAutoMode(boolean isAutoMode) {
        return this;
    }

    public XUpdate param(String key, Object value) {
        return this;
    }

    public XUpdate setOnUpdateFailureListener(OnUpdateFailureListener listener) {
        return this;
    }

    public XUpdate supportSilentInstall(boolean supportSilentInstall) {
        return this;
    }

    public XUpdate setIUpdateHttpService(IUpdateHttpService service) {
        mIUpdateHttpService = service;
        return this;
    }

    public void init(Application application) {
    }
}
