/*
 * Builds Agora log file names and appends timestamped entries to log files. getAudioServiceLogPath
 * caches one file name in static fields keyed by order id, so repeated calls for the same order
 * reuse the same name. saveAgoraLog pairs that name with the server log directory and hands off to
 * saveFileLog. saveFileLog queues the actual append on a worker through
 * WDApplication.post2WorkRunnable, so callers return before anything is written.
 */
package com.calvolio.agora;

import android.text.TextUtils;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.corelib.utils.WDFileUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 日志
 *
 */

public class AgoraLogUtils {
    /**
     * Order type strings are passed as orderType and become the prefix of the audio log file name.
     */
    public static final String ORDERTYPE_SUBSCRIBE_STU = "ordertype_subscribe_stu";//预约学生音频
    public static final String ORDERTYPE_SUBSCRIBE_TEA = "ordertype_subscribe_tea";//预约老师音频
    public static final String ORDERTYPE_P2PTUTOR = "p2ptutor";//点对点
    public static final String ORDERTYPE_MATCHTUTOR = "matchtutor";//匹配
    public static final String ORDERTYPE_P2PCHATPAL = "p2pchatpal";//点对点
    public static final String ORDERTYPE_MATCHCHATPAL = "matchchatpal";//匹配
    /**
     * Both cached values are static and shared by every caller. They are replaced only when the
     * branch below rebuilds them.
     */
    static String mOrderId;
    static String mAgoraLogFileName;

    public void openLog() {
    }

    /**
     * 获取语音Agora音频日志名称
     */

    public static String getAudioServiceLogPath(String orderId, String orderType) {
        // The name is rebuilt when no id is cached, the id differs, or the name is empty. A new
        // orderType alone does not trigger a rebuild: ("42", "p2ptutor") gives
        // "p2ptutor_id_42.log", and a later ("42", "matchtutor") still returns that same name.
        if (TextUtils.isEmpty(mOrderId) || !TextUtils.equals(orderId, mOrderId) || TextUtils.isEmpty(mAgoraLogFileName)) {
            mOrderId = orderId;
            mAgoraLogFileName = orderType + "_id_" + mOrderId + ".log";
        }
        return mAgoraLogFileName;
    }

    /**
     * 获取Agora日志名称
     *
     * @param fileId 文件名称
     */

    public static String getAgoraLogName(String fileId) {
        // Example: fileId "7" gives "agora_id_7.log".
        return "agora_id_" + fileId + ".log";
    }

    /**
     * 获取Agora日志路径
     *
     * @param fileId 文件名称
     */
    public static String getAgoraLogPath(String fileId) {
        String fileName = getAgoraLogName(fileId);
        // The directory constant and the name are joined with no separator added, so the constant
        // must supply any separator itself.
        return WDFileContants.LOG_AGORA_PATH + fileName;
    }


    /**
     * 保存Agora语音日志
     *
     * @param line1 日志行1
     * @param line2 日志行2
     * @param line3 日志行3
     * @param line4 日志行4
     */
    public static void saveAgoraLog(String line1, String line2, String line3, String line4, String orderId, String orderType) {
        String filePatch = WDFileContants.LOG_AGORA_SVR_PATH;
        String fileName = getAudioServiceLogPath(orderId, orderType);
        // The resulting entry goes to the server log directory, not to LOG_AGORA_PATH.
        saveFileLog(filePatch, fileName, line1, line2, line3, line4);
    }

    /**
     * 保存日志
     *
     * @param filePatch 文件路径
     * @param fileName  文件名称
     * @param line1     日志行1
     * @param line2     日志行2
     * @param line3     日志行3
     * @param line4     日志行4
     */
    public static void saveFileLog(final String filePatch, final String fileName,
                                   final String line1, final String line2, final String line3, final String line4) {
        // The write runs later on a worker. The file may not exist yet when this method returns.
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = WDFileUtil.makeFile(filePatch, fileName);
                    // Append mode is on, so each call adds an entry to the end of the existing
                    // file.
                    FileWriter fw = new FileWriter(file, true);
                    // Each entry takes this shape: "<date> info:line1 line2", then a line break,
                    // line3, a line break, line4, and a line break. An empty argument is skipped,
                    // but its line break is still written.
                    fw.write(WDDateFormatUtils.getGMT08Date() + " info:");
                    if (!TextUtils.isEmpty(line1)) {
                        fw.write(line1 + " ");
                    }
                    if (!TextUtils.isEmpty(line2)) {
                        fw.write(line2);
                    }
                    fw.write("\r\n");
                    if (!TextUtils.isEmpty(line3)) {
                        fw.write(line3);
                    }
                    fw.write("\r\n");
                    if (!TextUtils.isEmpty(line4)) {
                        fw.write(line4);
                    }
                    fw.write("\r\n");
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
