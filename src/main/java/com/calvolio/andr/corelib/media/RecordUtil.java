/*
 * Records audio into a timestamped file through one shared instance. It tracks a recording-state
 * flag and the saved file path. It can run an optional countdown tick that reports progress to an
 * IRecord listener and stops recording at a maximum duration. Callers call startRecording, then
 * stopRecording, then read getVoiceLocal and getRecordDuration.
 */
package com.calvolio.andr.corelib.media;

import android.text.TextUtils;
import android.util.Log;

import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.corelib.utils.WDTickTick;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordUtil {


    /**
     * Created lazily by startRecording and set back to null after each stop, so the next recording
     * after a stop gets a fresh timestamped file.
     */
    private AudioRecorder audioRecorder = null;

    private IRecord mIRecord;

    public static final int RECORD_NO = 0; //不在录音
    public static final int RECORD_ING = 1; //正在录音
    private int recode_state = RECORD_NO; // 录音的状态
    private String sd_path_tmp_date = ""; // 录音文件(带日期)
    private String sd_path_tmp = WDFileContants.FilePathTmp;

    private static RecordUtil mInstance;

    private WDTickTick mRecordTick;
    //录音上限
    private static final int RECORD_MAX_TIME = 180;

    /**
     * Seconds the tick runs before it stops recording, 180 by default; it is read when
     * startRecording builds the tick, so a change applies only to the next recording.
     */
    private int mRecordMaxDuration = RECORD_MAX_TIME;
    /**
     * Chooses whether the listener gets mRecordMaxDuration minus the tick's value or the tick's
     * raw value.
     */
    private boolean mIsFromZero = true;

    /**
     * Set only after a stop that raised no exception, so after a failed stop it still holds the
     * previous recording's path.
     */
    private String mVoiceLocal;

    /**
     * Counts tick callbacks since the last start, so it stays 0 for a recording started without a
     * tick.
     */
    private int mRecordDuration = 0;

    public void setFromZero(boolean fromZero) {
        mIsFromZero = fromZero;
    }

    public void setRecordMaxDuration(int duration) {
        mRecordMaxDuration = duration;
    }

    public int getRecordDuration() {
        return mRecordDuration;
    }

    public String getVoiceLocal() {
        return mVoiceLocal;
    }

    private RecordUtil() {
    }

    /**
     * Creates the single shared instance on the first call and returns that same object
     * afterwards.
     */
    public static RecordUtil getInstance() {
        if (mInstance == null) {
            mInstance = new RecordUtil();
        }
        return mInstance;
    }

    public int getRecode_state() {
        return recode_state;
    }

    public interface IRecord {
        void onTick(int tick);
    }

    public void setIRecord(IRecord iRecord) {
        this.mIRecord = iRecord;
    }

    /**
     * 结束录音并保存
     */
    public void stopRecording() {
        // The state check makes repeated calls do nothing, such as the tick's onFinish arriving
        // after a manual stop.
        if (recode_state == RECORD_ING) {
            recode_state = RECORD_NO;
            // Null when no recording so far has used a tick.
            if (mRecordTick != null) {
                mRecordTick.cancel();
            }
            boolean hasException = stopAudioRecordWithException();
            if (hasException) {
                return;
            }
            mVoiceLocal = getAmrPath();
        }
    }

    /**
     * 启动录音
     */
    public void startRecording(boolean hasTick) {
        if (audioRecorder == null) {
            // The path is the temp directory prefix plus a timestamp with second resolution, and
            // it changes only when a new recorder is made.
            sd_path_tmp_date = sd_path_tmp + getTime();
            Log.i("qqq", sd_path_tmp_date);
            audioRecorder = new AudioRecorder(sd_path_tmp_date, "aac");
        }
        try {
            // 开始录音
            if (recode_state != RECORD_ING) {
                recode_state = RECORD_ING;
            }
            // Reset before starting so the count reflects only this recording's ticks.
            mRecordDuration = 0;
            audioRecorder.start();
            if(hasTick) {
                mRecordTick = new WDTickTick(mRecordMaxDuration) {
                    @Override
                    public void onTick(int second) {
                        mRecordDuration += 1;
                        if (mIRecord != null) {
                            if (mIsFromZero) {
                                // Example: with a maximum of 180 and a second value of 170, the
                                // listener gets 10.
                                mIRecord.onTick(mRecordMaxDuration - second);
                            } else {
                                mIRecord.onTick(second);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Stops and saves at the limit through the same path as a manual stop.
                        stopRecording();
                        cancel();
                    }
                };
                mRecordTick.startByTotalSecond(mRecordMaxDuration);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The recorder is kept, so the next start reuses the same file path.
            recode_state = RECORD_NO;
        }
    }


    /**
     * 得到当前的时间到秒
     */
    private String getTime() {
        // 设置日期格式
        SimpleDateFormat df = new SimpleDateFormat("yy-MM-dd-HH-mm-ss", Locale.getDefault());
        // 获取当前时间
        return df.format(new Date());
    }

    /**
     * 返回录音文件路径
     */
    private String getAmrPath() {
        // Empty before any recording has started, in which case the result is null.
        if (TextUtils.isEmpty(sd_path_tmp_date)) {
            return null;
        }
        File f = new File(sd_path_tmp_date);
        return f.getAbsolutePath();
    }

    /**
     * 停止录音，失败时返回 true
     */
    private boolean stopAudioRecordWithException() {
        boolean haveException = false;
        try {
            if (audioRecorder != null) {
                audioRecorder.stop();
                audioRecorder = null;
            } // 立即结束录音,并保存(生成原来的语音文件)
        } catch (Exception e) {
            e.printStackTrace();
            audioRecorder = null;
            // If the first stop throws, a new recorder on the same path is built so that the
            // second block stops it, and a throw there reports failure.
            audioRecorder = new AudioRecorder(sd_path_tmp_date, "aac");
        }

        try {
            // After a successful first stop the recorder is null, so this block is skipped and
            // false is returned.
            if (audioRecorder != null) {
                audioRecorder.stop();
                audioRecorder = null;
            } // 立即结束录音,并保存(生成原来的语音文件)
            haveException = false;
        } catch (Exception e) {
            e.printStackTrace();
            haveException = true;
        }
        return haveException;
    }
}
