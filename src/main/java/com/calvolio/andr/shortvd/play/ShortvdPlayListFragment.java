/*
 * Shows short videos in a vertical RecyclerView that snaps to one item per screen and plays
 * whichever item comes to rest fully visible. The arguments seed the list with one starting item
 * and a page number. When more pages exist, the presenter loads them, and its callbacks append
 * items, fill in light counts, sync follow state or close the screen. Taps relayed by the adapter
 * either open other screens through ARouter paths, send presenter requests, or edit the item beans
 * locally so counts and like state change before the server replies. Comments are typed in a popup
 * and posted over HTTP, and downloads run on a worker thread that reports back through posted UI
 * runnables. Most handlers share flowList, currentPosition and currentBean.
 */
package com.calvolio.andr.shortvd.play;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nostra13.universalimageloader.utils.L;
import com.squareup.otto.Subscribe;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.common.WDCustomDialogFrg;
import com.calvolio.andr.corelib.common.WDSheetDialogFragment;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.shortvd.ShortVdPayloadsRsp;
import com.calvolio.andr.corelib.entity.responsev2.shortvd.VideoCommentPublishResponse;
import com.calvolio.andr.corelib.entity.responsev2.shortvd.VideoRecommendIndexResponse;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeFlowRsp;
import com.calvolio.andr.corelib.entity.share.WDShareBean;
import com.calvolio.andr.corelib.entity.share.WDShareMsgInfo;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.ShortvdOptData;
import com.calvolio.andr.corelib.iprovider.WDShareIProvider;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.corelib.utils.WDFileUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDNetwork;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.utils.WDSoftKeyBroadManager;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.corelib.widget.praise.LoveLayout;
import com.calvolio.andr.shortvd.R;
import com.calvolio.andr.shortvd.R2;
import com.calvolio.andr.shortvd.share.ShortVdShareDialogFragment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description: 视频播放列表页
 */
public class ShortvdPlayListFragment extends WDBaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, WDRvLoadMoreAdapter.OnLoadMoreListener, WDSoftKeyBroadManager.SoftKeyboardStateListener, ShortvdPlayListAdapter.ItemActionListener, ShortvdPlayContract.View2 {
    /**
     * Passed unchanged as the last argument of every video list request.
     */
    private String type;
    /**
     * Passed unchanged to every video list request; it is not read anywhere else here.
     */
    private String pageContext;
    /**
     * Tribe whose flow is paged; only sent with list requests, while follow actions use the tribe
     * of the tapped item.
     */
    private String tribeId;
    /**
     * Index of the starting item in the caller's full list. onCreateView turns it into a page
     * number and then resets it to 0, because the local list begins with that item alone.
     */
    private int initialPosition;
    private TribeFlowRsp.FLowBean initialBean;
    /**
     * True when no further page should be fetched. It defaults to true when the argument is
     * missing, and each loaded page overwrites it.
     */
    private boolean lastPage;

    /**
     * Built in onCreate with this fragment as its view, so every result comes back through the
     * show* callbacks below.
     */
    private ShortvdPlayContract.Presenter presenter;

    @BindView(R2.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R2.id.rv_video)
    RecyclerView mRvVideo;
    @BindView(R2.id.rela_comment)
    RelativeLayout mRelaComment;
    @BindView(R2.id.img_send)
    ImageView mImgSend;
    @BindView(R2.id.tv_edt)
    TextView mTvEdt;
    @BindView(R2.id.fra_touch)
    FrameLayout mFratouch;
    @BindView(R2.id.rl_love)
    LoveLayout mRlLove;

    /**
     * Backing list handed to the adapter's constructor. Any append here must be followed by an
     * adapter notify call, as showVideoPage does.
     */
    private List<TribeFlowRsp.FLowBean> flowList;
    private ShortvdPlayListAdapter adapter;
    /**
     * Number of the next page to request. It moves forward only when a loaded page reports that
     * more pages follow.
     */
    private int page = 1;
    /**
     * Set by loadPage and cleared by showVideoPage, showEmpty and showError. onLoadMore uses it to
     * avoid asking for the same page twice.
     */
    private boolean loading;
    /**
     * Item whose video is playing. It is set in playCurrentVideo only after the item's row view
     * has been found.
     */
    private TribeFlowRsp.FLowBean currentBean;
    /**
     * Adapter position of the playing item; -1 until the first video starts, which
     * showLoveAnimation and setShortvdOptData check.
     */
    private int currentPosition = -1;
    private WDSoftKeyBroadManager softKeyManager;
    /**
     * Most recent comment popup. It stays non-null after being dismissed, so the keyboard-close
     * and publish handlers can still read its text field.
     */
    PopupWindow commentPopup;
    WDCustomDialogFrg deleteDialog;
    WDCustomDialogFrg failDialog;
    /**
     * Distinct ids of videos whose playback started and that have not been reported yet. Because
     * it is a set, replaying a video within one batch counts it once.
     */
    private Set<String> pendingVideoIds;

    @Override
    public void setPresenter(Object presenter) {
        // Casts to the contract presenter type, so an object of any other type throws
        // ClassCastException here.
        bindPresenter((ShortvdPlayContract.Presenter) presenter);
    }

    public void bindPresenter(ShortvdPlayContract.Presenter presenter) {

    }

    /**
     * Packs the arguments under the keys that onCreate reads back. The bean travels through
     * putSerializable, so it must be serializable. The position is the item's index in the
     * caller's complete list, not within a page.
     */
    public static ShortvdPlayListFragment newInstance(String type, String tribeId, String pageContext, int position, boolean lastPage, TribeFlowRsp.FLowBean bean) {
        ShortvdPlayListFragment fragment = new ShortvdPlayListFragment();
        Bundle args = new Bundle();
        args.putString("arg_type", type);
        args.putString("arg_tribe_id", tribeId);
        args.putString("arg_page_context", pageContext);
        args.putInt("arg_page_position", position);
        args.putBoolean("arg_last_page", lastPage);
        args.putSerializable("arg_page_info", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments every field keeps its Java default. lastPage then stays false, so
        // onCreateView requests page 1 instead of taking the single-item path.
        if (getArguments() != null) {
            type = getArguments().getString("arg_type");
            tribeId = getArguments().getString("arg_tribe_id");
            pageContext = getArguments().getString("arg_page_context");
            initialPosition = getArguments().getInt("arg_page_position", 0);
            lastPage = getArguments().getBoolean("arg_last_page", true);
            initialBean = (TribeFlowRsp.FLowBean) getArguments().getSerializable("arg_page_info");
        }
        // Creates the shared list once, before the starting item is added and before the adapter
        // is built in onCreateView.
        if (flowList == null) {
            flowList = new ArrayList<>();
        }

        // The starting item becomes row 0 at once, before any page arrives. showVideoPage later
        // skips its duplicate.
        if (initialBean != null) {
            flowList.add(initialBean);
        }
        pendingVideoIds = new HashSet<>();
        presenter = new ShortVdListPresenter(getActivity(), this);
        // Registers for Otto events so setShortvdOptData receives them. onDestroy unregisters.
        OttoBus.getInstance().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.shortvd_fragment_main_video, container, false);
        ButterKnife.bind(this, rootView);
        // Pages hold 20 items, so a starting index of 45 gives 45 / 20 + 1 = 3, the page covering
        // indexes 40 to 59. An index of 0 to 19 gives page 1.
        page = initialPosition / 20 + 1;
        initialPosition = 0;
        // Runs after ButterKnife.bind because it uses the bound RecyclerView and
        // SwipeRefreshLayout.
        setupList();
        // With more pages to come, the page containing the starting item is fetched. Otherwise
        // only the light count for the single item is requested.
        if (!lastPage) {
            reloadPage();
        } else {
            if (initialBean != null && initialBean.vo != null && initialBean.vo.video != null && initialBean.vo.video.id != null) {
                List<String> list = new ArrayList<>();
                list.add(initialBean.vo.video.id);
                if (presenter != null && list.size() > 0) {
                    // The answer arrives in showVideoList, which writes lightNum onto the matching
                    // bean.
                    presenter.requestPayloads(list);
                }
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Gives the adapter a true flag when the fragment leaves the foreground. onStop passes
        // false and onDestroy passes no flag, and the adapter decides what each one means.
        setPaused(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        setPaused(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the view was never created, because setupList is what builds the manager.
        if (softKeyManager != null) {
            softKeyManager.removeSoftKeyboardStateListener(this);
        }
        // An exception from pausing or from releasing audio is caught, so the Otto unregister
        // below still runs.
        try {
            if (adapter != null) {
                setPaused();
                adapter.releaseAudioManager();
            }
        } catch (Exception e) {

        }
        OttoBus.getInstance().unregister(this);
    }

    /**
     * Requests the page numbered by the current page field, which onCreateView has already
     * derived.
     */
    private void reloadPage() {
        loadPage();
    }

    @Subscribe
    public void setShortvdOptData(ShortvdOptData data) {
        // Otto handler for video operation events. It acts only when the event names the playing
        // video and its type is "shortvdopt_comment", compared case-insensitively. It then stores
        // the new comment count on the bean and in the adapter.
        if (!checkActivityAttached()) {
            return;
        }
        if (data == null) {
            return;
        }
        if (!TextUtils.isEmpty(data.shortvdId) && flowList != null) {
            int size = flowList.size();
            // A currentPosition of -1 before the first play, or a list that has shrunk, makes the
            // event a no-op.
            if (size > 0 && currentPosition > -1 && size > currentPosition) {
                VideoRecommendIndexResponse.VideoRecommendPage video = flowList.get(currentPosition).vo.video;

                if (TextUtils.equals(data.shortvdId, video.id)) {
                    if ("shortvdopt_comment".equalsIgnoreCase(data.type)) {
                        if (video.statisticsVto != null) {
                            video.statisticsVto.commentNum = data.commentNum;
                            if (adapter != null) {
                                adapter.setCommentNum(video.statisticsVto.commentNum);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // While a request is pending, a pull only stops the spinner. Otherwise page numbering
        // restarts at 1 and a load begins.
        if (loading) {
            finishLoading(null);
            return;
        }
        page = 1;
        loadPage();
    }

    @Override
    public void onLoadMore() {
        // A pull-to-refresh in progress takes priority. The load-more request is dropped, and the
        // adapter is notified of a removal at getItemCount(), one position past its last item.
        if (mSwipeRefreshLayout.isRefreshing()) {
            if (adapter != null) {
                adapter.notifyItemRemoved(adapter.getItemCount());
            }
            return;
        }

        // No more pages: the load-more indicator is cleared without sending a request.
        if (lastPage) {
            finishLoading(null);
            return;
        }

        // Skips the call while a load is pending, so a repeated scroll to the end does not request
        // the same page twice.
        if (!loading) {
            loadPage();
        }
    }

    @Override
    public void onAvatarClick(int position) {
        // Taps rejected by the double-click filter are ignored.
        if (!WDCommonUtil.isNotFastDoubleClick()) {
            return;
        }
        // Only the upper bound of the position is checked. The item's vo and video are used as
        // non-null.
        if (flowList != null && flowList.size() > position) {
            String userId = flowList.get(position).vo.video.uploader;
            // Opens the uploader's personal page, passing the uploader id as the target user.
            ARouter.getInstance().build("/user/personal")
                    .withString("extra_target_userid", userId)
                    .navigation();
        }
    }

    @Override
    public void onTribeClick(int position) {
        if (!WDCommonUtil.isNotFastDoubleClick()) {
            return;
        }
        if (flowList != null && flowList.size() > position) {
            // The tribe of the tapped item is used as non-null to read its id.
            TribeDetailRsp.TribeDetailInfo tribeDetailInfo = flowList.get(position).vo.tribe;
            String tribeId = tribeDetailInfo.id;
            ARouter.getInstance().build("/tribe/detailv2")
                    .withString("extra_tribe_id", tribeId)
                    .navigation();
        }
    }

    @Override
    public void onCallClick(int position) {
        if (flowList != null && flowList.size() > position) {
            // Tracking is recorded before the route is chosen, so it happens on both paths.
            setSensorData("POShortVideoCallClick");
            String userId = flowList.get(position).vo.video.uploader;
            // While the "wd_p2p_first_tips" preference is true (it is true when the key is unset),
            // the first-time route opens. Both routes carry the same three extras.
            if (WDPreferenceUtils.getPrefBoolean("wd_p2p_first_tips", true)) {
                ARouter.getInstance().build("/server/p2pfirst")
                        .withString("extra_user_id", userId)
                        .withString("extra_from", "video")
                        .withBoolean("extra_show_avatar", true)
                        .navigation();
            } else {
                ARouter.getInstance().build("/server/p2p")
                        .withString("extra_user_id", userId)
                        .withString("extra_from", "video")
                        .withBoolean("extra_show_avatar", true)
                        .navigation();
            }
        }
    }

    @Override
    public void onFollowClick(int position) {
        if (!WDCommonUtil.isNotFastDoubleClick()) {
            return;
        }
        if (flowList != null && flowList.size() > position) {

            // Offline taps stop here with a toast, before any state changes.
            if (!WDCommonUtil.checkNetwork()) {
                showToastByStr(getString(R.string.wd_network_not_tip));
                return;
            }

            TribeDetailRsp.TribeDetailInfo tribeDetailInfo = flowList.get(position).vo.tribe;
            String followTribeId = tribeDetailInfo.id;

            // post follow tribe action
            if (presenter != null) {
                // The follow is shown at once, before the server answers. showFollowed later
                // syncs every item of the same tribe.
                presenter.follow(followTribeId, "follow");
            }

            // The item's follow flag is set locally right away. When presentAct is null, only the
            // adapter's follow control changes.
            if (tribeDetailInfo.presentAct != null) {
                tribeDetailInfo.presentAct.followed = true;
            }

            // Hides the follow control without waiting for showFollowed.
            adapter.setFollowHidden(true);
        }
    }

    @Override
    public void onCommentClick(int position) {
        if (!WDCommonUtil.isNotFastDoubleClick()) {
            return;
        }
        if (flowList != null && flowList.size() > position) {
            VideoRecommendIndexResponse.VideoRecommendPage videoInfo = flowList.get(position).vo.video;
            // The same three checks guard like, share and the bottom comment bar. Any status other
            // than "1", and auditStatus "2", show the deleted message; auditStatus "0" shows the
            // under-review message.
            if (!TextUtils.equals(videoInfo.status, "1")) {
                showToastByStr(getString(R.string.video_be_delete));
                return;
            }

            if (TextUtils.equals(videoInfo.auditStatus, "0")) {
                showToastByStr(getString(R.string.shortvd_video_examine_ing));
                return;
            }

            if (TextUtils.equals(videoInfo.auditStatus, "2")) {
                showToastByStr(getString(R.string.video_be_delete));
                return;
            }

            // The comment sheet for this video opens only from the helper's onBindMobile callback.
            WDAppConfigsInfo.checkUserNeedAuthType(getActivity(), false, getChildFragmentManager(), new WDAppConfigsInfo.IBindMobileListener() {
                @Override
                public void onBindMobile() {
                    ShortvdRemarkFragment.newInstance(videoInfo.id, videoInfo.uploader).show(getChildFragmentManager(), "dialog");
                }
            });
        }
    }

    @Override
    public void onLikeClick(int position) {
        if (!WDCommonUtil.isNotFastDoubleClick()) {
            return;
        }
        if (flowList != null && flowList.size() > position) {
            if (!WDCommonUtil.checkNetwork()) {
                showToastByStr(getString(R.string.wd_network_not_tip));
                return;
            }

            VideoRecommendIndexResponse.VideoRecommendPage videoInfo = flowList.get(position).vo.video;
            if (!TextUtils.equals(videoInfo.status, "1")) {
                showToastByStr(getString(R.string.video_be_delete));
                return;
            }

            if (TextUtils.equals(videoInfo.auditStatus, "0")) {
                showToastByStr(getString(R.string.shortvd_video_examine_ing));
                return;
            }

            if (TextUtils.equals(videoInfo.auditStatus, "2")) {
                showToastByStr(getString(R.string.video_be_delete));
                return;
            }

            // The old like state comes from the adapter's current row, not from the item at
            // position. The two match when the tapped row is the one playing.
            boolean liked = false;
            if (adapter != null) {
                liked = adapter.isLiked();
            }
            setSensorData("POShortVideoLikeClick");
            String shortVideoId = videoInfo.id;
            if (presenter != null) {
                // The presenter receives the state before the toggle, which tells it which
                // direction to apply.
                presenter.likeVideo(shortVideoId, liked);
            }
            if (adapter != null) {
                // The count is adjusted locally. For example, praiseNum 10 goes to 11 on a like
                // and to 9 on an unlike. With no statistics object the count starts at 0, so the
                // adapter shows 1 or -1 and nothing is stored.
                int likeNum = videoInfo.statisticsVto != null ? videoInfo.statisticsVto.praiseNum : 0;
                if (liked) {
                    likeNum--;
                    List<VideoRecommendIndexResponse.ActVtosInfo> actVtosInfos = videoInfo.actVtos;
                    if (actVtosInfos != null && actVtosInfos.size() > 0) {
                        // Removes only the first entry with act "1". The loop breaks right after
                        // remove, so the index shift from the removal never matters.
                        for (int i = 0; i < actVtosInfos.size(); i++) {
                            VideoRecommendIndexResponse.ActVtosInfo actVtosInfo = actVtosInfos.get(i);
                            if (TextUtils.equals("1", actVtosInfo.act)) {
                                actVtosInfos.remove(i);
                                break;
                            }
                        }
                    }
                } else {
                    likeNum++;
                    // Adds an entry with act "1" for the logged-in user, stamped with local time
                    // in milliseconds. The actVtos list is created if it is missing.
                    VideoRecommendIndexResponse.ActVtosInfo actVtosInfo = new VideoRecommendIndexResponse.ActVtosInfo();
                    actVtosInfo.act = "1";
                    actVtosInfo.updatedAt = System.currentTimeMillis();
                    actVtosInfo.userId = WDApplication.getInstance().getLoginUserId();
                    actVtosInfo.videoId = shortVideoId;
                    if (videoInfo.actVtos == null) {
                        videoInfo.actVtos = new ArrayList<>();
                    }
                    videoInfo.actVtos.add(actVtosInfo);
                }
                if (videoInfo.statisticsVto != null) {
                    videoInfo.statisticsVto.praiseNum = likeNum;
                }
                // The adapter receives the new state, the inverse of liked, together with the
                // adjusted count.
                adapter.updateLikeState(!liked, likeNum);
            }

        }
    }

    @Override
    public void onAuditFailClick(int position, String auditStatus, String auditRemark) {
        if (!WDCommonUtil.isNotFastDoubleClick()) {
            return;
        }

        // Status "0" shows the under-review toast. Status "2" shows the server's remark only when
        // that remark is non-empty. Anything else does nothing.
        if (TextUtils.equals("0", auditStatus)) {
            showToastByStr(getString(R.string.shortvd_video_examine_ing));
        } else if (TextUtils.equals("2", auditStatus) && !TextUtils.isEmpty(auditRemark)) {
            showToastByStr(auditRemark);
        }
    }

    @Override
    public void onMoreClick(int position) {
        // Builds a bottom sheet with a download entry and a delete entry, both bound to the tapped
        // item's video.
        if (flowList != null && flowList.size() > position) {
            VideoRecommendIndexResponse.VideoRecommendPage videoInfo = flowList.get(position).vo.video;

            WDSheetDialogFragment dialogFragment = WDSheetDialogFragment.newInstance("");
            dialogFragment.setCancelable(true);
            dialogFragment.addSheetItem(getString(R.string.shortvd_down_local), R.drawable.wd_menu_icon_download, which -> {
                // The loading dialog is shown on the UI thread, and the network work runs on a
                // worker thread. showDownloadSuccess, showDownloadFailed or the catch below later
                // dismiss it.
                WDProgressDialogLoading.createDialog(getContext()).showMessage(getString(R.string.wd_progress_dialog_loading)).show();
                WDApplication.post2WorkRunnable(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The file name is the download folder, then the current milliseconds,
                            // an underscore, the video id and ".mp4". The time prefix keeps
                            // repeated downloads of the same video from overwriting each other.
                            String path = WDFileContants.FilePathDownloadShortVideo + System.currentTimeMillis() + "_" + videoInfo.id + ".mp4";
                            // The folder must exist before RandomAccessFile opens the file inside
                            // downloadFile.
                            WDFileUtil.makeRootDirectory(WDFileContants.FilePathDownloadShortVideo);
                            File file = new File(path);
                            downloadFile(videoInfo.url, file);
                        } catch (Exception e) {
                            // downloadFile catches its own exceptions, so this catch mainly covers
                            // building the path and creating the folder.
                            WDL.e(WD_TAG, "down Exception:", e);
                            WDProgressDialogLoading.dismissDialog();
                        }
                    }
                });
            });
            dialogFragment.addSheetItem(getString(R.string.wd_delete), R.drawable.wd_menu_icon_delete_main, which -> {
                // Confirmation comes first; the delete itself goes through showDeleteDialog.
                showDeleteDialog(videoInfo.id, position);
            });
            dialogFragment.showDialog(getChildFragmentManager());
        }
    }

    @Override
    public void onLightNumClick(int position) {
        if (flowList != null && flowList.size() > position) {
            // Records tracking, then opens the light list route for the uploader of the tapped
            // item.
            setSensorData("POShortVideoSoftCourseClick");
            String targetId = flowList.get(position).vo.video.uploader;
            ARouter.getInstance().build("/server/ligitsbyshortvd")
                    .withString("extra_target_userid", targetId)
                    .navigation();
        }
    }

    @Override
    public void onPlayStarted(String videoId) {
        if (pendingVideoIds == null) {
            pendingVideoIds = new HashSet<>();
        }
        // Nothing is sent until the set holds 50 distinct ids. Each id is added before the size is
        // checked, so the 50th distinct id triggers the send.
        pendingVideoIds.add(videoId);
        // ids are sent in batches of 50
        if (pendingVideoIds.size() >= 50) {
            // Joins the ids with commas and then deletes the trailing comma, so the ids a, b and c
            // become "a,b,c". Set iteration order is not insertion order.
            StringBuffer stringBuffer = new StringBuffer();
            for (String id : pendingVideoIds) {
                stringBuffer.append(id);
                stringBuffer.append(",");
            }

            // The set is cleared before the request, so the next batch starts empty no matter how
            // the request ends.
            pendingVideoIds.clear();
            presenter.countPlays(stringBuffer.deleteCharAt(stringBuffer.length() - 1).toString());
        }
    }

    @Override
    public void onShareClick(int position) {
        if (!WDCommonUtil.isNotFastDoubleClick()) {
            return;
        }
        if (flowList != null && flowList.size() > position) {
            setSensorData("POShortVideoShareClick");

            // The tracking event is recorded before this check, so even an offline tap is counted.
            if (!WDCommonUtil.checkNetwork()) {
                showToastByStr(getString(R.string.wd_network_not_tip));
                return;
            }

            VideoRecommendIndexResponse.VideoRecommendPage videoInfo = flowList.get(position).vo.video;
            if (!TextUtils.equals(videoInfo.status, "1")) {
                showToastByStr(getString(R.string.video_be_delete));
                return;
            }

            if (TextUtils.equals(videoInfo.auditStatus, "0")) {
                showToastByStr(getString(R.string.shortvd_video_examine_ing));
                return;
            }

            if (TextUtils.equals(videoInfo.auditStatus, "2")) {
                showToastByStr(getString(R.string.video_be_delete));
                return;
            }

            // Runs only after the network and all three status checks pass.
            showShareDialog(videoInfo);
        }
    }

    private void showShareDialog(VideoRecommendIndexResponse.VideoRecommendPage videoInfo) {
        ShortVdShareDialogFragment dialog = ShortVdShareDialogFragment.newInstance("");
        dialog.setCancelable(true);
        dialog.setOnShareListener(new ShortVdShareDialogFragment.OnShareListener() {

            @Override
            public void onShare(int channel, String... cusCode) {
                // Channel 30 copies the video url, and channel 31 opens the report screen with
                // this video's id and type "8". Any other channel builds a share and passes it to
                // the share provider.
                if (30 == channel) {
                    copyToClipboard(videoInfo.url);
                } else if (31 == channel) {
                    ARouter.getInstance().build("/po/report")
                            .withString("key_id", videoInfo.id)
                            .withString("type", "8")
                            .navigation();
                } else {
                    // The image path stays empty when a cover url exists, and the share then uses
                    // that url. Without a cover, saveBitmapToSD(null) supplies a local path
                    // instead.
                    String path = "";
                    if (TextUtils.isEmpty(videoInfo.coverStaticUrl)) {
                        path = WDCommonUtil.saveBitmapToSD(null);
                    }
                    // Example: a base url B, video v1 and user u2 give
                    // B?bizType=C_VS&videoId=v1&userId=u2.
                    StringBuffer urlBuilder = new StringBuffer();
                    urlBuilder.append(WDApplication.getInstance().getConfigsInfo().html_qrcode_commom_url)
                            .append("?bizType=").append("C_VS")
                            .append("&videoId=").append(videoInfo.id)
                            .append("&userId=").append(WDApplication.getInstance().getLoginUserId());

                    WDShareBean shareBean = new WDShareBean();
                    shareBean.setContent(videoInfo.content);
                    shareBean.setTitle(getString(R.string.shortvd_video_share_title));
                    shareBean.setImagePath(path);
                    shareBean.setImageUrl(videoInfo.coverStaticUrl);
                    shareBean.setShareUrl(urlBuilder.toString());

                    WDShareMsgInfo shareMsgInfo = new WDShareMsgInfo();
                    shareMsgInfo.resourceId = videoInfo.id;
                    shareMsgInfo.cover = videoInfo.coverStaticUrl;
                    shareMsgInfo.desc = videoInfo.content;

                    // The share provider is looked up by route path and cast to WDShareIProvider
                    // before the share is handed to it.
                    WDShareIProvider provider = (WDShareIProvider) ARouter.getInstance().build("/po/share").navigation();
                    provider.showShareShortvd(shareBean, channel, getContext(), "C_VS", shareMsgInfo);

                    // Reported right after the share is handed to the provider, without waiting
                    // for the share's outcome.
                    reportShareAct(videoInfo.id);
                }
                // Runs after every channel branch, so any choice closes the sheet.
                dialog.dismiss();
            }
        });
        dialog.show(getChildFragmentManager(), "dialog");
    }

    /**
     * 复制链接
     */
    private void copyToClipboard(String text) {
        // Puts the text on the system clipboard under the label "simple text", then confirms with
        // a toast.
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("simple text", text);
        clipboard.setPrimaryClip(clip);
        showToastByID(R.string.wd_copy_ed);
    }

    /**
     * Skipped while offline. Otherwise it posts the video id and the logged-in user id, and both
     * callbacks ignore the result.
     */
    private void reportShareAct(String videoId) {
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }

        Map<String, String> shareActMap = new HashMap<>();
        shareActMap.put("id", videoId);
        shareActMap.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postShortVdActShare(shareActMap, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                // nothing to do
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                // nothing to do
            }
        });
    }

    private void setupList() {

        // The keyboard watcher is attached to the swipe layout, and this fragment receives its
        // open and close events.
        softKeyManager = new WDSoftKeyBroadManager(mSwipeRefreshLayout);
        softKeyManager.addSoftKeyboardStateListener(this);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.clr_main);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        WDApplication.post2UIRunnable(new Runnable() {
            @Override
            public void run() {
            }
        });
        // Turns off the pull gesture, so no pull starts onRefresh from this layout.
        mSwipeRefreshLayout.setEnabled(false);
        // The adapter shares flowList by reference, which is why appends must be followed by
        // notify calls.
        adapter = new ShortvdPlayListAdapter(getActivity(), this, flowList);
        // Hides the load-more row when no pages follow. Load-more callbacks are wired below only
        // when pages remain.
        adapter.setLoadMoreHidden(lastPage);
        WDContentLinearLayoutManager linearLayoutManager = new WDContentLinearLayoutManager(getContext());
        mRvVideo.setLayoutManager(linearLayoutManager);
        mRvVideo.setHasFixedSize(true);
        mRvVideo.setItemAnimator(new DefaultItemAnimator());
        mRvVideo.setAdapter(adapter);
        if (!lastPage) {
            adapter.setRecyclerView(mRvVideo);
            adapter.setOnLoadMoreListener(this);
        }
        adapter.setActionListener(this);
        // Snapping makes each fling end with one item filling the screen, which playCurrentVideo
        // then finds as fully visible.
        PagerSnapHelper helper = new PagerSnapHelper();
        helper.attachToRecyclerView(mRvVideo);
        mRvVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // Only the idle state starts playback. playCurrentVideo returns early for an
                    // unchanged position, so repeated idle events do not restart the video.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        playCurrentVideo();
                        break;
                    default:
                        break;
                }
            }
        });

        // initialPosition is 0 by now, so this holds whenever the list is non-empty, which means a
        // starting item was given.
        if (flowList != null && flowList.size() > initialPosition) {
            if (flowList.get(0) != null && flowList.get(0).vo != null && flowList.get(0).vo.video != null) {
                // Records the entry event for row 0, the starting item.
                handleVideoUpdate("POShortVideoInClick", flowList.get(0).vo.video.id);
            }
            linearLayoutManager.scrollToPositionWithOffset(initialPosition, 0);
            // Posted so it runs after layout. Only then is the row view tagged with its position,
            // and only then does the fully-visible lookup return a real index.
            mRvVideo.post(new Runnable() {
                @Override
                public void run() {
                    playCurrentVideo();
                }
            });
        }
    }

    /**
     * The loading flag is set only when a request is actually made. The page field is read at call
     * time, and showVideoPage advances it.
     */
    private void loadPage() {
        if (presenter != null) {
            loading = true;
            presenter.requestVideoList(tribeId, pageContext, page, type);
        }
    }

    /**
     * The spinner is stopped through post so it happens on the layout's message queue. Every
     * caller in this class passes a null hint.
     */
    private void finishLoading(final String hint) {
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        if (adapter != null) {
            adapter.setLoading(false);
            adapter.setLoadedHint(hint);
        }
    }

    /**
     * Asks for confirmation before deleting the video.
     */
    private void showDeleteDialog(final String videoId, int position) {
        // Touches outside and the back key do not close this dialog; only its two buttons do.
        deleteDialog = new WDCustomDialogFrg.Builder(getContext())
                .view(R.layout.wd_dialog_frg_common)
                .widthScale(0.9f)
                .cancelTouchout(false)
                .cancelBackout(false)
                .setTvContent(R.id.tv_title, getString(R.string.wd_attention_tips))
                .setTvContent(R.id.tv_content, getString(R.string.wd_dialog_delete_title))
                .setTvContent(R.id.tv_cancel, R.string.wd_cancel_dialog)
                .setTvContent(R.id.tv_confirm, R.string.wd_confirm_dialog)
                .addViewOnclick(R.id.tv_cancel, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // dismissAllowingStateLoss lets the dialog close even after the fragment
                        // state has been saved.
                        deleteDialog.dismissAllowingStateLoss();
                    }
                })
                .addViewOnclick(R.id.tv_confirm, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismissAllowingStateLoss();
                        if (presenter != null) {
                            // The delete goes through the presenter. On success showVideoRemoved
                            // sends the delete broadcast and closes the activity.
                            presenter.removeVideo(videoId, position);
                        }
                    }
                }).build();

        deleteDialog.show(getChildFragmentManager());
    }

    /**
     * Shows the audit failure notice; confirmed ids are remembered so it is shown only once.
     */
    private void showAuditFailDialog(String videoId) {
        // The cancel button is hidden, so confirming is the only way out.
        failDialog = new WDCustomDialogFrg.Builder(getContext())
                .view(R.layout.wd_dialog_frg_common)
                .widthScale(0.9f)
                .cancelTouchout(false)
                .cancelBackout(false)
                .setTvContent(R.id.tv_title, getString(R.string.shortvd_findings_of_audit))
                .setTvContent(R.id.tv_content, getString(R.string.shortvd_findings_fail_desc))
                .setVisibility(R.id.tv_cancel, View.GONE)
                .setTvContent(R.id.tv_confirm, R.string.wd_confirm_dialog)
                .addViewOnclick(R.id.tv_confirm, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        failDialog.dismissAllowingStateLoss();
                        // Confirmed ids are stored as one comma-terminated string. For example, ""
                        // plus v7 gives "v7,", and then adding v9 gives "v7,v9,".
                        String ids = WDPreferenceUtils.getPrefString("wd_shortvd_examine_fail_ids", "");
                        if (TextUtils.isEmpty(ids) || !ids.contains(videoId)) {
                            WDPreferenceUtils.setPrefString("wd_shortvd_examine_fail_ids", ids + videoId + ",");
                        }
                    }
                }).build();

        failDialog.show(getChildFragmentManager());
    }

    @Override
    public void showEmpty() {
        // Clears the loading flag and the spinner and shows the network toast. The list keeps its
        // items.
        if (!checkActivityAttached()) {
            return;
        }
        loading = false;

        showToastByID(R.string.wd_network_not_tip);
        finishLoading(null);

        int count = 0;
        if (flowList != null) {
            count += flowList.size();
        }
    }

    /**
     * Appends one loaded page to the list. The first page that has items also removes the starting
     * item's duplicate and everything before it. Light counts are then requested for the whole
     * page, and playback is re-checked after layout.
     */
    @Override
    public void showVideoPage(TribeFlowRsp.TribeList tribeList) {
        if (!checkActivityAttached()) {
            return;
        }

        if (flowList == null) {
            flowList = new ArrayList<>();
        }

        loading = false;
        int oldCount = flowList.size();
        int newCount = 0;

        if (tribeList != null) {
            // Advances the page number only when more pages follow. Otherwise the load-more row is
            // hidden.
            lastPage = tribeList.lastPage;
            // update load more
            if (!lastPage) {
                page++;
            } else {
                adapter.setLoadMoreHidden(lastPage);
            }

            if (tribeList.items != null) {
                newCount = tribeList.items.size();
                if (newCount > 0) {
                    int index = -1;
                    // The duplicate search runs only on the first page that has items, because
                    // initialBean is cleared right after it.
                    if (initialBean != null && initialBean.vo != null && initialBean.vo.video != null) {
                        for (int i = 0; i < tribeList.items.size(); i++) {
                            TribeFlowRsp.FLowBean bean = tribeList.items.get(i);
                            if (bean != null && bean.vo != null && bean.vo.video != null && TextUtils.equals(initialBean.vo.video.id, bean.vo.video.id)) {
                                index = i;
                                break;
                            }
                        }
                        initialBean = null;
                    }
                    // Example: the page holds a, b, c, d and the starting item is c at index 2.
                    // Only d is appended, so the list becomes c, d. When the starting item is not
                    // on the page, the whole page is appended after it.
                    if (index > -1) {
                        if (tribeList.items.size() > index + 1) {
                            for (int i = index + 1; i < tribeList.items.size(); i++) {
                                TribeFlowRsp.FLowBean bean = tribeList.items.get(i);
                                flowList.add(bean);
                            }
                        }
                    } else {
                        flowList.addAll(tribeList.items);
                    }
                    // newCount is recomputed as the number of rows actually added, which the
                    // notify calls below rely on.
                    newCount = flowList.size() - oldCount;
                    List<String> list = new ArrayList<>();
                    for (TribeFlowRsp.FLowBean bean : tribeList.items) {
                        // Every item on the page is included, even those skipped as coming before
                        // the starting item. vo and video are used as non-null.
                        list.add(bean.vo.video.id);
                    }
                    if (presenter != null && list.size() > 0) {
                        presenter.requestPayloads(list);
                    }
                }
            }
        }

        int total = oldCount + newCount;
        if (total > 0) {
            if (adapter != null && newCount > 0) {
                // The first rows added to an empty list get a full refresh. Later pages are
                // inserted as a range at the old end.
                if (oldCount <= 0) {
                    adapter.notifyDataSetChanged();
                } else {
                    mRvVideo.setHasFixedSize(false);
                    adapter.notifyItemRangeInserted(oldCount, newCount);
                    mRvVideo.setHasFixedSize(true);
                }

                // Posted so playCurrentVideo sees the layout after the new rows are added. It does
                // nothing when the fully visible item has not changed.
                mRvVideo.post(new Runnable() {
                    @Override
                    public void run() {
                        playCurrentVideo();
                    }
                });
            }
            // Both branches stop the spinner and the load-more indicator.
            finishLoading(null);
        } else {
            finishLoading(null);
        }
    }

    @Override
    public void showError(int errCode, String hint) {
        // Clears the loading flag and shows the server hint, or a generic failure text when the
        // hint is empty.
        if (!checkActivityAttached()) {
            return;
        }
        loading = false;
        finishLoading(null);

        if (!TextUtils.isEmpty(hint)) {
            showToastByStr(hint);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
        int count = 0;
        if (flowList != null) {
            count += flowList.size();
        }
    }

    @Override
    public void showNoNetwork() {
        // Only shows the network toast. The loading flag and the spinner are left as they are.
        if (!checkActivityAttached()) {
            return;
        }
        showToastByID(R.string.wd_network_not_tip);
    }

    @Override
    public void showFollowed(final String tribeId, String action) {
        if (!checkActivityAttached()) {
            return;
        }

        if (!TextUtils.isEmpty(tribeId)) {
            showToastByStr(getString(R.string.wd_followed_act));

            WDApplication.post2WorkRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (flowList != null && flowList.size() > 0) {
                            for (TribeFlowRsp.FLowBean bean : flowList) {
                                if (bean.vo != null && bean.vo.tribe != null) {
                                    String tId = bean.vo.tribe.id;
                                    if (TextUtils.equals(tribeId, tId)) {
                                        if (TextUtils.equals(action, "follow")) {
                                            bean.vo.tribe.presentAct.followed = true;
                                        } else if (TextUtils.equals(action, "cancel_follow")) {
                                            bean.vo.tribe.presentAct.followed = false;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        L.e(e.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public void showLikeState(String videoId, boolean isLike) {
        if (!checkActivityAttached()) {
            return;
        }


    }

    @Override
    public void showFollowError(int errCode, String hint) {
        if (!checkActivityAttached()) {
            return;
        }
    }

    @Override
    public void showVideoRemoved(String videoId, int position) {
        if (!checkActivityAttached()) {
            return;
        }
        Intent intent = new Intent("cn.calvolio.andr.popon.shortvd.delete");
        getActivity().sendBroadcast(intent);
        getActivity().finish();

    }

    @Override
    public void showDeleteError(int errCode, String hint) {
        if (!checkActivityAttached()) {
            return;
        }
        // The hint is shown exactly as received.
        showToastByStr(hint);
    }

    @Override
    public synchronized void showVideoList(List<ShortVdPayloadsRsp.ShortVdPayloads> shortVdPayloads) {
        if (!checkActivityAttached()) {
            return;
        }

        if (flowList != null && flowList.size() > 0 &&
                shortVdPayloads != null && shortVdPayloads.size() > 0) {
            for (TribeFlowRsp.FLowBean bean : flowList) {
                String id = bean.vo.video.id;
                for (ShortVdPayloadsRsp.ShortVdPayloads payloads : shortVdPayloads) {
                    if (TextUtils.equals(id, payloads.videoId)) {
                        bean.vo.lightNum = payloads.userSoftCourseNum;
                    }
                }
                // currentBean is taken from flowList in playCurrentVideo, so this normally copies
                // a value onto the same object.
                if (currentBean != null && TextUtils.equals(id, currentBean.vo.video.id)) {
                    currentBean.vo.lightNum = bean.vo.lightNum;
                }
            }
            if (currentBean != null) {
                adapter.setLightNum(currentBean.vo.lightNum);
            }
        }
    }

    private void showCommentPublishError(int errCode, String hint) {
        if (!checkActivityAttached()) {
            return;
        }

        // Shows the server's message, or a generic failure text when it is empty.
        if (!TextUtils.isEmpty(hint)) {
            showToastByStr(hint);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    @Override
    public void showLikeError(int errCode, String hint) {
    }

    @Override
    public void showPayloadsError(int errCode, String hint) {
        if (!checkActivityAttached()) {
            return;
        }

        // Shown through showToastByStrForTest.
        showToastByStrForTest(hint);
    }

    @OnClick({R2.id.img_send, R2.id.rela_comment})
    public void onViewClicked(View view) {
        int id = view.getId();
        // The send icon publishes the trimmed bottom-bar text for the playing video. Blank text
        // does nothing.
        if (id == R.id.img_send) {
            if (!WDCommonUtil.isNotFastDoubleClick()) {
                return;
            }
            String s = mTvEdt.getText().toString().trim();
            if (TextUtils.isEmpty(s)) {
                return;
            }
            publishComment(s, currentBean.vo.video.id, currentPosition);
        } else if (id == R.id.rela_comment) {
            // The bar opens the popup only after the same status checks as the other actions and
            // only from the bind-mobile callback. The popup is seeded with the current draft.
            if (currentBean != null && currentBean.vo != null && currentBean.vo.video != null) {
                if (!TextUtils.equals(currentBean.vo.video.status, "1")) {
                    showToastByStr(getString(R.string.video_be_delete));
                    return;
                }

                if (TextUtils.equals(currentBean.vo.video.auditStatus, "0")) {
                    showToastByStr(getString(R.string.shortvd_video_examine_ing));
                    return;
                }

                if (TextUtils.equals(currentBean.vo.video.auditStatus, "2")) {
                    showToastByStr(getString(R.string.video_be_delete));
                    return;
                }

                WDAppConfigsInfo.checkUserNeedAuthType(getActivity(), false, getChildFragmentManager(), new WDAppConfigsInfo.IBindMobileListener() {
                    @Override
                    public void onBindMobile() {
                        showCommentPopup(mTvEdt.getText().toString().trim(),
                                currentBean.vo.video.id,
                                currentPosition);
                    }
                });
            }
        }
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {

    }

    @Override
    public void onSoftKeyboardClosed() {
        if (commentPopup != null) {
            EditText editText = (EditText) commentPopup.getContentView().findViewById(R.id.review_edit);
            String text = editText.getText().toString().trim();
            mTvEdt.setText(text);
            if (!TextUtils.isEmpty(text)) {
                mImgSend.setVisibility(View.VISIBLE);
            } else {
                mImgSend.setVisibility(View.INVISIBLE);
            }
            commentPopup.dismiss();
        }
    }

    /**
     * Builds a new focusable popup each time. ADJUST_RESIZE lets it sit above the keyboard, input
     * is capped at 300 characters, and the cursor is placed after the seeded text.
     */
    private void showCommentPopup(String defaultWord, String videoId, int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View popView = layoutInflater.inflate(R.layout.shortvd_pop_comment_1, null);
        commentPopup = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        commentPopup.setContentView(popView);
        commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final EditText editText = (EditText) popView.findViewById(R.id.review_edit);
        focusInput(editText);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});
        editText.setText(defaultWord);
        if (!TextUtils.isEmpty(defaultWord)) {
            editText.setSelection(defaultWord.length());
        }
        ImageView imgSend = (ImageView) popView.findViewById(R.id.img_send);
        imgSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString().trim();
                // The popup is dismissed before the request is sent. onCommentPublished clears the
                // text later, only when publishing succeeds.
                if (!TextUtils.isEmpty(content)) {
                    commentPopup.dismiss();
                    publishComment(content, videoId, position);
                }
            }
        });
        commentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        commentPopup.setFocusable(true);
        // A background drawable is set so the popup reacts to outside touches, which older
        // platform versions require.
        commentPopup.setBackgroundDrawable(new ColorDrawable());
        View parent = LayoutInflater.from(getContext()).inflate(R.layout.shortvd_fragment_main_video, null);

        // Anchored to the window of the swipe layout, at the bottom with no offset.
        commentPopup.showAtLocation(mSwipeRefreshLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Makes the field focusable, focuses it and then toggles the soft keyboard with the flags
     * given.
     */
    private void focusInput(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.performClick();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(
                1000,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Offline or empty content returns before the loading dialog appears. After that, every
     * response path dismisses the dialog: code 200 reports success, any other code shows the
     * server message, and HTTP failure or an empty body shows the generic error.
     */
    private void publishComment(String content, String videoId, int position) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }

        if (TextUtils.isEmpty(content)) {
            return;
        }

        WDProgressDialogLoading.createDialog(getActivity()).showMessage(getString(R.string.wd_progress_dialog_loading)).show();
        Map<String, String> map = new HashMap<>();
        map.put("content", content);
        map.put("contentType", "1");
        map.put("publisher", WDApplication.getInstance().getLoginUserId());
        map.put("resourceId", videoId);
        // The logged-in user is sent as the publisher, and the video id as the resource.
        map.put("sourceType", "1");
        WDMainHttp.getInstance().postShortVdCommentPublish(map, new WDBaseCallback<VideoCommentPublishResponse>() {

            @Override
            public void onResponseResult(@NonNull Call<VideoCommentPublishResponse> call, @NonNull Response<VideoCommentPublishResponse> response) {
                if (response.isSuccessful()) {
                    VideoCommentPublishResponse videoCommentPublishResponse = response.body();
                    if (videoCommentPublishResponse != null) {
                        if (videoCommentPublishResponse.code == 200) {
                            onCommentPublished(videoCommentPublishResponse.result, position);
                        } else {
                            showCommentPublishError(videoCommentPublishResponse.code, videoCommentPublishResponse.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                showCommentPublishError(-1, "");
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailureResult(Call<VideoCommentPublishResponse> call, Throwable t) {
                WDL.e(WD_TAG, "postShortVdCommentPublish onFailure:", t);
                showCommentPublishError(-1, "");
                WDProgressDialogLoading.dismissDialog();
            }
        });

    }

    /**
     * After a successful publish, this clears the popup field and the bottom-bar draft when a
     * popup exists. It then raises the comment count of the item at position, for example 4 to 5,
     * and sends it to the adapter.
     */
    private void onCommentPublished(VideoCommentPublishResponse.VideoCommentPublish result, int position) {
        if (!checkActivityAttached()) {
            return;
        }
        if (result != null) {
            if (commentPopup != null) {
                EditText editText = (EditText) commentPopup.getContentView().findViewById(R.id.review_edit);
                if (editText != null) {
                    editText.setText("");
                }
                mTvEdt.setText("");
                mImgSend.setVisibility(View.INVISIBLE);
            }

            if (flowList != null && flowList.size() > position) {
                VideoRecommendIndexResponse.VideoRecommendPage videoInfo = flowList.get(position).vo.video;
                if (videoInfo.statisticsVto != null) {
                    videoInfo.statisticsVto.commentNum = videoInfo.statisticsVto.commentNum + 1;
                    adapter.setCommentNum(videoInfo.statisticsVto.commentNum);
                }
            }
        }
    }

    /**
     * play current video
     */
    private void playCurrentVideo() {
        // With snapping this is the settled item. It is -1 while no item is fully visible, and
        // then nothing happens.
        int position = ((LinearLayoutManager) mRvVideo.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        if (position >= 0) {
            // Returning early for the same position means each arrival starts its video once.
            if (currentPosition == position) {
                return;
            }
            currentPosition = position;
            // Passes false to the adapter's pause handling before the new row becomes current.
            setPaused(false);
            // Finds the row whose tag equals the position as an Integer. If that row is not
            // attached yet, nothing further runs.
            View view = mRvVideo.findViewWithTag(currentPosition);
            if (view != null) {
                ShortvdPlayListAdapter.ContentViewHolder holder = (ShortvdPlayListAdapter.ContentViewHolder) mRvVideo.getChildViewHolder(view);
                adapter.setCurrentHolder(holder);
                // Off Wi-Fi, the first play still starts but sets the mobile-data flag and shows a
                // notice. Later plays start without it.
                if (WDNetwork.NetWorkType.Wifi != WDNetwork.getNetworkType(getContext()) && !WDAppConfigsInfo.getInstance().isPlayBy4G()) {
                    startPlayback();
                    WDAppConfigsInfo.getInstance().setPlayBy4G(true);
                    showToastByStr(getString(R.string.shortvd_not_wifi));
                } else {
                    startPlayback();
                }
                currentBean = flowList.get(currentPosition);
                if (currentBean != null && currentBean.vo != null && currentBean.vo.video != null) {
                    // A light count that landed after the row was bound, while no video was
                    // current yet, is shown now.
                    adapter.setLightNum(currentBean.vo.lightNum);
                    VideoRecommendIndexResponse.VideoRecommendPage videoInfo = currentBean.vo.video;
                    handleVideoUpdate("POShortVideoPlayClick", videoInfo.id);
                    // show examine fail
                    WDApplication.post2WorkRunnable(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // For status "2" nothing happens. auditStatus "2" shows the
                                // failure dialog unless the id is already stored, and any other
                                // audit status removes the id, so "v7,v9," becomes "v9," when v7
                                // passes.
                                if (!TextUtils.equals(videoInfo.status, "2")) {
                                    String ids = WDPreferenceUtils.getPrefString("wd_shortvd_examine_fail_ids", "");
                                    if (TextUtils.equals(videoInfo.auditStatus, "2")) {
                                        if (TextUtils.isEmpty(ids) || !ids.contains(videoInfo.id)) {
                                            WDApplication.post2UIRunnable(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showAuditFailDialog(videoInfo.id);
                                                }
                                            });
                                        }
                                    } else {
                                        if (!TextUtils.isEmpty(ids) && ids.contains(videoInfo.id)) {
                                            WDPreferenceUtils.setPrefString("wd_shortvd_examine_fail_ids", ids.replace(videoInfo.id + ",", ""));
                                        }
                                    }

                                }

                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }
        }
    }

    public void startPlayback() {
        if (adapter != null) {
            adapter.startPlayback();
        }
    }

    /**
     * The flags are forwarded as an array, which is empty when the method is called with none.
     */
    public void setPaused(boolean... isPause) {
        if (adapter != null) {
            adapter.setPaused(isPause);
        }
    }

    private void handleVideoUpdate(String track, String videoId) {
    }

    // Sensors tracking for this method is woven in by AspectUtils (AspectJ).
    private void setSensorData(String click) {

    }

    /**
     * @param urlPath 网络资源地址
     * @param file    下载后的文件
     */
    private void downloadFile(String urlPath, File file) {
        // Resolves at most one redirect, then checks the size with a separate GET and aborts when
        // the size is not positive. It streams the body into the file from offset 0 and reports
        // progress at most every 500 ms. Success is posted after the last byte, and any failure,
        // including a failed close, posts the failure notice.
        RandomAccessFile raf = null;
        InputStream inputStream = null;
        HttpURLConnection httpURLConnection = null;
        try {
            urlPath = resolveRedirectUrl(urlPath);

            // check file size
            HttpURLConnection sizeConnection = (HttpURLConnection) new URL(urlPath).openConnection();
            sizeConnection.setRequestMethod("GET");
            sizeConnection.connect();
            // getContentLength returns -1 when the length is unknown or larger than
            // Integer.MAX_VALUE, and the check below then rejects it.
            long fileSize = sizeConnection.getContentLength();
            sizeConnection.disconnect();

            if (fileSize <= 0) {
                if (file.exists()) {
                    file.delete();
                }
                WDL.e(WD_TAG, "文件大小 = " + fileSize + "\t, 终止下载过程");
                showDownloadFailed();
                return;
            }
            Double totleSizeD = Double.valueOf(String.valueOf(fileSize));
            // Mode "rwd" writes each change to the file content to storage synchronously.
            raf = new RandomAccessFile(file, "rwd");

            httpURLConnection = (HttpURLConnection) new URL(urlPath).openConnection();
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
            httpURLConnection.setReadTimeout(10000);
            // The range starts at byte 0 because the file is always written from its start.
            httpURLConnection.setRequestProperty("Range", "bytes=" + 0 + "-");
            httpURLConnection.connect();

            inputStream = httpURLConnection.getInputStream();
            byte[] data = new byte[1024];
            int len;
            int lenCount = 0;
            raf.seek(0);
            long currentTime = SystemClock.uptimeMillis();
            while ((len = inputStream.read(data)) != -1) {
                raf.write(data, 0, len);
                lenCount += len;
                // Example: 3,000,000 of 12,000,000 bytes gives 0.25, shown as "25%". Progress is
                // reported only after 500 ms have passed since the last report.
                if (SystemClock.uptimeMillis() - currentTime >= 500) {
                    currentTime = SystemClock.uptimeMillis();
                    updateDownloadProgress((Double.valueOf(String.valueOf(lenCount)) / totleSizeD));
                }
            }
            showDownloadSuccess();
        } catch (Exception e) {
            WDL.e(WD_TAG, "下载过程发生失败:", e);
            //通知UI线程下载失败
            e.printStackTrace();
            showDownloadFailed();
        } finally {
            try {
                if (raf != null) raf.close();
                if (inputStream != null) inputStream.close();
                if (httpURLConnection != null) httpURLConnection.disconnect();
            } catch (IOException e) {
                WDL.e(WD_TAG, "finally 块  关闭文件过程中 发生异常:", e);
                e.printStackTrace();
                // This path can post a failure notice even after success was posted, when closing
                // fails.
                showDownloadFailed();
            }
        }
    }

    /**
     * 手动重定向下载地址
     */
    private String resolveRedirectUrl(String urlPath) {
        // Follows one hop, and only on status 302. Any other status, or any exception, keeps the
        // input url. HttpURLConnection follows same-protocol redirects by default, so a 302
        // usually reaches this check only when the protocol changes.
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(urlPath).openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.connect();
            if (httpURLConnection.getResponseCode() == 302) {
                String locationUrl = httpURLConnection.getHeaderField("Location");
                WDL.i(WD_TAG, " 下载地址重定向为 = " + locationUrl);
                urlPath = locationUrl;
            }
            httpURLConnection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return urlPath;
    }

    private void updateDownloadProgress(final double progress) {
        WDApplication.post2UIRunnable(new Runnable() {
            @Override
            public void run() {
                // Values outside 0 to 1 are dropped. Inside the range the value is truncated to a
                // whole percent, so 0.257 becomes "25%".
                if (!(progress < 0.0 || progress > 1.0)) {
                    WDProgressDialogLoading.setProgressValue(((int) (progress * 100)) + "%");
                }
            }
        });
    }

    private void showDownloadFailed() {
        // Posted to the UI thread because downloadFile runs on a worker thread.
        WDApplication.post2UIRunnable(new Runnable() {
            @Override
            public void run() {
                WDProgressDialogLoading.dismissDialog();
                showToastByStr(getString(R.string.shortvd_down_failure));
            }
        });
    }

    private void showDownloadSuccess() {
        WDApplication.post2UIRunnable(new Runnable() {
            @Override
            public void run() {
                WDProgressDialogLoading.dismissDialog();
                showToastByStr(getString(R.string.shortvd_down_success));
            }
        });
    }

    /**
     * Requires a network connection and a playing item. It always adds the heart at the touch
     * point, but it only likes, never unlikes. The like goes through onLikeClick, whose own
     * double-click filter and status checks can still refuse it after the heart has appeared.
     */
    public void showLoveAnimation(int itemW, int itemH, int touchX, int touchY) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }
        if (currentPosition < 0) {
            return;
        }
        mRlLove.addLoveView(itemW, itemH, touchX, touchY);
        if (adapter != null && !adapter.isLiked()) {
            onLikeClick(currentPosition);
        }
    }
}
