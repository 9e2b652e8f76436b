/*
 * Stand-in for the Tiny image compression library (not served by any registry here): decodes an
 * image file with sampling to fit width x height, writes it as a JPEG at the given quality
 * (lowered step by step until the file is within size KB) and calls back on the main thread.
 * Written from the app's calls in util.SelectImageUtils.
 */
package com.zxy.tiny;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.callback.FileWithBitmapCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Tiny {

    private static final Tiny INSTANCE = new Tiny();

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public BitmapLoad source(String path) {
        return new BitmapLoad(path);
    }

    public static class FileCompressOptions {
        /** Pixel format used while decoding. */
        public Bitmap.Config config = Bitmap.Config.ARGB_8888;
        /** true: keep the power-of-two sampled size; false: scale down to fit width x height. */
        public boolean isKeepSampling;
        /** Largest file size in KB; 0 or less: no limit. */
        public float size;
        /** Starting JPEG quality, 1..100. */
        public int quality = 76;
        /** Bounds of the result in pixels; 0: unbounded. */
        public int width;
        public int height;
        /** Output file, or a folder to write a new uniquely named file into; null: a temporary file. */
        public String outfile;
    }

    public class BitmapLoad {
        private final String path;

        BitmapLoad(String path) {
            this.path = path;
        }

        public FileCompress asFile() {
            return new FileCompress(path);
        }
    }

    public class FileCompress {
        private final String path;
        private FileCompressOptions options = new FileCompressOptions();

        FileCompress(String path) {
            this.path = path;
        }

        public FileCompress withOptions(FileCompressOptions options) {
            this.options = options;
            return this;
        }

        /**
         * Compresses on a worker thread and calls back on the main thread.
         */
        public void compress(final FileWithBitmapCallback callback) {
            final FileCompressOptions o = options;
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    String out = null;
                    try {
                        bitmap = decode(path, o);
                        if (bitmap != null) {
                            out = write(bitmap, o);
                        }
                    } catch (IOException | RuntimeException e) {
                        out = null;
                    }
                    final boolean success = out != null;
                    final Bitmap result = success ? bitmap : null;
                    final String outfile = out;
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.callback(success, result, outfile);
                        }
                    });
                }
            });
        }
    }

    private static Bitmap decode(String path, FileCompressOptions o) throws IOException {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        float scale = fitScale(bounds.outWidth, bounds.outHeight, o);
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inPreferredConfig = o.config != null ? o.config : Bitmap.Config.ARGB_8888;
        decode.inSampleSize = 1;
        // The largest power of two that still leaves the picture at least as big as the bounds.
        while (scale * decode.inSampleSize * 2 <= 1f) {
            decode.inSampleSize *= 2;
        }
        Bitmap bitmap = decodeFile(path, decode);
        if (bitmap == null || o.isKeepSampling) {
            return bitmap;
        }
        float rest = fitScale(bitmap.getWidth(), bitmap.getHeight(), o);
        if (rest >= 1f) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * rest)),
                Math.max(1, Math.round(bitmap.getHeight() * rest)), true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    private static Bitmap decodeFile(String path, BitmapFactory.Options options) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /** Factor (at most 1) that makes w x h fit the bounds of o. */
    private static float fitScale(int w, int h, FileCompressOptions o) {
        float scale = 1f;
        if (o.width > 0) {
            scale = Math.min(scale, (float) o.width / w);
        }
        if (o.height > 0) {
            scale = Math.min(scale, (float) o.height / h);
        }
        return scale;
    }

    private static String write(Bitmap bitmap, FileCompressOptions o) throws IOException {
        int quality = Math.max(1, Math.min(100, o.quality));
        long limit = (long) (o.size * 1024);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (limit > 0 && bytes.size() > limit && quality > 5) {
            quality = Math.max(5, quality - 10);
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        File file;
        if (o.outfile == null || o.outfile.length() == 0) {
            file = File.createTempFile("tiny", ".jpg");
        } else if (new File(o.outfile).isDirectory()) {
            file = File.createTempFile("tiny", ".jpg", new File(o.outfile));
        } else {
            file = new File(o.outfile);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
        }
        OutputStream out = new FileOutputStream(file);
        try {
            bytes.writeTo(out);
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }
}
