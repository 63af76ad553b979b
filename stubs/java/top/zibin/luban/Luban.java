/*
 * Stand-in for Luban (top.zibin.luban), written for this project: compresses images for upload.
 * Each image the filter accepts is decoded with BitmapFactory at a power-of-two sample size that
 * keeps its long side at least 1280 px (when it was larger), turned upright by its EXIF
 * orientation, and written as a JPEG (quality 70) to the folder "luban" in the app's cache
 * folder. Images the filter refuses are handed on unchanged. The work runs on a background thread;
 * the listener hears onStart, then onSuccess(File) or onError(Throwable) for each image, on the
 * main looper.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {

    private static final int MIN_LONG_SIDE = 1280;
    private static final int QUALITY = 70;

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private CompressionPredicate filter;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context.getApplicationContext() != null
                    ? context.getApplicationContext() : context;
        }

        public Builder load(List<String> list) {
            if (list != null) {
                paths.addAll(list);
            }
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.filter = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            final List<String> work = new ArrayList<>(paths);
            final CompressionPredicate predicate = filter;
            final OnCompressListener answer = listener;
            final File dir = new File(context.getCacheDir(), "luban");
            // onStart is posted once per launch here, while the published Luban sends it before
            // each image. An empty list also yields only onStart here, where Luban reports onError
            // with a NullPointerException.
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (answer != null) {
                        answer.onStart();
                    }
                }
            });
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < work.size(); i++) {
                        String path = work.get(i);
                        File result = null;
                        Throwable error = null;
                        try {
                            if (predicate != null && !predicate.apply(path)) {
                                result = new File(path);
                            } else {
                                result = compress(path, dir, i);
                            }
                        } catch (Throwable t) {
                            error = t;
                        }
                        final File file = result;
                        final Throwable failure = error;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (answer == null) {
                                    return;
                                }
                                if (failure != null) {
                                    answer.onError(failure);
                                } else {
                                    answer.onSuccess(file);
                                }
                            }
                        });
                    }
                }
            }, "Luban");
            thread.setDaemon(true);
            thread.start();
        }
    }

    private static File compress(String path, File dir, int index) throws IOException {
        if (path == null || !new File(path).isFile()) {
            throw new FileNotFoundException("no image at " + path);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + path);
        }
        int longSide = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (longSide / (sample * 2) >= MIN_LONG_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode: " + path);
        }
        int degrees = rotation(path);
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
            if (upright != bitmap) {
                bitmap.recycle();
                bitmap = upright;
            }
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File out = new File(dir, System.currentTimeMillis() + "_" + index + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream)) {
                throw new IOException("cannot write " + out);
            }
        } finally {
            bitmap.recycle();
        }
        return out;
    }

    private static int rotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
