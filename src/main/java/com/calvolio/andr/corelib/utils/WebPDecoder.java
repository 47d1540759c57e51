/*
 * A lazily created singleton that decodes an encoded image byte array through BitmapFactory.
 * getInstance is synchronized, so concurrent first calls still create only one instance.
 */
package com.calvolio.andr.corelib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * WebP 解码
 */
public class WebPDecoder {

    private static WebPDecoder instance;

    private WebPDecoder() {
    }

    public static synchronized WebPDecoder getInstance() {
        if (instance == null) {
            instance = new WebPDecoder();
        }
        return instance;
    }

    /**
     * Decodes WebP bytes into a bitmap; null when the data is empty or not decodable.
     */
    public Bitmap decodeWebP(byte[] encoded) {
        if (encoded == null || encoded.length == 0) {
            return null;
        }
        // BitmapFactory picks the decoder from the data itself and returns null for bytes it can't
        // decode.
        return BitmapFactory.decodeByteArray(encoded, 0, encoded.length);
    }
}
