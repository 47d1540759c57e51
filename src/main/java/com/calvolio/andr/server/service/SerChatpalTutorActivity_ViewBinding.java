/*
 * Binds a SerChatpalTutorActivity to its layout with Butter Knife, filling the activity's view
 * fields by resource id. It routes taps from eight views to the activity's single onClick method
 * through debouncing listeners. The binding keeps its own reference to each of the eight, four of
 * which have no activity field, so that unbind can detach their listeners. The constructor must
 * run first; unbind then clears everything and throws if called again.
 */
package com.calvolio.andr.server.service;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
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
import com.calvolio.andr.corelib.widget.richedittext.YHRichEditor;
import com.calvolio.andr.server.R;

public class SerChatpalTutorActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses its null state to detect a repeated
     * call.
     */
    private SerChatpalTutorActivity target;

    /**
     * Click-source views held for unbind. mImgSend through mRelaCourseRetract mirror activity
     * fields, while mImgClose and the ones after it exist only here.
     */
    private View mImgSend;
    private View mTvTopicExpand;
    private View mTvNetworkCourse;
    private View mRelaCourseRetract;
    private View mImgClose;
    private View mImgRecall;
    private View mTvToolbarRecall;
    private View mImgMsgPhoto;

    /**
     * 构造方法传入target，绑定其视图与点击事件
     */
    @UiThread
    public SerChatpalTutorActivity_ViewBinding(SerChatpalTutorActivity target, View view) {
        // The listeners capture the constructor parameter, not this field, so they keep the
        // activity reachable until unbind removes them.
        this.target = target;
        View clickView;

        // Each lookup throws if the id is missing from the layout or the view is not of the
        // requested class, naming the quoted field in the message; no field in this binding is
        // optional.
        target.mRelaAll = Utils.findRequiredViewAsType(view, R.id.rela_all, "field 'mRelaAll'", RelativeLayout.class);
        target.mTvTime = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mCivAvatar = Utils.findRequiredViewAsType(view, R.id.civ_avatar, "field 'mCivAvatar'", WDCircleImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvFollow = Utils.findRequiredViewAsType(view, R.id.tv_follow, "field 'mTvFollow'", TextView.class);
        target.mImgSex = Utils.findRequiredViewAsType(view, R.id.img_sex, "field 'mImgSex'", ImageView.class);
        target.mImgLevel = Utils.findRequiredViewAsType(view, R.id.img_level, "field 'mImgLevel'", ImageView.class);
        target.mImgNative = Utils.findRequiredViewAsType(view, R.id.img_native, "field 'mImgNative'", ImageView.class);
        target.mImgSecond = Utils.findRequiredViewAsType(view, R.id.img_second, "field 'mImgSecond'", ImageView.class);
        target.mTvSecondTips = Utils.findRequiredViewAsType(view, R.id.tv_second_tips, "field 'mTvSecondTips'", TextView.class);
        target.mLvChat = Utils.findRequiredViewAsType(view, R.id.lv_chat, "field 'mLvChat'", ListView.class);
        target.mChatPullDownView = Utils.findRequiredViewAsType(view, R.id.chat_pull_down_view, "field 'mChatPullDownView'", WDMMPullDownView.class);
        target.mLlChatTool = Utils.findRequiredViewAsType(view, R.id.ll_chat_tool, "field 'mLlChatTool'", LinearLayout.class);
        target.mEdtChatMsg = Utils.findRequiredViewAsType(view, R.id.edt_msg, "field 'mEdtChatMsg'", EditText.class);
        // The id img_msg_send binds to the field mImgSend, a pairing made only on this line. The
        // untyped view also goes into the binding field and receives a listener that forwards to
        // target.onClick.
        clickView = Utils.findRequiredView(view, R.id.img_msg_send, "field 'mImgSend' and method 'onClick'");
        target.mImgSend = Utils.castView(clickView, R.id.img_msg_send, "field 'mImgSend'", ImageView.class);
        mImgSend = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvExHint = Utils.findRequiredViewAsType(view, R.id.tv_ex_hint, "field 'mTvExHint'", TextView.class);
        target.mTvExDown = Utils.findRequiredViewAsType(view, R.id.tv_ex_down, "field 'mTvExDown'", TextView.class);
        target.mLlEx = Utils.findRequiredViewAsType(view, R.id.ll_ex, "field 'mLlEx'", LinearLayout.class);
        target.mTvTopicTips = Utils.findRequiredViewAsType(view, R.id.tv_topic_tips, "field 'mTvTopicTips'", TextView.class);
        clickView = Utils.findRequiredView(view, R.id.tv_topic_expand, "field 'mTvTopicExpand' and method 'onClick'");
        target.mTvTopicExpand = Utils.castView(clickView, R.id.tv_topic_expand, "field 'mTvTopicExpand'", TextView.class);
        mTvTopicExpand = clickView;
        // Debouncing drops a second tap that arrives before the listener re-enables itself on the
        // main thread, so a quick double tap on expand reaches onClick once.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This layout's topic area is bound through rela_topic_tips; this binding looks up no
        // topic list and no retract control for it.
        target.mRelaTopicTips = Utils.findRequiredViewAsType(view, R.id.rela_topic_tips, "field 'mRelaTopicTips'", RelativeLayout.class);
        target.mTvResTitle = Utils.findRequiredViewAsType(view, R.id.tv_res_title, "field 'mTvResTitle'", TextView.class);
        target.mYh = Utils.findRequiredViewAsType(view, R.id.yh, "field 'mYh'", YHRichEditor.class);
        target.mPbCourse = Utils.findRequiredViewAsType(view, R.id.pb_course, "field 'mPbCourse'", ProgressBar.class);
        clickView = Utils.findRequiredView(view, R.id.tv_network_course, "field 'mTvNetworkCourse' and method 'onClick'");
        target.mTvNetworkCourse = Utils.castView(clickView, R.id.tv_network_course, "field 'mTvNetworkCourse'", TextView.class);
        mTvNetworkCourse = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        clickView = Utils.findRequiredView(view, R.id.rela_course_retract, "field 'mRelaCourseRetract' and method 'onClick'");
        target.mRelaCourseRetract = Utils.castView(clickView, R.id.rela_course_retract, "field 'mRelaCourseRetract'", RelativeLayout.class);
        mRelaCourseRetract = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mRelaCourse = Utils.findRequiredViewAsType(view, R.id.rela_course, "field 'mRelaCourse'", RelativeLayout.class);
        // Views from here on are bound only for clicks. The activity has no field for them, so the
        // binding's field is the only way unbind can reach their listeners.
        clickView = Utils.findRequiredView(view, R.id.img_close, "method 'onClick'");
        mImgClose = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        clickView = Utils.findRequiredView(view, R.id.img_recall, "method 'onClick'");
        mImgRecall = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        clickView = Utils.findRequiredView(view, R.id.tv_toolbar_recall, "method 'onClick'");
        mTvToolbarRecall = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Last click target. A new clickable view added here needs both a binding field and a
        // matching removal in unbind, or its listener keeps the activity alive after unbind.
        clickView = Utils.findRequiredView(view, R.id.img_msg_photo, "method 'onClick'");
        mImgMsgPhoto = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SerChatpalTutorActivity target = this.target;
        // A repeated unbind throws here instead of failing on the null target below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every activity field set in the constructor, so the activity no longer references
        // its views.
        target.mRelaAll = null;
        target.mTvTime = null;
        target.mCivAvatar = null;
        target.mTvName = null;
        target.mTvFollow = null;
        target.mImgSex = null;
        target.mImgLevel = null;
        target.mImgNative = null;
        target.mImgSecond = null;
        target.mTvSecondTips = null;
        target.mLvChat = null;
        target.mChatPullDownView = null;
        target.mLlChatTool = null;
        target.mEdtChatMsg = null;
        target.mImgSend = null;
        target.mTvExHint = null;
        target.mTvExDown = null;
        target.mLlEx = null;
        target.mTvTopicTips = null;
        target.mTvTopicExpand = null;
        target.mRelaTopicTips = null;
        target.mTvResTitle = null;
        target.mYh = null;
        target.mPbCourse = null;
        target.mTvNetworkCourse = null;
        target.mRelaCourseRetract = null;
        target.mRelaCourse = null;

        // Detaching the listeners releases the anonymous listener objects, which capture the
        // activity. None of these fields is null at this point, because a constructor that
        // returned has assigned all eight.
        mImgSend.setOnClickListener(null);
        mImgSend = null;
        mTvTopicExpand.setOnClickListener(null);
        mTvTopicExpand = null;
        mTvNetworkCourse.setOnClickListener(null);
        mTvNetworkCourse = null;
        mRelaCourseRetract.setOnClickListener(null);
        mRelaCourseRetract = null;
        mImgClose.setOnClickListener(null);
        mImgClose = null;
        mImgRecall.setOnClickListener(null);
        mImgRecall = null;
        mTvToolbarRecall.setOnClickListener(null);
        mTvToolbarRecall = null;
        mImgMsgPhoto.setOnClickListener(null);
        mImgMsgPhoto = null;
    }
}
