/*
 * Shows, in a bottom-sheet dialog, a paged list of pronunciation records for one video course and
 * subtitle, and lets the user like or delete entries and play a record's audio. Setting up the
 * view requests page 1. Each server reply goes through showPage or showError, which fill the
 * pronunciations list, advance the page counter and end the loading state through finishLoading,
 * while the adapter's load-more callback asks for later pages. Like and delete requests change one
 * entry by its adapter position once the server answers with code 200. Audio goes through a lazily
 * built WDMediaUtil whose listeners coordinate through the global playing flag in
 * WDAppConfigsInfo, which playAudio sets and stopAudio, completion and errors clear.
 */
package com.calvolio.andr.video;

import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.FixBottomSheetDialogFragment;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.video.VideoLearnedPronunciationRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMediaUtil;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Video check someone's audio records dialog fragment
 *
 * Use the {@link VideoSomeoneAudioListFrgment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class VideoSomeoneAudioListFrgment extends FixBottomSheetDialogFragment implements WDRvLoadMoreAdapter.OnLoadMoreListener, VideoSomeoneAudioAdapter.AudioActionListener {
    private static final String TAG = "VideoSomeoneAudioListFrgment";
    /**
     * Bundle keys: param1 carries the video course id and param2 the subtitle id, as read back in
     * onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String videoCourseId;
    private String subtitleId;

    @BindView(R.id.img_close)
    ImageView mImgClose;
    @BindView(R.id.rela_title)
    RelativeLayout mRelaTitle;
    @BindView(R.id.v_line)
    View mVLine;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.srl)
    SwipeRefreshLayout mSrl;
    @BindView(R.id.tv_network)
    TextView mTvNetWork;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;

    private VideoSomeoneAudioAdapter adapter;
    private List<VideoLearnedPronunciationRsp.PronunciationInfo> pronunciations;

    /**
     * Next page number to request, starting at 1; showPage advances it after each page that is not
     * the last, so a retry re-requests the page that failed or was never fetched.
     */
    private int page = 1;
    /**
     * Checked by onLoadMore to skip a request; showPage clears it when a page arrives.
     */
    private boolean isLoading;
    /**
     * Copied from the latest response; once true, onLoadMore sets the no-more-data hint instead of
     * requesting.
     */
    private boolean lastPage;

    /**
     * Player callbacks, created in initMediaUtil only when still null and kept for any later
     * player.
     */
    private ErrorListener errorListener;
    private CompletionListener completionListener;
    private PreparedListener preparedListener;
    /**
     * Built by the first playAudio call, then released and cleared in onDestroy.
     */
    private WDMediaUtil mediaUtil;

    public VideoSomeoneAudioListFrgment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of this fragment.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment VideoSomeoneAudioListFrgment.
     */
    public static VideoSomeoneAudioListFrgment newInstance(String param1, String param2) {
        // The ids go through the Bundle so the framework can recreate the fragment with the empty
        // constructor and still restore both.
        VideoSomeoneAudioListFrgment fragment = new VideoSomeoneAudioListFrgment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both ids stay null.
        if (getArguments() != null) {
            videoCourseId = getArguments().getString(ARG_PARAM1);
            subtitleId = getArguments().getString(ARG_PARAM2);
        }

        // Created here, before any view exists, so the adapter built in onViewCreated and every
        // response handler start from this list.
        pronunciations = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.video_fragment_someone_audio_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mSrl.setColorSchemeResources(R.color.clr_main);
        mSrl.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the spinner is switched on once the view is attached; the pull gesture
                // is disabled below, so the spinner only reflects loads started by code.
                mSrl.setRefreshing(true);
            }
        });
        mSrl.setEnabled(false);

        WDContentLinearLayoutManager llm = new WDContentLinearLayoutManager(getContext());
        mRv.setHasFixedSize(true);
        mRv.setItemAnimator(new DefaultItemAnimator());
        mRv.setLayoutManager(llm);
        // The adapter gets the pronunciations list, which showPage, updateLikeState and removeItem
        // change before each notify call, plus this fragment as third constructor argument and as
        // audio action listener.
        adapter = new VideoSomeoneAudioAdapter(getContext(), pronunciations, this);
        mRv.setAdapter(adapter);
        adapter.setRecyclerView(mRv);
        adapter.setAudioActionListener(this);

        // First request; page is still 1 here, so showPage will clear the list and put the user's
        // own record first.
        loadPage(page);
    }

    @Override
    public void onStart() {
        super.onStart();

        //make dialog background transparent
        final View view = this.getView();
        // Runs after the view is attached, so getParent returns the view that holds this layout.
        view.post(new Runnable() {
            @Override
            public void run() {
                ((View) view.getParent()).setBackgroundColor(Color.TRANSPARENT);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Playback is stopped and the player released; mediaUtil is cleared so a later playAudio
        // would build a new one.
        stopAudio();
        if (mediaUtil != null) {
            mediaUtil.release();
            mediaUtil = null;
        }
        super.onDestroy();
    }

    @OnClick({R.id.img_close, R.id.tv_network})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.img_close) {
            dismiss();
        } else if (view.getId() == R.id.tv_network) {
            // Retry from the network hint requests the counter's current value, which is the page
            // that failed or was never fetched.
            loadPage(page);
        }
    }

    private void loadPage(int page) {
        // Offline: the retry hint is shown and the spinner and adapter loading state are ended
        // without sending a request.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            mTvNetWork.setVisibility(View.VISIBLE);
            finishLoading("");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("subtitleId", subtitleId);
        params.put("videoCourseId", videoCourseId);
        // pn is the page number and ps the page size, 20 records per request.
        params.put("pn", String.valueOf(page));
        params.put("ps", "20");

        WDMainHttp.getInstance().postVideoLearnedPronunciationPage(params, new WDBaseCallback<VideoLearnedPronunciationRsp>() {
            @Override
            public void onResponseResult(Call<VideoLearnedPronunciationRsp> call, Response<VideoLearnedPronunciationRsp> response) {
                // Every failure reaches showError: a non-success HTTP status or empty body with
                // the HTTP code and message, a body whose code is not 200 with the server's
                // codemsg, and a transport failure with code -1.
                if (response.isSuccessful()) {
                    VideoLearnedPronunciationRsp result = response.body();
                    if (result != null) {
                        if (result.code == 200) {
                            showPage(result.result);
                        } else {
                            showError(result.code, result.codemsg);
                        }
                    } else {
                        showError(response.code(), response.message());
                    }
                } else {
                    showError(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<VideoLearnedPronunciationRsp> call, Throwable t) {
                WDL.e("", "postVideoLearnedPronunciationPage onFailure:", t);
                showError(-1, "onFailure");
            }
        });
    }

    private void showPage(VideoLearnedPronunciationRsp.VideoLearnedPronunciation result) {
        // Replies can arrive after the fragment has left its activity; this check drops them
        // before any view is touched.
        if (!checkActivityAttached()) {
            return;
        }

        if (result == null) return;

        isLoading = false;
        mTvNetWork.setVisibility(View.GONE);
        finishLoading("");

        // Runs before page is advanced below, so page still names the page just loaded; a first
        // page replaces the list, and the user's own record is put first only when it has a
        // non-empty id.
        if (page == 1 && pronunciations != null) {
            pronunciations.clear();

            if (result.myPronunciation != null && !TextUtils.isEmpty(result.myPronunciation.id)) {
                pronunciations.add(0, result.myPronunciation);
            }
        }

        if (result.pronunciationPages != null) {
            // Example: page 1 arriving with lastPage false moves page to 2, so the next onLoadMore
            // asks for pn=2; a last page leaves page unchanged and sets lastPage.
            lastPage = result.pronunciationPages.lastPage;
            if (!result.pronunciationPages.lastPage) {
                this.page++;
            }

            List<VideoLearnedPronunciationRsp.PronunciationInfo> items = result.pronunciationPages.items;
            if (items != null && items.size() > 0) {
                pronunciations.addAll(items);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // The empty hint follows the list after this update, the user's own record included.
        if (pronunciations == null || pronunciations.size() == 0) {
            mTvEmpty.setVisibility(View.VISIBLE);
        } else {
            mTvEmpty.setVisibility(View.GONE);
        }
    }

    private void showError(int code, String codemsg) {
        if (!checkActivityAttached()) {
            return;
        }

        // Shows the message and the retry hint; the list keeps what it already had.
        showToastByStr(codemsg);
        mTvNetWork.setVisibility(View.VISIBLE);
        finishLoading("");
    }

    private void sendLike(boolean doLike, String id, final int adapterPosition) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }

        // The progress dialog is shown before the request, and each callback branch below
        // dismisses it.
        WDProgressDialogLoading.createDialog(getContext()).show();

        Map<String, String> params = new HashMap<>();
        // doLike is sent as the text true or false.
        params.put("doLike", String.valueOf(doLike));
        params.put("learnedDataId", id);
        params.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postVideoLearnedLike(params, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava result = response.body();
                    if (result != null) {
                        if (result.code == 200) {
                            // Only server code 200 applies the change locally; any other answer
                            // only shows the message.
                            updateLikeState(doLike, adapterPosition);
                        } else {
                            showLikeError(result.code, result.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                    } else {
                        WDProgressDialogLoading.dismissDialog();
                        showLikeError(response.code(), response.message());
                    }
                } else {
                    WDProgressDialogLoading.dismissDialog();
                    showLikeError(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e("", "postVideoLearnedLike onFailure:", t);
                WDProgressDialogLoading.dismissDialog();
                showLikeError(-1, "onFailure");
            }
        });
    }

    private void updateLikeState(boolean doLike, int adapterPosition) {
        if (!checkActivityAttached()) {
            return;
        }

        // Updates the entry locally instead of reloading: liked takes the requested state and
        // likeCount moves by one, so 3 becomes 4 on a like or 2 on an unlike; positions outside
        // the list are ignored.
        if (pronunciations != null && pronunciations.size() > adapterPosition) {
            pronunciations.get(adapterPosition).liked = doLike;
            if (doLike) {
                pronunciations.get(adapterPosition).likeCount ++;
            } else {
                pronunciations.get(adapterPosition).likeCount --;
            }
            adapter.notifyItemChanged(adapterPosition);
        }
    }

    private void showLikeError(int code, String codemsg) {
        if (!checkActivityAttached()) {
            return;
        }

        showToastByStr(codemsg);
    }

    private void deleteRecord(String id, String subtitleId, final int adapterPosition) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }

        // Same dialog handling as sendLike: shown here, dismissed in every callback branch.
        WDProgressDialogLoading.createDialog(getContext()).show();

        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("subtitleId", subtitleId);
        params.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postVideoDelLearnedData(params, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava result = response.body();
                    if (result != null) {
                        if (result.code == 200) {
                            // The record leaves the list only on server code 200.
                            removeItem(adapterPosition);
                        } else {
                            showDeleteError(result.code, result.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                    } else {
                        WDProgressDialogLoading.dismissDialog();
                        showDeleteError(response.code(), response.message());
                    }
                } else {
                    WDProgressDialogLoading.dismissDialog();
                    showDeleteError(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e("", "postVideoDelLearnedData onFailure:", t);
                WDProgressDialogLoading.dismissDialog();
                showDeleteError(-1, "onFailure");
            }
        });
    }

    private void removeItem(int adapterPosition) {
        if (!checkActivityAttached()) {
            return;
        }

        // Positions outside the list are ignored; a full refresh follows the removal so every row
        // is rebound.
        if (pronunciations != null && pronunciations.size() > adapterPosition) {
            pronunciations.remove(adapterPosition);
            adapter.notifyDataSetChanged();
        }
    }

    private void showDeleteError(int code, String codemsg) {
        if (!checkActivityAttached()) {
            return;
        }

        showToastByStr(codemsg);
    }

    @Override
    public void onLoadMore() {
        // While the spinner is showing, no page is requested; the adapter is only told that the
        // item at position getItemCount() was removed.
        if (mSrl.isRefreshing()) {
            if (adapter != null) {
                adapter.notifyItemRemoved(adapter.getItemCount());
            }
            return;
        }

        // After the last page only the no-more-data hint is set.
        if (lastPage) {
            finishLoading(getString(R.string.wd_no_more_data));
            return;
        }

        if (!isLoading) {
            loadPage(page);
        }
    }

    @Override
    public void onLike(String id, boolean doLike, int adapterPosition) {
        sendLike(doLike, id, adapterPosition);
    }

    @Override
    public void onDelete(String id, int adapterPosition) {
        // The fragment's own subtitleId is sent with the record id.
        deleteRecord(id, subtitleId, adapterPosition);
    }

    /**
     * Holds the fragment through a WeakReference so a player callback does not keep a destroyed
     * fragment reachable.
     */
    static class CompletionListener implements MediaPlayer.OnCompletionListener {
        WeakReference<VideoSomeoneAudioListFrgment> frgmentRef;

        public CompletionListener(VideoSomeoneAudioListFrgment frgment) {
            frgmentRef = new WeakReference<VideoSomeoneAudioListFrgment>(frgment);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // The global flag is cleared before the fragment lookup, so it is reset even when the
            // fragment is gone.
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (frgmentRef == null) return;
            final VideoSomeoneAudioListFrgment frgment = frgmentRef.get();
            if (frgment == null) return;
            // Posted to the UI thread because the adapter is changed from a player callback.
            WDApplication.post2UIRunnable(() -> frgment.adapter.notifyPlayEnded(true));
        }
    }

    /**
     * Clears the playing flag and resets the fragment's player; an exception from the reset is
     * logged and not rethrown.
     */
    static class ErrorListener implements MediaPlayer.OnErrorListener {
        WeakReference<VideoSomeoneAudioListFrgment> frgmentRef;

        public ErrorListener(VideoSomeoneAudioListFrgment frgment) {
            frgmentRef = new WeakReference<VideoSomeoneAudioListFrgment>(frgment);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            try {
                if (frgmentRef == null) return false;
                final VideoSomeoneAudioListFrgment frgment = frgmentRef.get();
                if (frgment == null) return false;

                if (frgment.mediaUtil != null) {
                    frgment.mediaUtil.reset();
                }
            } catch (Exception e) {
                WDL.e(TAG, "onError reset Exception: ", e);
            }
            // Under the MediaPlayer.OnErrorListener contract, false reports the error as not
            // handled.
            return false;
        }
    }

    /**
     * Decides at prepare time whether an async start goes ahead: playback begins only while the
     * global playing flag is still set, so a stop requested during preparing clears the flag and
     * keeps the audio silent.
     */
    static class PreparedListener implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            if (mp == null) return;
            try {
                if (WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                    mp.start();
                } else {
                    // Flag cleared but the player already running: it is stopped and reset
                    // instead.
                    if (mp.isPlaying()) {
                        mp.stop();
                        mp.reset();
                    }
                }
            } catch (Exception e) {
                WDL.e(TAG, "startsWithFPathAsync Exception: ", e);
            }
        }
    }

    /**
     * Init mediaUtil
     */
    private void initMediaUtil() {
        // Builds the player at most once; listeners that already exist are reused.
        if (mediaUtil != null) return;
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
     * Play audio
     * @param source local file path or URL of the audio
     * @param isLocalPath true if source is a local file path
     */
    public void playAudio(String source, boolean isLocalPath) {
        // An empty or null source only shows a toast.
        if (TextUtils.isEmpty(source)) {
            showToastByStr("path == nulll");
            return;
        }
        // An existing player gets setSpeaker; the first call instead builds one on the music
        // stream.
        if (mediaUtil != null) {
            mediaUtil.setSpeaker();
        } else {
            initMediaUtil();
        }
        try {
            if (mediaUtil != null) {
                // The flag is set before the async start because PreparedListener starts playback
                // only while it is true.
                WDAppConfigsInfo.getInstance().setPlayingAudio(true);
                if (isLocalPath) {
                    mediaUtil.startsWithFPathAsync(source);
                } else {
                    mediaUtil.startsWithURLAsync(source);
                }
            }
        } catch (Exception e) {
            WDL.e(TAG, "startsWithXXAsync Exception: ", e);
        }
    }

    /**
     * Stop play only
     */
    public void stopAudio() {
        try {
            // Acts only while the flag is set; clearing it first also keeps a prepare that is
            // still pending from starting playback.
            if (mediaUtil != null && WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                WDAppConfigsInfo.getInstance().setPlayingAudio(false);
                mediaUtil.stops();
            }
        } catch (Exception e) {
            WDL.e(TAG, "stopMedia Exception: ", e);
        }
    }

    private void finishLoading(String hint) {
        // Posted so the spinner stops on the UI thread; callers pass an empty hint after a normal
        // load and the no-more-data text after the last page.
        mSrl.post(() -> mSrl.setRefreshing(false));

        if (adapter != null) {
            adapter.setLoading(false);
            adapter.setLoadedHint(hint);
        }
    }
}
