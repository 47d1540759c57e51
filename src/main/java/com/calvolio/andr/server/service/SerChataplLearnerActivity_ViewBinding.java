/*
 * Connects a SerChataplLearnerActivity to its inflated layout with Butter Knife. The constructor
 * looks up each required view by resource id and stores it in the activity's fields. It also hooks
 * seventeen clickable views to the activity's single onClick method through debouncing listeners.
 * The binding keeps its own reference to each of those seventeen views, seven of which have no
 * activity field, so that unbind can later detach every listener. The constructor runs first, on
 * the UI thread as its annotation requires; unbind then clears everything once, and a second call
 * throws.
 */
package com.calvolio.andr.server.service;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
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
import com.calvolio.andr.corelib.widget.richedittext.YHRichEditor;
import com.calvolio.andr.server.R;

/**
 * BindView 绑定view
 */
public class SerChataplLearnerActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity, set by the constructor and cleared by unbind; a null value is how unbind
     * detects that the bindings are already gone.
     */
    private SerChataplLearnerActivity target;

    /**
     * Clickable views held by the binding itself, one per listener, so unbind can call
     * setOnClickListener(null) on each. The first ten mirror activity fields, while the last
     * seven, from mImgClose on, exist only here.
     */
    private View mTvRenewalTop;
    private View mTvTopicExpand;
    private View mImgUnfold;
    private View mLlTransFrom;
    private View mTvTransSend;
    private View mImgMsgMore;
    private View mImgMsgSend;
    private View mTvTrans;
    private View mTvNetworkCourse;
    private View mRelaCourseRetract;
    private View mImgClose;
    private View mImgRecall;
    private View mTvToolbarRecall;
    private View mTvPic;
    private View mTvRenewCancel;
    private View mTvRenewConfirm;
    private View mTvTopicRetract;

    /**
     * 构造方法传入target，绑定其视图与点击事件
     */
    @UiThread
    public SerChataplLearnerActivity_ViewBinding(SerChataplLearnerActivity target, View view) {
        // Stored so unbind can reach the activity again. The listeners below capture the
        // constructor parameter instead, so they keep the activity reachable until unbind removes
        // them.
        this.target = target;
        // One scratch variable reused for each clickable view in turn; its value is copied into
        // the matching binding field before the next lookup overwrites it.
        View clickView;

        // Each findRequiredViewAsType call searches the root view for the id and casts the result.
        // If the id is absent or the view has another class, Butter Knife throws, and the quoted
        // text names the field in the error. A layout that drops one of these ids therefore fails
        // at bind time instead of leaving a null field.
        target.mRelaAll = Utils.findRequiredViewAsType(view, R.id.rela_all, "field 'mRelaAll'", RelativeLayout.class);
        target.mTvTime = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mCivAvatar = Utils.findRequiredViewAsType(view, R.id.civ_avatar, "field 'mCivAvatar'", WDCircleImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvFollow = Utils.findRequiredViewAsType(view, R.id.tv_follow, "field 'mTvFollow'", TextView.class);
        // Clickable fields take two steps. findRequiredView fetches the untyped view once, and
        // castView checks and casts it for the activity field. The same untyped reference then
        // goes into the binding field and receives the listener.
        clickView = Utils.findRequiredView(view, R.id.tv_renewal_top, "field 'mTvRenewalTop' and method 'onClick'");
        target.mTvRenewalTop = Utils.castView(clickView, R.id.tv_renewal_top, "field 'mTvRenewalTop'", TextView.class);
        mTvRenewalTop = clickView;
        // DebouncingOnClickListener drops a click that arrives before it has re-enabled itself on
        // the main thread, so a fast double tap reaches onClick once. Every listener here forwards
        // to the same target.onClick, leaving the activity to tell the views apart by v.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mImgSex = Utils.findRequiredViewAsType(view, R.id.img_sex, "field 'mImgSex'", ImageView.class);
        target.mImgLevel = Utils.findRequiredViewAsType(view, R.id.img_level, "field 'mImgLevel'", ImageView.class);
        target.mImgNative = Utils.findRequiredViewAsType(view, R.id.img_native, "field 'mImgNative'", ImageView.class);
        target.mImgSecond = Utils.findRequiredViewAsType(view, R.id.img_second, "field 'mImgSecond'", ImageView.class);
        target.mTvSecondTips = Utils.findRequiredViewAsType(view, R.id.tv_second_tips, "field 'mTvSecondTips'", TextView.class);
        target.mTvTopicTips = Utils.findRequiredViewAsType(view, R.id.tv_topic_tips, "field 'mTvTopicTips'", TextView.class);
        // Only the reference is stored; this binding sets no adapter or layout manager on the
        // topic RecyclerView.
        target.mRvTopic = Utils.findRequiredViewAsType(view, R.id.rv_topic, "field 'mRvTopic'", RecyclerView.class);
        target.mRelaTopicRetract = Utils.findRequiredViewAsType(view, R.id.rela_topic_retract, "field 'mRelaTopicRetract'", RelativeLayout.class);
        clickView = Utils.findRequiredView(view, R.id.tv_topic_expand, "field 'mTvTopicExpand' and method 'onClick'");
        target.mTvTopicExpand = Utils.castView(clickView, R.id.tv_topic_expand, "field 'mTvTopicExpand'", TextView.class);
        mTvTopicExpand = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The chat list and the pull-down view get plain lookups with no listener, so any scroll
        // or pull handling has to be attached by the activity after binding.
        target.mLvChat = Utils.findRequiredViewAsType(view, R.id.lv_chat, "field 'mLvChat'", ListView.class);
        target.mChatPullDownView = Utils.findRequiredViewAsType(view, R.id.chat_pull_down_view, "field 'mChatPullDownView'", WDMMPullDownView.class);
        target.mTvExHint = Utils.findRequiredViewAsType(view, R.id.tv_ex_hint, "field 'mTvExHint'", TextView.class);
        target.mTvExDown = Utils.findRequiredViewAsType(view, R.id.tv_ex_down, "field 'mTvExDown'", TextView.class);
        target.mLlEx = Utils.findRequiredViewAsType(view, R.id.ll_ex, "field 'mLlEx'", LinearLayout.class);
        clickView = Utils.findRequiredView(view, R.id.img_unfold, "field 'mImgUnfold' and method 'onClick'");
        target.mImgUnfold = Utils.castView(clickView, R.id.img_unfold, "field 'mImgUnfold'", ImageView.class);
        mImgUnfold = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The listener sits on the whole LinearLayout. A tap on a non-clickable child such as
        // mTvTransFrom therefore reaches onClick with the layout, not the child, as v.
        clickView = Utils.findRequiredView(view, R.id.ll_trans_from, "field 'mLlTransFrom' and method 'onClick'");
        target.mLlTransFrom = Utils.castView(clickView, R.id.ll_trans_from, "field 'mLlTransFrom'", LinearLayout.class);
        mLlTransFrom = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvTransFrom = Utils.findRequiredViewAsType(view, R.id.tv_trans_from, "field 'mTvTransFrom'", TextView.class);
        target.mTvTransTo = Utils.findRequiredViewAsType(view, R.id.tv_trans_to, "field 'mTvTransTo'", TextView.class);
        clickView = Utils.findRequiredView(view, R.id.tv_trans_send, "field 'mTvTransSend' and method 'onClick'");
        target.mTvTransSend = Utils.castView(clickView, R.id.tv_trans_send, "field 'mTvTransSend'", TextView.class);
        mTvTransSend = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        clickView = Utils.findRequiredView(view, R.id.img_msg_more, "field 'mImgMsgMore' and method 'onClick'");
        target.mImgMsgMore = Utils.castView(clickView, R.id.img_msg_more, "field 'mImgMsgMore'", ImageView.class);
        mImgMsgMore = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The field mEdtChatMsg maps to the id edt_msg, and this line is the only place the two
        // are tied together.
        target.mEdtChatMsg = Utils.findRequiredViewAsType(view, R.id.edt_msg, "field 'mEdtChatMsg'", EditText.class);
        clickView = Utils.findRequiredView(view, R.id.img_msg_send, "field 'mImgMsgSend' and method 'onClick'");
        target.mImgMsgSend = Utils.castView(clickView, R.id.img_msg_send, "field 'mImgMsgSend'", ImageView.class);
        mImgMsgSend = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        clickView = Utils.findRequiredView(view, R.id.tv_trans, "field 'mTvTrans' and method 'onClick'");
        target.mTvTrans = Utils.castView(clickView, R.id.tv_trans, "field 'mTvTrans'", TextView.class);
        mTvTrans = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mFraContainer = Utils.findRequiredViewAsType(view, R.id.fra_container, "field 'mFraContainer'", FrameLayout.class);
        target.mFraTransContainer = Utils.findRequiredViewAsType(view, R.id.fra_trans_container, "field 'mFraTransContainer'", FrameLayout.class);
        // mFraMoreContainer is looked up as a LinearLayout, so the layout must declare
        // fra_more_container as a LinearLayout or a subclass, or the cast check throws.
        target.mFraMoreContainer = Utils.findRequiredViewAsType(view, R.id.fra_more_container, "field 'mFraMoreContainer'", LinearLayout.class);
        target.mLlChatTool = Utils.findRequiredViewAsType(view, R.id.ll_chat_tool, "field 'mLlChatTool'", LinearLayout.class);
        target.mLlRenew = Utils.findRequiredViewAsType(view, R.id.ll_renew, "field 'mLlRenew'", LinearLayout.class);
        target.mTvRenew = Utils.findRequiredViewAsType(view, R.id.tv_renew, "field 'mTvRenew'", TextView.class);
        target.mTvPopcoinTips = Utils.findRequiredViewAsType(view, R.id.tv_popcoin_tips, "field 'mTvPopcoinTips'", TextView.class);
        target.mTvResTitle = Utils.findRequiredViewAsType(view, R.id.tv_res_title, "field 'mTvResTitle'", TextView.class);
        // The view at id yh must be a YHRichEditor or a subclass for the cast to pass; the binding
        // does nothing with it beyond storing it.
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
        // From here on the views have no activity field. Only findRequiredView is called, and the
        // error text names just the onClick method. The binding's own field is the sole reference
        // that lets unbind detach each listener.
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
        clickView = Utils.findRequiredView(view, R.id.tv_pic, "method 'onClick'");
        mTvPic = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The renew cancel and confirm listeners exist from bind time whether or not the renew
        // panel is visible. The activity's onClick can therefore fire for them at any point until
        // unbind.
        clickView = Utils.findRequiredView(view, R.id.tv_renew_cancel, "method 'onClick'");
        mTvRenewCancel = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        clickView = Utils.findRequiredView(view, R.id.tv_renew_confirm, "method 'onClick'");
        mTvRenewConfirm = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        clickView = Utils.findRequiredView(view, R.id.tv_topic_retract, "method 'onClick'");
        mTvTopicRetract = clickView;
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
        // Reads the target into a local, then clears this.target before touching any field, so any
        // later unbind call reaches the exception below.
        SerChataplLearnerActivity target = this.target;
        // A repeated unbind throws here instead of dereferencing a null target on the following
        // lines.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every activity field the constructor filled, so the activity holds no view
        // references afterwards; code in the activity that reads these fields after unbind gets
        // null.
        target.mRelaAll = null;
        target.mTvTime = null;
        target.mCivAvatar = null;
        target.mTvName = null;
        target.mTvFollow = null;
        target.mTvRenewalTop = null;
        target.mImgSex = null;
        target.mImgLevel = null;
        target.mImgNative = null;
        target.mImgSecond = null;
        target.mTvSecondTips = null;
        target.mTvTopicTips = null;
        target.mRvTopic = null;
        target.mRelaTopicRetract = null;
        target.mTvTopicExpand = null;
        target.mLvChat = null;
        target.mChatPullDownView = null;
        target.mTvExHint = null;
        target.mTvExDown = null;
        target.mLlEx = null;
        target.mImgUnfold = null;
        target.mLlTransFrom = null;
        target.mTvTransFrom = null;
        target.mTvTransTo = null;
        target.mTvTransSend = null;
        target.mImgMsgMore = null;
        target.mEdtChatMsg = null;
        target.mImgMsgSend = null;
        target.mTvTrans = null;
        target.mFraContainer = null;
        target.mFraTransContainer = null;
        target.mFraMoreContainer = null;
        target.mLlChatTool = null;
        target.mLlRenew = null;
        target.mTvRenew = null;
        target.mTvPopcoinTips = null;
        target.mTvResTitle = null;
        target.mYh = null;
        target.mPbCourse = null;
        target.mTvNetworkCourse = null;
        target.mRelaCourseRetract = null;
        target.mRelaCourse = null;

        // Removing each listener releases the anonymous listener objects, which hold the activity
        // through the captured target; nulling the binding fields then releases the views. All
        // seventeen fields are dereferenced without checks, which works because a constructor that
        // returned has assigned every one.
        mTvRenewalTop.setOnClickListener(null);
        mTvRenewalTop = null;
        mTvTopicExpand.setOnClickListener(null);
        mTvTopicExpand = null;
        mImgUnfold.setOnClickListener(null);
        mImgUnfold = null;
        mLlTransFrom.setOnClickListener(null);
        mLlTransFrom = null;
        mTvTransSend.setOnClickListener(null);
        mTvTransSend = null;
        mImgMsgMore.setOnClickListener(null);
        mImgMsgMore = null;
        mImgMsgSend.setOnClickListener(null);
        mImgMsgSend = null;
        mTvTrans.setOnClickListener(null);
        mTvTrans = null;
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
        mTvPic.setOnClickListener(null);
        mTvPic = null;
        mTvRenewCancel.setOnClickListener(null);
        mTvRenewCancel = null;
        mTvRenewConfirm.setOnClickListener(null);
        mTvRenewConfirm = null;
        mTvTopicRetract.setOnClickListener(null);
        mTvTopicRetract = null;
    }
}
