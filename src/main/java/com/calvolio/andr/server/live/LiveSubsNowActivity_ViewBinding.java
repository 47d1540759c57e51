/*
 * Binds LiveSubsNowActivity's layout views into its fields and sends clicks on nine views to one
 * handler, then undoes both in unbind. The constructor looks up each view by id inside source and
 * casts it to the field's type; Butter Knife's Utils throws IllegalStateException, with the quoted
 * description, when a view is missing or of another type. Clickable views are also kept in private
 * fields so unbind can detach their listeners. unbind may run only once per binding.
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

public class LiveSubsNowActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null marks the binding as already released.
     */
    private LiveSubsNowActivity target;

    /**
     * The nine clickable views, kept only so unbind can remove their listeners.
     */
    private View viewImgBack;
    private View viewTvCourseware;
    private View viewTvAudio;
    private View viewImgMsgOpen;
    private View viewImgMsgClose;
    private View viewImgMsgPic;
    private View viewEdtMsg;
    private View viewImgMsgSend;
    /**
     * rela_local_video has no field on the activity, so this is the binding's only reference to
     * it.
     */
    private View viewRelaLocalVideo;

    @UiThread
    public LiveSubsNowActivity_ViewBinding(final LiveSubsNowActivity target, View source) {
        this.target = target;

        // Reused for each clickable view, which needs both a field cast and a listener.
        View view;
        target.mRelaAll = Utils.findRequiredViewAsType(source, R.id.rela_all, "field 'mRelaAll'", RelativeLayout.class);
        // Lookup and cast are separate so the uncast view can be stored and given a listener; the
        // description names both field and method so an error points at both.
        view = Utils.findRequiredView(source, R.id.img_back, "field 'mImgBack' and method 'onViewClicked'");
        target.mImgBack = Utils.castView(view, R.id.img_back, "field 'mImgBack'", ImageView.class);
        viewImgBack = view;
        // Butter Knife's debouncing listener ignores a click that arrives before the previous one
        // has been posted through, so a rapid double tap reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every click target shares this one handler, which receives the clicked view so
                // the activity can tell them apart by id.
                target.onViewClicked(v);
            }
        });
        target.mFraCourseContainer = Utils.findRequiredViewAsType(source, R.id.fra_course_container, "field 'mFraCourseContainer'", FrameLayout.class);
        target.mTvTimeDown = Utils.findRequiredViewAsType(source, R.id.tv_time_down, "field 'mTvTimeDown'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_courseware, "field 'mTvCourseware' and method 'onViewClicked'");
        target.mTvCourseware = Utils.castView(view, R.id.tv_courseware, "field 'mTvCourseware'", TextView.class);
        viewTvCourseware = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_audio, "field 'mTvAudio' and method 'onViewClicked'");
        target.mTvAudio = Utils.castView(view, R.id.tv_audio, "field 'mTvAudio'", TextView.class);
        viewTvAudio = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mPbTime = Utils.findRequiredViewAsType(source, R.id.pb_time, "field 'mPbTime'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.img_msg_open, "field 'mImgMsgOpen' and method 'onViewClicked'");
        target.mImgMsgOpen = Utils.castView(view, R.id.img_msg_open, "field 'mImgMsgOpen'", ImageView.class);
        viewImgMsgOpen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_msg_close, "field 'mImgMsgClose' and method 'onViewClicked'");
        target.mImgMsgClose = Utils.castView(view, R.id.img_msg_close, "field 'mImgMsgClose'", ImageView.class);
        viewImgMsgClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_msg_pic, "field 'mImgMsgPic' and method 'onViewClicked'");
        target.mImgMsgPic = Utils.castView(view, R.id.img_msg_pic, "field 'mImgMsgPic'", ImageView.class);
        viewImgMsgPic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The cast requires the layout to use WDMMPullDownView or a subclass for this id.
        target.mChatPullDownView = Utils.findRequiredViewAsType(source, R.id.chat_pull_down_view, "field 'mChatPullDownView'", WDMMPullDownView.class);
        target.mLvChat = Utils.findRequiredViewAsType(source, R.id.lv_chat, "field 'mLvChat'", ListView.class);
        view = Utils.findRequiredView(source, R.id.edt_msg, "field 'mEdtMsg' and method 'onViewClicked'");
        // Cast to TextView, so the layout's view may be any TextView subclass such as EditText.
        target.mEdtMsg = Utils.castView(view, R.id.edt_msg, "field 'mEdtMsg'", TextView.class);
        viewEdtMsg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_msg_send, "field 'mImgMsgSend' and method 'onViewClicked'");
        target.mImgMsgSend = Utils.castView(view, R.id.img_msg_send, "field 'mImgMsgSend'", ImageView.class);
        viewImgMsgSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mLlMsg = Utils.findRequiredViewAsType(source, R.id.ll_msg, "field 'mLlMsg'", LinearLayout.class);
        target.mImgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'mImgHead'", ImageView.class);
        // A plain ImageView in the layout at this id would make the cast throw; it must be
        // WDCircleImageView or a subclass.
        target.mCivAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'mCivAvatar'", WDCircleImageView.class);
        target.mLlAvatarTips = Utils.findRequiredViewAsType(source, R.id.ll_avatar_tips, "field 'mLlAvatarTips'", LinearLayout.class);
        target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
        target.mTvEndTips = Utils.findRequiredViewAsType(source, R.id.tv_end_tips, "field 'mTvEndTips'", TextView.class);
        target.mTvEndGo = Utils.findRequiredViewAsType(source, R.id.tv_end_go, "field 'mTvEndGo'", TextView.class);
        target.mRelaAvatarTopend = Utils.findRequiredViewAsType(source, R.id.rela_avatar_topend, "field 'mRelaAvatarTopend'", RelativeLayout.class);
        // The field name uses "mLL" with capital Ls; the description string must match it for
        // error messages to name the right field.
        target.mLLAvatarSmall = Utils.findRequiredViewAsType(source, R.id.ll_avatar_small, "field 'mLLAvatarSmall'", LinearLayout.class);
        target.mCivAvatarSmall = Utils.findRequiredViewAsType(source, R.id.civ_avatar_small, "field 'mCivAvatarSmall'", WDCircleImageView.class);
        target.mTvNameSmall = Utils.findRequiredViewAsType(source, R.id.tv_name_small, "field 'mTvNameSmall'", TextView.class);
        target.mTvFollowSmall = Utils.findRequiredViewAsType(source, R.id.tv_follow_small, "field 'mTvFollowSmall'", TextView.class);
        target.mTvExHint = Utils.findRequiredViewAsType(source, R.id.tv_ex_hint, "field 'mTvExHint'", TextView.class);
        target.mTvExDown = Utils.findRequiredViewAsType(source, R.id.tv_ex_down, "field 'mTvExDown'", TextView.class);
        target.mLlEx = Utils.findRequiredViewAsType(source, R.id.ll_ex, "field 'mLlEx'", LinearLayout.class);
        // Bound for its click only, so there is no castView and no activity field to set.
        view = Utils.findRequiredView(source, R.id.rela_local_video, "method 'onViewClicked'");
        viewRelaLocalVideo = view;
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
        LiveSubsNowActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the binding no longer holds the activity.
        this.target = null;

        // Nulling the activity's fields drops its references to the view tree.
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
        target.mTvExHint = null;
        target.mTvExDown = null;
        target.mLlEx = null;

        // The anonymous listeners capture target, so detaching them drops each view's reference
        // back to the activity.
        viewImgBack.setOnClickListener(null);
        viewImgBack = null;
        viewTvCourseware.setOnClickListener(null);
        viewTvCourseware = null;
        viewTvAudio.setOnClickListener(null);
        viewTvAudio = null;
        viewImgMsgOpen.setOnClickListener(null);
        viewImgMsgOpen = null;
        viewImgMsgClose.setOnClickListener(null);
        viewImgMsgClose = null;
        viewImgMsgPic.setOnClickListener(null);
        viewImgMsgPic = null;
        viewEdtMsg.setOnClickListener(null);
        viewEdtMsg = null;
        viewImgMsgSend.setOnClickListener(null);
        viewImgMsgSend = null;
        viewRelaLocalVideo.setOnClickListener(null);
        // After this the binding holds no views, and any further unbind call fails at the null
        // check.
        viewRelaLocalVideo = null;
    }
}
