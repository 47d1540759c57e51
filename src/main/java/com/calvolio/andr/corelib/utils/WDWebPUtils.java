/*
 * Decodes images from raw resources or assets into Bitmaps through a lazily created singleton. On
 * API levels below JELLY_BEAN_MR2, the stream is read fully into a byte array with streamToBytes
 * and handed to WebPDecoder. On newer levels, BitmapFactory decodes the stream directly. Any
 * exception is logged and turned into a null result.
 */
package com.calvolio.andr.corelib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片解码
 */
public class WDWebPUtils {
    private final String TAG = "WebPUtils";

    /**
     * Created lazily by getInstance; besides the log tag, instances carry no state.
     */
    private static WDWebPUtils instance = null;

    /**
     * 获取单例
     */
    public static WDWebPUtils getInstance() {
        if (instance == null) {
            // Double-checked locking: the second null test stops two threads that both saw null
            // from each creating an instance.
            synchronized (WDWebPUtils.class) {
                if (instance == null) {
                    instance = new WDWebPUtils();
                }
            }
        }
        return instance;
    }


    /**
     * 获取bitmap drawable
     */
    public BitmapDrawable getBitmapDrawableFromResource(Context context, int resId) {
        Bitmap bitmap;
        BitmapDrawable drawable;
        try {
            InputStream inputStream = context.getResources().openRawResource(resId);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                byte[] byteArray = streamToBytes(inputStream);
                bitmap = WebPDecoder.getInstance().decodeWebP(byteArray);
            } else {
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
            // A null bitmap from the decoder still produces a BitmapDrawable; only an exception
            // makes this method return null.
            drawable = new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            drawable = null;
        }
        return drawable;
    }

    /**
     * 获取bitmap
     */
    public Bitmap getBitmapFromResource(Context context, int resId) {
        Bitmap bitmap;
        try {
            InputStream inputStream = context.getResources().openRawResource(resId);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                byte[] byteArray = streamToBytes(inputStream);
                bitmap = WebPDecoder.getInstance().decodeWebP(byteArray);
            } else {
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
        } catch (Exception e) {
            // A missing resource id and a decoder failure end the same way: logged, with null
            // returned to the caller.
            Log.e(TAG, e.getMessage());
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * assets
     */
    public Bitmap getBitmapAsset(Context context, String path) {
        Bitmap bitmap;
        try {
            // path is relative to the assets folder; a missing file throws IOException, which is
            // logged and turned into null.
            InputStream inputStream = context.getAssets().open(path);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                byte[] byteArray = streamToBytes(inputStream);
                bitmap = WebPDecoder.getInstance().decodeWebP(byteArray);
            } else {
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * 输入流转bytes
     *
     * @param is InputStream
     */
    public byte[] streamToBytes(InputStream is) {
        ByteArrayOutputStream os = new ByteArrayOutputStream(1024);
        byte[] buffer = new byte[1024];
        int len;
        try {
            // Copies in 1024-byte chunks until read reports the end of the stream with -1.
            while ((len = is.read(buffer)) >= 0) {
                os.write(buffer, 0, len);
            }
        } catch (IOException e) {
        }
        // An IOException during reading is swallowed, so the result is whatever was read before
        // it, possibly an empty array.
        return os.toByteArray();
    }
}
