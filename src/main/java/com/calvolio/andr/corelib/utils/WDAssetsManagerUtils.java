/*
 * Copies a named asset from the APK into the app's database directory once and returns the
 * resulting File. A SharedPreferences flag keyed by the asset name records that the copy
 * succeeded. The copy is skipped only while the flag is set and the file still exists. The
 * singleton keeps the Context from the first getManager call until dispose clears both, after
 * which getManager builds a new one.
 */
package com.calvolio.andr.corelib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class WDAssetsManagerUtils {

    private Context mContext = null;
    private static WDAssetsManagerUtils mInstance;

    /**
     * The %s is filled with the package name, so a package named demo gives
     * /data/data/demo/database.
     */
    private static String databasepath = "/data/data/%s/database";

    private static String tag = WDAssetsManagerUtils.class.getSimpleName();

    private WDAssetsManagerUtils(Context context) {
        mContext = context;

    }

    /**
     * The context is used only when the instance is first created; later calls return the existing
     * instance whatever is passed.
     */
    public static synchronized WDAssetsManagerUtils getManager(Context context) {
        if (mInstance == null) {
            mInstance = new WDAssetsManagerUtils(context);
        }
        return mInstance;
    }

    /**
     * 将数据库文 件从apk拷贝到，程序数据库文件夹中(),如果已经拷贝,不在拷贝
     */
    public synchronized File getGisFile(String filename) throws Exception {
        if (mContext == null) {
            return null;
        }

        String mFilePath = getDatabaseFilepath();
        String mFileName = getDatabaseFile(filename);
        File file = new File(mFileName);
        // The preferences file is named after the class's toString, which is "class " followed by
        // the fully qualified name.
        SharedPreferences sp = mContext.getSharedPreferences(
                WDAssetsManagerUtils.class.toString(), Context.MODE_PRIVATE);

        // The empty branch means it was already copied. If the flag is set but the file was
        // deleted, the asset is copied again.
        if (sp.getBoolean(filename, false) && file.exists()) {

        } else {
            // 如果文件夹不存在，创建它
            File dir = new File(mFilePath);
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    return null;
                }
            }
            if (!copyAssetsToFilesystem(filename, mFileName)) {
                return null;
            }
            // The flag is set only after a successful copy, and commit writes it synchronously.
            sp.edit().putBoolean(filename, true).commit();
        }
        return file;
    }

    /**
     * 获取dbfile文件路径
     */
    private String getDatabaseFilepath() {
        return String.format(databasepath, mContext.getApplicationInfo().packageName);
    }

    /**
     * 获取dbfile 完整路径
     */
    private String getDatabaseFile(String filename) {
        return getDatabaseFilepath() + "/" + filename;
    }

    /**
     * 拷贝assets文件中的到db文件夹
     */
    private boolean copyAssetsToFilesystem(String assetsName, String outName) {
        Log.i(tag, "Copy " + assetsName + " to " + outName);
        InputStream istr = null;
        OutputStream ostr = null;
        try {
            istr = mContext.getAssets().open(assetsName);
            ostr = new FileOutputStream(outName);
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            while ((length = istr.read(buffer)) > 0) {
                ostr.write(buffer, 0, length);
            }
            istr.close();
            ostr.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (istr != null) {
                    istr.close();
                }
                if (ostr != null) {
                    ostr.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return false;
        }
        return true;
    }

    /**
     * Drops the held Context together with the instance, so the next getManager call must supply a
     * context again.
     */
    public static void dispose(String tag) {
        if (mInstance != null) {
            mInstance.mContext = null;
            mInstance = null;
        }
    }
}
