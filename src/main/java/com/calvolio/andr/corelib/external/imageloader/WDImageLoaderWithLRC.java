/*
 * Loads bitmaps from a memory LruCache, then from a local file and, for the download methods, from
 * the network. File and network work runs on a two-thread pool, and results come back through a
 * Handler on the calling thread. Each load method first checks the memory cache synchronously and
 * returns a hit directly; on a miss it returns null, or nothing, and calls the listener later.
 * Downloaded bitmaps are put in the memory cache and written to local storage through
 * dealByObjectType, while bitmaps read from a file are only cached in memory. The pool is shared,
 * and cancelTask tears it down.
 */
package com.calvolio.andr.corelib.external.imageloader;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import com.calvolio.andr.corelib.utils.WDBitmapUtil;
import com.calvolio.andr.corelib.utils.WDFileUtil;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * WDImageLoaderWithLRC
 * LRC的方式加载图片
 */
public class WDImageLoaderWithLRC {

    /**
     * Object type codes read by dealByObjectType; both cause a downloaded bitmap to be saved to
     * disk, and any other value skips saving.
     */
    public static final int USER_TYPE = 100;
    public static final int OTHER_TYPE = 0;
    private static WDImageLoaderWithLRC _instance = null;
    private ExecutorService mImageThreadPool = null;

    private LruCache<String, Bitmap> mMemoryCache;

    /**
     * Cache capacity is one eighth of the VM's max heap in bytes, and sizeOf charges each bitmap
     * its row bytes times its height. For example, a 256 MB heap gives a 32 MB cache, in which a
     * 1000x1000 ARGB_8888 bitmap costs 4,000,000 bytes.
     */
    public WDImageLoaderWithLRC() {
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int cacheSize = maxMemory / 8;
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // 在每次存入缓存的时候调用
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    private synchronized static void syncInit() {
        if (_instance == null) {
            _instance = new WDImageLoaderWithLRC();
        }
    }

    /**
     * Checks without locking, then syncInit checks again under the class lock so only one instance
     * is created through this path.
     */
    public static WDImageLoaderWithLRC getInstance() {
        if (_instance == null) {
            syncInit();
        }
        return _instance;
    }

    /**
     * Creates the two-thread pool on first use with double-checked locking; after cancelTask sets
     * the field to null, the next call builds a fresh pool.
     */
    public ExecutorService getThreadPool() {
        if (mImageThreadPool == null) {
            synchronized (ExecutorService.class) {
                if (mImageThreadPool == null) {
                    // 用2个线程来下载图片
                    mImageThreadPool = Executors.newFixedThreadPool(2);
                }
            }
        }
        return mImageThreadPool;
    }

    /**
     * 获取SD卡的图片
     */
    public Bitmap getImageFromSDCard(final String sdFilePath, final ImageView image,
                                     final onImageLoaderListener listener) {
        // Returns a cached bitmap immediately, or returns null after queuing a background file
        // read whose result, if any, reaches the listener later; a missing or zero-size file
        // produces no callback.
        if (TextUtils.isEmpty(sdFilePath)) {
            return null;
        }

        // The tag records the path this view last asked for, so a late result for an older request
        // can be recognised and dropped.
        image.setTag(sdFilePath);

        // UI线程从缓存中取出数据
        Bitmap bitmap = showCacheBitmap(sdFilePath);
        if (bitmap != null) {
            return bitmap;
        }

        // The Handler binds to the looper of the thread calling this method, so that thread must
        // have a looper, normally the UI thread, and the listener then runs there.
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Skips the callback if the view has since been tagged for another path; the
                // comparison ignores case.
                if (sdFilePath.equalsIgnoreCase(String.valueOf(image.getTag()))) {
                    listener.onImageLoader((Bitmap) msg.obj, sdFilePath, image);
                }
            }
        };

        // 从本地获取图片需要消耗时间，放在子线程中
        getThreadPool().execute(new Runnable() {

            @SuppressLint("NewApi")
            @Override
            public void run() {
                Bitmap bitmap = WDFileUtil.getBitmap(sdFilePath);
                // 当内存为0 时，也没有用. 可能文件损坏时，内Size为0
                if (bitmap == null || bitmap.getByteCount() == 0) {
                    return;
                }

                Message msg = handler.obtainMessage();
                msg.obj = bitmap;
                handler.sendMessage(msg);

                // The bitmap is cached after the message is sent, so the listener may run before
                // the cache holds it.
                addBitmapToMemoryCache(sdFilePath, bitmap);
            }
        });
        return null;
    }

    /**
     * 下载图片
     */
    public Bitmap downloadImage(final int obj_type_id, final String sdFilePath, final String url,
                                final ImageView image, final onImageLoaderListener listener) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        int picTypeCode = 0;
        if (url.toLowerCase(Locale.ENGLISH).indexOf(".png") > 0) {
            picTypeCode = 0;
        } else {
            picTypeCode = 1;
        }

        // 去掉域名后的路径作为文件名
        final String fname = WDFileUtil.getFilePathRemoveDomain(url);

        if (TextUtils.isEmpty(fname)) {
            return null;
        }
        // The view is tagged with fname rather than the URL, and handleMessage compares against
        // the same value.
        image.setTag(fname);

        // UI线程从缓存中取出数据
        Bitmap bitmap = showCacheBitmap(fname);
        if (bitmap != null) {
            return bitmap;
        }

        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (fname.equalsIgnoreCase(String.valueOf(image.getTag()))) {
                    listener.onImageLoader((Bitmap) msg.obj, url, image);
                }
            }
        };

        // 从网络获取图片需要消耗时间，放在子线程中
        final int picType = picTypeCode;
        getThreadPool().execute(new Runnable() {

            @SuppressLint("NewApi")
            @Override
            public void run() {

                // sdFilePath and fname are joined with no separator added, so the cached file path
                // is exactly their concatenation.
                Bitmap bitmap = WDFileUtil.getBitmap(sdFilePath + fname);
                // 当内存为0 时，也没有用. 可能文件损坏时，内Size为0
                if (bitmap == null || bitmap.getByteCount() == 0) {

                    // 从网络获取图片需要消耗时间，放在子线程中
                    Bitmap b = WDHttpConnectionUtil.getBitmapByUrl(url, 3);

                    Message msg = handler.obtainMessage();
                    msg.obj = b;
                    handler.sendMessage(msg);

                    // 缓存
                    if (!TextUtils.isEmpty(fname)) {
                        addBitmapToMemoryCache(fname, b);
                        // Only freshly downloaded bitmaps are saved to disk;
                        // addBitmapToMemoryCache above ignores a null bitmap.
                        dealByObjectType(obj_type_id, sdFilePath, fname, b, picType);
                    }
                    return;
                }

                Message msg = handler.obtainMessage();
                msg.obj = bitmap;
                handler.sendMessage(msg);

                // 缓存
                addBitmapToMemoryCache(fname, bitmap);
            }
        });

        return null;
    }

    /**
     * 下载图片,不通知ImageView
     */
    public Bitmap downloadImageNoImgView(final int obj_type_id, final String sdFilePath, final String url,
                                         final onImageLoaderListenerNoImgView listener) {
        // Follows the same cache, file and network order as downloadImage but with no view tag
        // check, so every background result reaches a non-null listener; a cache hit is returned
        // and gets no callback.
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        int picTypeCode = 0;
        if (url.toLowerCase(Locale.ENGLISH).indexOf(".png") > 0) {
            picTypeCode = 0;
        } else {
            picTypeCode = 1;
        }

        // 去掉域名后的路径作为文件名
        final String fname = WDFileUtil.getFilePathRemoveDomain(url);

        if (TextUtils.isEmpty(fname)) {
            return null;
        }

        // UI线程从缓存中取出数据
        Bitmap bitmap = showCacheBitmap(fname);
        if (bitmap != null) {
            return bitmap;
        }

        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (listener != null) {
                    listener.onImageLoader((Bitmap) msg.obj, url);
                }
            }
        };

        // 从网络获取图片需要消耗时间，放在子线程中
        final int picType = picTypeCode;
        getThreadPool().execute(new Runnable() {

            @SuppressLint("NewApi")
            @Override
            public void run() {
                Bitmap bitmap = WDFileUtil.getBitmap(sdFilePath + fname);
                // 当内存为0 时，也没有用. 可能文件损坏时，内Size为0
                if (bitmap == null || bitmap.getByteCount() == 0) {

                    // 从网络获取图片需要消耗时间，放在子线程中
                    Bitmap b = WDHttpConnectionUtil.getBitmapByUrl(url, 3);

                    Message msg = handler.obtainMessage();
                    msg.obj = b;
                    handler.sendMessage(msg);

                    // 缓存
                    if (!TextUtils.isEmpty(fname)) {
                        addBitmapToMemoryCache(fname, b);
                        dealByObjectType(obj_type_id, sdFilePath, fname, b, picType);
                    }
                    return;
                }

                Message msg = handler.obtainMessage();
                msg.obj = bitmap;
                handler.sendMessage(msg);

                // 缓存
                addBitmapToMemoryCache(fname, bitmap);
            }
        });

        return null;
    }

    /**
     * 下载图片,不通知ImageView, 结果始终通过监听回调.
     */
    public void downloadImageNoImgView2(final int obj_type_id, final String sdFilePath, final String url,
                                        final onImageLoaderListenerNoImgView listener) {
        // The Handler is created first so that each early exit (an empty URL, an empty fname or a
        // memory cache hit) is also reported through the listener instead of a return value.
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (listener != null) {
                    listener.onImageLoader((Bitmap) msg.obj, url);
                }
            }
        };

        if (TextUtils.isEmpty(url)) {
            Message msg = handler.obtainMessage();
            msg.obj = null;
            handler.sendMessage(msg);
            return;
        }

        int picTypeCode = 0;
        if (url.toLowerCase(Locale.ENGLISH).indexOf(".png") > 0) {
            picTypeCode = 0;
        } else {
            picTypeCode = 1;
        }

        // 去掉域名后的路径作为文件名
        final String fname = WDFileUtil.getFilePathRemoveDomain(url);

        if (TextUtils.isEmpty(fname)) {
            Message msg = handler.obtainMessage();
            msg.obj = null;
            handler.sendMessage(msg);
            return;
        }

        // UI线程从缓存中取出数据
        Bitmap bitmap = showCacheBitmap(fname);
        // A cache hit is posted rather than passed to the listener directly, so the listener runs
        // on a later turn of the looper.
        if (bitmap != null) {
            Message msg = handler.obtainMessage();
            msg.obj = bitmap;
            handler.sendMessage(msg);
            return;
        }

        // 从网络获取图片需要消耗时间，放在子线程中
        final int picType = picTypeCode;
        getThreadPool().execute(new Runnable() {

            @SuppressLint("NewApi")
            @Override
            public void run() {
                Bitmap bitmap = WDFileUtil.getBitmap(sdFilePath + fname);
                // 当内存为0 时，也没有用. 可能文件损坏时，内Size为0
                if (bitmap == null || bitmap.getByteCount() == 0) {

                    // 从网络获取图片需要消耗时间，放在子线程中
                    Bitmap b = WDHttpConnectionUtil.getBitmapByUrl(url, 3);

                    Message msg = handler.obtainMessage();
                    msg.obj = b;
                    handler.sendMessage(msg);

                    // 缓存
                    if (!TextUtils.isEmpty(fname)) {
                        addBitmapToMemoryCache(fname, b);
                        dealByObjectType(obj_type_id, sdFilePath, fname, b, picType);
                    }
                    return;
                }

                Message msg = handler.obtainMessage();
                msg.obj = bitmap;
                handler.sendMessage(msg);

                // 缓存
                addBitmapToMemoryCache(fname, bitmap);
            }
        });
    }

    /**
     * Both known codes save with the same arguments; the switch only separates them from unknown
     * codes, which save nothing.
     */
    private void dealByObjectType(int obj_type_id, final String sdFilePath, final String fname,
                                  final Bitmap bitmap, final int picType) {
        switch (obj_type_id) {
            case OTHER_TYPE:
                WDBitmapUtil.saveBitmap(bitmap, sdFilePath, fname, picType);
                break;
            case USER_TYPE:
                WDBitmapUtil.saveBitmap(bitmap, sdFilePath, fname, picType);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the memory cache entry for fname, or null for an empty key or a miss.
     */
    @SuppressLint("NewApi")
    private Bitmap showCacheBitmap(final String fname) {
        if (TextUtils.isEmpty(fname)) {
            return null;
        }

        Bitmap bitmap = getBitmapFromMemCache(fname);
        if (bitmap != null) {
            return bitmap;
        }
        return null;
    }

    /**
     * 加载图片监听，调用者实现如何显示图片
     */
    public interface onImageLoaderListener {
        void onImageLoader(Bitmap bitmap, String url, ImageView imageView);
    }


    public interface onImageLoaderListenerNoImgView {

        void onImageLoader(Bitmap bitmap, String url);
    }

    /**
     * Keeps the first bitmap stored under a key and ignores later ones, and skips null bitmaps,
     * since LruCache.put throws on a null value.
     */
    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (getBitmapFromMemCache(key) == null && bitmap != null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }

    /**
     * shutdownNow interrupts running tasks and drops queued ones, whose listeners are then never
     * called; clearing the field lets getThreadPool start a new pool on the next load.
     */
    public synchronized void cancelTask() {
        if (mImageThreadPool != null) {
            mImageThreadPool.shutdownNow();
            mImageThreadPool = null;
        }
    }
}
