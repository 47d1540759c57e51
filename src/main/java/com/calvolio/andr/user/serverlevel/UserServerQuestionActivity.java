/*
 * Runs a spoken-answer step of a service application: it loads a question set from the server,
 * records one audio answer per question, uploads each recording and collects the returned URLs as
 * ServerApplyUrlRequest entries. onCreate reads the intent extras, initViews builds a horizontal
 * one-page-at-a-time list and a chronometer that drives recording limits, and loadQuestions fills
 * the shared questions list. The record button moves a shared state field through 1 (idle), 2
 * (recording), 3 (recorded) and 4 (playing), while goNext uploads the current file, appends to
 * answers and advances currentIndex. Once answers matches questions in size, it either opens the
 * certificate step (types containing "4") or posts the whole application itself. Playback goes
 * through WDMediaUtil, whose callbacks reach the activity through static listeners holding weak
 * references.
 */
package com.calvolio.andr.user.serverlevel;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.request.ServerApplyUrlRequest;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.user.WDApplyQuestionsResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.media.AudioRecorder;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.corelib.utils.WDFileUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMediaUtil;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDNoScrollRecyclerView;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.UserBaseActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * ServerQuestionActivity
 */

public class UserServerQuestionActivity extends UserBaseActivity {

    private static final String TAG = "UserServerQuestionActivity";

    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.rv)
    WDNoScrollRecyclerView mRv;
    @BindView(R2.id.fra_network)
    FrameLayout mFraNetwork;
    @BindView(R2.id.tv_network_tip)
    TextView mTvNetwork;
    @BindView(R2.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R2.id.img_record_play)
    ImageView mImgRecordPlay;
    @BindView(R2.id.ct_video_time)
    Chronometer mCtVideoTime;
    @BindView(R2.id.rela_record)
    RelativeLayout mRelaRecord;
    @BindView(R2.id.tv_again)
    TextView mTvAgain;
    @BindView(R2.id.tv_next)
    TextView mTvNext;

    /**
     * Built over the same questions list instance, so clearing or filling questions and then
     * calling notifyDataSetChanged refreshes the pages.
     */
    private ListSimpleAdapter adapter;
    /**
     * state:
     * 1、just 2、record 3、play 4、playing
     */
    private int state = 1;
    /**
     * Both limits are replaced once questions load: minSeconds becomes the current question's
     * duration and maxSeconds is always minSeconds + 60. For example, a duration of 45 gives a 45
     * to 105 second window.
     */
    private int minSeconds = 60; // 最短能录制的秒数 60 S
    private int maxSeconds = 2 * 60; // 最长能录制的秒数 120 S
    /**
     * Question i is answered by answers entry i: entries are appended only for
     * questions.get(currentIndex), and currentIndex advances only after the append.
     */
    private List<WDApplyQuestionsResponse.QuestionInfo> questions = new ArrayList<>();
    /**
     * While answering, its size equals currentIndex; when it equals questions.size(), every
     * question has an uploaded answer and goNext moves to the final step instead of uploading.
     */
    private List<ServerApplyUrlRequest> answers = new ArrayList<>();

    /**
     * Checked with String.contains for the digits "2", "3" and "4", so any string holding the
     * digit matches; "4" routes the final step to the certificate screen.
     */
    private String types;
    private String applyToLvId; // 申请目标成为几级老师的id
    private String applyToLvDisplay; // 申请目标成为几级老师的id, display名字
    private String selfVideoPath;// 自我介绍视频路径
    private int selfVideoDuration;// 自我介绍视频时长
    private int typeCount = 0;

    /**
     * Also the page the list is scrolled to; it only changes in the upload success callback.
     */
    private int currentIndex; // 当前题目索引
    /**
     * Set by the chronometer tick once recordedSeconds reaches minSeconds; until then a tap on the
     * record button cannot stop recording.
     */
    private boolean reachedMinDuration; // 已经达到录制的最小要求时长

    /**
     * Set to true when starting or stopping the recorder throws, and cleared at the start of each
     * new recording.
     */
    private boolean recordError = false;
    private AudioRecorder audioRecorder; //录音机
    /**
     * The recording path is this value with a timestamp name appended directly, with no separator
     * or extension added.
     */
    private String tmpDir = WDFileContants.FilePathTmp; //录音临时文件夹
    /**
     * Null or empty means there is no recording to upload, which makes goNext return without doing
     * anything.
     */
    private String audioPath = ""; // 录音文件路径
    /**
     * Whole seconds parsed from the chronometer text while recording; the last value is sent as
     * the answer's duration.
     */
    private int recordedSeconds = 0; // 已经录制的时长,秒
    private WDMediaUtil mediaUtil; // 播放录音文件

    /**
     * These three listeners are created once in initMediaPlayer and reused for the life of the
     * activity.
     */
    private ErrorListener errorListener;
    private CompletionListener completionListener;
    private PreparedListener preparedListener;

    @Override
    protected boolean isSupportOrderEnter() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_server_question);
        ButterKnife.bind(this);
        mToolbar.setTitle(getString(R.string.user_apply_sever_course));
        setSupportActionBar(mToolbar);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        // These keys must match the ones written by launch, including the "dispaly" spelling.
        types = getIntent().getStringExtra("extra_types");
        applyToLvId = getIntent().getStringExtra("extra_applytolv_id");
        applyToLvDisplay = getIntent().getStringExtra("extra_applytolv_dispaly");
        selfVideoPath = getIntent().getStringExtra("extra_apply_self_video");
        // Defaults to 1 when the caller did not supply a duration.
        selfVideoDuration = getIntent().getIntExtra("extra_apply_self_video_du",1);

        // Counts how many of the digits 2, 3 and 4 occur in types; for example "2,4" gives 2.
        if (!TextUtils.isEmpty(types)) {
            if (types.contains("2")) {
                typeCount++;
            }
            if (types.contains("3")) {
                typeCount++;
            }
            if (types.contains("4")) {
                typeCount++;
            }
        }
        // initViews has to run first: it creates the adapter that onQuestionsLoaded notifies and
        // sets the loading views that loadQuestions then changes.
        initViews();
        loadQuestions();
    }

    @Override
    protected void onDestroy() {
        // Stops any active recorder, then stops and releases the player so neither keeps running
        // after the screen is gone.
        super.onDestroy();
        stopRecord();
        releaseMedia();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; only confirming the dialog calls finish.
        showQuitDialog();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        // Starting layout: the record panel stays hidden and a loading spinner is shown until
        // questions arrive, or the retry tip appears if loading fails.
        mRelaRecord.setVisibility(View.INVISIBLE);
        mFraNetwork.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        mTvNetwork.setVisibility(View.GONE);

        // Horizontal, non-reversed layout plus the PagerSnapHelper below shows one question per
        // page; goNext moves pages with smoothScrollToPosition.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRv.setHasFixedSize(true);
        mRv.setItemAnimator(new DefaultItemAnimator());
        mRv.setLayoutManager(manager);

        adapter = new ListSimpleAdapter(this, questions, false, R.layout.user_item_server_question) {
            @Override
            public void convertHead(SuperRecyclerHolder holder, Object s, int viewType, int position) {
                // Header rows bind nothing; the cast assumes header data is a String.
                bindHeader(holder, (String) s, viewType, position);
            }

            @Override
            public void convertItem(SuperRecyclerHolder holder, Object questionInfo, int viewType, int position) {
                bindItem(holder, (WDApplyQuestionsResponse.QuestionInfo) questionInfo, viewType, position);
            }

            public void bindItem(SuperRecyclerHolder holder, WDApplyQuestionsResponse.QuestionInfo questionInfo, int viewType, int position) {
                ImageView imgCover = (ImageView) holder.getViewById(R.id.img_cover);
                TextView tvQuestion = (TextView) holder.getViewById(R.id.tv_question);
                // Loads the question's cover image with the loader's default options and shows the
                // question text under it.
                WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(imgCover, questionInfo.image));
                tvQuestion.setText(questionInfo.question);
            }

            public void bindHeader(SuperRecyclerHolder holder, String s, int viewType, int position) {
            }
        };
        mRv.setAdapter(adapter);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRv);

        // Parses the chronometer text as minutes:seconds, so "01:05" gives 1 * 60 + 5 = 65
        // seconds. Any parse error is swallowed and that tick is skipped.
        mCtVideoTime.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                try {
                    String time = chronometer.getText().toString().trim();
                    int seconds = 0;
                    if (time.contains(":")) {
                        String[] s = time.split(":");
                        if (s.length >= 2) {
                            if (!TextUtils.isEmpty(s[0]) && !TextUtils.isEmpty(s[1])) {
                                seconds = Integer.valueOf(s[0]) * 60 + Integer.valueOf(s[1]);
                            }
                        }
                    }
                    // While recording, for example with a 30 second question: at 30 s a manual
                    // stop is allowed, and at 90 s (30 + 60) stopRecord runs on its own.
                    if (state == 2) { // 录音
                        recordedSeconds = seconds;
                        if (seconds >= minSeconds) {
                            reachedMinDuration = true;
                        }
                        if (seconds >= maxSeconds) { // 已经到达最长录音时长
                            stopRecord();
                        }
                    } else if (state == 4) { // 播放
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    private void showQuitDialog() {
        // Confirming finishes the activity without saving anything; cancelling leaves the current
        // state as it is.
        new WDProDialog4YesNo.Builder(this)
                .setMessage(getString(R.string.wd_dialog_edit_quit_title))
                .setOkStr(getString(R.string.wd_dialog_edit_quit_ok))
                .setCancelStr(getString(R.string.wd_dialog_edit_quit_no))
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        finish();
                    }

                    @Override
                    public void doCancle() {
                    }
                })
                .build().show();
    }

    /**
     * start timer
     */
    private void startTimer() {
        mCtVideoTime.start();
    }

    /**
     * stop timer
     */
    private void stopTimer() {
        mCtVideoTime.stop();
    }

    /**
     * reset timer
     */
    private void resetTimer() {
        // Moves the base to now so the display restarts at 00:00; whether it keeps ticking depends
        // on start and stop calls.
        mCtVideoTime.setBase(SystemClock.elapsedRealtime());
    }

    /**
     * 状态
     *
     * @param state 1、just 2、record 3、play 4、playing
     */
    private void updateRecordIcon(int state) {
        // Values outside 1 to 4 leave the icon unchanged.
        if (state == 1) {
            mImgRecordPlay.setImageResource(R.drawable.wd_audio_record_start);
        } else if (state == 2) {
            mImgRecordPlay.setImageResource(R.drawable.wd_audio_record_ing_225);
        } else if (state == 3) {
            mImgRecordPlay.setImageResource(R.drawable.wd_audio_play_225);
        } else if (state == 4) {
            mImgRecordPlay.setImageResource(R.drawable.wd_audio_play_ing_225);
        }
    }

    /**
     * ButterKnife annotations in a library module use R2 ids, while the runtime comparisons below
     * use the matching R ids.
     */
    @OnClick({R2.id.tv_again, R2.id.tv_next, R2.id.img_record_play, R2.id.tv_network_tip})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_again) {
            // All taps on these controls do nothing until questions have loaded.
            if (questions == null || questions.size() == 0) {
                return;
            }
            // Retake: stops playback, returns to the idle state and drops the recorded path, so
            // Next stays hidden and cannot upload until a new recording exists.
            stopAudio();
            state = 1;
            reachedMinDuration = false;
            resetTimer();
            updateRecordIcon(state);
            mTvAgain.setVisibility(View.INVISIBLE);
            mTvNext.setVisibility(View.INVISIBLE);
            audioPath = null;
            // A retake of the last answer, after its apply failed, replaces the uploaded one.
            if (answers.size() == questions.size()) {
                answers.remove(answers.size() - 1);
            }
        } else if (id == R.id.tv_next) {
            if (questions == null || questions.size() == 0) {
                return;
            }
            // Stops playback first so the icon and timer show the recorded state before the upload
            // begins.
            if (state == 4) { //播放中
                stopAudio();
                state = 3;
                updateRecordIcon(state);
                stopTimer();
            }
            goNext();
        } else if (id == R.id.img_record_play) {
            if (questions == null || questions.size() == 0) {
                return;
            }
            if (state == 1) {
                // Recording is refused when the free space check, given 30 * 1024 * 1024 =
                // 31457280 bytes, returns true.
                if (WDFileUtil.checkSDFreeSizeIsFull(30 * 1024 * 1024)) {
                    showToastByStr("内存不足");
                    return;
                }
                startAudioRecord();
            } else if (state == 2) {
                // Stopping before the question's minimum is rejected with a toast; reaching the
                // maximum stops recording from the tick listener instead.
                if (reachedMinDuration) {
                    stopRecord();
                } else {
                    showToastByStr(getString(R.string.wd_record_failed_shorttime));
                }
            } else if (state == 3) {
                // Plays back the local file of the latest recording.
                playAudio(audioPath, true);
            } else if (state == 4) {
                stopAudio();
                state = 3;
                updateRecordIcon(state);
                stopTimer();
            }
        } else if (id == R.id.tv_network_tip) {
            // Tapping the retry tip brings back the spinner and repeats the whole question
            // request.
            mFraNetwork.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            mTvNetwork.setVisibility(View.GONE);
            loadQuestions();
        }
    }

    /**
     * Takes one of two paths. If every question already has an answer, for example after a failed
     * final post, it redoes only the final step without uploading. Otherwise it uploads the
     * current recording and records its URL.
     */
    private void goNext() {
        if (answers != null && answers.size() > 0 && answers.size() == questions.size()) {
            if (types.contains("4")) {
                UserServerCertificateActivity.launch(this, applyToLvId, applyToLvDisplay, answers, selfVideoPath, selfVideoDuration,types);
                WDProgressDialogLoading.dismissDialog();
                finish();
            } else {
                // 直接提交
                postApply();
            }
            return;
        }

        // Nothing has been recorded for the current question yet.
        if (TextUtils.isEmpty(audioPath)) {
            return;
        }

        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }
        // This loading dialog is dismissed in every upload callback path, except the final
        // postApply path, where the post's own response dismisses it.
        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_progress_dialog_loading)).show();

        // If the recorded file is missing, the dialog is closed and nothing else happens.
        File targetFile = WDFileUtil.getFile(audioPath);
        if (targetFile != null && targetFile.exists()) {
            // Storage key is the current time in milliseconds, then "_" and the device id, which
            // keeps keys distinct between uploads and devices.
            String key = System.currentTimeMillis() + "_" + WDCommonUtil.getPhoneDeviceId();
            WDCommonUtil.putOneFileToQiniu(audioPath, key, new WDCommonUtil.IUploadOneFileToQiNiuCallback() {
                @Override
                public void updateQiNiuSuccess(String url) {
                    // The upload may finish after the screen was closed; the result is then
                    // dropped.
                    if (isFinishingActivity()) {
                        return;
                    }

                    if (!TextUtils.isEmpty(types)) {
                        ServerApplyUrlRequest request = new ServerApplyUrlRequest();
                        // Type "3" marks an audio answer; postApply uses type "2" for the
                        // self-introduction video.
                        request.type = "3"; // 做题是音频
                        request.suffix = "aac";
                        // Uses the last value the tick listener stored for this recording.
                        request.duration = "" + recordedSeconds;
                        request.url = url;
                        // Reads currentIndex before it is incremented below, so the answer is tied
                        // to the question that was on screen.
                        request.questionId = questions.get(currentIndex).id;

                        answers.add(request);

                        if (answers != null && answers.size() > 0 && answers.size() == questions.size()) {

                            // Same final step as the top of goNext, reached right after the last
                            // question's upload.
                            if (types.contains("4")) {
                                UserServerCertificateActivity.launch(UserServerQuestionActivity.this, applyToLvId, applyToLvDisplay, answers, selfVideoPath, selfVideoDuration, types);
                                WDProgressDialogLoading.dismissDialog();
                                finish();
                            } else {
                                // 直接提交
                                postApply();
                            }

                            return;
                        } else {
                            // Advances to the next question and applies its limits: a duration of
                            // 90 gives minSeconds 90 and maxSeconds 150. It then resets to the
                            // idle state with Again and Next hidden.
                            currentIndex++;
                            WDProgressDialogLoading.dismissDialog();
                            mRv.smoothScrollToPosition(currentIndex);
                            minSeconds = questions.get(currentIndex).duration;
                            maxSeconds = minSeconds + 60;
                            state = 1;
                            reachedMinDuration = false;
                            resetTimer();
                            updateRecordIcon(state);
                            mTvAgain.setVisibility(View.INVISIBLE);
                            mTvNext.setVisibility(View.INVISIBLE);
                            audioPath = null;
                        }
                    } else {
                        showToastByStr("error:mTypes == null || mResultStatus == null");
                        WDProgressDialogLoading.dismissDialog();
                    }
                }

                @Override
                public void updateQiNiuFailure(String errormsg) {
                    // On failure the state and audioPath stay as they were, so tapping Next again
                    // re-uploads the same file.
                    WDProgressDialogLoading.dismissDialog();
                    if (isFinishingActivity()) {
                        return;
                    }
                    showToastByStr(getString(R.string.wd_operator_failure) + ":" + errormsg);
                }
            });
        } else {
            WDProgressDialogLoading.dismissDialog();
        }
    }

    /**
     * Builds a map with "Lv2" holding a one-item list for the self-introduction video (only when
     * its path is present) and "Lv5" holding all answers, then sends it as one JSON string
     * parameter.
     */
    private void postApply() {
        Map<String, String> params = new HashMap<>();
        Map<String, Object> applyDocument = new HashMap<>();

        if (!TextUtils.isEmpty(selfVideoPath)) {
            List<ServerApplyUrlRequest> serverApplyUrlRequests = new ArrayList<>();
            ServerApplyUrlRequest request = new ServerApplyUrlRequest();
            request.type = "2";
            request.suffix = "mp4";
            request.duration = "" + selfVideoDuration;
            // The self-video path is sent as its url exactly as received from the intent.
            request.url = selfVideoPath;
            serverApplyUrlRequests.add(request);
            applyDocument.put("Lv2", serverApplyUrlRequests);
        }

        applyDocument.put("Lv5", answers);

        params.put("applyDocument", new Gson().toJson(applyDocument));
        params.put("applyToLv", applyToLvId);
        // Needs a logged-in user: both the language and the user id come from the application's
        // current user info.
        params.put("language", WDApplication.getInstance().getUserInfo().getNativeLng());
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postProviderApply(params, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                // Success requires both an HTTP success and a body code of 200. Other body codes
                // toast codemsg, a null body or HTTP error toasts the HTTP message, and a
                // transport failure toasts "onFailure". The dialog is dismissed on every path.
                if (response.isSuccessful()) {
                    WDBaseBeanJava body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            gotoComplete();
                        } else {
                            showPostError(body.code, body.codemsg);
                        }

                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                showPostError(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postProviderApply onFailure:", t);
                WDProgressDialogLoading.dismissDialog();
                showPostError(-1, "onFailure");
            }
        });
    }

    private void gotoComplete() {
        // Skipped if the screen is already finishing, so no second screen is launched from a late
        // response.
        if (isFinishingActivity()) {
            return;
        }
        // Opens the completion screen with the target level and finishes this one, so Back does
        // not return to the questions.
        UserServerCompleteActivity.launch(this, applyToLvId, applyToLvDisplay, true);
        finish();
    }

    private void showPostError(int code, String message) {
        // Toasts are skipped once the screen is finishing.
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(message);
    }

    /**
     * 加载题目
     */
    private void loadQuestions() {
        // With no network it shows the retry tip instead of the spinner and makes no request.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            mFraNetwork.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mTvNetwork.setVisibility(View.VISIBLE);
            return;
        }
        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_progress_dialog_loading)).show();
        Map<String, String> params = new HashMap<>();
        // The question set is always requested with applyToLv "5", which matches the "Lv5" key
        // used for answers in postApply; applyToLvId is only sent in the final apply.
        params.put("applyToLv", "5");
        params.put("language", WDApplication.getInstance().getUserInfo().getNativeLng());
        WDMainHttp.getInstance().postProviderApplyQuestions(params, new Callback<WDApplyQuestionsResponse>() {
            @Override
            public void onResponse(Call<WDApplyQuestionsResponse> call, Response<WDApplyQuestionsResponse> response) {
                if (response.isSuccessful()) {
                    WDApplyQuestionsResponse body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            // result may be null; onQuestionsLoaded then returns without changing
                            // any views.
                            onQuestionsLoaded(body.result);
                        } else {
                            showLoadError(body.code, body.codemsg);
                        }

                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                showLoadError(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailure(Call<WDApplyQuestionsResponse> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postProviderApplyQuestions onFailure:", t);
                WDProgressDialogLoading.dismissDialog();
                showLoadError(-1, "onFailure");
            }
        });
    }

    private void onQuestionsLoaded(WDApplyQuestionsResponse.ApplyQuestions response) {
        // Hides the loading views and shows the list and record panel, then replaces questions and
        // takes the limits from the first question. With an empty question list the panel is
        // shown, but every button returns early on the size checks.
        if (isFinishingActivity()) {
            return;
        }
        if (response == null) {
            return;
        }
        mFraNetwork.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mTvNetwork.setVisibility(View.GONE);
        mRv.setVisibility(View.VISIBLE);
        mRelaRecord.setVisibility(View.VISIBLE);
        if (questions != null) questions.clear();
        if (response.question != null && response.question.size() > 0) {
            questions.addAll(response.question);
            minSeconds = response.question.get(0).duration;
            maxSeconds = minSeconds + 60;
            adapter.notifyDataSetChanged();
        }
    }

    private void showLoadError(int code, String message) {
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(message);
        // Shows the tappable retry tip; tapping it calls loadQuestions again.
        mFraNetwork.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mTvNetwork.setVisibility(View.VISIBLE);
    }

    /**
     * start record audio
     */
    private void startAudioRecord() {
        // Each attempt records to a new timestamp-named file. audioPath is set before start, so it
        // holds the new name even when start throws and the state stays at 1.
        recordError = false;
        try {
            audioPath = tmpDir + formatFileName();
            audioRecorder = new AudioRecorder(audioPath, "aac");
            audioRecorder.start(); // 开始录音
            // Sets the recording state before the timer starts, because the tick listener applies
            // limits only while state is 2.
            state = 2;
            updateRecordIcon(state);
            resetTimer();
            startTimer();
            mTvAgain.setVisibility(View.INVISIBLE);
            mTvNext.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            recordError = true;
            WDL.e(TAG, "ACTION_DOWN audioRecorder.start() Exception :", e);
        }
    }

    /**
     * stop record audio
     *
     * @return true就是无法停止录音,false表示停止了录音
     */
    private boolean stopRecord() {
        // The first block stops and clears the active recorder. If that throws, a new recorder is
        // built on the same path and the second block stops it. The return value is true only when
        // that second stop throws.
        try {
            if (audioRecorder != null) {
                audioRecorder.stop(); // 停止录音
                audioRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            recordError = true;
            audioRecorder = null;
            audioRecorder = new AudioRecorder(audioPath, "aac"); // 路径
        }

        // Runs whether or not a recorder was active. It always moves to the recorded state and
        // shows Again and Next, including on the max-duration tick and in onDestroy.
        state = 3;
        mTvAgain.setVisibility(View.VISIBLE);
        mTvNext.setVisibility(View.VISIBLE);
        updateRecordIcon(state);
        stopTimer();

        boolean recordIsError = false;

        try {
            if (audioRecorder != null) {
                audioRecorder.stop();
                audioRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            recordIsError = true;
        }

        return recordIsError;
    }

    /**
     * 生成文件名
     */
    private String formatFileName() {
        // The name has one-second resolution and no extension, so two recordings started in the
        // same second share one path.
        SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd-HH-mm-ss", Locale.getDefault());
        Date date = new Date();
        return sdf.format(date);
    }

    private void initMediaPlayer() {
        // The player and its listeners are created once and reused; releaseMedia clears mediaUtil
        // so the next playAudio builds a new one.
        if (mediaUtil != null) {
            return;
        }
        mediaUtil = new WDMediaUtil(AudioManager.STREAM_MUSIC);
        if (errorListener == null) {
            errorListener = new ErrorListener(this);
        }

        if (completionListener == null) {
            completionListener = new CompletionListener(this);
        }

        if (preparedListener == null) {
            preparedListener = new PreparedListener();
        }

        mediaUtil.setOnErrorListener(errorListener);

        mediaUtil.setOnCompletionListener(completionListener);

        mediaUtil.setOnPreparedListener(preparedListener);
    }

    /**
     * 播放录音文件
     *
     * @param mediaPath 可能是网络地址,可能是 本地 FPath 地址
     * @param isFPath   true:FPath, false:URL
     */
    public void playAudio(String mediaPath, boolean isFPath) {
        // Returns early with a toast for a null or empty path, leaving the state unchanged.
        if (TextUtils.isEmpty(mediaPath)) {
            showToastByStr("path == nulll");
            return;
        }
        if (mediaUtil != null) {
            mediaUtil.setSpeaker();
        } else {
            initMediaPlayer();
        }

        try {
            if (null != mediaUtil) {
                // The shared playing flag is set before the asynchronous start, because
                // PreparedListener only starts playback while it is still true. A stopAudio call
                // before preparation finishes therefore prevents playback.
                WDAppConfigsInfo.getInstance().setPlayingAudio(true);
                if (isFPath) {
                    mediaUtil.startsWithFPathAsync(mediaPath);
                } else {
                    mediaUtil.startsWithURLAsync(mediaPath);
                }
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "startsWithXXAsync Exception: ", e);
        }

        // The state and timer switch to playing even when the start call threw; the exception is
        // only logged.
        state = 4;
        updateRecordIcon(state);
        resetTimer();
        startTimer();
    }

    public void stopAudio() {
        try {
            // Acts only while the app-wide playing flag is set, so calling it again or after
            // completion does nothing.
            if (null != mediaUtil && WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                WDAppConfigsInfo.getInstance().setPlayingAudio(false);
                mediaUtil.stops();
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "stopMedia Exception: ", e);
        }
    }

    public void releaseMedia() {
        try {
            stopAudio();
            // Stops first, then releases, and clears the reference so a later playAudio creates a
            // fresh player.
            if (mediaUtil != null) {
                mediaUtil.release();
                mediaUtil = null;
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "destroyMedia Exception: ", e);
        }
    }

    /**
     * Static with a weak reference so the player's callbacks do not keep a destroyed activity
     * alive. The state change is posted to the UI thread.
     */
    static class CompletionListener implements MediaPlayer.OnCompletionListener {
        WeakReference<UserServerQuestionActivity> activityRef;

        public CompletionListener(UserServerQuestionActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (activityRef == null) {
                return;
            }
            final UserServerQuestionActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            WDApplication.post2UIRunnable(() -> activity.onPlaybackDone());
        }
    }

    // 音频播放完毕
    public void onPlaybackDone() {
        // stopAudio is normally a no-op here because the listeners already cleared the playing
        // flag. The screen returns to state 3 with the timer stopped.
        if (isFinishingActivity()) {
            return;
        }
        stopAudio();
        state = 3;
        updateRecordIcon(state);
        stopTimer();
    }

    /**
     * Clears the flag, resets the player and returns false. For MediaPlayer, false means the
     * completion listener is also called, so onPlaybackDone may run twice, which leaves the same
     * state.
     */
    static class ErrorListener implements MediaPlayer.OnErrorListener {
        WeakReference<UserServerQuestionActivity> activityRef;

        public ErrorListener(UserServerQuestionActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (activityRef == null) {
                return false;
            }
            final UserServerQuestionActivity activity = activityRef.get();
            if (activity == null) {
                return false;
            }
            if (activity.mediaUtil != null) {
                try {
                    activity.mediaUtil.reset();
                } catch (Exception e) {
                    WDL.e(WD_TAG, "onError reset Exception: ", e);
                }
            }
            WDApplication.post2UIRunnable(() -> activity.onPlaybackDone());
            return false;
        }
    }

    /**
     * Starts the prepared player only if playback is still wanted according to the shared flag.
     * Otherwise it stops and resets a player that is already playing.
     */
    static class PreparedListener implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            if (mediaPlayer != null) {
                try {
                    if (WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                        mediaPlayer.start();
                    } else {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                        }
                    }
                } catch (Exception e) {
                    WDL.e(WD_TAG, "startsWithFPathAsync Exception: ", e);
                }
            }
        }
    }


    /**
     * 启动UserServerQuestionActivity 服务申请
     */
    public static void launch(Activity activity, String applyToLvId, String applyToLvDisplay, String selfVideoPath, int selfVideoDuration, String types) {
        // Extra keys here must match the reads in onCreate; types decides the final step, and
        // selfVideoPath is later sent as the video url.
        Intent intent = new Intent(activity, UserServerQuestionActivity.class);
        intent.putExtra("extra_applytolv_id", applyToLvId);
        intent.putExtra("extra_applytolv_dispaly", applyToLvDisplay);
        intent.putExtra("extra_apply_self_video", selfVideoPath);
        intent.putExtra("extra_apply_self_video_du", selfVideoDuration);
        intent.putExtra("extra_types", types);
        activity.startActivity(intent);
    }
}
