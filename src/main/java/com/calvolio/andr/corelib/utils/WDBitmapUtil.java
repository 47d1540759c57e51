/*
 * Saves bitmaps as PNG or JPEG, reads image bounds and down-sampled bitmaps from files or
 * resources, and renders a NestedScrollView's full content into one bitmap. Every save goes
 * through write, which opens, compresses, flushes and closes a stream. write logs an IOException
 * instead of throwing it. A null bitmap returns before any file or folder is touched.
 */
package com.calvolio.andr.corelib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.widget.NestedScrollView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理
 */
public class WDBitmapUtil {
    private static final String TAG = "WDBitmapUtil";

    /**
     * 保存图片: picType 0 PNG, otherwise JPEG
     */
    public static void saveBitmap(Bitmap bitmap, String dirPath, String fileName, int picType) {
        if (bitmap == null) {
            return;
        }
        File file = WDFileUtil.makeFile(dirPath, fileName);
        // Quality is fixed at 100, and PNG is lossless, so it ignores the value.
        write(bitmap, file, picType == 0 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100);
    }

    /**
     * 保存为 JPEG, with the given quality (0-100)
     */
    public static void saveBitmap(Bitmap bitmap, String path, int quality) {
        if (bitmap == null) {
            return;
        }
        File file = new File(path);
        // A bare file name has no parent, so no folder is created for it.
        if (file.getParentFile() != null) {
            // The mkdirs result is ignored; if the folder is still missing, opening the stream
            // throws and the failure is logged.
            file.getParentFile().mkdirs();
        }
        write(bitmap, file, Bitmap.CompressFormat.JPEG, quality);
    }

    /**
     * 保存到SD卡 (JPEG)
     */
    public static void saveBitmapToSD(String path, Bitmap bitmap) {
        saveBitmap(bitmap, path, 100);
    }

    private static void write(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        FileOutputStream out = null;
        try {
            // Opening the stream truncates an existing file at that path.
            out = new FileOutputStream(file);
            bitmap.compress(format, quality, out);
            out.flush();
        } catch (IOException e) {
            WDL.e(TAG, "saveBitmap", e);
        } finally {
            // Close failures are swallowed, so saving never throws an IOException to the caller.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static Bitmap getBitMapByResId(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * {width, height} of the image file, read without decoding it
     */
    public static int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read: decodeFile returns null and fills outWidth and outHeight, which
        // stay -1 if the file cannot be decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * 按采样率读取图片
     */
    public static Bitmap getBitmapBySampleSize(String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Keeps one pixel in sampleSize along each axis, so 4 turns 4000x3000 into 1000x750; the
        // decoder rounds the value down to a power of two.
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * NestedScrollView 截长图
     */
    public static Bitmap getBitmapByNestedScrollView(NestedScrollView scrollView) {
        int height = 0;
        // Sums the children's heights to get the full scrollable content height, not just the
        // visible window.
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        // Each side is at least 1, because createBitmap rejects a zero size, as before layout.
        // ARGB_8888 takes 4 bytes per pixel, so 1080x5000 needs about 21.6 MB.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(scrollView.getWidth(), 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Fills with white first so that transparent areas of the content come out white.
        canvas.drawColor(Color.WHITE);
        // Drawing onto a canvas as tall as the content captures the parts that are scrolled out of
        // view.
        scrollView.draw(canvas);
        return bitmap;
    }
}
