/*
 * Shows a bottom-sheet dialog that records a voice clip while the user holds a button, then either
 * passes the file to a listener or deletes it. A touch listener on the record area drives the
 * flow. DOWN starts an AudioRecorder and a countdown. MOVE switches between send and cancel
 * depending on whether the finger is still inside the area. UP or CANCEL stops the countdown and
 * then sends or discards the clip. When the countdown runs out, its onFinish does the same
 * send-or-cancel and sets a flag so the rest of that gesture is ignored. The touch handler, the
 * countdown and the send/cancel methods all share recode_state, mIsTouchSend, isRecordFail and
 * mRecordLength.
 */
package com.calvolio.andr.corelib.common;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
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

import com.calvolio.andr.corelib.media.AudioRecorder;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDTickTick;
import com.calvolio.andr.corelib.view.WDCirclePercentView;
import com.calvolio.andr.popon.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WDRecordSendDialog extends FixBottomSheetDialogFragment {

    private static final String TAG = "WDRecordSendDialog";

    /**
     * Bundle keys read back in onCreate: the maximum length in seconds and the format string
     * handed to AudioRecorder.
     */
    private static final String ARG_RECORD_MAX = "arg_record_max";
    private static final String ARG_RECORD_FORMAT = "arg_record_format";

    /**
     * Maximum used when the arguments bundle has no max key; it becomes the countdown's total
     * seconds.
     */
    private static final int MAX_RECORD_LG_DEFAULT = 60;
    // 1 秒的记录限制
    private static final int MIN_RECORD_LENGTH = 1;

    @BindView(R.id.iv_record)
    ImageView mIvRecord;
    @BindView(R.id.tv_record_time)
    TextView mTvRecordTime;
    @BindView(R.id.ll_record)
    LinearLayout mLlRecord;
    @BindView(R.id.rela_record)
    RelativeLayout mRelaRecord;
    @BindView(R.id.tv_record_tips)
    TextView mTvRecordTips;
    @BindView(R.id.v_line_top)
    View mVLineTop;
    @BindView(com.calvolio.andr.corelib.R.id.circleview)
    WDCirclePercentView mIvRecordBg;

    private RecordTick mRecordTick;

    /**
     * A clip whose elapsed seconds are below this is deleted in sendVoiceMsg instead of being
     * reported.
     */
    private int mMinRLg = MIN_RECORD_LENGTH;
    /**
     * Stays 0 when the fragment has no arguments bundle, as when it is built without newInstance.
     */
    private int mMaxRecordLg;
    private String mFormat;
    private String fileName;

    /**
     * Takes effect at the next release, because sendVoiceMsg reads the value only then.
     */
    public void setmMinRLg(int min_record_lg) {
        mMinRLg = min_record_lg;
    }

    private int recode_state = 0;// 录音的状态  0：未录音，1：录音中，2：录音结束
    /**
     * 未进行录音操作
     */
    public static final int RECORD_NO = 0;
    /**
     * 正在录音
     */
    public static final int RECORD_ING = 1;
    /**
     * 完成录音
     */
    public static final int RECODE_ED = 2;
    /**
     * Set when starting or stopping the recorder throws, and reset on every DOWN; sendVoiceMsg
     * refuses to report a clip while it is true.
     */
    private boolean isRecordFail = false;

    private String sd_path_tmp = WDFileContants.FilePathTmp; // 路径
    /**
     * Full file path, built on DOWN by appending a timestamp to sd_path_tmp; reused later for
     * deleting and for reporting the clip.
     */
    private String sd_path_tmp_date = ""; // 录音文件
    /**
     * Whole seconds elapsed, written only by RecordTick.onTick and reset to 0 when a countdown
     * starts.
     */
    private int mRecordLength = 0; // 录音时长

    /**
     * The DOWN handler captures the view bounds so that MOVE can derive the view's width and
     * height.
     */
    private float getX; // 获取手指的X坐标
    private float getY; // 获取手指的Y坐标
    private int viewTop; // 录音View的Top
    private int viewBottom; // 录音View的Bottom
    private int viewLeft; // 录音View的Left
    private int viewRight; // 录音View的Right

    private boolean mIsTouchSend = false; // 记录是发送还是取消语音
    /**
     * Set when the countdown ends. Later UP, CANCEL and MOVE events are then ignored until the
     * next press, so the timeout result is not sent or cancelled twice.
     */
    private boolean mIsTimeOutFinsh = false;

    /**
     * Created lazily on DOWN and set back to null after each stop, so the next press builds a new
     * timestamped path.
     */
    private AudioRecorder audioRecorder;

    public static WDRecordSendDialog newInstance(int maxLg, String format) {
        WDRecordSendDialog fragment = new WDRecordSendDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_RECORD_MAX, maxLg);
        args.putString(ARG_RECORD_FORMAT, format);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without arguments, mMaxRecordLg keeps 0 and mFormat stays null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMaxRecordLg = getArguments().getInt(ARG_RECORD_MAX, MAX_RECORD_LG_DEFAULT);
            mFormat = getArguments().getString(ARG_RECORD_FORMAT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.calvolio.andr.corelib.R.layout.wd_dialog_record_send, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tapping the top bar dismisses the dialog; the time label first shows the full maximum as
        // the remaining time.
        mVLineTop.setBackground(WDCommonUtil.getShapeBackgroud("#A4A29E", "#A4A29E", 2.0F));
        mVLineTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WDRecordSendDialog.this.dismiss();
            }
        });
        mTvRecordTime.setText(WDDateFormatUtils.showTimeCount(mMaxRecordLg));
        registerRecord();
    }

    @Override
    public void onStart() {
        super.onStart();
        final View view = getView();
        // Deferred with post so the view is already inside the sheet container when its parent's
        // CoordinatorLayout params are read; the sheet is made non-hideable so it cannot be swiped
        // away.
        view.post(new Runnable() {
            @Override
            public void run() {
                final View parent = (View) view.getParent();
                parent.setBackgroundColor(Color.TRANSPARENT);
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
                BottomSheetBehavior behavior = (BottomSheetBehavior) params.getBehavior();
                behavior.setHideable(false);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Stops any running countdown, resets the ring and discards a clip still being recorded;
        // cancelVoiceMsg does nothing unless the state is RECORD_ING.
        super.onDestroy();
        if (mRecordTick != null) {
            mRecordTick.cancel();
            mRecordTick = null;
        }
        mIvRecordBg.setPercentZore();
        cancelVoiceMsg();
    }

    /**
     * iRecordResult receives the absolute file path and the clip length in whole seconds.
     */
    public interface IRecordResult {
        void iRecordResult(String voiceUrl, int voicelg);

        void iRecordDelete();
    }

    private IRecordResult mIRecordResult;

    public void setIRecordResult(IRecordResult iRecordResult) {
        mIRecordResult = iRecordResult;
    }

    public int getRecode_state() {
        return recode_state;
    }

    // 录音监听事件
    @SuppressLint("ClickableViewAccessibility")
    private void registerRecord() {
        // Returning true for every event keeps this view receiving the later MOVE and UP events of
        // the gesture.
        mRelaRecord.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 手指按下
                    WDL.i(TAG, "ACTION_DOWN");
                    // 原始位置
                    viewTop = v.getTop();
                    viewLeft = v.getLeft();
                    viewBottom = v.getBottom();
                    viewRight = v.getRight();

                    mIvRecord.setImageResource(com.calvolio.andr.corelib.R.drawable.wd_audio_record_touch_ing_225);
                    mTvRecordTips.setTextColor(ContextCompat.getColor(getActivity(), com.calvolio.andr.corelib.R.color.clr_text_h1));
                    mTvRecordTips.setText(getString(com.calvolio.andr.corelib.R.string.wd_record_release_to_send));

                    mIsTouchSend = true;
                    isRecordFail = false;
                    mIsTimeOutFinsh = false;
                    // A DOWN that arrives while already recording does not restart the recorder or
                    // the countdown.
                    if (recode_state != RECORD_ING) {
                        try {
                            recode_state = RECORD_ING;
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
                        // The countdown runs only when the recorder started without throwing.
                        if (!isRecordFail) {
                            startRecordTick();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // After a timeout, onFinish has already sent or cancelled the clip, so the
                    // leftover events of that press are dropped.
                    if (mIsTimeOutFinsh) {
                        return true;
                    }
                    // 手指抬起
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
                    break;

                case MotionEvent.ACTION_CANCEL:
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
                case MotionEvent.ACTION_MOVE:
                    if (mIsTimeOutFinsh) {
                        return true;
                    }
                    // 手指移动中
                    getX = event.getX();
                    getY = event.getY();
                    // Event coordinates are relative to the view. For example, in a view 200 wide,
                    // x = -5 or x = 210 counts as outside, and releasing there cancels.
                    if (getX < 0 || getX > viewRight - viewLeft || getY < 0 || getY > viewBottom - viewTop) {
                        // 不在区域内，松开即取消
                        mTvRecordTips.setText(getString(com.calvolio.andr.corelib.R.string.wd_record_release_to_cancel));
                        mTvRecordTips.setTextColor(ContextCompat.getColor(getActivity(), com.calvolio.andr.corelib.R.color.clr_tips_red));
                        mIsTouchSend = false;
                    } else {
                        mTvRecordTips.setText(getString(com.calvolio.andr.corelib.R.string.wd_record_release_to_send));
                        mTvRecordTips.setTextColor(ContextCompat.getColor(getActivity(), com.calvolio.andr.corelib.R.color.clr_text_h1));
                        mIsTouchSend = true;
                    }
                    break;
                default:
                    break;
            }
            return true;
        });
    }

    /**
     * The timestamp has one-second precision, for example "yy-MM-dd-HH-mm-ss", so two recordings
     * started in the same second share a name.
     */
    private String getTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd-HH-mm-ss", Locale.getDefault());
        return sdf.format(new Date());
    }


    /**
     * Returns null until a DOWN has built a recording path.
     */
    private String getAmrPath() {
        if (TextUtils.isEmpty(sd_path_tmp_date)) {
            return null;
        }
        File file = new File(sd_path_tmp_date);
        return file.getAbsolutePath();
    }

    /**
     * Resets the label, icon, ring and hint to the idle state and clears mIsTouchSend, so the next
     * send has to come from a new DOWN or MOVE.
     */
    private void recoveryRecordButton() {
        mTvRecordTime.setText(WDDateFormatUtils.showTimeCount(mMaxRecordLg));
        mIvRecord.setImageResource(com.calvolio.andr.corelib.R.drawable.wd_audio_record_touch_ready_225);
        mIvRecordBg.setPercentZore();
        mTvRecordTips.setTextColor(ContextCompat.getColor(getActivity(), com.calvolio.andr.corelib.R.color.clr_text_h1));
        mTvRecordTips.setText(getString(com.calvolio.andr.corelib.R.string.wd_record_press_to_record));
        mIsTouchSend = false;
    }

    /**
     * Acts only while RECORD_ING. The state moves to RECODE_ED before stopping, so a second call
     * does nothing. If stopping fails, it returns early with no callback and no deletion. The
     * listener must be set before a clip long enough to report is released.
     */
    private void sendVoiceMsg() {
        if (recode_state == RECORD_ING) {
            recode_state = RECODE_ED;
            if (stopAudioRecordWithException()) { // 停止录音
                return;
            }
            // With a minimum of 1, releasing before the first tick leaves mRecordLength at 0; the
            // file is deleted and the state goes back to RECORD_NO.
            if (mRecordLength < mMinRLg) {// 短于最短录音时长，录制无效
                showToastByID(com.calvolio.andr.corelib.R.string.wd_record_failed_shorttime);

                recode_state = RECORD_NO;
                File file = new File(sd_path_tmp_date);
                if (file.exists()) {
                    file.delete();
                }
            } else {
                fileName = getAmrPath();
                // A stop that only succeeded on its retry still sets isRecordFail, and the clip is
                // then rejected here.
                if (TextUtils.isEmpty(fileName) || isRecordFail) {
                    showToastByStrForTest("录音失败");
                    return;
                }
                mIRecordResult.iRecordResult(fileName, mRecordLength);

                mLlRecord.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only a recording in progress is stopped. Its file is then removed, and any exception from
     * the delete is swallowed.
     */
    private void cancelVoiceMsg() {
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
     * Returns true only when stopping fails twice. If the first stop throws, isRecordFail is set,
     * a new recorder on the same path replaces the old one, and the second block stops that new
     * recorder. After a normal first stop the recorder is null, so the second block just sets flag
     * to false.
     */
    private boolean stopAudioRecordWithException() {
        boolean flag = true;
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
            flag = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    private void startRecordTick() {
        // Cancels any previous countdown so that two timers never update the label together.
        if (mRecordTick != null) {
            mRecordTick.cancel();
            mRecordTick = null;
        }
        mIvRecordBg.setmIsOpen(true);
        // Fills the ring for the full maximum before the first tick.
        mIvRecordBg.setPercent(mMaxRecordLg);
        mRecordTick = new RecordTick(mMaxRecordLg);
        mRecordLength = 0;
        mRecordTick.start();// 开始计时
        // Cleared again once a new tick is started, so UP, CANCEL and MOVE are handled.
        mIsTimeOutFinsh = false;
    }

    /**
     * Counts down from the maximum and turns the remaining seconds into elapsed length. For
     * example, with a maximum of 60 and 45 remaining, mRecordLength becomes 15 and the label shows
     * 45.
     */
    class RecordTick extends WDTickTick {
        int inTotalSeconds;

        /**
         * 指定要创建的计时器的总时间，以秒为单位。
         *
         * @param totalSecond Total time to countdown, in seconds
         */
        public RecordTick(int totalSecond) {
            super(totalSecond);
            inTotalSeconds = totalSecond;
        }

        @Override
        public void onTick(int remainingSeconds) {
            mRecordLength = inTotalSeconds - remainingSeconds;
            mTvRecordTime.setText(WDDateFormatUtils.showTimeCount(remainingSeconds));
        }

        @Override
        public void onFinish() {
            // The timeout flag is set first, so the UP that follows returns early instead of
            // sending a second time.
            mIsTimeOutFinsh = true;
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

}
