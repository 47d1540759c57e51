/*
 * Fetches a URL over HTTP and either decodes the body into a Bitmap or reads the whole body into
 * bytes or a UTF-8 string. getBitmapByUrl handles its own errors and returns null, while getHtml
 * and readInputStream let exceptions reach the caller. getHtml relies on readInputStream to drain
 * and close the stream.
 */
package com.calvolio.andr.corelib.external.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.calvolio.andr.corelib.utils.WDL;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Http的方式的连接
 */
public class WDHttpConnectionUtil {

    /**
     * Returns null for an empty URL or on any exception, which is logged rather than thrown. Only
     * the first element of scale is read, and with no element the stream is decoded at full size.
     */
    public static Bitmap getBitmapByUrl(String urlStr, int... scale) {

        Bitmap bmp = null;

        if (!TextUtils.isEmpty(urlStr)) {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(urlStr).openConnection();

                conn.setConnectTimeout(6000);
                conn.setDoInput(true);
                conn.setUseCaches(false);
                conn.connect();
                InputStream is = conn.getInputStream();

                // scale[0] becomes inSampleSize, so passing 2 decodes a 400x300 image as 200x150.
                if (scale.length > 0) {
                    BitmapFactory.Options opts = new BitmapFactory.Options();

                    // 解码完整图片
                    opts.inJustDecodeBounds = false;
                    // 设置采样率
                    opts.inSampleSize = scale[0];
                    // 设置图片格式
                    opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    // 允许系统在内存不足时回收像素数据
                    opts.inPurgeable = true;
                    opts.inInputShareable = true;

                    bmp = BitmapFactory.decodeStream(is, null, opts);
                } else {
                    bmp = BitmapFactory.decodeStream(is);
                }

                is.close();
            } catch (Exception e) {
                e.printStackTrace();
                WDL.e("HttpConnectionUtil:", "getBitmapByUrl Exception:", e);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        if (bmp == null) {
            WDL.e("HttpConnectionUtil:", "getBitmapByUrl bmp=null");
        }
        return bmp;
    }

    /**
     * Sends a GET with a 5-second connect timeout and decodes the whole body as UTF-8, whatever
     * charset the server declares; connection and read errors propagate.
     */
    public static String getHtml(String urlPath) throws Exception {
        //新建url对象
        URL url = new URL(urlPath);
        //新建http连接
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        //设置请求方式
        conn.setRequestMethod("GET");
        //设置连接超时时间
        conn.setConnectTimeout(5 * 1000);
        //从连接或从输入中获得数据流
        InputStream inputStream = conn.getInputStream();
        //将数据流转化为byte数组
        byte[] data = readInputStream(inputStream);
        //最后，将字节数组转换为String字符数组
        return new String(data, "UTF-8");
    }


    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then closes the input stream;
     * an empty stream yields a zero-length array.
     */
    public static byte[] readInputStream(InputStream inputStream) throws Exception {
        // 新建字节缓冲区数组输出流
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        //设置缓冲区的大小
        byte[] buffer = new byte[1024];
        int len;
        //将从inputStream中读取的数据写入到outStream缓冲区中
        while ((len = inputStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        //关闭数据流
        inputStream.close();
        outStream.close();
        return outStream.toByteArray();
    }
}
