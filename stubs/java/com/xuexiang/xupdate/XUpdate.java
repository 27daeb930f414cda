// Replacement for XUpdate's entry point: keeps the update settings and the app's HTTP service, builds downloaders.
package com.xuexiang.xupdate;

import android.app.Application;
import android.content.Context;

import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xutil.XUtil;

import java.util.Map;
import java.util.TreeMap;

public final class XUpdate {

    private static final XUpdate sInstance = new XUpdate();

    boolean mIsDebug;
    boolean mIsWifiOnly;
    boolean mIsGet;
    boolean mIsAutoMode;
    boolean mSupportSilentInstall;
    final Map<String, Object> mParams = new TreeMap<>();
    OnUpdateFailureListener mOnUpdateFailureListener;
    IUpdateHttpService mIUpdateHttpService;

    public static XUpdate get() {
        return sInstance;
    }

    public static UpdateManager.Builder newBuild(Context context) {
        return new UpdateManager.Builder(context);
    }

    public XUpdate debug(boolean isDebug) {
        mIsDebug = isDebug;
        return this;
    }

    public XUpdate isWifiOnly(boolean isWifiOnly) {
        mIsWifiOnly = isWifiOnly;
        return this;
    }

    public XUpdate isGet(boolean isGet) {
        mIsGet = isGet;
        return this;
    }

    public XUpdate isAutoMode(boolean isAutoMode) {
        mIsAutoMode = isAutoMode;
        return this;
    }

    public XUpdate param(String key, Object value) {
        mParams.put(key, value);
        return this;
    }

    public XUpdate setOnUpdateFailureListener(OnUpdateFailureListener listener) {
        mOnUpdateFailureListener = listener;
        return this;
    }

    public XUpdate supportSilentInstall(boolean supportSilentInstall) {
        mSupportSilentInstall = supportSilentInstall;
        return this;
    }

    public XUpdate setIUpdateHttpService(IUpdateHttpService service) {
        mIUpdateHttpService = service;
        return this;
    }

    public void init(Application application) {
        XUtil.init(application);
    }
}
