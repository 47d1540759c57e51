/*
 * Looks up each view the matching screen uses inside a given root view, stores it in the
 * activity's field with a checked cast, and sends taps on eight of those views to the activity's
 * onViewClicked through debouncing listeners. The clickable views are also kept in this object's
 * own fields, because unbind nulls the activity's fields first and still needs those views to
 * detach the listeners. The constructor must run on the UI thread. unbind may be called only once
 * per binding, and a second call throws.
 */
package com.calvolio.andr.server.match;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.server.R;

public class MatchingNewActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which treats null here as a sign that the bindings
     * were already cleared.
     */
    private MatchingNewActivity target;

    /**
     * These eight fields hold the views that received click listeners, so unbind can detach each
     * listener. This includes the ll_match_now view, which has no activity field.
     */
    private View viewTvNetworkTip;
    private View viewVEmpty;
    private View viewTvCouponNow;
    private View viewLlMatchNow;
    private View viewRelaType3;
    private View viewRelaType2;
    private View viewTvRegionNow;
    private View viewRelaType1;

    @UiThread
    public MatchingNewActivity_ViewBinding(final MatchingNewActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup: if source has no view with this id, or the view is not the requested
        // class, the call throws. The description string names the field in the error, so a layout
        // edit that drops or retypes a view fails here at bind time.
        target.mRelaAll = Utils.findRequiredViewAsType(source, R.id.rela_all, "field 'mRelaAll'", RelativeLayout.class);
        target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", CardView.class);
        target.mPb = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mPb'", ProgressBar.class);
        // A view that needs both a field and a click handler is found once and then cast, so the
        // field and the listener refer to the same instance.
        view = Utils.findRequiredView(source, R.id.tv_network_tip, "field 'mTvNetworkTip' and method 'onViewClicked'");
        target.mTvNetworkTip = Utils.castView(view, R.id.tv_network_tip, "field 'mTvNetworkTip'", TextView.class);
        viewTvNetworkTip = view;
        // The debouncing listener ignores rapid repeat taps. Every listener here calls the same
        // onViewClicked, which must tell the views apart by their id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRelaLoading = Utils.findRequiredViewAsType(source, R.id.rela_loading, "field 'mRelaLoading'", RelativeLayout.class);
        target.mImgTypeIcon1 = Utils.findRequiredViewAsType(source, R.id.img_type_icon_1, "field 'mImgTypeIcon1'", ImageView.class);
        target.mTvTypeName1 = Utils.findRequiredViewAsType(source, R.id.tv_type_name_1, "field 'mTvTypeName1'", TextView.class);
        target.mImgTypeIconSel1 = Utils.findRequiredViewAsType(source, R.id.img_type_icon_sel_1, "field 'mImgTypeIconSel1'", ImageView.class);
        target.mTvTypeNameSel1 = Utils.findRequiredViewAsType(source, R.id.tv_type_name_sel_1, "field 'mTvTypeNameSel1'", TextView.class);
        target.mTvTypePc1 = Utils.findRequiredViewAsType(source, R.id.tv_type_pc_1, "field 'mTvTypePc1'", TextView.class);
        // The three type cards follow one pattern for index 1, 2 or 3: icon, name, selected icon,
        // selected name and pc text are found first, then the card itself, which is the clickable
        // part.
        view = Utils.findRequiredView(source, R.id.rela_type_1, "field 'mRelaType1' and method 'onViewClicked'");
        target.mRelaType1 = Utils.castView(view, R.id.rela_type_1, "field 'mRelaType1'", RelativeLayout.class);
        viewRelaType1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mImgTypeIcon2 = Utils.findRequiredViewAsType(source, R.id.img_type_icon_2, "field 'mImgTypeIcon2'", ImageView.class);
        target.mTvTypeName2 = Utils.findRequiredViewAsType(source, R.id.tv_type_name_2, "field 'mTvTypeName2'", TextView.class);
        target.mImgTypeIconSel2 = Utils.findRequiredViewAsType(source, R.id.img_type_icon_sel_2, "field 'mImgTypeIconSel2'", ImageView.class);
        target.mTvTypeNameSel2 = Utils.findRequiredViewAsType(source, R.id.tv_type_name_sel_2, "field 'mTvTypeNameSel2'", TextView.class);
        target.mTvTypePc2 = Utils.findRequiredViewAsType(source, R.id.tv_type_pc_2, "field 'mTvTypePc2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rela_type_2, "field 'mRelaType2' and method 'onViewClicked'");
        target.mRelaType2 = Utils.castView(view, R.id.rela_type_2, "field 'mRelaType2'", RelativeLayout.class);
        viewRelaType2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mImgTypeIcon3 = Utils.findRequiredViewAsType(source, R.id.img_type_icon_3, "field 'mImgTypeIcon3'", ImageView.class);
        target.mTvTypeName3 = Utils.findRequiredViewAsType(source, R.id.tv_type_name_3, "field 'mTvTypeName3'", TextView.class);
        target.mImgTypeIconSel3 = Utils.findRequiredViewAsType(source, R.id.img_type_icon_sel_3, "field 'mImgTypeIconSel3'", ImageView.class);
        target.mTvTypeNameSel3 = Utils.findRequiredViewAsType(source, R.id.tv_type_name_sel_3, "field 'mTvTypeNameSel3'", TextView.class);
        target.mTvTypePc3 = Utils.findRequiredViewAsType(source, R.id.tv_type_pc_3, "field 'mTvTypePc3'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rela_type_3, "field 'mRelaType3' and method 'onViewClicked'");
        target.mRelaType3 = Utils.castView(view, R.id.rela_type_3, "field 'mRelaType3'", RelativeLayout.class);
        viewRelaType3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_region_now, "field 'mTvRegionNow' and method 'onViewClicked'");
        target.mTvRegionNow = Utils.castView(view, R.id.tv_region_now, "field 'mTvRegionNow'", TextView.class);
        viewTvRegionNow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_coupon_now, "field 'mTvCouponNow' and method 'onViewClicked'");
        target.mTvCouponNow = Utils.castView(view, R.id.tv_coupon_now, "field 'mTvCouponNow'", TextView.class);
        viewTvCouponNow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The time text, match text and level container are fields only, so they get no listener
        // and no saved view.
        target.mTvTimeNow = Utils.findRequiredViewAsType(source, R.id.tv_time_now, "field 'mTvTimeNow'", TextView.class);
        target.mTvMatchNow = Utils.findRequiredViewAsType(source, R.id.tv_match_now, "field 'mTvMatchNow'", TextView.class);
        target.mLlLevelMatch = Utils.findRequiredViewAsType(source, R.id.ll_level_match, "field 'mLlLevelMatch'", LinearLayout.class);
        // This view is assigned without castView, so mVEmpty receives the plain View for v_empty.
        view = Utils.findRequiredView(source, R.id.v_empty, "field 'mVEmpty' and method 'onViewClicked'");
        target.mVEmpty = view;
        viewVEmpty = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // ll_match_now is only a tap target: its view goes to viewLlMatchNow alone and no activity
        // field is set, which is why the error description names just the method.
        view = Utils.findRequiredView(source, R.id.ll_match_now, "method 'onViewClicked'");
        viewLlMatchNow = view;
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
        MatchingNewActivity target = this.target;
        // target is copied to a local and the field is nulled before clearing, so a second unbind
        // throws instead of running the clears twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field drops the activity's references to the view tree, so the
        // activity no longer reaches these views after unbind.
        target.mRelaAll = null;
        target.mCardView = null;
        target.mPb = null;
        target.mTvNetworkTip = null;
        target.mRelaLoading = null;
        target.mImgTypeIcon1 = null;
        target.mTvTypeName1 = null;
        target.mImgTypeIconSel1 = null;
        target.mTvTypeNameSel1 = null;
        target.mTvTypePc1 = null;
        target.mRelaType1 = null;
        target.mImgTypeIcon2 = null;
        target.mTvTypeName2 = null;
        target.mImgTypeIconSel2 = null;
        target.mTvTypeNameSel2 = null;
        target.mTvTypePc2 = null;
        target.mRelaType2 = null;
        target.mImgTypeIcon3 = null;
        target.mTvTypeName3 = null;
        target.mImgTypeIconSel3 = null;
        target.mTvTypeNameSel3 = null;
        target.mTvTypePc3 = null;
        target.mRelaType3 = null;
        target.mTvRegionNow = null;
        target.mTvCouponNow = null;
        target.mTvTimeNow = null;
        target.mTvMatchNow = null;
        target.mLlLevelMatch = null;
        target.mVEmpty = null;

        // Listeners are removed through this object's saved views, because the matching activity
        // fields were set to null just above.
        viewTvNetworkTip.setOnClickListener(null);
        viewTvNetworkTip = null;
        viewRelaType1.setOnClickListener(null);
        viewRelaType1 = null;
        viewRelaType2.setOnClickListener(null);
        viewRelaType2 = null;
        viewRelaType3.setOnClickListener(null);
        viewRelaType3 = null;
        viewTvRegionNow.setOnClickListener(null);
        viewTvRegionNow = null;
        viewTvCouponNow.setOnClickListener(null);
        viewTvCouponNow = null;
        viewVEmpty.setOnClickListener(null);
        viewVEmpty = null;
        viewLlMatchNow.setOnClickListener(null);
        viewLlMatchNow = null;
    }
}
