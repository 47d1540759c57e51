/*
 * Static helpers over java.io.File for checking, creating, deleting, measuring and copying files,
 * and for reading the free space of external storage. Paths arrive as plain strings. Most helpers
 * return null, false, zero or nothing when the path is empty or missing, rather than throwing. I/O
 * errors are logged through WDL under TAG. The size helpers rest on the recursive getFolderSize,
 * and deleteDirFiles runs a matching recursive walk of its own. The two formetFileSize overloads
 * turn a byte count into text, or into a number in a chosen unit.
 */
package com.calvolio.andr.corelib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 文件操作
 */
public class WDFileUtil {
    private static final String TAG = "WDFileUtil";

    /**
     * The file at path, or null when the path is empty or nothing is there.
     */
    public static File getFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        return file.exists() ? file : null;
    }

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * 创建目录; true when the folder exists afterwards
     */
    public static boolean makeRootDirectory(String filePath) {
        File file = new File(filePath);
        // exists() is also true for a plain file at that path, so true does not prove a folder is
        // there. mkdirs creates every missing parent as well.
        return file.exists() || file.mkdirs();
    }

    /**
     * 创建文件(及其目录)
     */
    public static File makeFile(String filePath, String fileName) {
        // The result is not checked. If the folder can't be made, createNewFile below throws, and
        // that error is logged.
        makeRootDirectory(filePath);
        File file = new File(filePath, fileName);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            WDL.e(TAG, "makeFile", e);
        }
        // The File is returned even when creation failed, so a caller that needs the file must
        // check exists().
        return file;
    }

    public static Bitmap getBitmap(String path) {
        if (!isFileExists(path)) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    public static void delFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        // Only regular files are removed; a path to a directory is left as it is.
        if (file.isFile()) {
            file.delete();
        }
    }

    /**
     * 删除目录下的文件(目录本身保留)
     */
    public static void deleteDirFiles(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return;
        }
        deleteChildren(new File(dirPath));
    }

    /**
     * 清除自定义缓存目录
     */
    public static void cleanCustomCache(String dirPath) {
        deleteDirFiles(dirPath);
    }

    /**
     * The walk is depth-first, so a subfolder is emptied before its own delete, because
     * File.delete fails on a non-empty directory. listFiles returns null when dir is not a
     * directory or can't be read, which ends the walk there. Delete failures are ignored.
     */
    private static void deleteChildren(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteChildren(f);
            }
            f.delete();
        }
    }

    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        // A directory adds nothing itself; its size is the sum of the lengths of every file
        // beneath it.
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * 文件大小 as text, e.g. "1.50MB"
     */
    public static String formetFileSize(long size) {
        // The default locale is used, so the decimal mark may be a comma. Each branch divides by
        // the unit just below its limit: 1572864 bytes falls in the MB branch, and 1572864 /
        // 1048576 gives "1.50MB", while 500 gives "500.00B".
        DecimalFormat df = new DecimalFormat("0.00");
        if (size <= 0) {
            return "0B";
        } else if (size < 1024) {
            return df.format((double) size) + "B";
        } else if (size < 1024 * 1024) {
            return df.format((double) size / 1024) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format((double) size / (1024 * 1024)) + "MB";
        }
        return df.format((double) size / (1024 * 1024 * 1024)) + "GB";
    }

    /**
     * 文件大小 in one unit: sizeType 1 B, 2 KB, 3 MB, 4 GB
     */
    public static double formetFileSize(File file, short sizeType) {
        long size = getFolderSize(file);
        double value;
        switch (sizeType) {
            case 2:
                value = (double) size / 1024;
                break;
            case 3:
                value = (double) size / (1024 * 1024);
                break;
            case 4:
                value = (double) size / (1024 * 1024 * 1024);
                break;
            // Any sizeType other than 2, 3 or 4 leaves the value in bytes.
            default:
                value = size;
                break;
        }
        // Locale.US symbols keep the decimal mark a dot, so Double.valueOf can parse the rounded
        // text. For example, 1536 bytes with sizeType 2 gives 1.5.
        return Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(value));
    }

    /**
     * 去掉 scheme 和域名, the rest of the path joined by "_" as one file name
     */
    public static String getFilePathRemoveDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = url;
        int scheme = path.indexOf("://");
        if (scheme >= 0) {
            path = path.substring(scheme + 3);
            int slash = path.indexOf('/');
            // A URL with nothing after the host yields "" here.
            path = slash >= 0 ? path.substring(slash + 1) : "";
        }
        // A string without "://" keeps its host part; only the query is cut.
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.replace('/', '_');
    }

    /**
     * SD 卡剩余空间(字节)
     */
    public static long getSDFreeSizeToByte() {
        StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Multiplies the blocks available to the app by the block size, both as long, so a large
        // volume doesn't overflow int.
        return sf.getAvailableBlocksLong() * sf.getBlockSizeLong();
    }

    /**
     * Whether less than size bytes are free.
     */
    public static boolean checkSDFreeSizeIsFull(long size) {
        return getSDFreeSizeToByte() < size;
    }

    public static void copyFileToDest(String srcPath, String destPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(srcPath);
            out = new FileOutputStream(destPath);
            byte[] buffer = new byte[8192];
            int len;
            // The destination is created or truncated when it is opened, before any bytes are
            // copied.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            // Failures are only logged and the caller gets no signal, so a partly written
            // destination may remain.
            WDL.e(TAG, "copyFileToDest", e);
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
