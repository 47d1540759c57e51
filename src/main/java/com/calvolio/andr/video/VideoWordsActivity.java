/*
 * Shows the translated word list for one video course and plays UK or US pronunciation audio for
 * each word. The base list activity calls apiMethod, which requests the words once, since paging
 * and refresh are off; a successful load also saves learning progress and broadcasts it on the
 * Otto bus. Row click handlers and media callbacks share the playback state: readyToPlay,
 * lastPlayView and playingPosition track the selected speaker icon, while the global playing-audio
 * flag in WDAppConfigsInfo decides whether a prepared player starts. Media callbacks post
 * resetPlayback to the UI thread, and onDestroy releases the player.
 */
package com.calvolio.andr.video;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleActivity;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.video.VideoWordsRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.VideoLearnStatusData;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMediaUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class VideoWordsActivity extends ListSimpleActivity {

    /**
     * Course id from the launching intent, sent as courseId when loading words and as
     * videoCourseId when saving progress.
     */
    private String videoId;
    private VideoWordsErrorListener errorListener;
    private VideoWordsCompletionListener completionListener;
    private VideoWordsPreparedListener preparedListener;

    private WDMediaUtil mediaUtil;
    private ImageView lastPlayView;
    /**
     * True while no pronunciation is playing from lastPlayView; a click on the same icon plays
     * when true and stops when false.
     */
    boolean readyToPlay = true;
    /**
     * Index in mList of the item whose isPlaying flag is set, or -1 before any playback.
     */
    private int playingPosition = -1;

    /**
     * Casts each item to VideoWordsInfo, which holds because the list is filled only from the
     * result list of requestWords.
     */
    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, Object itemModel, int viewType, int position) {
        bindWordView(holder, (VideoWordsRsp.VideoWordsInfo) itemModel, viewType, position);
    }

    /**
     * The extra key must match the one read in onCreate.
     */
    public static void start(Activity activity, String videoId){
        Intent intent = new Intent(activity, VideoWordsActivity.class);
        intent.putExtra("extra_video_id", videoId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so videoId is already set if the base class's creation
        // triggers apiMethod.
        videoId = getIntent().getStringExtra("extra_video_id");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and frees the player after the base teardown so no audio keeps playing once the
        // screen is gone.
        releaseMedia();
    }

    @Override
    protected String toolbarTitle() {
        return getString(R.string.video_words_learn);
    }

    /**
     * page is ignored: the whole list comes in one request and canLoadMore returns false.
     */
    @Override
    protected void apiMethod(int page) {
        requestWords(page);
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.video_item_video_words;
    }


    /**
     * Fills one word row and wires its two pronunciation buttons. Each speaker icon is tagged with
     * position plus "uk" or "us", so row 3 gives "3uk" and "3us"; the click handlers compare these
     * tags with lastPlayView's tag to tell a repeat click from a new one. Tags are rewritten on
     * every bind, so a recycled icon carries the tag of the row it currently shows.
     */
    protected void bindWordView(SuperRecyclerHolder holder, final VideoWordsRsp.VideoWordsInfo itemModel, int viewType, final int position) {
        final TextView tvWords = holder.getViewById(R.id.tv_words);
        final TextView tvWordsTrans = holder.getViewById(R.id.tv_words_trans);
        final TextView tvAudio1 = holder.getViewById(R.id.tv_audio_1);
        final ImageView imgAudio1 = holder.getViewById(R.id.img_audio_1);
        final LinearLayout llAudio1 = holder.getViewById(R.id.ll_audio_1);
        final TextView tvAudio2 = holder.getViewById(R.id.tv_audio_2);
        final ImageView imgAudio2 = holder.getViewById(R.id.img_audio_2);
        final LinearLayout llAudio2 = holder.getViewById(R.id.ll_audio_2);

        tvWords.setText(itemModel.word);
        // Each meaning is followed by a newline and the final one is removed, so ["n. cat", "v.
        // hunt"] becomes "n. cat\nv. hunt"; with no meanings the translation text is not set here.
        if (itemModel.explain != null && itemModel.explain.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (String s: itemModel.explain) {
                sb.append(s);
                sb.append("\n");
            }
            tvWordsTrans.setText(sb.deleteCharAt(sb.length()-1));
        }

        // The whole row hides when the phonetic is empty, while only the speaker icon hides when
        // the audio URL is empty, so a phonetic can show without sound. The text is the label
        // followed by the phonetic between slashes, as in label/kæt/.
        llAudio1.setVisibility(TextUtils.isEmpty(itemModel.ukPhonetic) ? View.GONE : View.VISIBLE);
        imgAudio1.setVisibility(TextUtils.isEmpty(itemModel.ukPronounceUrl) ? View.GONE : View.VISIBLE);
        tvAudio1.setText(getString(R.string.video_audio_english) + "/" + itemModel.ukPhonetic + "/");

        llAudio2.setVisibility(TextUtils.isEmpty(itemModel.usPhonetic) ? View.GONE : View.VISIBLE);
        imgAudio2.setVisibility(TextUtils.isEmpty(itemModel.usPronounceUrl) ? View.GONE : View.VISIBLE);
        tvAudio2.setText(getString(R.string.video_audio_usa) + "/" + itemModel.usPhonetic + "/");

        imgAudio1.setTag(position+"uk");
        imgAudio2.setTag(position+"us");

        llAudio1.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // With no UK audio URL the click is only tracked and the playback state is left
                // alone.
                if (TextUtils.isEmpty(itemModel.ukPronounceUrl)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                String curTag = String.valueOf(imgAudio1.getTag());
                // "-100" stands in for no previous icon; it cannot match a tag built from position
                // and "uk" or "us", so the first click always takes the new-icon branch.
                String lastTag = lastPlayView != null ? String.valueOf(lastPlayView.getTag()) : "-100";
                // Same icon as last time: toggles between starting playback again and stopping the
                // current one.
                if (TextUtils.equals(curTag, lastTag)) {
                    if (readyToPlay) {
                        readyToPlay = !readyToPlay;
                        imgAudio1.setSelected(true);
                        playUrl(itemModel.ukPronounceUrl);
                    } else {
                        // resetPlayState stops the audio, deselects the icon and sets readyToPlay
                        // back to true, so the next click on this icon plays again.
                        resetPlayState(true);
                    }
                } else {
                    // New icon: clears the isPlaying flag on the previous item, stops its audio
                    // and deselects its icon before this one takes over.
                    if (playingPosition >= 0 && mList.size() > playingPosition) {
                        ((VideoWordsRsp.VideoWordsInfo) mList.get(playingPosition)).isPlaying = false;
                    }
                    resetPlayState(true);
                    readyToPlay = false;
                    // Uses the holder's current adapter position instead of the bound position;
                    // the range checks around it skip the isPlaying update when that index is
                    // negative or past the list end.
                    playingPosition = holder.getAdapterPosition();
                    lastPlayView = imgAudio1;
                    lastPlayView.setTag(imgAudio1.getTag());
                    lastPlayView.setSelected(true);
                    playUrl(itemModel.ukPronounceUrl);
                    // Marks the new item as playing, using the same bounds check as the clearing
                    // step.
                    if (playingPosition >= 0 && mList.size() > playingPosition) {
                        ((VideoWordsRsp.VideoWordsInfo) mList.get(playingPosition)).isPlaying = true;
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Mirrors the UK handler for the US pronunciation with imgAudio2. Both handlers share
        // lastPlayView, so clicking "3us" while "3uk" plays compares different tags, stops the UK
        // audio and starts the US one.
        llAudio2.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (TextUtils.isEmpty(itemModel.usPronounceUrl)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                String curTag = String.valueOf(imgAudio2.getTag());
                String lastTag = lastPlayView != null ? String.valueOf(lastPlayView.getTag()) : "-100";
                if (TextUtils.equals(curTag, lastTag)) {
                    if (readyToPlay) {
                        readyToPlay = !readyToPlay;
                        imgAudio2.setSelected(true);
                        playUrl(itemModel.usPronounceUrl);
                    } else {
                        resetPlayState(true);
                    }
                } else {
                    if (playingPosition >= 0 && mList.size() > playingPosition) {
                        ((VideoWordsRsp.VideoWordsInfo) mList.get(playingPosition)).isPlaying = false;
                    }
                    resetPlayState(true);
                    readyToPlay = false;
                    playingPosition = holder.getAdapterPosition();
                    lastPlayView = imgAudio2;
                    lastPlayView.setTag(imgAudio2.getTag());
                    lastPlayView.setSelected(true);
                    playUrl(itemModel.usPronounceUrl);
                    if (playingPosition >= 0 && mList.size() > playingPosition) {
                        ((VideoWordsRsp.VideoWordsInfo) mList.get(playingPosition)).isPlaying = true;
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Loads all words for videoId. With no network it reports networkError and sends nothing;
     * otherwise each outcome ends in exactly one postOnSuccess or postOnFailure call.
     */
    private void requestWords(final int page) {
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("courseId", videoId);
        WDMainHttp.getInstance().postVideoTransWords(params, new WDBaseCallback<VideoWordsRsp>() {
            @Override
            public void onResponseResult(Call<VideoWordsRsp> call, Response<VideoWordsRsp> response) {
                if (response.isSuccessful()) {
                    VideoWordsRsp rsp = response.body();
                    if (rsp != null) {
                        // A body code other than 200, or a null result list, counts as failure
                        // using the server's code and message.
                        if (rsp.code == 200 && rsp.result != null) {
                            postOnSuccess(rsp.result.size(), true, rsp.result);
                            // Progress is saved only after the words loaded successfully.
                            saveLearnedProgress();
                        } else {
                            postOnFailure(rsp.code, rsp.codemsg);
                        }
                        return;
                    }
                }
                // Reached for an HTTP error status or an empty body, and reports the HTTP code and
                // message.
                postOnFailure(response.code(),response.message());
            }

            @Override
            public void onFailureResult(Call<VideoWordsRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postVideoTransWords onFailure:", t);
                // A transport failure is reported with code -1.
                postOnFailure(-1, "onFailure");
            }
        });
    }

    /**
     * Records learning progress for this course and the logged-in user. Without a network
     * connection it returns silently, and request failures are only logged, with no retry.
     */
    private void saveLearnedProgress() {
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("videoCourseId", videoId);
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("status", "2");
        params.put("type", "1");
        WDMainHttp.getInstance().postVideoSaveLearnedProgress(params, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava rsp = response.body();
                    if (rsp != null) {
                        // Only a 200 body code broadcasts the new status; other codes are dropped
                        // silently.
                        if(rsp.code == 200) {
                            VideoLearnStatusData videoLearnStatusData = new VideoLearnStatusData(videoId);
                            videoLearnStatusData.type = "1";
                            videoLearnStatusData.status = "2";
                            // Posts the same type and status values that were sent, so subscribers
                            // on the Otto bus can update their view of this course.
                            OttoBus.getInstance().post(videoLearnStatusData);
                        }
                        return;
                    }
                }
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WD_TAG, "postVideoSaveLearnedProgress onFailure:", t);
            }
        });
    }

    /**
     * Creates the player once; later calls return at once while mediaUtil is set. releaseMedia
     * nulls it, so the next playback builds a new one.
     */
    private void initMediaUtil() {
        if (mediaUtil != null) {
            return;
        }
        // Plays on the music stream.
        mediaUtil = new WDMediaUtil(AudioManager.STREAM_MUSIC);
        // The listeners are created once and reused for every new WDMediaUtil.
        if (errorListener == null) {
            errorListener = new VideoWordsErrorListener(this);
        }
        if (completionListener == null) {
            completionListener = new VideoWordsCompletionListener(this);
        }
        if (preparedListener == null) {
            preparedListener = new VideoWordsPreparedListener();
        }
        mediaUtil.setOnErrorListener(errorListener);
        mediaUtil.setOnCompletionListener(completionListener);
        mediaUtil.setOnPreparedListener(preparedListener);
    }

    /**
     * Holds the activity through a WeakReference, so a pending player callback does not keep a
     * finished activity reachable.
     */
    static class VideoWordsErrorListener implements MediaPlayer.OnErrorListener {
        WeakReference<VideoWordsActivity> activityRef;

        public VideoWordsErrorListener(VideoWordsActivity activity) {
            activityRef = new WeakReference<VideoWordsActivity>(activity);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // The global flag is cleared first, even when the activity has already been collected.
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (activityRef == null) {
                return false;
            }
            final VideoWordsActivity activity = activityRef.get();
            if (activity == null) {
                return false;
            }
            if (activity.mediaUtil != null) {
                try {
                    // Resets the player after an error; a failure here is logged so the UI reset
                    // below still happens.
                    activity.mediaUtil.reset();
                } catch (Exception e) {
                    WDL.e(WD_TAG, "onError reset Exception: ", e);
                }
            }
            // Player callbacks may not arrive on the main thread, so the view reset is posted to
            // the UI thread.
            WDApplication.post2UIRunnable(() -> activity.resetPlayback());
            // Returning false lets MediaPlayer call the completion listener as well, which posts a
            // second resetPlayback; that one leaves the audio alone because the flag is already
            // false.
            return false;
        }
    }

    static class VideoWordsCompletionListener implements MediaPlayer.OnCompletionListener {
        WeakReference<VideoWordsActivity> activityRef;

        public VideoWordsCompletionListener(VideoWordsActivity activity) {
            activityRef = new WeakReference<VideoWordsActivity>(activity);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Clears the global flag before resetting the UI, so stopAudio in resetPlayState skips
            // stops for a finished clip.
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (activityRef == null) {
                return;
            }
            final VideoWordsActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            WDApplication.post2UIRunnable(() -> activity.resetPlayback());
        }
    }

    /**
     * Starts playback once preparation ends, but only if the global flag is still true. If
     * stopAudio cleared the flag while the clip was loading, the clip does not start.
     */
    static class VideoWordsPreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (mp != null) {
                try {
                    if (WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                        mp.start();
                    } else {
                        // When the flag is off and the player is somehow running, it is stopped
                        // and reset instead.
                        if (mp.isPlaying()) {
                            mp.stop();
                            mp.reset();
                        }
                    }
                } catch (Exception e) {
                    WDL.e(WD_TAG, "startsWithFPathAsync Exception: ", e);
                }
            }
        }
    }

    /**
     * Starts asynchronous playback of a file path or URL. An empty path shows a toast and does
     * nothing. The global flag is set before the async start so the prepared listener starts the
     * clip.
     */
    public void playAudio(final String path, final boolean isFile) {
        if (TextUtils.isEmpty(path)) {
            showToastByStr("path == nulll");
            return;
        }
        // An existing player is switched to the speaker; a newly created one is used as it comes.
        if (mediaUtil != null) {
            mediaUtil.setSpeaker();
        } else {
            initMediaUtil();
        }
        try {
            if (mediaUtil != null) {
                WDAppConfigsInfo.getInstance().setPlayingAudio(true);
                if (isFile) {
                    mediaUtil.startsWithFPathAsync(path);
                } else {
                    mediaUtil.startsWithURLAsync(path);
                }
            }
        } catch (Exception e) {
            WDL.e(this.WD_TAG, "startsWithXXAsync Exception: ", e);
        }
    }

    /**
     * Only acts when a player exists and the global flag says audio is playing. The flag is
     * cleared before stops so a prepare still in progress will not start the clip.
     */
    public void stopAudio() {
        try {
            if (mediaUtil != null && WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                WDAppConfigsInfo.getInstance().setPlayingAudio(false);
                mediaUtil.stops();
            }
        } catch (Exception e) {
            WDL.e(this.WD_TAG, "stopMedia Exception: ", e);
        }
    }

    /**
     * Entry point for the media callbacks; always stops audio and clears the selection.
     */
    public void resetPlayback() {
        resetPlayState(true);
    }

    /**
     * Stops, releases and drops the player; any exception is logged and not rethrown, so onDestroy
     * completes.
     */
    public void releaseMedia() {
        try {
            stopAudio();
            if (mediaUtil != null) {
                mediaUtil.release();
                mediaUtil = null;
            }
        } catch (Exception e) {
            WDL.e(this.WD_TAG, "destroyMedia Exception: ", e);
        }

    }

    /**
     * Pronunciations are always remote URLs, never local files.
     */
    private void playUrl(String path) {
        playAudio(path, false);
    }

    /**
     * Returns to the idle state: readyToPlay is set to true and the last icon is deselected.
     * lastPlayView itself is kept, so a later click on the same icon is still seen as a repeat.
     * Pass false to keep audio running while only the UI resets.
     */
    public void resetPlayState(boolean isStopMedia) {
        readyToPlay = true;
        if (isStopMedia) {
            stopAudio();
        }
        if (lastPlayView != null) {
            lastPlayView.setSelected(false);
        }
    }

    /**
     * Paging and pull-to-refresh are both off, so the word list loads once per screen.
     */
    @Override
    protected boolean canLoadMore() {
        return false;
    }

    @Override
    protected boolean canRefresh() {
        return false;
    }
}
