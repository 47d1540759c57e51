/*
 * Ties a StudyFragment to the views of its inflated layout and routes taps on nine of them to
 * target.onViewClicked. The layout is built from repeated sections: a banner, a progress area,
 * camp, course, native, event and video sections, and an appointment row. Each section contributes
 * a heading, an optional "more" button, a list and a container. The constructor must get a root
 * view that already holds every id, or it throws. unbind then nulls each fragment field and
 * removes each listener, and it may run only once.
 */
package com.calvolio.andr.popon.activity.mainstudy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDNoScrollRecyclerView;
import com.calvolio.andr.popon.R;
import com.youth.banner.Banner;

public class StudyFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. It becomes null in unbind, and that null makes a repeated unbind
     * throw.
     */
    private StudyFragment target;

    /**
     * The nine clickable views, kept apart from the fragment's typed fields so unbind can still
     * detach their listeners after it has cleared those fields.
     */
    private View tvReloadBannerView;
    private View imgBeginStudyView;
    private View tvButtonContinueView;
    private View tvCampMoreView;
    private View tvCourseMoreView;
    private View tvNativeMoreView;
    private View tvEventMoreView;
    private View tvVideoMoreView;
    private View tvAptEnterView;

    @UiThread
    public StudyFragment_ViewBinding(final StudyFragment target, View source) {
        this.target = target;

        View view;
        // Lookups go by resource id, not by field name. So mSwl is filled from swipeRefreshLayout,
        // and renaming either side must keep this pairing.
        target.mSwl = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwl'", SwipeRefreshLayout.class);
        target.mNsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'mNsv'", NestedScrollView.class);
        // Banner comes from the com.youth.banner library. It is bound without a listener, and the
        // separate reload text view below carries the click.
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
        // The clickable views are found untyped and then cast. The one View object serves as the
        // fragment field, the stored reference for unbind, and the listener owner.
        view = Utils.findRequiredView(source, R.id.tv_reload_banner, "field 'mTvReloadBanner' and method 'onViewClicked'");
        target.mTvReloadBanner = Utils.castView(view, R.id.tv_reload_banner, "field 'mTvReloadBanner'", TextView.class);
        tvReloadBannerView = view;
        // Each of the nine anonymous listeners captures target and calls the same onViewClicked.
        // The handler tells them apart only by the view it receives. The debouncing base class
        // filters out rapid repeated taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The field and id names differ here: mRecyclerViewTop is bound to recycler_view_tags. The
        // cast requires the view to be a WDNoScrollRecyclerView.
        target.mRecyclerViewTop = Utils.findRequiredViewAsType(source, R.id.recycler_view_tags, "field 'mRecyclerViewTop'", WDNoScrollRecyclerView.class);
        target.mTvEmptyHint = Utils.findRequiredViewAsType(source, R.id.tv_empty_hint, "field 'mTvEmptyHint'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_begin_study, "field 'mImgBeginStudy' and method 'onViewClicked'");
        target.mImgBeginStudy = Utils.castView(view, R.id.img_begin_study, "field 'mImgBeginStudy'", ImageView.class);
        imgBeginStudyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvHintLast = Utils.findRequiredViewAsType(source, R.id.tv_hint_last, "field 'mTvHintLast'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_button_continue, "field 'mTvButtonContinue' and method 'onViewClicked'");
        target.mTvButtonContinue = Utils.castView(view, R.id.tv_button_continue, "field 'mTvButtonContinue'", TextView.class);
        tvButtonContinueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The progress area and the "my study" block are bound as plain containers with no
        // listener.
        target.mRlProgress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'mRlProgress'", RelativeLayout.class);
        target.mClrMyStudy = Utils.findRequiredViewAsType(source, R.id.clr_my_study, "field 'mClrMyStudy'", ConstraintLayout.class);
        // The camp section sets the pattern repeated for course, native, event and video. Its
        // heading and list are display-only, its "more" view is clickable, and the enclosing
        // RelativeLayout is bound as a container.
        target.mTvCampHead = Utils.findRequiredViewAsType(source, R.id.tv_camp_head, "field 'mTvCampHead'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_camp_more, "field 'mTvCampMore' and method 'onViewClicked'");
        target.mTvCampMore = Utils.castView(view, R.id.tv_camp_more, "field 'mTvCampMore'", TextView.class);
        tvCampMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRecyclerCamp = Utils.findRequiredViewAsType(source, R.id.recycler_camp, "field 'mRecyclerCamp'", WDNoScrollRecyclerView.class);
        target.mRlCamp = Utils.findRequiredViewAsType(source, R.id.rl_camp, "field 'mRlCamp'", RelativeLayout.class);
        target.mTvCourseHead = Utils.findRequiredViewAsType(source, R.id.tv_course_head, "field 'mTvCourseHead'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_course_more, "field 'mTvCourseMore' and method 'onViewClicked'");
        target.mTvCourseMore = Utils.castView(view, R.id.tv_course_more, "field 'mTvCourseMore'", TextView.class);
        tvCourseMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRecyclerCourse = Utils.findRequiredViewAsType(source, R.id.recycler_course, "field 'mRecyclerCourse'", WDNoScrollRecyclerView.class);
        target.mRlCourse = Utils.findRequiredViewAsType(source, R.id.rl_course, "field 'mRlCourse'", RelativeLayout.class);
        target.mTvNativeHead = Utils.findRequiredViewAsType(source, R.id.tv_native_head, "field 'mTvNativeHead'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_native_more, "field 'mTvNativeMore' and method 'onViewClicked'");
        target.mTvNativeMore = Utils.castView(view, R.id.tv_native_more, "field 'mTvNativeMore'", TextView.class);
        tvNativeMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRecyclerNative = Utils.findRequiredViewAsType(source, R.id.recycler_native, "field 'mRecyclerNative'", WDNoScrollRecyclerView.class);
        target.mRlNative = Utils.findRequiredViewAsType(source, R.id.rl_native, "field 'mRlNative'", RelativeLayout.class);
        target.mTvEventHead = Utils.findRequiredViewAsType(source, R.id.tv_event_head, "field 'mTvEventHead'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_event_more, "field 'mTvEventMore' and method 'onViewClicked'");
        target.mTvEventMore = Utils.castView(view, R.id.tv_event_more, "field 'mTvEventMore'", TextView.class);
        tvEventMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRecyclerEvent = Utils.findRequiredViewAsType(source, R.id.recycler_event, "field 'mRecyclerEvent'", WDNoScrollRecyclerView.class);
        target.mRlEvent = Utils.findRequiredViewAsType(source, R.id.rl_event, "field 'mRlEvent'", RelativeLayout.class);
        target.mTvVideoHead = Utils.findRequiredViewAsType(source, R.id.tv_video_head, "field 'mTvVideoHead'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_video_more, "field 'mTvVideoMore' and method 'onViewClicked'");
        target.mTvVideoMore = Utils.castView(view, R.id.tv_video_more, "field 'mTvVideoMore'", TextView.class);
        tvVideoMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Unlike the other section lists, the video list is cast only to RecyclerView. Changing
        // the field's type would also change the class that the cast checks.
        target.mRecyclerVideo = Utils.findRequiredViewAsType(source, R.id.recycler_video, "field 'mRecyclerVideo'", RecyclerView.class);
        target.mRlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'mRlVideo'", RelativeLayout.class);
        // The appointment row binds a title, a round cover image, a name and a time. Its enter
        // button is the ninth and last clickable view.
        target.mTvLastCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_last_course_title, "field 'mTvLastCourseTitle'", TextView.class);
        target.mImgAptCover = Utils.findRequiredViewAsType(source, R.id.img_apt_cover, "field 'mImgAptCover'", WDCircleImageView.class);
        target.mTvAptName = Utils.findRequiredViewAsType(source, R.id.tv_apt_name, "field 'mTvAptName'", TextView.class);
        target.mTvAptTime = Utils.findRequiredViewAsType(source, R.id.tv_apt_time, "field 'mTvAptTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_apt_enter, "field 'mTvAptEnter' and method 'onViewClicked'");
        target.mTvAptEnter = Utils.castView(view, R.id.tv_apt_enter, "field 'mTvAptEnter'", TextView.class);
        tvAptEnterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The appointment container is bound last and has no listener, so unbind only nulls its
        // field.
        target.mRlAppoitment = Utils.findRequiredViewAsType(source, R.id.rl_appoitment, "field 'mRlAppoitment'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is read into a local first. This makes the null assignment below act as a
        // one-shot guard while the rest of unbind still reaches the fragment.
        StudyFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All thirty-seven fragment fields are cleared in binding order, so the fragment keeps no
        // references into this layout.
        target.mSwl = null;
        target.mNsv = null;
        target.mBanner = null;
        target.mTvReloadBanner = null;
        target.mRecyclerViewTop = null;
        target.mTvEmptyHint = null;
        target.mImgBeginStudy = null;
        target.mTvHintLast = null;
        target.mTvButtonContinue = null;
        target.mRlProgress = null;
        target.mClrMyStudy = null;
        target.mTvCampHead = null;
        target.mTvCampMore = null;
        target.mRecyclerCamp = null;
        target.mRlCamp = null;
        target.mTvCourseHead = null;
        target.mTvCourseMore = null;
        target.mRecyclerCourse = null;
        target.mRlCourse = null;
        target.mTvNativeHead = null;
        target.mTvNativeMore = null;
        target.mRecyclerNative = null;
        target.mRlNative = null;
        target.mTvEventHead = null;
        target.mTvEventMore = null;
        target.mRecyclerEvent = null;
        target.mRlEvent = null;
        target.mTvVideoHead = null;
        target.mTvVideoMore = null;
        target.mRecyclerVideo = null;
        target.mRlVideo = null;
        target.mTvLastCourseTitle = null;
        target.mImgAptCover = null;
        target.mTvAptName = null;
        target.mTvAptTime = null;
        target.mTvAptEnter = null;
        target.mRlAppoitment = null;

        // Removing each listener breaks the view-to-listener-to-fragment link. Without it, a view
        // that lives on past this binding would keep the fragment reachable.
        tvReloadBannerView.setOnClickListener(null);
        tvReloadBannerView = null;
        imgBeginStudyView.setOnClickListener(null);
        imgBeginStudyView = null;
        tvButtonContinueView.setOnClickListener(null);
        tvButtonContinueView = null;
        tvCampMoreView.setOnClickListener(null);
        tvCampMoreView = null;
        tvCourseMoreView.setOnClickListener(null);
        tvCourseMoreView = null;
        tvNativeMoreView.setOnClickListener(null);
        tvNativeMoreView = null;
        tvEventMoreView.setOnClickListener(null);
        tvEventMoreView = null;
        tvVideoMoreView.setOnClickListener(null);
        tvVideoMoreView = null;
        tvAptEnterView.setOnClickListener(null);
        tvAptEnterView = null;
    }
}
