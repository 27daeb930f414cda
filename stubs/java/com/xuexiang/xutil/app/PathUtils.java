// Replacement for XUtil's PathUtils: a file path for a uri (content is copied to the cache) and the app's external cache directory.
package com.xuexiang.xutil.app;

import android.content.Context;
import android.net.Uri;

import com.xuexiang.xutil.XUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class PathUtils {

    public static String getFilePathByUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Content is copied to a cache file, whose path is returned, unlike XUtil, which resolves
        // the uri to the file's own path.
        File out = new File(context.getCacheDir(), "uri_" + Integer.toHexString(uri.toString().hashCode()));
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                os.write(buf, 0, n);
            }
            return out.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    public static String getAppExtCachePath() {
        return XUtil.getContext().getExternalCacheDir().getPath();
    }
}
