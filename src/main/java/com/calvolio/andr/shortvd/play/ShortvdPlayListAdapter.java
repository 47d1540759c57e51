/*
 * Feeds a full-screen vertical short-video list: each TribeFlowRsp.FLowBean is bound to a
 * ContentViewHolder with a player, a cover, uploader and tribe details, counters and action
 * buttons. Unless hidden, an extra last row comes from the load-more base adapter. Only one holder
 * at a time is "current". The host sets it with setCurrentHolder, or a single tap sets it.
 * startPlayback, setPaused and the update methods act only on that holder, while the shared paused
 * flag decides whether startPlayback loads the video afresh or resumes it. Touches on each row's
 * top view go through one shared GestureDetector. Button clicks are forwarded to
 * ItemActionListener with the position captured at bind time.
 */
package com.calvolio.andr.shortvd.play;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.responsev2.shortvd.VideoRecommendIndexResponse;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeFlowRsp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.external.imageloader.options.WDImageLoaderOptions;
import com.calvolio.andr.corelib.external.qiniu.WDCdnConstants;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMeasureUtils;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDRoundAngleImageView;
import com.calvolio.andr.shortvd.R;
import com.calvolio.andr.shortvd.R2;
import com.calvolio.andr.shortvd.view.VideoCoverImageView;

import java.util.List;

public class ShortvdPlayListAdapter extends WDRvLoadMoreAdapter {
    private Activity activity;
    private Fragment fragment;
    private List<TribeFlowRsp.FLowBean> flowList;
    /**
     * Screen size is measured once in the constructor. It drives the cover layout and the
     * requested cover image size in onBindViewHolder.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Target of startPlayback, setPaused, setFollowHidden, updateLikeState, isLiked,
     * getLikeLocation, setLightNum and setCommentNum. Each of them returns early or gives a
     * default while it is null.
     */
    public ContentViewHolder currentHolder = null;
    /**
     * Fetched lazily on the first startPlayback. releaseAudioManager() drops it so the next start
     * fetches it again.
     */
    AudioManager audioManager = null;
    /**
     * One flag for the whole adapter, not per row. setPaused(true) sets it; setPaused(false) or
     * setPaused() clears it. startPlayback reads it to choose between resuming and starting from
     * the URL.
     */
    boolean paused = false;
    /**
     * When true, the list has no trailing load-more row, so every position is a content row.
     */
    private boolean loadMoreHidden;
    private ItemActionListener actionListener;
    /**
     * A single detector and listener serve every row. The row's touch listener re-points the
     * listener at its own holder before feeding each event.
     */
    public GestureDetector gestureDetector;
    public TouchGestureListener touchListener;

    public ShortvdPlayListAdapter(Activity activity, Fragment fragment, List<TribeFlowRsp.FLowBean> flowList) {
        this.activity = activity;
        this.fragment = fragment;
        this.flowList = flowList;
        // Index 0 is taken as the width and index 1 as the height.
        int[] screenDis = WDMeasureUtils.measureScreenRealMetrics(activity);
        this.screenWidth = screenDis[0];
        this.screenHeight = screenDis[1];
        touchListener = new TouchGestureListener();
        gestureDetector = new GestureDetector(activity, touchListener);
    }

    /**
     * Handles the gestures fed from a row's top view. position and holder must be set through
     * setTarget before the event reaches the detector, which onBindViewHolder's touch listener
     * does on every event.
     */
    public class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {
        int position;
        ContentViewHolder holder;

        public void setTarget(int position, ContentViewHolder holder) {
            this.holder = holder;
            this.position = position;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            WDL.i("hdl", "onDoubleTap");
            // Raw coordinates are screen-absolute, like the like button's getLocationOnScreen, so
            // the animation's start and end points share one coordinate space.
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            // The end point comes from currentHolder's like button, not from the tapped holder. It
            // is {0, 0} when no holder is current.
            int[] pos = getLikeLocation();
            // The love animation runs only when the host fragment is a ShortvdPlayListFragment.
            // For other hosts the double tap is still consumed.
            if (fragment != null && fragment instanceof ShortvdPlayListFragment) {
                ((ShortvdPlayListFragment) fragment).showLoveAnimation(x, y, pos[0], pos[1]);
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            WDL.i("hdl", "onSingleTapConfirmed");
            // The tapped row becomes current first, so the following pause or start acts on it.
            currentHolder = holder;
            if (currentHolder.mPlVideoView.isPlaying()) {
                // Marking a user pause makes later resume calls from startPlayback leave this row
                // paused. Only another tap (or a rebind, attach, detach or setCurrentHolder)
                // clears the mark.
                holder.userPaused = true;
                setPaused(true);
            } else {
                holder.userPaused = false;
                // After the mark is cleared, startPlayback resumes if the adapter is in the paused
                // state, and otherwise loads the URL and starts from the beginning.
                startPlayback();
            }
            return true;
        }
    }

    public void setLoadMoreHidden(boolean hidden) {
        loadMoreHidden = hidden;
    }

    @Override
    public int getItemCount() {
        // Example: five flow items give 5 rows when the footer is hidden and 6 when it is shown. A
        // null list gives 0 rows either way.
        if (loadMoreHidden) {
            return flowList != null ? flowList.size() : 0;
        }

        return flowList != null ? flowList.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (loadMoreHidden) {
            return 2;
        }

        // Type 2 marks content rows. Only the last position goes to the base adapter's type: with
        // five items and the footer shown, positions 0 to 4 are type 2 and position 5 is the
        // footer.
        if (position != this.getItemCount() - 1) {
            return 2;
        } else {
            return super.getItemViewType(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Content rows inflate the play-list item. Any other type is created by the base adapter
        // only while the footer is shown; otherwise null is returned.
        if (viewType == 2) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.shortvd_item_play_list, parent, false);
            return new ContentViewHolder(itemView);
        } else {
            if (!loadMoreHidden) {
                return super.onCreateViewHolder(parent, viewType);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The base adapter's binding runs first for every row while the footer is shown, before
        // the content-row binding below.
        if (!loadMoreHidden) {
            super.onBindViewHolder(holder, position);
        }

        if (holder instanceof ContentViewHolder) {
            final ContentViewHolder contentHolder = (ContentViewHolder) holder;
            // Content positions are direct list indexes, because the footer, when present,
            // occupies the last position.
            TribeFlowRsp.FLowBean flowBean = flowList.get(position);
            // A row with no data or no vo is left with whatever an earlier binding put into its
            // views.
            if (flowBean == null || flowBean.vo == null) {
                return;
            }

            final VideoRecommendIndexResponse.VideoRecommendPage infoBean = flowBean.vo.video;
            final TribeDetailRsp.TribeDetailInfo tribeBean = flowBean.vo.tribe;
            int campNum = flowBean.vo.campNum;
            // The position is stored as the root view's tag.
            contentHolder.rootView.setTag(position);
            contentHolder.videoUrl = infoBean.url;
            contentHolder.coverUrl = infoBean.coverStaticUrl;
            contentHolder.uploaderId = infoBean.uploader;
            contentHolder.videoInfo = infoBean;
            // A fresh bind always clears a leftover user pause from a recycled holder.
            contentHolder.userPaused = false;
            if (tribeBean != null) {
                contentHolder.tribeId = tribeBean.id;
            }

            try {
                // When no cover width is given, both dimensions are parsed from the ratio text.
                // For example, "720X1280" gives a width of 720 and a height of 1280. A parse
                // failure is swallowed, which leaves the width at zero or below and selects the
                // FIT_CENTER branch.
                if (infoBean.coverWidth <= 0) {
                    if (!TextUtils.isEmpty(infoBean.coverStaticRatio) && infoBean.coverStaticRatio.contains("X")) {
                        String[] strData = infoBean.coverStaticRatio.split("X");
                        if (strData.length > 1) {
                            infoBean.coverWidth = Integer.valueOf(strData[0]);
                            infoBean.coverHeight = Integer.valueOf(strData[1]);
                        }
                    }
                }
            } catch (Exception e) {
            }

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentHolder.mImgCover.getLayoutParams();
            if (infoBean.coverWidth > 0) {
                // Worked example on a 1080x2160 screen (scale 0.5): a 1280x720 cover (scale ≈1.78)
                // gets the full width and a height of 1080/1.78 ≈ 607. A 720x1280 cover (0.5625)
                // gets a height of 1920. A 540x1200 cover (0.45) fills the whole view.
                float screenScale = screenWidth * 1.0f / screenHeight;
                float imageScale = infoBean.coverWidth * 1.0f / infoBean.coverHeight;
                if (imageScale > screenScale) {
                    layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    layoutParams.height = (int) (screenWidth * 1.0f / imageScale);
                } else {
                    layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                }
                contentHolder.mImgCover.setLayoutParams(layoutParams);
                contentHolder.mImgCover.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                contentHolder.mImgCover.setLayoutParams(layoutParams);
                contentHolder.mImgCover.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }

            //封面
            if (!TextUtils.isEmpty(contentHolder.coverUrl)) {
                // The requested image size is capped at the screen: a 1440-wide cover on a
                // 1080-wide screen asks for 1080. A missing dimension falls back to the screen
                // value. The size is appended to the URL through WDCdnConstants.
                int width = screenWidth >= infoBean.coverWidth && infoBean.coverWidth > 0 ? infoBean.coverWidth : screenWidth;
                int height = screenHeight >= infoBean.coverHeight && infoBean.coverHeight > 0 ? infoBean.coverHeight : screenHeight;
                WDImageLoaderOptions options = new WDImageLoaderOptions.Builder(contentHolder.mImgCover, contentHolder.coverUrl
                        + WDCdnConstants.getImageMogr2BySize(width, height))
                        .setHolderDrawable(R.color.black)
                        .setErrorDrawable(R.color.black).build();
                WDImageLoaderManager.getInstance().showImage(options);
            } else {
                // A row without a cover URL shows plain black, so a recycled row does not keep the
                // previous video's cover.
                contentHolder.mImgCover.setImageResource(R.color.black);
            }

            //视频
            contentHolder.mPlVideoView.setLooping(false);
            // Every bind builds a fresh options object from buildAvOptions().
            contentHolder.mPlVideoView.setAVOptions(buildAvOptions());
            contentHolder.mPlVideoView.setBufferingIndicator(contentHolder.mPbVideoLoading);
            contentHolder.mPlVideoView.setCoverView(contentHolder.mImgCover);
            contentHolder.mPlVideoView.setOnCompletionListener(new PLOnCompletionListener() {
                @Override
                public void onCompletion() {
                    //播放完自动重播
                    contentHolder.mPlVideoView.setBufferingIndicator(null);
                    contentHolder.mPlVideoView.seekTo(0);
                    contentHolder.mPlVideoView.start();
                }
            });
            contentHolder.mPlVideoView.setOnInfoListener(new PLOnInfoListener() {
                @Override
                public void onInfo(int code, int extra) {
                    // Only info code 3 is acted on. It hides the cover, which is shown again by
                    // onViewAttachedToWindow and by setPaused(false) or setPaused().
                    if (code == 3) {
                        contentHolder.mImgCover.setVisibility(View.GONE);
                    }
                }
            });
            contentHolder.mPlVideoView.setOnErrorListener(new PLOnErrorListener() {
                @Override
                public boolean onError(int code) {
                    return false;
                }
            });

            //上方提示
            contentHolder.mTvTopTips.setVisibility(View.INVISIBLE);
            if (TextUtils.equals(infoBean.auditStatus, "2")) {
                contentHolder.mTvTopTips.setVisibility(View.VISIBLE);
                contentHolder.mTvTopTips.setText(activity.getString(R.string.shortvd_apply_fail_tips));
                contentHolder.mTvTopTips.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        if (actionListener != null) {
                            actionListener.onAuditFailClick(position, infoBean.auditStatus, infoBean.auditDesc);
                        }
                        // Every click handler in this method calls the listener first, if one is
                        // set, and then reports the click to the analytics helper.
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }

            //头像左侧
            if (!TextUtils.isEmpty(infoBean.content)) {
                contentHolder.mTvDescribe.setVisibility(View.VISIBLE);
                contentHolder.mTvDescribe.setText(infoBean.content);
            } else {
                contentHolder.mTvDescribe.setVisibility(View.INVISIBLE);
            }

            //头像
            if (infoBean.uploaderVto != null) {
                WDCommonUtil.getUPic(activity, infoBean.uploaderVto.avatar, contentHolder.mCivAvatar);
                // The name is shown with an "@" prefix, for example "@alice".
                contentHolder.mTvName.setText(String.format("@%s", infoBean.uploaderVto.name));
                if (infoBean.uploaderVto.nativeLanguage != null) {
                    // The language id is mapped to a drawable id. A result of zero or below leaves
                    // the image unchanged.
                    int iconId = WDAppConfigsInfo.getInstance().getLngMapByKey(infoBean.uploaderVto.nativeLanguage.id);
                    if (iconId > 0) {
                        contentHolder.mImgNative.setImageResource(iconId);
                    }
                }

                // The second-language tip and icon are hidden by default and shown together only
                // when the server language maps to a positive icon id.
                contentHolder.mTvSecondTips.setVisibility(View.INVISIBLE);
                contentHolder.mImgSecond.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(infoBean.uploaderVto.getServerLng())) {
                    int iconId = WDAppConfigsInfo.getInstance().getLngMapByKey(infoBean.uploaderVto.getServerLng());
                    if (iconId > 0) {
                        contentHolder.mTvSecondTips.setVisibility(View.VISIBLE);
                        contentHolder.mImgSecond.setVisibility(View.VISIBLE);
                        contentHolder.mImgSecond.setImageResource(iconId);
                    }
                }
            }

            // The more button is shown only on the logged-in user's own videos.
            contentHolder.mImgPoint.setVisibility(View.INVISIBLE);

            //更多
            if (TextUtils.equals(WDApplication.getInstance().getLoginUserId(), infoBean.uploader)) {
                contentHolder.mImgPoint.setVisibility(View.VISIBLE);
                contentHolder.mImgPoint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        if (actionListener != null) {
                            actionListener.onMoreClick(position);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }

            //关注
            if (tribeBean != null) {
                // The tribe cover is requested as a 300x300 thumbnail through the appended query.
                WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(contentHolder.mRodImgTirbe,
                        tribeBean.cover + "?imageMogr2/thumbnail/300x300"));
                contentHolder.mTvTribeFollow.setVisibility(View.INVISIBLE);
                // The follow button needs all three conditions: the tribe has a presentAct, the
                // viewer is not its creator, and the viewer does not follow it yet.
                if (tribeBean.presentAct != null
                        && !TextUtils.equals(WDApplication.getInstance().getLoginUserId(), tribeBean.creator)
                        && !tribeBean.presentAct.followed) {
                    contentHolder.mTvTribeFollow.setVisibility(View.VISIBLE);
                    contentHolder.mTvTribeFollow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            if (actionListener != null) {
                                actionListener.onFollowClick(position);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                }
            }

            // The light count is shown only when it is positive, and its click listener is
            // attached either way. setLightNum applies the same rule later.
            contentHolder.mTvLightNum.setVisibility(View.GONE);
            if (flowBean.vo.lightNum > 0) {
                contentHolder.mTvLightNum.setVisibility(View.VISIBLE);
                contentHolder.mTvLightNum.setText(activity.getString(R.string.shortvd_light_num, "" + flowBean.vo.lightNum));
            }
            contentHolder.mTvLightNum.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (actionListener != null) {
                        actionListener.onLightNumClick(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            //操作数据
            if (infoBean.statisticsVto != null) {
                // The counters go through WDCommonUtil.formateNumber. Without statistics, the
                // texts keep their previous values.
                contentHolder.mTvLike.setText(WDCommonUtil.formateNumber(infoBean.statisticsVto.praiseNum));
                contentHolder.mTvComment.setText(WDCommonUtil.formateNumber(infoBean.statisticsVto.commentNum));
                contentHolder.mTvShare.setText(WDCommonUtil.formateNumber(infoBean.statisticsVto.shareNum));
            }

            //发私信
            contentHolder.mImgCall.setVisibility(View.GONE);
            // The private-message button appears only when the user's identity value is 1 and the
            // video is not the user's own.
            if (WDApplication.getInstance().getUserInfo().curUserIdentity == 1 &&
                    !TextUtils.equals(WDApplication.getInstance().getLoginUserId(), infoBean.uploader)) {
                contentHolder.mImgCall.setVisibility(View.VISIBLE);
                contentHolder.mImgCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        if (actionListener != null) {
                            actionListener.onCallClick(position);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }

            // The like button's selected state is the like flag that isLiked() later reads back
            // from the current holder.
            contentHolder.mTvLike.setSelected(infoBean.getIsLike());
            //部落
            contentHolder.mRodImgTirbe.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (actionListener != null) {
                        actionListener.onTribeClick(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            //头像
            contentHolder.mCivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (actionListener != null) {
                        actionListener.onAvatarClick(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            //评论
            contentHolder.mTvComment.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (actionListener != null) {
                        actionListener.onCommentClick(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            //点赞
            contentHolder.mTvLike.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (actionListener != null) {
                        actionListener.onLikeClick(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            //分享
            contentHolder.mTvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (actionListener != null) {
                        actionListener.onShareClick(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            //直接在顶部view才有效
            contentHolder.mFraTopView.setClickable(true);
            contentHolder.mFraTopView.setFocusable(true);
            contentHolder.mFraTopView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Re-points the shared gesture listener at this row on every event, so single
                    // and double taps act on the row being touched.
                    touchListener.setTarget(position, contentHolder);
                    return gestureDetector.onTouchEvent(event);
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof ContentViewHolder) {
            ContentViewHolder contentHolder = (ContentViewHolder) holder;
            // A row coming on screen starts with the stop icon hidden, the cover visible and no
            // user pause, whatever state it had when it left.
            contentHolder.mImgStop.setVisibility(View.GONE);
            contentHolder.mImgCover.setVisibility(View.VISIBLE);
            contentHolder.userPaused = false;
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof ContentViewHolder) {
            ContentViewHolder contentHolder = (ContentViewHolder) holder;
            // A row leaving the screen stops its player, so off-screen rows do not keep playing.
            // Playback does not resume on its own when the row returns.
            contentHolder.mPlVideoView.stopPlayback();
            contentHolder.userPaused = false;
        }
    }

    /**
     * Makes the holder the target of playback and updates, and clears its user pause so a
     * following startPlayback can start it.
     */
    public void setCurrentHolder(ContentViewHolder holder) {
        currentHolder = holder;
        currentHolder.userPaused = false;
    }

    public void startPlayback() {
        // Does nothing without a current holder or while it is already playing, so repeated calls
        // do not restart a video.
        if (currentHolder == null || currentHolder.mPlVideoView == null
                || currentHolder.mPlVideoView.isPlaying()) {
            return;
        }

        try {
            if (audioManager == null) {
                // Fetched from the application context. Audio is routed to normal mode with the
                // speakerphone off, and any failure is only logged.
                audioManager = (AudioManager) WDApplication.getApp().getSystemService(Context.AUDIO_SERVICE);
            }
            if (audioManager != null) {
                audioManager.setSpeakerphoneOn(false);
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }
        } catch (Exception e) {
            WDL.e(e.getMessage());
        }

        VideoRecommendIndexResponse.VideoRecommendPage infoBean = currentHolder.videoInfo;
        // Rows whose video has no id are never started.
        if (infoBean != null && !TextUtils.isEmpty(infoBean.id)) {
            // When not paused, the URL is loaded and played from the start, and each such start
            // reports the video id through onPlayStarted.
            if (paused == false) {
                //全新的视频
                currentHolder.mPlVideoView.setVideoPath(currentHolder.videoUrl);
                currentHolder.mPlVideoView.start();
                currentHolder.mImgStop.setVisibility(View.GONE);
                //上报观看数
                if (currentHolder.videoInfo != null && !TextUtils.isEmpty(currentHolder.videoInfo.id) && actionListener != null) {
                    actionListener.onPlayStarted(currentHolder.videoInfo.id);
                }
            } else {
                //播放被暂停的视频
                //先监测到暂停播放，这里忽略，只有用户点击才播放
                if (!currentHolder.userPaused) {
                    currentHolder.mPlVideoView.start();
                    currentHolder.mImgStop.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * setPaused(true) pauses and keeps the current frame. setPaused(false) and setPaused() both
     * stop playback, show the cover and clear the paused flag, so the next startPlayback loads the
     * URL again.
     */
    public void setPaused(boolean... isPause) {
        if (currentHolder == null) {
            return;
        }
        if (isPause != null && isPause.length > 0) {
            paused = isPause[0];
            if (paused) {
                currentHolder.mPlVideoView.pause();
            } else {
                currentHolder.mPlVideoView.stopPlayback();
                currentHolder.mImgCover.setVisibility(View.VISIBLE);
            }
        } else {
            paused = false;
            currentHolder.mPlVideoView.stopPlayback();
            currentHolder.mImgCover.setVisibility(View.VISIBLE);
        }
        // Every branch ends with the stop icon shown and the loading spinner hidden.
        currentHolder.mImgStop.setVisibility(View.VISIBLE);
        currentHolder.mPbVideoLoading.setVisibility(View.GONE);
    }

    public void releaseAudioManager() {
        // Only the cached reference is dropped; the next startPlayback fetches the service again.
        audioManager = null;
    }

    public void setFollowHidden(boolean hidden) {
        if (currentHolder == null) {
            return;
        }
        // Acts on the current row only. Other rows take their follow state from their next bind.
        currentHolder.mTvTribeFollow.setVisibility(hidden == true ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Refreshes the current row's like state and formatted count without rebinding it.
     */
    public void updateLikeState(boolean isLiked, int likeNum) {
        if (currentHolder == null) {
            return;
        }
        currentHolder.mTvLike.setSelected(isLiked);
        currentHolder.mTvLike.setText(WDCommonUtil.formateNumber(likeNum));
    }

    public boolean isLiked() {
        if (currentHolder == null) {
            return false;
        }
        return currentHolder.mTvLike.isSelected();
    }

    /**
     * Returns the like button's screen position, or {0, 0} when no holder or button is present. It
     * is used as the end point of the double-tap animation.
     */
    private int[] getLikeLocation() {
        if (currentHolder == null || currentHolder.mTvLike == null) {
            return new int[2];
        }
        int[] loc = new int[2];
        currentHolder.mTvLike.getLocationOnScreen(loc);
        return loc;
    }

    public void setLightNum(int lightNum) {
        if (currentHolder == null) {
            return;
        }
        // Hidden first, so a count of zero or below hides a previously shown value.
        currentHolder.mTvLightNum.setVisibility(View.GONE);
        if (lightNum > 0) {
            currentHolder.mTvLightNum.setVisibility(View.VISIBLE);
            currentHolder.mTvLightNum.setText(activity.getString(R.string.shortvd_light_num, "" + lightNum));
        }
    }

    public void setCommentNum(int commentNum) {
        if (currentHolder == null) {
            return;
        }
        currentHolder.mTvComment.setText(WDCommonUtil.formateNumber(commentNum));
    }

    /**
     * Static, so the same settings can be used outside the adapter. The timeout is 10 seconds,
     * live streaming is off, and mediacodec 0 selects software decoding according to the comment
     * below.
     */
    public static AVOptions buildAvOptions() {
        AVOptions options = new AVOptions();
        // the unit of timeout is ms
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("live-streaming", 0);

        // 1 -> hw codec enable, 0 -> disable
        options.setInteger("mediacodec", 0);

        options.setInteger("prefer-format", 2);

        options.setInteger("log-level", 0);
        return options;
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        String videoUrl;
        String coverUrl;
        String uploaderId;
        String tribeId;
        VideoRecommendIndexResponse.VideoRecommendPage videoInfo;
        /**
         * Set by a single tap that pauses the row. It is cleared by a tap that starts it, by bind,
         * attach, detach and setCurrentHolder. startPlayback's resume path checks it.
         */
        boolean userPaused;
        View rootView;
        @BindView(R2.id.pb_video_loading)
        ProgressBar mPbVideoLoading;
        @BindView(R2.id.tv_top_tips)
        TextView mTvTopTips;
        @BindView(R2.id.img_point)
        ImageView mImgPoint;
        @BindView(R2.id.rod_img_tirbe)
        WDRoundAngleImageView mRodImgTirbe;
        @BindView(R2.id.tv_tribe_follow)
        TextView mTvTribeFollow;
        @BindView(R2.id.tv_like)
        TextView mTvLike;
        @BindView(R2.id.tv_comment)
        TextView mTvComment;
        @BindView(R2.id.tv_share)
        TextView mTvShare;
        @BindView(R2.id.img_call)
        ImageView mImgCall;
        @BindView(R2.id.civ_avatar)
        WDCircleImageView mCivAvatar;
        @BindView(R2.id.tv_name)
        TextView mTvName;
        @BindView(R2.id.img_native)
        ImageView mImgNative;
        @BindView(R2.id.tv_second_tips)
        TextView mTvSecondTips;
        @BindView(R2.id.img_second)
        ImageView mImgSecond;
        @BindView(R2.id.pl_video_texture_view)
        PLVideoTextureView mPlVideoView;
        @BindView(R2.id.tv_describe)
        TextView mTvDescribe;
        @BindView(R2.id.img_cover)
        VideoCoverImageView mImgCover;
        @BindView(R2.id.fra_top_view)
        FrameLayout mFraTopView;
        @BindView(R2.id.img_stop)
        ImageView mImgStop;
        @BindView(R2.id.tv_light_num)
        TextView mTvLightNum;

        public ContentViewHolder(View view) {
            super(view);
            // Binds the annotated fields to views inside the item view. A missing required view
            // throws here, at holder creation.
            ButterKnife.bind(this, view);
            rootView = view;
        }
    }

    /**
     * A single listener for all rows. While it is null, clicks are only reported to analytics.
     */
    public void setActionListener(ItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Click callbacks receive the position captured when the row was last bound. onPlayStarted
     * receives the video id instead.
     */
    interface ItemActionListener {

        void onPlayStarted(String videoId);

        void onFollowClick(int position);

        void onTribeClick(int position);

        void onAvatarClick(int position);

        void onLikeClick(int position);

        void onCommentClick(int position);

        void onShareClick(int position);

        void onAuditFailClick(int position, String auditStatus, String auditDesc);

        void onMoreClick(int position);

        void onLightNumClick(int position);

        void onCallClick(int position);
    }
}
