// Replacement for XUpdate's UpdateManager: downloads a file through the registered IUpdateHttpService and reports
// start, progress, completion and errors to the listener on the main thread.
package com.xuexiang.xupdate;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

import java.io.File;

public class UpdateManager {

    private final Context mContext;
    private final String mApkCacheDir;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    UpdateManager(Builder builder) {
        mContext = builder.mContext;
        mApkCacheDir = builder.mApkCacheDir;
    }

    public void download(String url, OnFileDownloadListener listener) {
        String name = Uri.parse(url).getLastPathSegment();
        XUpdate.get().mIUpdateHttpService.download(url, mApkCacheDir, name != null ? name : "update.apk",
                new IUpdateHttpService.DownloadCallback() {
                    @Override
                    public void onStart() {
                        post(listener::onStart);
                    }

                    @Override
                    public void onProgress(float progress, long total) {
                        post(() -> listener.onProgress(progress, total));
                    }

                    @Override
                    public void onSuccess(File file) {
                        post(() -> {
                            if (listener.onCompleted(file)) {
                                _XUpdate.startInstallApk(mContext, file);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        post(() -> listener.onError(throwable));
                    }
                });
    }

    private void post(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mHandler.post(r);
        }
    }

    public static class Builder {
        final Context mContext;
        String mApkCacheDir;

        Builder(Context context) {
            mContext = context;
        }

        public Builder apkCacheDir(String apkCacheDir) {
            mApkCacheDir = apkCacheDir;
            return this;
        }

        public UpdateManager build() {
            return new UpdateManager(this);
        }
    }
}
