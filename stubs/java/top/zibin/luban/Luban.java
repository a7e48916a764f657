// Stand-in for top.zibin:Luban (not served by any registry): compresses pictures before upload.
// launch() works on a background thread; each file refused by the filter, or at or under
// ignoreBy KB, is handed on unchanged; any other is decoded with BitmapFactory (scaled down by a
// power of two until its longer side is at most 1280 px) and written as a quality-60 JPEG into
// the target dir (default: the cache dir). The listener hears onStart first, then onSuccess per
// file or onError, all on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    private static final int MAX_SIDE = 1280;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreSize = 100;
        private String targetDir;
        private CompressionPredicate predicate;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder load(String path) {
            paths.add(path);
            return this;
        }

        /** Files of at most this many KB are not compressed. */
        public Builder ignoreBy(int size) {
            ignoreSize = size;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            final Handler handler = new Handler(Looper.getMainLooper());
            final List<String> todo = new ArrayList<>(paths);
            // onStart is posted once for the whole batch, and an empty batch gets only that; Luban
            // posts onStart before each file and reports an empty batch through onError.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onStart();
                    }
                }
            });
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (String path : todo) {
                        try {
                            final File result = compress(path);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onSuccess(result);
                                    }
                                }
                            });
                        } catch (final Exception e) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onError(e);
                                    }
                                }
                            });
                        }
                    }
                }
            }, "Luban").start();
        }

        private File compress(String path) throws IOException {
            File source = new File(path);
            if (predicate != null && !predicate.apply(path)) {
                return source;
            }
            if (!source.isFile()) {
                throw new FileNotFoundException(path);
            }
            if (source.length() <= ((long) ignoreSize << 10)) {
                return source;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(source, options);
            int longer = Math.max(options.outWidth, options.outHeight);
            if (longer <= 0) {
                throw new IOException("cannot decode " + path);
            }
            options.inSampleSize = 1;
            // Doubles the sample size until the longer side fits, e.g. 4000 px: 1, 2, 4, and
            // 4000/4 = 1000; Luban derives the sample size by its own rule and turns a JPEG by its
            // EXIF orientation, which is not done here.
            while (longer / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(source, options);
            if (bitmap == null) {
                throw new IOException("cannot decode " + path);
            }
            File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File out = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
            try (OutputStream os = new FileOutputStream(out)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 60, os)) {
                    throw new IOException("cannot write " + out);
                }
            } finally {
                bitmap.recycle();
            }
            return out;
        }

        private static Bitmap decode(File file, BitmapFactory.Options options) throws IOException {
            try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        }
    }
}
