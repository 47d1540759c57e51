/*
 * Shows a paged list of evaluations of one user, each row with nickname, avatar, date, star
 * rating, text and an optional voice comment. The list base class calls apiMethod to fetch a page,
 * and requestEvaluateList posts the request and hands the result to postOnSuccess or
 * postOnFailure. bindItemView fills each row. Audio goes through one lazily created WDMediaUtil,
 * and its listeners share the app-wide playing flag in WDAppConfigsInfo with playAudio and
 * stopAudio. Each item's isPlaying field decides how its row is drawn, so every playback change
 * clears those fields and calls notifyDataSetChanged to redraw.
 */
package com.calvolio.andr.user.personal;

import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatRatingBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleFragment;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.response.user.UserEvaluateRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMediaUtil;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.user.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Relies on the base class for mList, mAdapter, the page number and the postOnSuccess and
 * postOnFailure callbacks; every element of mList is cast to EvaluateItemBean, so the list must
 * hold only that type.
 */
public class UserEvaluateFragment extends ListSimpleFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Filled from the first argument in onCreate and sent as the uId request parameter.
     */
    private String targetUserId;
    private String extraArg;
    /**
     * Holds the animation of the last row bound in the playing state; it is stopped and dropped in
     * onDestroy.
     */
    private AnimationDrawable audioAnimation;

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, Object mItem, int type, int position) {
        // The base adapter passes items as Object, so the cast here fixes the item type for
        // bindItemView.
        bindItemView(holder, (UserEvaluateRsp.EvaluateItemBean) mItem, type, position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created without newInstance has no arguments, and both fields then stay null.
        if (getArguments() != null) {
            targetUserId = getArguments().getString(ARG_PARAM1);
            extraArg = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // mAdapter is dereferenced here, so the base class must have created it by now; these set
        // the message and picture shown when the list has no items.
        mAdapter.setmEmptyTips(getString(R.string.user_remark_empty));
        mAdapter.setmEmptyImg(R.drawable.wd_img_empty);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and frees the player so audio does not go on after the fragment is destroyed;
        // through stopAudio this also clears the app-wide playing flag if it was set.
        releaseMedia();
        if (audioAnimation != null) {
            audioAnimation.stop();
            audioAnimation = null;
        }
    }

    /**
     * param1 is the id of the user whose evaluations are listed, and param2 is stored as extraArg.
     */
    public static UserEvaluateFragment newInstance(String param1, String param2) {
        UserEvaluateFragment fragment = new UserEvaluateFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void apiMethod(int mPageNum) {
        // requestEvaluateList reads the page number from the mPageNum field, not from this
        // argument.
        requestEvaluateList();
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.user_item_evaluate;
    }

    protected void bindItemView(SuperRecyclerHolder holder, final UserEvaluateRsp.EvaluateItemBean item,
                                final int type, final int position) {

        if (item == null) {
            return;
        }

        TextView tvNickName = (TextView) holder.getViewById(R.id.tv_nickname);
        TextView tvDate = (TextView) holder.getViewById(R.id.tv_date);
        AppCompatRatingBar ratingBar = (AppCompatRatingBar) holder.getViewById(R.id.ratingbar);
        WDCircleImageView ivAvatar = (WDCircleImageView) holder.getViewById(R.id.civ_avatar);
        final ImageView audioPlayView = (ImageView) holder.getViewById(R.id.iv_audio_play);//播放图标
        ImageView audioAnimView = (ImageView) holder.getViewById(R.id.iv_audio_anim);//录音动画Button
        TextView audioTimeView = (TextView) holder.getViewById(R.id.tv_audio_time);//录音时间
        LinearLayout llAudio = (LinearLayout) holder.getViewById(R.id.ll_audio);
        TextView tvContent = (TextView) holder.getViewById(R.id.tv_content);

        // The row is redrawn from item.isPlaying on every bind. A stopped row shows the first
        // animation frame and an unselected play icon, while a playing row loads and starts the
        // animation. The selected state set here is what the click handler reads to choose between
        // stop and play.
        if (!item.isPlaying) {
            audioAnimView.setImageResource(R.drawable.wd_audio_anim_white_1);
            audioAnimation = null;
            audioPlayView.setSelected(false);
        } else {
            audioAnimView.setImageResource(R.drawable.wd_anim_audio_play_white);
            // The cast holds only while wd_anim_audio_play_white is an animation-list drawable.
            audioAnimation = (AnimationDrawable) audioAnimView.getDrawable();
            audioAnimation.start();
            audioPlayView.setSelected(true);
        }

        // Rows without an audio comment hide the audio area and get no click listener.
        if (TextUtils.isEmpty(item.audioComment)) {
            llAudio.setVisibility(View.GONE);
        } else {
            llAudio.setVisibility(View.VISIBLE);
            // audioInfo is passed as the format argument of the wd_audio_time string.
            audioTimeView.setText((getString(R.string.wd_audio_time, item.audioInfo)));
            llAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Tapping a playing row stops it, and tapping any other row starts its audio
                    // and makes it the only row marked playing. For example, with row A playing
                    // and row B tapped, all flags are cleared and B's is set, so the redraw turns
                    // A's icon off and B's on.
                    if (audioPlayView.isSelected()) {
                        stopAudio();
                        item.isPlaying = false;
                    } else {
                        playAudio(item.audioComment, false);
                        for (int i = 0; i < mList.size(); i++) {
                            UserEvaluateRsp.EvaluateItemBean evaluateItem = (UserEvaluateRsp.EvaluateItemBean) mList.get(i);
                            evaluateItem.isPlaying = false;
                        }
                        item.isPlaying = true;
                    }
                    // Rebinding every row is what carries the changed isPlaying fields over to the
                    // icons and animations.
                    mAdapter.notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // Nickname and avatar are set only when usersBrief is present.
        if (item.usersBrief != null) {
            tvNickName.setText(item.usersBrief.userNickName);
            WDCommonUtil.getUPic(getActivity(), item.usersBrief.userAvatar, ivAvatar);
        }
        tvDate.setText(item.createdAt);
        // The star count equals the rating, so a rating of 3 draws 3 stars, all of them filled.
        ratingBar.setNumStars(item.serviceStars);
        ratingBar.setRating(item.serviceStars);
        tvContent.setText(item.comment);
    }

    /**
     * One player serves every row; initMediaPlayer creates it on first use and releaseMedia sets
     * it back to null.
     */
    private WDMediaUtil mediaPlayer;
    private ErrorListener errorListener;
    private CompletionListener completionListener;
    private AudioPreparedListener preparedListener;

    /**
     * Returns at once if a player exists, so listeners are attached once per player; after
     * releaseMedia a new player is built and gets the same listener objects.
     */
    private void initMediaPlayer() {
        if (null != mediaPlayer) {
            return;
        }
        mediaPlayer = new WDMediaUtil(AudioManager.STREAM_MUSIC);
        if (null == errorListener) {
            errorListener = new ErrorListener(this);
        }
        if (null == completionListener) {
            completionListener = new CompletionListener(this);
        }
        if (null == preparedListener) {
            preparedListener = new AudioPreparedListener();
        }
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnPreparedListener(preparedListener);
    }

    /**
     * Starts playback only if the app-wide flag is still set when asynchronous preparation
     * finishes, so a stopAudio call made while preparing prevents the start. Exceptions are
     * logged, not thrown.
     */
    static class AudioPreparedListener implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            if (null == mp) {
                return;
            }
            try {
                if (WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                    mp.start();
                } else {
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

    /**
     * On any player error it clears the app-wide flag and every row's isPlaying, redraws the list,
     * then resets the player if the weak reference still reaches the fragment.
     */
    class ErrorListener implements MediaPlayer.OnErrorListener {
        WeakReference<UserEvaluateFragment> fragmentRef;

        public ErrorListener(UserEvaluateFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            for (int i = 0; i < mList.size(); i++) {
                UserEvaluateRsp.EvaluateItemBean evaluateItem = (UserEvaluateRsp.EvaluateItemBean) mList.get(i);
                evaluateItem.isPlaying = false;
            }
            mAdapter.notifyDataSetChanged();
            if (null == fragmentRef) {
                return false;
            }
            UserEvaluateFragment fragment = fragmentRef.get();
            if (null == fragment) {
                return false;
            }
            if (null != fragment.mediaPlayer) {
                try {
                    fragment.mediaPlayer.reset();
                } catch (Exception e) {
                    WDL.e(WD_TAG, "onError reset Exception: ", e);
                }
            }
            // Returning false tells MediaPlayer the error was not handled, which makes it call the
            // completion listener as well.
            return false;
        }
    }

    class CompletionListener implements MediaPlayer.OnCompletionListener {

        WeakReference<UserEvaluateFragment> fragmentRef;

        public CompletionListener(UserEvaluateFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // When playback ends, every row goes back to the stopped look and the app-wide flag is
            // cleared, so a later stopAudio skips stops().
            for (int i = 0; i < mList.size(); i++) {
                UserEvaluateRsp.EvaluateItemBean evaluateItem = (UserEvaluateRsp.EvaluateItemBean) mList.get(i);
                evaluateItem.isPlaying = false;
            }
            mAdapter.notifyDataSetChanged();
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (null == fragmentRef) {
                return;
            }
            UserEvaluateFragment fragment = fragmentRef.get();
            if (null == fragment) {
                return;
            }
        }
    }

    /**
     * Expects a non-empty path, and isLocal chooses a file-path start over a URL start. An
     * existing player gets setSpeaker, while a missing one is created first. The flag is set
     * before the asynchronous start so that the prepared listener begins playback.
     */
    public void playAudio(String path, boolean isLocal) {
        if (TextUtils.isEmpty(path)) {
            showToastByStr("path == nulll");
            return;
        }
        if (null != mediaPlayer) {
            mediaPlayer.setSpeaker();
        } else {
            initMediaPlayer();
        }
        try {
            if (null != mediaPlayer) {
                WDAppConfigsInfo.getInstance().setPlayingAudio(true);
                if (isLocal) {
                    mediaPlayer.startsWithFPathAsync(path);
                } else {
                    mediaPlayer.startsWithURLAsync(path);
                }
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "startsWithXXAsync Exception: ", e);
        }
    }

    /**
     * Acts only when a player exists and the app-wide flag is set. The flag is cleared before
     * stops() so that a preparation finishing afterwards does not start audio.
     */
    public void stopAudio() {
        try {
            if (null != mediaPlayer) {
                if (WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                    WDAppConfigsInfo.getInstance().setPlayingAudio(false);
                    mediaPlayer.stops();
                }
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "stopMedia Exception: ", e);
        }
    }

    /**
     * After this, mediaPlayer is null and the next playAudio builds a new player.
     */
    public void releaseMedia() {
        try {
            stopAudio();
            if (null != mediaPlayer) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "destroyMedia Exception: ", e);
        }
    }

    private void requestEvaluateList() {
        // Without a network only a toast is shown, and neither postOnSuccess nor postOnFailure is
        // called.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("uId", targetUserId);
        // ps is fixed at 20, and pn carries the current page number held by the base class.
        params.put("ps", "20");
        params.put("pn", String.valueOf(mPageNum));

        WDMainHttp.getInstance().postUserEvaluateList(params, new WDBaseCallback<UserEvaluateRsp>() {
            @Override
            public void onResponseResult(Call<UserEvaluateRsp> call, Response<UserEvaluateRsp> response) {
                // Only a successful HTTP response with a body is looked at further. Body code 200
                // passes totalItemsCount, lastPage and items to postOnSuccess, and any other body
                // code goes to postOnFailure with the server's codemsg.
                if (response.isSuccessful()) {
                    UserEvaluateRsp rsp = response.body();
                    if (rsp != null) {
                        if (rsp.code == 200) {
                            postOnSuccess(rsp.result.totalItemsCount, rsp.result.lastPage, rsp.result.items);
                        } else {
                            postOnFailure(rsp.code, rsp.codemsg);
                        }
                        return;
                    }
                }

                // Reached for an unsuccessful HTTP response or an empty body; the HTTP status and
                // message are reported instead.
                postOnFailure(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<UserEvaluateRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postBusinsNews onFailure:", t);
                // A failed call is reported with code -1 and the fixed message onFailure.
                postOnFailure(-1, "onFailure");
            }
        });
    }


}
