/*
 * Connects LiveSubsActivity's view fields and click handlers to views under a layout root, and
 * releases them again in unbind. The constructor looks up each required id. Display-only views are
 * found and type-checked in one call. Each of the ten clickable views is found, cast into a field
 * where the activity has one, kept in a private field here, and given a debouncing listener that
 * forwards to target.onViewClicked. unbind nulls every field set here, then removes every
 * listener, and can run only once per binding.
 */
package com.calvolio.andr.server.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.mm.WDMMPullDownView;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.server.R;

public class LiveSubsActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; unbind sets it to null, which makes any later unbind call fail.
     */
    private LiveSubsActivity target;

    /**
     * These references exist so unbind can reach the clickable views again and clear their
     * listeners; the activity fields alone would not cover rela_local_video, which has no field.
     */
    private View imgBackView;
    private View tvCoursewareView;
    private View tvAudioView;
    private View imgMsgOpenView;
    private View imgMsgCloseView;
    private View imgMsgPicView;
    private View edtMsgView;
    private View imgMsgSendView;
    private View tvEndGoView;
    private View relaLocalVideoView;

    @UiThread
    public LiveSubsActivity_ViewBinding(final LiveSubsActivity target, View source) {
        this.target = target;

        View view;
        // Display-only views: one call finds the view and checks its type.
        target.mRelaAll = Utils.findRequiredViewAsType(source, R.id.rela_all, "field 'mRelaAll'", RelativeLayout.class);
        // For clickable views with a field, the view is looked up once and reused for the cast,
        // the stored reference and the listener, so all three refer to the same object.
        view = Utils.findRequiredView(source, R.id.img_back, "field 'mImgBack' and method 'onViewClicked'");
        target.mImgBack = Utils.castView(view, R.id.img_back, "field 'mImgBack'", ImageView.class);
        imgBackView = view;
        // Every listener forwards to the single onViewClicked, which has to tell views apart by
        // id; debouncing drops rapid repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mFraCourseContainer = Utils.findRequiredViewAsType(source, R.id.fra_course_container, "field 'mFraCourseContainer'", FrameLayout.class);
        target.mTvTimeDown = Utils.findRequiredViewAsType(source, R.id.tv_time_down, "field 'mTvTimeDown'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_courseware, "field 'mTvCourseware' and method 'onViewClicked'");
        target.mTvCourseware = Utils.castView(view, R.id.tv_courseware, "field 'mTvCourseware'", TextView.class);
        tvCoursewareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_audio, "field 'mTvAudio' and method 'onViewClicked'");
        target.mTvAudio = Utils.castView(view, R.id.tv_audio, "field 'mTvAudio'", TextView.class);
        tvAudioView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mPbTime = Utils.findRequiredViewAsType(source, R.id.pb_time, "field 'mPbTime'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.img_msg_open, "field 'mImgMsgOpen' and method 'onViewClicked'");
        target.mImgMsgOpen = Utils.castView(view, R.id.img_msg_open, "field 'mImgMsgOpen'", ImageView.class);
        imgMsgOpenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_msg_close, "field 'mImgMsgClose' and method 'onViewClicked'");
        target.mImgMsgClose = Utils.castView(view, R.id.img_msg_close, "field 'mImgMsgClose'", ImageView.class);
        imgMsgCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_msg_pic, "field 'mImgMsgPic' and method 'onViewClicked'");
        target.mImgMsgPic = Utils.castView(view, R.id.img_msg_pic, "field 'mImgMsgPic'", ImageView.class);
        imgMsgPicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mChatPullDownView = Utils.findRequiredViewAsType(source, R.id.chat_pull_down_view, "field 'mChatPullDownView'", WDMMPullDownView.class);
        target.mLvChat = Utils.findRequiredViewAsType(source, R.id.lv_chat, "field 'mLvChat'", ListView.class);
        // edt_msg is bound as a TextView, so castView accepts a TextView or any subclass, and the
        // view also takes clicks.
        view = Utils.findRequiredView(source, R.id.edt_msg, "field 'mEdtMsg' and method 'onViewClicked'");
        target.mEdtMsg = Utils.castView(view, R.id.edt_msg, "field 'mEdtMsg'", TextView.class);
        edtMsgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_msg_send, "field 'mImgMsgSend' and method 'onViewClicked'");
        target.mImgMsgSend = Utils.castView(view, R.id.img_msg_send, "field 'mImgMsgSend'", ImageView.class);
        imgMsgSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mLlMsg = Utils.findRequiredViewAsType(source, R.id.ll_msg, "field 'mLlMsg'", LinearLayout.class);
        target.mImgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'mImgHead'", ImageView.class);
        target.mCivAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'mCivAvatar'", WDCircleImageView.class);
        target.mLlAvatarTips = Utils.findRequiredViewAsType(source, R.id.ll_avatar_tips, "field 'mLlAvatarTips'", LinearLayout.class);
        target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
        target.mTvEndTips = Utils.findRequiredViewAsType(source, R.id.tv_end_tips, "field 'mTvEndTips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_end_go, "field 'mTvEndGo' and method 'onViewClicked'");
        target.mTvEndGo = Utils.castView(view, R.id.tv_end_go, "field 'mTvEndGo'", TextView.class);
        tvEndGoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRelaAvatarTopend = Utils.findRequiredViewAsType(source, R.id.rela_avatar_topend, "field 'mRelaAvatarTopend'", RelativeLayout.class);
        target.mLLAvatarSmall = Utils.findRequiredViewAsType(source, R.id.ll_avatar_small, "field 'mLLAvatarSmall'", LinearLayout.class);
        target.mCivAvatarSmall = Utils.findRequiredViewAsType(source, R.id.civ_avatar_small, "field 'mCivAvatarSmall'", WDCircleImageView.class);
        target.mTvNameSmall = Utils.findRequiredViewAsType(source, R.id.tv_name_small, "field 'mTvNameSmall'", TextView.class);
        target.mTvFollowSmall = Utils.findRequiredViewAsType(source, R.id.tv_follow_small, "field 'mTvFollowSmall'", TextView.class);
        // rela_local_video is only a click target; no activity field receives it.
        view = Utils.findRequiredView(source, R.id.rela_local_video, "method 'onViewClicked'");
        relaLocalVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is copied to a local and nulled before anything else, so the null check above
        // catches every repeated call.
        LiveSubsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is nulled here so the activity keeps no views
        // after unbind; a binding added above needs a matching line here.
        target.mRelaAll = null;
        target.mImgBack = null;
        target.mFraCourseContainer = null;
        target.mTvTimeDown = null;
        target.mTvCourseware = null;
        target.mTvAudio = null;
        target.mPbTime = null;
        target.mImgMsgOpen = null;
        target.mImgMsgClose = null;
        target.mImgMsgPic = null;
        target.mChatPullDownView = null;
        target.mLvChat = null;
        target.mEdtMsg = null;
        target.mImgMsgSend = null;
        target.mLlMsg = null;
        target.mImgHead = null;
        target.mCivAvatar = null;
        target.mLlAvatarTips = null;
        target.mTvStartTime = null;
        target.mTvEndTips = null;
        target.mTvEndGo = null;
        target.mRelaAvatarTopend = null;
        target.mLLAvatarSmall = null;
        target.mCivAvatarSmall = null;
        target.mTvNameSmall = null;
        target.mTvFollowSmall = null;

        // Each stored clickable view first loses its listener and then its reference, since the
        // view is still needed for the first step.
        imgBackView.setOnClickListener(null);
        imgBackView = null;
        tvCoursewareView.setOnClickListener(null);
        tvCoursewareView = null;
        tvAudioView.setOnClickListener(null);
        tvAudioView = null;
        imgMsgOpenView.setOnClickListener(null);
        imgMsgOpenView = null;
        imgMsgCloseView.setOnClickListener(null);
        imgMsgCloseView = null;
        imgMsgPicView.setOnClickListener(null);
        imgMsgPicView = null;
        edtMsgView.setOnClickListener(null);
        edtMsgView = null;
        imgMsgSendView.setOnClickListener(null);
        imgMsgSendView = null;
        tvEndGoView.setOnClickListener(null);
        tvEndGoView = null;
        relaLocalVideoView.setOnClickListener(null);
        relaLocalVideoView = null;
    }
}
