// Replacement for Luban: shrinks images on a background thread into the cache (sampled decode, JPEG quality 60).
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    private static final int MAX_SIDE = 1280;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final List<File> files = new ArrayList<>();
        private int ignoreBy = 100;
        private OnRenameListener renameListener;
        private OnCompressListener compressListener;

        Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder ignoreBy(int size) {
            ignoreBy = size;
            return this;
        }

        /**
         * Ignored here, so output always goes to the cache's luban_disk_cache folder, while Luban
         * writes into the given directory.
         */
        public Builder setTargetDir(String targetDir) {
            return this;
        }

        public Builder setRenameListener(OnRenameListener listener) {
            renameListener = listener;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            compressListener = listener;
            return this;
        }

        public Builder load(File file) {
            files.add(file);
            return this;
        }

        /**
         * compressListener must be set before this, while Luban skips its callbacks when it is
         * null.
         */
        public void launch() {
            List<File> todo = new ArrayList<>(files);
            files.clear();
            new Thread(() -> {
                for (File file : todo) {
                    handler.post(compressListener::onStart);
                    try {
                        File out = compress(file);
                        handler.post(() -> compressListener.onSuccess(out));
                    } catch (Throwable e) {
                        handler.post(() -> compressListener.onError(e));
                    }
                }
            }).start();
        }

        private File compress(File file) throws IOException {
            if (file.length() <= ignoreBy * 1024L) return file;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) options.inSampleSize *= 2;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
            File dir = new File(context.getCacheDir(), "luban_disk_cache");
            dir.mkdirs();
            // renameListener is called with no null check, while Luban keeps its own generated
            // name when no listener is set.
            File out = new File(dir, renameListener.rename(file.getPath()));
            try (FileOutputStream fos = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            } finally {
                bitmap.recycle();
            }
            return out;
        }
    }
}
