/*
 * Shows a paged list of service providers for the study screen and lets the user play a provider's
 * audio introduction, open their profile or start a call. The list mode decides which endpoint is
 * queried: recommended ("0"), keyword search ("1"), or heat or recent ordering filtered by skill
 * tags ("2"). setSortType, setTagFilter, setSearchQuery and resetFilter each reset mPageNum to 1
 * and load at once, while apiMethod loads later pages for the current mode. Each loader posts a
 * parameter map to WDMainHttp and hands the result to postOnSuccess or postOnFailure from the base
 * fragment. Audio playback shares one lazily created WDMediaUtil and the app-wide playing flag in
 * WDAppConfigsInfo, which the listener classes read and clear.
 */
package com.calvolio.andr.popon.activity.mainstudy.fragment;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.UserSimpleInfo;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.responsev2.QualityServerRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMediaUtil;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.corelib.widget.WDRoundAngleImageView;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.server.match.MatchP2pNewActivity;
import com.calvolio.andr.user.personal.UserPersonalActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class PoFilterServerFragment extends PoFilterBaseFragment {
    /**
     * Read from the "param2" argument in onCreate and used only in onViewCreated.
     */
    private boolean autoRefresh;

    /**
     * Last query sent to the search endpoint. setSearchQuery compares against it to skip repeats,
     * resetFilter sets it to "", and the loaders turn null into "".
     */
    private String searchKeyword;
    /**
     * Compared case-insensitively against "Heat" and "Recent". Any other value makes setSortType,
     * setTagFilter and mode "2" in apiMethod load nothing.
     */
    private String sortType = "Heat";
    /**
     * Sent as the skillTags parameter by the heat and recent loaders. It starts as "" and is
     * replaced by setTagFilter.
     */
    private String skillTags = "";
    private String listMode; // 0:推荐 1：搜索 2:热度、最近的
    /**
     * Set to true by resetFilter and to false by setTagFilter.
     */
    private boolean resetFlag;

    private String courseStarsKey = "CourseStars";

    // 音频播放;
    private WDMediaUtil mediaUtil;

    /**
     * Built once by initMediaPlayer and reused for every player instance it creates later.
     */
    private ErrorListener errorListener;
    private CompletionListener completionListener;
    private PreparedListener preparedListener;

    @Override
    protected boolean canRefresh() {
        return false;
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.po_item_server;
    }

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, Object item, int viewType, int position) {
        // The cast requires every entry in the base list to be a UserSimpleInfo; the click
        // handlers and listeners below cast mList entries the same way.
        bindServerItem(holder, (UserSimpleInfo) item, viewType, position);
    }

    @Override
    public void setSortType(String sortType) {
        this.sortType = sortType;
        // listMode is not changed here, so later pages fetched through apiMethod follow the
        // current mode. For example, right after a search (mode "1") the next page still comes
        // from search, even though this call loaded a heat or recent page.
        mPageNum = 1;
        if (this.sortType.equalsIgnoreCase("Heat")) {
            loadHeatPage();
        } else if (this.sortType.equalsIgnoreCase("Recent")) {
            loadRecentPage();
        }
    }

    @Override
    public void setTagFilter(String tag) {
        // Listing mode "2" makes apiMethod page through the heat or recent endpoint. In that mode
        // tag is sent as the skillTags filter, not as a keyword.
        listMode = "2";
        resetFlag = false;
        this.skillTags = tag;

        mPageNum = 1;
        if (this.sortType.equalsIgnoreCase("Heat")) {
            loadHeatPage();
        } else if (this.sortType.equalsIgnoreCase("Recent")) {
            loadRecentPage();
        }
    }

    /**
     * 搜索
     *
     * @param keyword
     */
    @Override
    public void setSearchQuery(String keyword) {
        // TextUtils.equals also treats two nulls as equal, so repeating the same keyword neither
        // resets the page nor sends a request.
        if (TextUtils.equals(keyword, searchKeyword)) {
            return;
        }
        listMode = "1";
        searchKeyword = keyword;
        mPageNum = 1;
        loadSearchPage();
    }

    @Override
    public void resetFilter() {
        // Mode "0" is recommended listing. The keyword is cleared so a following setSearchQuery call with
        // the same earlier keyword is not skipped as a duplicate.
        listMode = "0";
        resetFlag = true;
        searchKeyword = "";
        mPageNum = 1;
        loadRecommendPage();
    }

    public static PoFilterServerFragment newInstance(String listMode, boolean autoRefresh) {
        PoFilterServerFragment fragment = new PoFilterServerFragment();
        Bundle args = new Bundle();
        // The keys "type" and "param2" must match the ones onCreate reads back.
        args.putString("type", listMode);
        args.putBoolean("param2", autoRefresh);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, listMode stays null and apiMethod matches none of its branches until
        // a setter or resetFilter assigns a mode.
        if (getArguments() != null) {
            listMode = getArguments().getString("type");
            autoRefresh = getArguments().getBoolean("param2");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Empty-state image and tip for the adapter when the list has no items.
        mAdapter.setmEmptyImg(R.drawable.wd_empty_1);
        mAdapter.setmEmptyTips(getString(R.string.wd_no_content));

        if (autoRefresh && mSwipeRefreshLayout != null) {
            // Posting runs the change on the UI thread after pending layout work, so the indicator
            // is cleared once the view is attached.
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops and frees the player along with the view, so an introduction does not keep playing
        // after the list is gone.
        releaseMedia();
    }

    @Override
    protected void apiMethod(int page) {
        // Dispatches on listMode. The loaders send mPageNum, not the page argument.
        if ("1".equals(listMode)) {
            loadSearchPage();
        } else if ("2".equals(listMode)) {
            if (this.sortType.equalsIgnoreCase("Heat")) {
                loadHeatPage();
            } else if (this.sortType.equalsIgnoreCase("Recent")) {
                loadRecentPage();
            }
        } else if ("0".equals(listMode)) {
            loadRecommendPage();
        }
    }

    protected void bindServerItem(SuperRecyclerHolder holder, final UserSimpleInfo item, int viewType, int position) {
        // A null entry leaves the recycled row exactly as it was last bound.
        if (item == null) {
            return;
        }

        WDRoundAngleImageView civAvatar = (WDRoundAngleImageView) holder.getViewById(R.id.civ_avatar);
        TextView tvNickname = (TextView) holder.getViewById(R.id.tv_nickname);
        ImageView imgSex = (ImageView) holder.getViewById(R.id.img_sex);
        TextView tvFrom = (TextView) holder.getViewById(R.id.tv_country);
        ImageView imgNative = (ImageView) holder.getViewById(R.id.img_native);
        TextView tvSecondTips = (TextView) holder.getViewById(R.id.tv_second_tips);
        ImageView imgServerLanguage = (ImageView) holder.getViewById(R.id.img_server);
        ImageView imgAudio = (ImageView) holder.getViewById(R.id.img_audio);
        ImageView imgStar = (ImageView) holder.getViewById(R.id.img_star);
        TextView tvStarNum = (TextView) holder.getViewById(R.id.tv_star_num);
        TextView tvComment = (TextView) holder.getViewById(R.id.tv_comment);
        TextView tvLevel = (TextView) holder.getViewById(R.id.tv_level);
        TextView tvPrice = (TextView) holder.getViewById(R.id.tv_price);
        ImageView imgCall = (ImageView) holder.getViewById(R.id.img_call);

        tvNickname.setText(item.userNickName);

        // The sex icon stays hidden unless sex.id matches "Male" or "Female" in any case. That
        // match also picks a sex-specific placeholder avatar; for example "male" selects
        // wd_default_face_male, and any other value keeps wd_def_face_2.
        imgSex.setVisibility(View.GONE);
        int defaultId = R.drawable.wd_def_face_2;
        if (item.sex != null) {
            if ("Male".equalsIgnoreCase(item.sex.id)) {
                imgSex.setVisibility(View.VISIBLE);
                imgSex.setImageResource(R.drawable.wd_sex_male);
                defaultId = R.drawable.wd_default_face_male;
            } else if ("Female".equalsIgnoreCase(item.sex.id)) {
                imgSex.setVisibility(View.VISIBLE);
                imgSex.setImageResource(R.drawable.wd_sex_female);
                defaultId = R.drawable.wd_default_face_female;
            }
        }

        // The placeholder chosen above is the default image for the avatar URL.
        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(civAvatar, item.userAvatar, defaultId));

        if (item.homeCountry != null) {
            tvFrom.setText(getString(R.string.wd_from) + " " + item.homeCountry.display);
        }
        if (item.nativeLanguage != null) {
            // getLngMapByKey returns a drawable id. Only positive ids are applied, so an unknown
            // language leaves the flag unchanged.
            int wdImg = WDAppConfigsInfo.getInstance().getLngMapByKey(item.nativeLanguage.id);
            if (wdImg > 0) {
                imgNative.setImageResource(wdImg);
            }
        }
        // INVISIBLE keeps the layout space. The label and icon are shown only when the serve
        // language maps to a drawable.
        tvSecondTips.setVisibility(View.INVISIBLE);
        imgServerLanguage.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(item.getServerLng())) {
            int wdImg = WDAppConfigsInfo.getInstance().getLngMapByKey(item.getServerLng());
            if (wdImg > 0) {
                tvSecondTips.setVisibility(View.VISIBLE);
                imgServerLanguage.setVisibility(View.VISIBLE);
                imgServerLanguage.setImageResource(wdImg);
            }
        }

        // The audio button is hidden when there is no introduction URL or when its duration string
        // is exactly "0".
        if (TextUtils.isEmpty(item.selfIntroduction)
                || "0".equals(item.selfIntroductionDuration)) {
            imgAudio.setVisibility(View.GONE);
        } else {
            imgAudio.setVisibility(View.VISIBLE);
        }
        imgAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // false selects startsWithURLAsync. Every row's isPlaying flag is cleared and only
                // this item is marked, then the whole list is redrawn so a single row shows as
                // playing.
                playAudio(item.selfIntroduction, false);
                for (int i = 0; i < mList.size(); i++) {
                    UserSimpleInfo userItem = (UserSimpleInfo) mList.get(i);
                    userItem.isPlaying = false;
                }
                item.isPlaying = true;
                mAdapter.notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Star count and comment come from lastNiceeval. Without it, the star icon, count and
        // comment are all hidden.
        if (item.lastNiceeval != null) {
            imgStar.setVisibility(View.VISIBLE);
            tvStarNum.setVisibility(View.VISIBLE);
            // Concatenating with "" turns the star value into text rather than passing it to
            // setText as a number.
            tvStarNum.setText("" + item.lastNiceeval.serviceStars);
            if (TextUtils.isEmpty(item.lastNiceeval.comment)) {
                tvComment.setVisibility(View.GONE);
            } else {
                tvComment.setVisibility(View.VISIBLE);
                tvComment.setText(item.lastNiceeval.comment);
            }
        } else {
            imgStar.setVisibility(View.GONE);
            tvStarNum.setVisibility(View.GONE);
            tvComment.setVisibility(View.GONE);
        }

        if (item.serviceLevelDefined != null) {
            // The level label is the level's display text followed by the tribe_server_peo string.
            tvLevel.setText(item.serviceLevelDefined.display + getString(R.string.tribe_server_peo));
        }
        tvPrice.setText(item.serviceLevelAmount);

        imgCall.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The preference defaults to true. While it stays true, the call button routes to
                // "/server/p2pfirst" with the user id and source "filter"; otherwise
                // MatchP2pNewActivity starts directly with the same id and source. This method
                // never writes the preference.
                if (WDPreferenceUtils.getPrefBoolean("wd_p2p_first_tips", true)) {
                    ARouter.getInstance().build("/server/p2pfirst")
                            .withString("extra_user_id", item.userId)
                            .withString("extra_from", "filter")
                            .navigation();
                } else {
                    MatchP2pNewActivity.start(getActivity(), item.userId, "filter");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // A tap anywhere else on the row opens the provider's personal page.
        holder.setOnItemClickListenner(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                UserPersonalActivity.start(getActivity(), item.userId);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void loadSearchPage() {
        // Normalised so the "q" parameter is never null.
        if (searchKeyword == null) {
            searchKeyword = "";
        }

        // When offline, a toast is shown, the refresh indicator is cleared and no request is sent.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            finishRefresh();
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        // serveLanguage is the logged-in user's learning language.
        map.put("serveLanguage", WDApplication.getInstance().getUserInfo().learningLanguage.id);
        map.put("q", searchKeyword);
        map.put("pn", "" + mPageNum);
        // Search, heat and recent pages hold 20 items; the recommended list asks for 50.
        map.put("ps", "20");
        // If the HTTP call succeeds with a body, code 200 passes totalItemsCount, lastPage and
        // items to postOnSuccess, and any other code passes body.code and codemsg to
        // postOnFailure. A failed status or a null body falls through to postOnFailure with the
        // HTTP status and message. A transport failure reports -1. Every path dismisses the
        // loading dialog.
        WDMainHttp.getInstance().postServerSearchPage(map, new WDBaseCallback<QualityServerRsp>() {
            @Override
            public void onResponseResult(Call<QualityServerRsp> call, Response<QualityServerRsp> response) {
                if (response.isSuccessful()) {
                    QualityServerRsp body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            postOnSuccess(body.result.totalItemsCount, body.result.lastPage, body.result.items);
                        } else {
                            postOnFailure(body.code, body.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                postOnFailure(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailureResult(Call<QualityServerRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postUserDetail onFailure:", t);
                postOnFailure(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * Same flow as loadSearchPage, but it queries the recent endpoint with skillTags instead of a
     * keyword.
     */
    private void loadRecentPage() {
        if (searchKeyword == null) {
            searchKeyword = "";
        }

        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            finishRefresh();
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        map.put("serveLanguage", WDApplication.getInstance().getUserInfo().learningLanguage.id);
        map.put("skillTags", skillTags);
        map.put("pn", "" + mPageNum);
        map.put("ps", "20");
        WDMainHttp.getInstance().postServerRecentPage(map, new WDBaseCallback<QualityServerRsp>() {
            @Override
            public void onResponseResult(Call<QualityServerRsp> call, Response<QualityServerRsp> response) {
                if (response.isSuccessful()) {
                    QualityServerRsp body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            postOnSuccess(body.result.totalItemsCount, body.result.lastPage, body.result.items);
                        } else {
                            postOnFailure(body.code, body.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                postOnFailure(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailureResult(Call<QualityServerRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postUserDetail onFailure:", t);
                postOnFailure(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * Same flow as loadRecentPage, but it queries the heat endpoint.
     */
    private void loadHeatPage() {
        if (searchKeyword == null) {
            searchKeyword = "";
        }

        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            finishRefresh();
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        map.put("serveLanguage", WDApplication.getInstance().getUserInfo().learningLanguage.id);
        map.put("skillTags", skillTags);
        map.put("pn", "" + mPageNum);
        map.put("ps", "20");
        WDMainHttp.getInstance().postServerHeatPage(map, new WDBaseCallback<QualityServerRsp>() {
            @Override
            public void onResponseResult(Call<QualityServerRsp> call, Response<QualityServerRsp> response) {
                if (response.isSuccessful()) {
                    QualityServerRsp body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            postOnSuccess(body.result.totalItemsCount, body.result.lastPage, body.result.items);
                        } else {
                            postOnFailure(body.code, body.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                postOnFailure(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailureResult(Call<QualityServerRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postUserDetail onFailure:", t);
                postOnFailure(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * When offline, only a toast is shown and the method returns without sending a request.
     */
    private void loadRecommendPage() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }

        Map<String, String> map = new HashMap<>();
        // The recommended request has no keyword or skillTags parameter, only the user, the serve
        // language and the paging values.
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        map.put("serveLanguage", WDApplication.getInstance().getUserInfo().learningLanguage.id);
        map.put("pn", "" + mPageNum);
        map.put("ps", "50");
        WDMainHttp.getInstance().postRecommendServer(map, new WDBaseCallback<QualityServerRsp>() {
            @Override
            public void onResponseResult(Call<QualityServerRsp> call, Response<QualityServerRsp> response) {
                if (response.isSuccessful()) {
                    QualityServerRsp body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            postOnSuccess(body.result.totalItemsCount, body.result.lastPage, body.result.items);
                        } else {
                            postOnFailure(body.code, body.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                postOnFailure(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailureResult(Call<QualityServerRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postUserDetail onFailure:", t);
                postOnFailure(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }


    /**
     * callBack
     */
    static class PreparedListener implements MediaPlayer.OnPreparedListener {
        /**
         * Starts playback only if the app-wide playing flag is still set. If stopAudio cleared the
         * flag while preparation was running, a player that is playing is stopped and reset
         * instead. Exceptions are logged, not thrown.
         */
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (null != mp) {
                try {
                    if (WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                        mp.start();
                    } else if (mp.isPlaying()) {
                        mp.stop();
                        mp.reset();
                    }
                } catch (Exception ex) {
                    WDL.e(WD_TAG, "startsWithFPathAsync Exception: ", ex);
                }
            }
        }
    }

    /**
     * Inner class, so it reads the fragment's mList and mAdapter directly.
     */
    class CompletionListener implements MediaPlayer.OnCompletionListener {
        WeakReference<PoFilterServerFragment> fragmentRef;

        public CompletionListener(PoFilterServerFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // When an introduction finishes, every row's playing marker is cleared, the list is
            // redrawn and the global flag is turned off.
            for (int i = 0; i < mList.size(); i++) {
                UserSimpleInfo item = (UserSimpleInfo) mList.get(i);
                item.isPlaying = false;
            }
            mAdapter.notifyDataSetChanged();
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);

            if (null == fragmentRef) {
                return;
            }
            PoFilterServerFragment fragment = fragmentRef.get();
            if (null == fragment) {
                return;
            }
        }
    }

    class ErrorListener implements MediaPlayer.OnErrorListener {
        WeakReference<PoFilterServerFragment> fragmentRef;

        public ErrorListener(PoFilterServerFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Clears the global flag and every row's playing marker, just as completion does.
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            for (int i = 0; i < mList.size(); i++) {
                UserSimpleInfo item = (UserSimpleInfo) mList.get(i);
                item.isPlaying = false;
            }
            mAdapter.notifyDataSetChanged();

            if (null == fragmentRef) {
                return false;
            }
            PoFilterServerFragment fragment = fragmentRef.get();
            if (null == fragment) {
                return false;
            }

            // The player is reset through the weak reference, and only while the fragment can
            // still be reached.
            if (fragment.mediaUtil != null) {
                try {
                    fragment.mediaUtil.reset();
                } catch (Exception ex) {
                    WDL.e(WD_TAG, "onError reset Exception: ", ex);
                }
            }
            // In the MediaPlayer contract, returning false makes the player also call the
            // completion listener.
            return false;
        }
    }


    /**
     * 初始化播放器
     */
    private void initMediaPlayer() {
        // Does nothing if a player already exists, so the listeners are attached only once per
        // player.
        if (mediaUtil != null) {
            return;
        }

        // Audio plays on the music stream.
        mediaUtil = new WDMediaUtil(AudioManager.STREAM_MUSIC);

        if (null == errorListener) {
            errorListener = new ErrorListener(this);
        }
        if (null == completionListener) {
            completionListener = new CompletionListener(this);
        }
        if (null == preparedListener) {
            preparedListener = new PreparedListener();
        }

        mediaUtil.setOnErrorListener(errorListener);
        mediaUtil.setOnCompletionListener(completionListener);
        mediaUtil.setOnPreparedListener(preparedListener);
    }

    /**
     * 播放
     */
    public void playAudio(String path, boolean isResourceData) {
        // An empty path shows a toast and plays nothing.
        if (TextUtils.isEmpty(path)) {
            showToastByStr("path == nulll");
            return;
        }
        // An existing player has setSpeaker applied. A new one is built by initMediaPlayer, which
        // does not call setSpeaker.
        if (mediaUtil != null) {
            mediaUtil.setSpeaker();
        } else {
            initMediaPlayer();
        }

        try {
            if (mediaUtil != null) {
                // The flag is set before the async start because PreparedListener starts playback
                // only while the flag is true.
                WDAppConfigsInfo.getInstance().setPlayingAudio(true);
                if (isResourceData) {
                    // true treats path as a file path; false treats it as a URL.
                    mediaUtil.startsWithFPathAsync(path);
                } else {
                    mediaUtil.startsWithURLAsync(path);
                }
            }
        } catch (Exception ex) {
            WDL.e(WD_TAG, "startsWithXXAsync Exception: ", ex);
        }
    }

    /**
     * 停止
     */
    public void stopAudio() {
        try {
            // Acts only while the flag is set. The flag is cleared before stopping, so a
            // preparation still running will not start playback afterwards.
            if (mediaUtil != null && WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                WDAppConfigsInfo.getInstance().setPlayingAudio(false);
                mediaUtil.stops();
            }
        } catch (Exception ex) {
            WDL.e(WD_TAG, "stopMedia Exception: ", ex);
        }
    }

    /**
     * destroy
     */
    public void releaseMedia() {
        try {
            stopAudio();
            // After release the field is set to null, so a later playAudio creates and configures
            // a new player.
            if (mediaUtil != null) {
                mediaUtil.release();
                mediaUtil = null;
            }
        } catch (Exception ex) {
            WDL.e(WD_TAG, "destroyMedia Exception: ", ex);
        }
    }

    private void finishRefresh() {
        // Clears the pull-to-refresh indicator through the view's message queue, the same way
        // onViewCreated does.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
