/*
 * Hold-to-record voice button. A press on the record area starts an AudioRecorder on a timestamped
 * temporary file and a RecordTick countdown of mMaxRecordLg seconds, and each move updates
 * mIsTouchSend by whether the finger is still inside. A release inside, or the countdown ending
 * while inside, stops the recorder and passes the path and elapsed seconds to IRecordResult. A
 * release outside, a cancelled gesture, or the countdown ending outside stops the recorder and
 * deletes the file. The touch listener and RecordTick share recode_state, mIsTouchSend and
 * mIsTimeOutFinsh, and these decide which path runs; setIRecordResult must be called before
 * anything is sent.
 */
package com.calvolio.andr.corelib.common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.R2;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.media.AudioRecorder;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDTickTick;
import com.calvolio.andr.corelib.view.WDCirclePercentView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WDRecordSendFragment extends WDBaseFragment {
    private static final String TAG = "WDRecordSendFragment";

    private static final String ARG_RECORD_MAX = "arg_record_max";

    private static final String ARG_RECORD_FORMAT = "arg_record_format";

    /**
     * Fallback maximum in seconds, used by getInt only when the arguments bundle lacks
     * ARG_RECORD_MAX; newInstance always puts that key.
     */
    private static final int MAX_RECORD_LG_DEFAULT = 60;

    // 最短录音时长
    private static final int MIN_RECORD_LENGTH = 1;

    /**
     * Bound views are set when ButterKnife.bind runs in onCreateView, through the generated
     * WDRecordSendFragment_ViewBinding, and are null before that.
     */
    @BindView(R2.id.ll_record)
    LinearLayout mLlRecord;
    @BindView(R2.id.tv_record_time)
    TextView mTvRecordTime;
    @BindView(R2.id.tv_record_tips)
    TextView mTvRecordTips;
    @BindView(R2.id.rela_record)
    RelativeLayout mRelaRecord;
    @BindView(R2.id.iv_record)
    ImageView mIvRecord;

    /**
     * Circular progress around the button: it gets setPercent(mMaxRecordLg) when a countdown
     * starts and setPercentZore when the button is reset.
     */
    @BindView(R2.id.circleview)
    WDCirclePercentView mIvRecordBg;

    /**
     * Values of recode_state: RECORD_NO when idle or discarded, RECORD_ING while the recorder
     * runs, RECODE_ED after a send was attempted. A new press starts recording from any state
     * except RECORD_ING.
     */
    public static final int RECORD_NO = 0;
    public static final int RECORD_ING = 1;
    public static final int RECODE_ED = 2;
    private int recode_state = RECORD_NO;
    /**
     * Set when the recorder fails to start or to stop, and cleared on each press; sendVoiceMsg
     * refuses to deliver the file while it is set.
     */
    private boolean isRecordFail = false;
    private AudioRecorder audioRecorder; // 录音
    private String fileName; // 录音文件
    private IRecordResult mIRecordResult;
    private String sd_path_tmp = WDFileContants.FilePathTmp;
    /**
     * Full path of the current recording: the tmp directory plus a yy-MM-dd-HH-mm-ss timestamp,
     * fixed when a new AudioRecorder is made. It is empty until the first press, and getAmrPath
     * then returns null.
     */
    private String sd_path_tmp_date = "";
    private RecordTick mRecordTick;
    /**
     * Whole seconds elapsed, written by RecordTick.onTick. It is reset to 0 when a recording
     * starts.
     */
    private int mRecordLength = 0;

    /**
     * Last touch position seen on ACTION_MOVE, relative to the record area.
     */
    private float getX;
    private float getY;
    /**
     * Bounds of the record area in its parent, captured at ACTION_DOWN; only their differences
     * (width and height) are used.
     */
    private int viewTop;
    private int viewLeft;
    private int viewRight;
    private int viewBottom;

    /**
     * True while the finger is inside the record area; it chooses send over cancel on release or
     * timeout. recoveryRecordButton resets it to false.
     */
    private boolean mIsTouchSend = false;
    /**
     * Set when the countdown ran out, so that the UP/MOVE/CANCEL events of the same gesture are
     * ignored. It is cleared on the next press.
     */
    private boolean mIsTimeOutFinsh = false;

    private int mMaxRecordLg;
    private String mFormat;

    /**
     * Arguments are read back in onCreate; format is handed to AudioRecorder as given and may be
     * null.
     */
    public static WDRecordSendFragment newInstance(int maxRecordLg, String format) {
        WDRecordSendFragment fragment = new WDRecordSendFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_RECORD_MAX, maxRecordLg);
        args.putString(ARG_RECORD_FORMAT, format);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without any arguments mMaxRecordLg stays 0 and mFormat stays null.
            mMaxRecordLg = getArguments().getInt(ARG_RECORD_MAX, MAX_RECORD_LG_DEFAULT);
            mFormat = getArguments().getString(ARG_RECORD_FORMAT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wd_fragment_record_send, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Before any recording the label shows the full allowance, e.g. the 60-second maximum
        // formatted by showTimeCount.
        mTvRecordTime.setText(WDDateFormatUtils.showTimeCount(mMaxRecordLg));
        registerRecord();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdown is stopped before a recording still in progress is discarded;
        // cancelVoiceMsg does nothing unless recode_state is RECORD_ING.
        if (mRecordTick != null) {
            mRecordTick.cancel();
            mRecordTick = null;
        }
        mIvRecordBg.setPercentZore();
        cancelVoiceMsg();
    }

    public void setIRecordResult(IRecordResult mIRecordResult) {
        this.mIRecordResult = mIRecordResult;
    }

    public int getRecode_state() {
        return recode_state;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void registerRecord() {
        // Every event returns true, so the area consumes the whole gesture and keeps receiving
        // MOVE and UP after DOWN.
        mRelaRecord.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    WDL.i(TAG, "ACTION_DOWN");
                    // 初始化边界值
                    viewTop = v.getTop();
                    viewLeft = v.getLeft();
                    viewBottom = v.getBottom();
                    viewRight = v.getRight();

                    mIvRecord.setImageResource(R.drawable.wd_audio_record_ing_225);
                    mTvRecordTips.setTextColor(ContextCompat.getColor(getActivity(), R.color.clr_text_h1));
                    mTvRecordTips.setText(getString(R.string.wd_record_release_to_send));
                    mIsTouchSend = true;

                    isRecordFail = false;
                    mIsTimeOutFinsh = false;

                    // A press while already RECORD_ING, such as a second DOWN without an UP, keeps
                    // the running recorder and countdown.
                    if (recode_state != RECORD_ING) {
                        try {
                            recode_state = RECORD_ING;
                            // A recorder whose start threw is still held here and is reused with
                            // its old path. After a normal stop the field is null, so each new
                            // recording gets a fresh timestamped path.
                            if (audioRecorder == null) {
                                sd_path_tmp_date = sd_path_tmp + getTime();
                                audioRecorder = new AudioRecorder(sd_path_tmp_date, mFormat);
                            }
                            audioRecorder.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                            isRecordFail = true;
                            WDL.e(TAG, "ACTION_DOWN audioRecorder.start() Exception :", e);
                        }
                        // The countdown runs only when start succeeded, so a failed start has no
                        // timeout for that press.
                        if (!isRecordFail) {
                            startRecordTick();
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // After a timeout the rest of the gesture is swallowed, because onFinish
                    // already sent or cancelled the recording.
                    if (mIsTimeOutFinsh) {
                        return true;
                    }
                    getX = event.getX();
                    getY = event.getY();
                    // getX and getY are relative to the view, so the inside test is 0..width and
                    // 0..height. With left 100 and right 400 the width is 300: x = 310 or x = -5
                    // switches to the red cancel prompt, and x = 150 switches back to send.
                    if (getX < 0 //判断是否在控件上
                            || getX > viewRight - viewLeft
                            || getY < 0
                            || getY > viewBottom - viewTop) { //手指移动到控件之外了
                        mTvRecordTips.setText(getString(R.string.wd_record_release_to_cancel));
                        mTvRecordTips.setTextColor(ContextCompat.getColor(getActivity(), R.color.clr_tips_red));
                        mIsTouchSend = false;
                    } else {
                        mTvRecordTips.setText(getString(R.string.wd_record_release_to_send));
                        mTvRecordTips.setTextColor(ContextCompat.getColor(getActivity(), R.color.clr_text_h1));
                        mIsTouchSend = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mIsTimeOutFinsh) {
                        return true;
                    }
                    if (mRecordTick != null) {
                        mRecordTick.cancel();
                        mRecordTick = null;
                    }
                    // The choice uses mIsTouchSend as last set by DOWN or MOVE;
                    // recoveryRecordButton then resets the button in both cases.
                    if (mIsTouchSend) {
                        WDL.i(TAG, "区域内");
                        sendVoiceMsg();
                    } else {
                        WDL.i(TAG, "区域外");
                        cancelVoiceMsg();
                        mLlRecord.setVisibility(View.VISIBLE);
                    }
                    recoveryRecordButton();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture, e.g. one taken over by a parent view, always discards
                    // the recording whatever the finger position.
                    if (mIsTimeOutFinsh) {
                        return true;
                    }
                    WDL.i(TAG, "ACTION_CANCEL");
                    if (mRecordTick != null) {
                        mRecordTick.cancel();
                        mRecordTick = null;
                    }
                    cancelVoiceMsg();
                    recoveryRecordButton();
                    mLlRecord.setVisibility(View.VISIBLE);
                    break;
            }
            return true;
        });
    }

    // 获取当前系统时间
    private String getTime() {
        // Two-digit year and all fields joined by hyphens, with no extension; the result is
        // appended directly to the tmp directory path.
        SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd-HH-mm-ss", Locale.getDefault());
        return format.format(new Date());
    }

    // 获得录音的路径以及名称
    private String getAmrPath() {
        // Returns null when no recording path was ever set, otherwise the absolute form of that
        // path.
        if (TextUtils.isEmpty(sd_path_tmp_date)) {
            return null;
        }

        File mSendFile = new File(sd_path_tmp_date);
        return mSendFile.getAbsolutePath();
    }

    // 恢复录音按钮
    private void recoveryRecordButton() {
        // Restores the full-allowance label, the idle icon and prompt, the progress ring at zero
        // and mIsTouchSend false.
        mTvRecordTime.setText(WDDateFormatUtils.showTimeCount(mMaxRecordLg));
        mIvRecord.setImageResource(R.drawable.wd_audio_record_touch_ready_225);
        mIvRecordBg.setPercentZore();
        mTvRecordTips.setTextColor(ContextCompat.getColor(getActivity(), R.color.clr_text_h1));
        mTvRecordTips.setText(getString(R.string.wd_record_press_to_record));
        mIsTouchSend = false;
    }

    // 发送语音（区域内）
    private void sendVoiceMsg() {
        // Only a running recording is sent. The state moves to RECODE_ED before stopping, so a
        // second call for the same recording does nothing.
        if (recode_state == RECORD_ING) {
            recode_state = RECODE_ED;
            // A true return, meaning the stop failed, leaves the state at RECODE_ED and delivers
            // nothing.
            if (stopAudioRecordWithException()) {
                return;
            }
            // mRecordLength counts whole seconds from RecordTick. A release before any tick raised
            // it leaves it at 0, which is below MIN_RECORD_LENGTH, so the file is deleted and the
            // state returns to RECORD_NO.
            if (mRecordLength < MIN_RECORD_LENGTH) {
                showToastByID(R.string.wd_record_failed_shorttime);
                recode_state = RECORD_NO;
                File file = new File(sd_path_tmp_date);
                if (file.exists()) {
                    file.delete();
                }
            } else {
                fileName = getAmrPath();
                // An isRecordFail set by a failed stop also blocks delivery; after a delivery the
                // state stays RECODE_ED.
                if (!TextUtils.isEmpty(fileName) && !isRecordFail) {
                    mIRecordResult.iRecordResult(fileName, mRecordLength);
                    mLlRecord.setVisibility(View.VISIBLE);
                } else {
                    showToastByStrForTest("录音失败");
                }
            }
        }
    }

    // 取消录音（区域外）
    private void cancelVoiceMsg() {
        // Deletion runs even when stopping fails, and any exception from it is only printed.
        if (recode_state == RECORD_ING) {
            recode_state = RECORD_NO;
            stopAudioRecordWithException();
            try {
                File file = new File(sd_path_tmp_date);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when the second stop attempt throws. If the first stop throws,
     * isRecordFail is set and a new AudioRecorder on the same path is made and stopped in the
     * second block. A normal first stop nulls the field, so the second block does nothing and
     * false is returned.
     */
    private boolean stopAudioRecordWithException() {
        // 关闭录音
        try {
            if (audioRecorder != null) {
                audioRecorder.stop();
                audioRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isRecordFail = true;
            audioRecorder = null;
            audioRecorder = new AudioRecorder(sd_path_tmp_date, mFormat);
        }
        try {
            if (audioRecorder != null) {
                audioRecorder.stop();
                audioRecorder = null;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Any previous countdown is cancelled first so that only one RecordTick writes mRecordLength;
     * this runs only after a successful start.
     */
    private void startRecordTick() {
        if (mRecordTick != null) {
            mRecordTick.cancel();
            mRecordTick = null;
        }

        mIvRecordBg.setmIsOpen(true);
        mIvRecordBg.setPercent(mMaxRecordLg);
        mRecordLength = 0;
        mRecordTick = new RecordTick(mMaxRecordLg);
        mRecordTick.start();
        mIsTimeOutFinsh = false;
    }

    /**
     * Countdown of mMaxRecordLg seconds that drives the time label and mRecordLength. onFinish
     * makes the same send-or-cancel choice as ACTION_UP and sets mIsTimeOutFinsh so that the rest
     * of the gesture is ignored.
     */
    class RecordTick extends WDTickTick {

        int inTotalSeconds;

        public RecordTick(int inTotalSeconds) {
            super(inTotalSeconds);
            this.inTotalSeconds = inTotalSeconds;
        }

        @Override
        public void onTick(int second) {
            // second is taken as seconds remaining: with a 60-second total, onTick(45) sets
            // mRecordLength to 15 and shows 45.
            mRecordLength = inTotalSeconds - second;
            mTvRecordTime.setText(WDDateFormatUtils.showTimeCount(second));
        }

        @Override
        public void onFinish() {
            mIsTimeOutFinsh = true;
            // mRecordTick is this instance; clearing it lets the UP that follows and onDestroy see
            // no running countdown.
            if (mRecordTick != null) {
                mRecordTick.cancel();
                mRecordTick = null;
            }

            if (mIsTouchSend) {
                WDL.i(TAG, "区域内");
                sendVoiceMsg();
            } else {
                WDL.i(TAG, "区域外");
                cancelVoiceMsg();
                mLlRecord.setVisibility(View.VISIBLE);
            }
            recoveryRecordButton();
        }
    }

    /**
     * iRecordResult receives the absolute file path and the length in whole seconds; this fragment
     * calls only iRecordResult.
     */
    public interface IRecordResult {
        void iRecordResult(String filetName, int length);

        void iRecordDelete();
    }
}
