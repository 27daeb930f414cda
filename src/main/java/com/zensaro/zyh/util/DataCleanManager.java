/*
 * Sums and clears the files under the internal and external cache directories, recursing through
 * subfolders.
 */
package com.zensaro.zyh.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache folders (internal and external).
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) {
        double size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        String[] units = {"KB", "MB", "GB"};
        int i = 0;
        // Bytes become KB first, and each further division moves up one unit, so 3,145,728 bytes
        // gives 3072 KB and then 3.0MB. Results under 1 KB still print in KB, for example 512
        // bytes as 0.5KB, and GB is the largest unit.
        size /= 1024;
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.1f%s", size, units[i]);
    }

    public static void cleanApplicationData(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += folderSize(f);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        // A null directory, a plain file or an unreadable folder lists as null, which ends the
        // recursion there.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Children are emptied before delete() because a directory can only be deleted when it
            // is empty, and the cache roots themselves are kept.
            deleteContents(f);
            f.delete();
        }
    }
}
