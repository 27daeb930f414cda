// Replacement for XUpdate's UpdateManager: downloads a file through the registered IUpdateHttpService and reports
// start, progress, completion and errors to the listener on the main thread.
package com.xuexiang.xupdate;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

import java.io.File;

public class UpdateManager {

    private final String mApkCacheDir;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    UpdateManager(String apkCacheDir) {
        mApkCacheDir = apkCacheDir;
    }

    public void download(String url, OnFileDownloadListener listener) {
        XUpdate.get().mIUpdateHttpService.download(url, mApkCacheDir, Uri.parse(url).getLastPathSegment(),
                new IUpdateHttpService.DownloadCallback() {
                    @Override
                    public void onStart() {
                        mHandler.post(listener::onStart);
                    }

                    @Override
                    public void onProgress(float progress, long total) {
                        mHandler.post(() -> listener.onProgress(progress, total));
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The boolean that onCompleted returns is dropped, so no install follows,
                        // unlike XUpdate, which installs the apk when it is true.
                        mHandler.post(() -> listener.onCompleted(file));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mHandler.post(() -> listener.onError(throwable));
                    }
                });
    }

    public static class Builder {
        String mApkCacheDir;

        public Builder apkCacheDir(String apkCacheDir) {
            mApkCacheDir = apkCacheDir;
            return this;
        }

        public UpdateManager build() {
            return new UpdateManager(mApkCacheDir);
        }
    }
}
