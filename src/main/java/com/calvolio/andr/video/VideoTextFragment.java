/*
 * Shows a video's subtitles as a scrolling list and ties that list to the player held by
 * VideoDetailsActivity in both directions. setSubtitles stores the list, marks its first row and
 * builds or refreshes the adapter through setupList. The scroll listener it installs pauses the
 * player while the list moves; when the list comes to rest, it marks rows and seeks the player to
 * the first visible row's start. selectByTime goes the other way: a worker thread finds the row
 * for a playback time, then the UI thread highlights it and scrolls to it.
 */
package com.calvolio.andr.video;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.entity.response.video.VideoDetailRsp;

import java.util.List;

/**
 * 短视频课程、文字或音频
 */
public class VideoTextFragment extends WDBaseFragment {

    private static final String ARG_PARAM1 = "arg_param1";
    private static final String ARG_PARAM2 = "arg_param2";

    @BindView(R.id.rv_text)
    RecyclerView mRvText;
    @BindView(R.id.ll_line)
    LinearLayout mLlLine;

    private String param1;
    private String param2;
    /**
     * Shared by setSubtitles, the scroll listener and selectByTime, which all write the rows'
     * isSelect flags; selectByTime does so from a worker thread.
     */
    private List<VideoDetailRsp.VideoCourseSubtitles> subtitles;
    /**
     * Stays null when the host is not a VideoDetailsActivity; every player call below first checks
     * it for null.
     */
    private VideoDetailsActivity activity;
    private VideoTextAdapter adapter;
    /**
     * Read only when the adapter is first built, so setFootHeight must be called before the first
     * setSubtitles to take effect.
     */
    private int footHeight;

    public VideoTextFragment() {
        // Required empty public constructor
    }

    /**
     * The two strings travel in the fragment's arguments Bundle so they outlive fragment
     * recreation; onCreate reads them back under the same keys.
     */
    public static VideoTextFragment newInstance(String param1, String param2) {
        VideoTextFragment fragment = new VideoTextFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
        if (getActivity() instanceof VideoDetailsActivity) {
            activity = (VideoDetailsActivity) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.video_fragment_video_text, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The divider stays hidden until setSubtitles shows it, so it only appears once there is
        // content.
        mLlLine.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setSubtitles(List<VideoDetailRsp.VideoCourseSubtitles> subtitles) {
        this.subtitles = subtitles;
        // mLlLine is used here, so the views must already be bound by onCreateView before this is
        // called.
        mLlLine.setVisibility(View.VISIBLE);
        // A null or empty list skips the preselection but still reaches setupList.
        if (subtitles != null && subtitles.size() > 0) {
            VideoDetailRsp.VideoCourseSubtitles firstSubtitle = subtitles.get(0);
            firstSubtitle.isSelect = true;
        }
        setupList();
    }

    private void setupList() {
        // The first call builds the adapter with the current list and footHeight and configures
        // the RecyclerView; later calls only ask the existing adapter to redraw.
        if (adapter == null) {
            adapter = new VideoTextAdapter(getActivity(), subtitles, footHeight);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            mRvText.setLayoutManager(manager);
            mRvText.setHasFixedSize(true);
            mRvText.setItemAnimator(new DefaultItemAnimator());
            mRvText.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // This is the LinearLayoutManager set on the first call, so the cast holds.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) mRvText.getLayoutManager();
        mRvText.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Dragging and settling both pause a playing player; only the idle state seeks, so
                // playback jumps once per finished scroll.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING://手指没有抬起的滚动状态
                        if (activity != null) {
                            activity.playerController.setTopBottomVisible(true);
                            if (activity.mVideoPlayer.isPlaying() || activity.mVideoPlayer.isBufferingPlaying()) {
//                                判断播放器的状态是否是播放，或者是MediaPlayer的缓冲区进行了播放
                                activity.mVideoPlayer.pause();
                            }
                        }
                        //                获取第一个可视页的position
                        layoutManager.findFirstVisibleItemPosition();
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE://静止的状态
                        // Acts only when the first visible row differs from the last idle state;
                        // the starting value -2 is never returned here, so the first stop always
                        // proceeds.
                        int first = layoutManager.findFirstVisibleItemPosition();
                        if (first != lastFirstVisibleItem) {
                            lastFirstVisibleItem = first;

                            if (adapter != null && subtitles != null && subtitles.size() > 0) {
                                for (int i = 0; i < subtitles.size(); i++) {
                                    VideoDetailRsp.VideoCourseSubtitles subtitle = subtitles.get(i);
                                    // Rows up to and including the first visible one are marked,
                                    // and later rows are cleared; with five rows and first = 2,
                                    // rows 0 to 2 become true and rows 3 and 4 false.
                                    subtitle.isSelect = i <= first;
                                }
                                adapter.notifyDataSetChanged();

                                if (activity != null) {
                                    activity.playerController.setTopBottomVisible(true);
                                    if (activity.mVideoPlayer.isBufferingPaused() || activity.mVideoPlayer.isPaused()) {
//                                        判断播放器的状态是否暂停，或是MediaPlayer的缓冲区暂停了
                                        activity.mVideoPlayer.restart();
//                                        用来重新开启缓冲区
                                    }

                                    //调用VideoPlayer 的跳转 到第一个可视item的开始时间
                                    VideoDetailRsp.VideoCourseSubtitles subtitle = VideoTextFragment.this.subtitles.get(first);
                                    // Seeks to the start of the row now at the top, so the video
                                    // follows what the reader scrolled to.
                                    activity.mVideoPlayer.seekTo(subtitle.seekStart);
                                }

                            }

                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING://屏幕自行滚动的状态
                        if (activity != null) {
                            activity.playerController.setTopBottomVisible(true);
                            if (activity.mVideoPlayer.isPlaying() || activity.mVideoPlayer.isBufferingPlaying()) {
                                activity.mVideoPlayer.pause();
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Both start at -2 so the first real index, which is at least -1, always counts as a change.
     */
    int lastFirstVisibleItem = -2;
    int lastHighlightIndex = -2;

    /**
     * Scans every row and keeps the last one whose inclusive range [seekStart, seekEnd] holds
     * time; with rows [0,5000] and [5000,9000], time 5000 matches both and picks row 1. Matching
     * rows get isSelect set, and no row is cleared here. If subtitles is still null, the exception
     * is caught and nothing happens.
     */
    public void selectByTime(final long time) {
        WDApplication.post2WorkRunnable(new Runnable() {
            public void run() {
                synchronized (this) {
                    try {
                        int effLen = subtitles.size();
                        int index = -1;
                        for (int i = 0; i < effLen; i++) {
                            VideoDetailRsp.VideoCourseSubtitles subtitle = VideoTextFragment.this.subtitles.get(i);
                            if (time >= subtitle.seekStart && time <= subtitle.seekEnd) {
                                subtitle.isSelect = true;
                                index = i;
                            }
                        }

                        // index stays -1 when nothing matches, so a gap between rows never
                        // triggers a scroll. A redraw happens only when the highlighted row
                        // changes.
                        if (lastHighlightIndex != index && index >= 0) {
                            lastHighlightIndex = index;
                            // View calls are posted to the UI thread; the Runnable reads
                            // lastHighlightIndex when it runs, so a newer match recorded before
                            // then is the one shown.
                            WDApplication.post2UIRunnable(new Runnable() {
                                public void run() {
                                    adapter.notifyItemChanged(lastHighlightIndex);
                                    // scrollToPositionWithOffset with offset 0 then pins the
                                    // highlighted row to the top edge of the list.
                                    mRvText.scrollToPosition(lastHighlightIndex);//最直接的一个移动到某个Item的方法
                                    ((LinearLayoutManager) mRvText.getLayoutManager()).scrollToPositionWithOffset(lastHighlightIndex, 0);
                                }
                            });
                        }
                    } catch (Exception ex) {
                    }
                }
            }

        });
    }

    public void setFootHeight(int footHeight) {
        this.footHeight = footHeight;
    }
}
