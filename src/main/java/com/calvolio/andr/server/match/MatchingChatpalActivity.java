/*
 * Shows a bottom sheet for chat-partner matching with two tabs, one that starts a random match
 * right away and one that opens an explore search. onCreate reads the launch extras, fixes the
 * inherited match type and mode, styles the window and initial tab, then after a delay requests
 * card tags and coupons through inherited loaders. The inherited class reports back through the
 * onEarthCardTag callbacks and onCouponsLoaded, which fill in default levels, regions, the match
 * time text and the coupon label, or show a retry tip. Picker dialogs and the coupon screen then
 * update per-tab level, region and coupon state, and startRecord copies the chosen level into
 * inherited fields before starting the match. Clicks are reported to AspectUtils through a join
 * point built once in the static initializer.
 */
package com.calvolio.andr.server.match;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDFlagBean;
import com.calvolio.andr.corelib.entity.responsev2.server.EarthCardTagRsp;
import com.calvolio.andr.corelib.entity.responsev2.user.CouponResponse;
import com.calvolio.andr.corelib.finals.mobconstants.MatchConstants;
import com.calvolio.andr.corelib.finals.mobconstants.UserConstants;
import com.calvolio.andr.popon.external.AspectUtils;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.R2;
import com.calvolio.andr.server.ServerMatchBaseActivity;
import com.calvolio.andr.server.explore.ExploreServerActivity;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Registered with ARouter under "/server/matchnew"; launch() starts the same screen by class, and
 * onCreate reads "extra_is_now" and "extra_from_click" from the intent either way.
 */
@Route(path = "/server/matchnew")
public class MatchingChatpalActivity extends ServerMatchBaseActivity {

    /**
     * The two tab headers; their selected flags record which tab is active and are read by the tab
     * click guards and by onEarthCardTagLoaded to choose the content pane.
     */
    @BindView(R.id.rela_now)
    RelativeLayout mRelaNow;
    @BindView(R.id.rela_explore)
    RelativeLayout mRelaExplore;
    @BindView(R.id.card_view)
    CardView mCardView;
    //loading
    @BindView(R.id.rela_loading)
    RelativeLayout mRelaLoading;
    /**
     * Root of the sheet, hidden while a random match is loading and shown again by
     * onRandomMatchStarted(false) or onResume.
     */
    @BindView(R.id.rela_all)
    RelativeLayout mRelaAll;

    @BindView(R.id.progress_bar)
    ProgressBar mPb;
    /**
     * Retry tip shown inside the overlay in place of the progress bar after an offline or failed
     * tag load; tapping it reloads.
     */
    @BindView(R2.id.tv_network_tip)
    TextView mTvNetworkTip;

    @BindView(R.id.img_now)
    ImageView mImgNow;
    @BindView(R2.id.v_line_now)
    View mVLineNow;
    @BindView(R2.id.tv_now)
    TextView mTvNow;
    @BindView(R2.id.tv_now_tips)
    TextView mTvNowTips;

    @BindView(R.id.img_explore)
    ImageView mImgExplore;
    @BindView(R2.id.v_line_explore)
    View mVLineExplore;
    @BindView(R.id.tv_explore)
    TextView mTvExplore;
    @BindView(R.id.tv_explore_tips)
    TextView mTvExploreTips;

    /**
     * Content panes of the two tabs; one of them is always GONE, while the other is INVISIBLE
     * before tag data arrives and VISIBLE after.
     */
    @BindView(R.id.ll_now)
    LinearLayout mLLNow;
    @BindView(R.id.ll_explore)
    LinearLayout mLLExplore;

    @BindView(R2.id.tv_want_now)
    TextView mTvWantNow;
    //coupon
    @BindView(R.id.tv_coupon_now)
    TextView mTvCouponNow;
    //select region
    @BindView(R2.id.tv_region_now)
    TextView mTvRegionNow;
    /**
     * Also receives the match time text built from retrieveMatching in onEarthCardTagLoaded.
     */
    @BindView(R2.id.tv_match_now)
    TextView mTvMatchNow;

    @BindView(R2.id.tv_want_explore)
    TextView mTvWantExplore;
    @BindView(R2.id.tv_region_explore)
    TextView mTvRegionExplore;
    @BindView(R2.id.tv_match_explore)
    TextView mTvMatchExplore;

    /**
     * Area outside the card; a tap on it closes the sheet.
     */
    @BindView(R2.id.v_empty)
    View mVEmpty;

    /**
     * Initial tab, true for the immediate-match tab; ARouter fills it first and onCreate then
     * rereads the extra with true as its default.
     */
    @Autowired(name = "extra_is_now")
    boolean isNow;
    /**
     * Launch source; the value "earth" turns off window dimming.
     */
    private String fromClick;
    /**
     * Level for the immediate-match tab, set from the defaulted entry on load or from the level
     * picker, and copied into the inherited level fields in startRecord.
     */
    private EarthCardTagRsp.WantedLevels nowWantedLevel;
    /**
     * Level passed to ExploreServerActivity; it starts as the same object as nowWantedLevel but
     * changes only through the explore level picker.
     */
    private EarthCardTagRsp.WantedLevels exploreWantedLevel;
    /**
     * Region for the explore search, kept apart from the inherited selectedRegion used by the
     * immediate tab; the id "buxian_region" marks the unlimited choice.
     */
    private WDFlagBean exploreRegion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server_activity_matching_chatpal);
        // Views must be bound before setupTabsAndWindow and the click handlers touch them.
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        // inject() has already read this extra with the field's false default; rereading it here
        // makes a missing extra select the immediate tab instead.
        isNow = getIntent().getBooleanExtra("extra_is_now", true);
        fromClick = getIntent().getStringExtra("extra_from_click");

        // buType and mode are inherited match settings, fixed here to the chat-partner business
        // and random mode for every match this screen starts.
        buType = MatchConstants.MatchBuType.Chatpal.getValue();
        mode = MatchConstants.MatchMode.Random.getValue();
        setupTabsAndWindow();
        // Until the deferred tag load reaches onEarthCardTagLoaded, earthCardTag stays unset and
        // the level and region pickers do nothing.
        loadCouponDelayed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Brings the sheet back if onRandomMatchStarted(true) hid it before this activity left the
        // foreground.
        if (mRelaAll.getVisibility() == View.GONE) {
            mRelaAll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the initial tab from isNow, then turns the window into a full-width sheet anchored
     * to the bottom and plays the entry animation on the card.
     */
    private void setupTabsAndWindow() {
        if (isNow) {
            mRelaNow.setSelected(true);
            mRelaExplore.setSelected(false);
            updateNowTab(true);
            updateExploreTab(false);

            // INVISIBLE rather than VISIBLE keeps the selected pane's space while the loading
            // overlay is up; onEarthCardTagLoaded later makes it VISIBLE.
            mLLNow.setVisibility(View.INVISIBLE);
            mLLExplore.setVisibility(View.GONE);
        } else {
            mRelaNow.setSelected(false);
            mRelaExplore.setSelected(true);
            updateNowTab(false);
            updateExploreTab(true);

            mLLNow.setVisibility(View.GONE);
            mLLExplore.setVisibility(View.INVISIBLE);
        }

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        // A launch from "earth" leaves the screen behind undimmed; any other source, including a
        // missing extra, dims it by half.
        if (TextUtils.equals("earth", fromClick)) {
            layoutParams.dimAmount = 0f;
        } else {
            layoutParams.dimAmount = 0.5f;
        }
        getWindow().setAttributes(layoutParams);

        // Scales only vertically, from 30% to full height about the card's vertical center, over
        // 300 ms; the X pivot has no visible effect because X stays at 1.0.
        ScaleAnimation am = new ScaleAnimation(1.0f, 1.0f, 0.3f, 1.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        am.setDuration(300);
        mCardView.startAnimation(am);

    }

    private void loadCouponDelayed() {
        // Waits 500 ms, longer than the 300 ms entry animation, then requests card tags and
        // ChatPal_Broad coupons, whose results return through the callbacks below.
        WDApplication.post2UIDelayed(new Runnable() {
            @Override
            public void run() {
                loadEarthCardTags();
                loadCoupons(UserConstants.COUPON.ChatPal_Broad.name());
            }
        }, 500);
    }

    /**
     * Restyles the immediate tab header: underline, full-strength colors and selected icon when
     * chosen, hidden underline, 28p colors and normal icon otherwise. It changes no selection
     * flag, so callers set mRelaNow's state themselves.
     */
    private void updateNowTab(boolean isSelected) {
        if (isSelected) {
            mVLineNow.setVisibility(View.VISIBLE);
            mTvNow.setTextColor(ContextCompat.getColor(this, R.color.clr_title));
            mTvNowTips.setTextColor(ContextCompat.getColor(this, R.color.clr_title_h2));
            mImgNow.setImageResource(R.drawable.server_earth_icon_now_selected);
        } else {
            mVLineNow.setVisibility(View.INVISIBLE);
            mTvNow.setTextColor(ContextCompat.getColor(this, R.color.clr_title_28p));
            mTvNowTips.setTextColor(ContextCompat.getColor(this, R.color.clr_title_h2_28p));
            mImgNow.setImageResource(R.drawable.server_earth_icon_now_normal);
        }
    }

    /**
     * Same styling rules as updateNowTab, applied to the explore header.
     */
    private void updateExploreTab(boolean isSelected) {
        if (isSelected) {
            mVLineExplore.setVisibility(View.VISIBLE);
            mTvExplore.setTextColor(ContextCompat.getColor(this, R.color.clr_title));
            mTvExploreTips.setTextColor(ContextCompat.getColor(this, R.color.clr_title_h2));
            mImgExplore.setImageResource(R.drawable.server_earth_icon_explore_selected);
        } else {
            mVLineExplore.setVisibility(View.INVISIBLE);
            mTvExplore.setTextColor(ContextCompat.getColor(this, R.color.clr_title_28p));
            mTvExploreTips.setTextColor(ContextCompat.getColor(this, R.color.clr_title_h2_28p));
            mImgExplore.setImageResource(R.drawable.server_earth_icon_explore_normal);
        }
    }

    /**
     * Shows one content pane and removes the other; the parameter shadows the isNow field and
     * callers pass the current tab selection, not the launch extra.
     */
    private void updateNowContent(boolean isNow) {
        if (isNow) {
            mLLNow.setVisibility(View.VISIBLE);
            mLLExplore.setVisibility(View.GONE);
        } else {
            mLLNow.setVisibility(View.GONE);
            mLLExplore.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes a level as its display name followed by the unit price in parentheses, e.g. display
     * "Gold" and price "30" give "Gold(30)", into the chosen tab's text. A null level leaves the
     * text unchanged.
     */
    private void showWantedLevel(EarthCardTagRsp.WantedLevels wantedLevel, boolean isExplore) {
        if (wantedLevel != null) {
            String level = wantedLevel.serverLevel.display;
            String price = wantedLevel.unitPrice;
            if (isExplore) {
                mTvWantExplore.setText(level + "(" + price + ")");
            } else {
                mTvWantNow.setText(level + "(" + price + ")");
            }
        }

    }

    @OnClick({R2.id.tv_want_now, R2.id.img_want_tips_now, R2.id.img_want_tips_explore, R2.id.tv_region_now,
            R2.id.tv_region_explore, R2.id.img_region_tips_now, R2.id.img_region_tips_explore,
            R2.id.tv_want_explore, R2.id.tv_coupon_now, R2.id.img_coupon_tips_now,
            R2.id.tv_match_now, R2.id.tv_match_explore, R2.id.tv_network_tip,
            R2.id.rela_now, R2.id.rela_explore, R2.id.v_empty})
    public void onViewClicked(View view) {
        // Dispatches every bound click by view id; the branches that open pickers need
        // earthCardTag, so they do nothing before tags have loaded.
        int id = view.getId();
        if (id == R.id.v_empty) {
            finish();
        } else if (id == R.id.rela_now) {
            // The isSelected check makes a tap on the tab already active a no-op, so the tracking
            // event fires only on real switches.
            if (!mRelaNow.isSelected()) {
                //set tracker
                trackEvent("POEarthChatPalCallClick");
                mRelaNow.setSelected(true);
                mRelaExplore.setSelected(false);
                updateNowTab(true);
                updateExploreTab(false);
                // While the overlay is showing, panes stay hidden; onEarthCardTagLoaded later
                // reads mRelaNow.isSelected() to pick the pane, so the latest switch still wins.
                if (mRelaLoading.getVisibility() != View.VISIBLE) {
                    updateNowContent(true);
                }
            }
        } else if (id == R.id.rela_explore) {
            if (!mRelaExplore.isSelected()) {
                //set tracker
                trackEvent("POEarthChatPalSearchClick");
                mRelaNow.setSelected(false);
                mRelaExplore.setSelected(true);
                updateNowTab(false);
                updateExploreTab(true);
                if (mRelaLoading.getVisibility() != View.VISIBLE) {
                    updateNowContent(false);
                }
            }
        } else if (id == R.id.tv_want_now || id == R.id.img_want_tips_now) {
            if (earthCardTag != null) {
                // The picker gets the full level list and the current choice; its listener stores
                // the pick and redraws only the immediate tab's level text.
                MatchLevelsFrgment fragment = MatchLevelsFrgment.newInstance(earthCardTag.wantedLevel, nowWantedLevel);
                fragment.show(getSupportFragmentManager(), "dialog");
                fragment.setListener(new MatchLevelsFrgment.LevelSelectListener() {
                    @Override
                    public void onLevelSelected(EarthCardTagRsp.WantedLevels wantedLevel) {
                        nowWantedLevel = wantedLevel;
                        showWantedLevel(nowWantedLevel, false);
                    }
                });
            }
        } else if (id == R.id.tv_region_now || id == R.id.img_region_tips_now) {
            if (earthCardTag != null) {
                // Region picks for the immediate tab go to the inherited selectedRegion; a null
                // pick clears the field but leaves the old text on screen.
                MatchTagListFrgment fragment = MatchTagListFrgment.newInstance(earthCardTag.area,
                        selectedRegion, "type_region");
                fragment.show(getSupportFragmentManager(), "dialog");
                fragment.setOnFlagSelectedListener(new MatchTagListFrgment.OnFlagSelectedListener() {
                    @Override
                    public void onFlagSelected(WDFlagBean wdFlagBean) {
                        selectedRegion = wdFlagBean;
                        if (selectedRegion != null) {
                            mTvRegionNow.setText(selectedRegion.display);
                        }
                    }
                });
            }

        } else if (id == R.id.tv_region_explore || id == R.id.img_region_tips_explore) {
            if (earthCardTag != null) {
                // Uses the same region list as the immediate tab, but the pick is tracked
                // separately in exploreRegion.
                MatchTagListFrgment fragment = MatchTagListFrgment.newInstance(earthCardTag.area,
                        exploreRegion, "type_region");
                fragment.show(getSupportFragmentManager(), "dialog");
                fragment.setOnFlagSelectedListener(new MatchTagListFrgment.OnFlagSelectedListener() {
                    @Override
                    public void onFlagSelected(WDFlagBean wdFlagBean) {
                        exploreRegion = wdFlagBean;
                        if (exploreRegion != null) {
                            mTvRegionExplore.setText(exploreRegion.display);
                        }
                    }
                });
            }

        } else if (id == R.id.tv_want_explore || id == R.id.img_want_tips_explore) {
            if (earthCardTag != null) {
                MatchLevelsFrgment fragment = MatchLevelsFrgment.newInstance(earthCardTag.wantedLevel, exploreWantedLevel);
                fragment.show(getSupportFragmentManager(), "dialog");
                fragment.setListener(new MatchLevelsFrgment.LevelSelectListener() {
                    @Override
                    public void onLevelSelected(EarthCardTagRsp.WantedLevels wantedLevel) {
                        exploreWantedLevel = wantedLevel;
                        showWantedLevel(exploreWantedLevel, true);
                    }
                });
            }
        } else if (id == R.id.tv_coupon_now || id == R.id.img_coupon_tips_now) {
            trackEvent("POEarthChatPalCallCouponClick");
            // Hands the current coupon id and amount text to the selector so it can show them;
            // request code 61 is matched in onActivityResult.
            Intent intent = new Intent(MatchingChatpalActivity.this, ServerCouponSelectActivity.class);
            intent.putExtra("extra_coupon_id", couponId);
            intent.putExtra("extra_coupon_amount", extraText);
            intent.putExtra("extra_coupon_type", UserConstants.COUPON.ChatPal_Broad.name());
            startActivityForResult(intent, 61);
        } else if (id == R.id.tv_match_now) {
            trackEvent("POMatchNowClick");
            // Matching goes on only once the auth check calls onBindMobile, which continues with
            // the inherited record-permission check.
            WDAppConfigsInfo.checkUserNeedAuthType(this, false, getSupportFragmentManager(),
                    new WDAppConfigsInfo.IBindMobileListener() {
                        @Override
                        public void onBindMobile() {
                            checkRecordPermission();
                        }
                    });
        } else if (id == R.id.tv_match_explore) {
            trackEvent("POEarthChatPalSearchConfirm");
            // The unlimited sentinel is passed as a null region, the same as having no region at
            // all; any other region, or null, is passed as is.
            if (exploreRegion != null && "buxian_region".equalsIgnoreCase(exploreRegion.id)) {
                ExploreServerActivity.start(this, null, exploreWantedLevel);
            } else {
                ExploreServerActivity.start(this, exploreRegion, exploreWantedLevel);
            }
        } else if (id == R.id.tv_network_tip) {
            // Retry: brings the progress bar back in the overlay, hides the tip and requests the
            // tags again; the outcome arrives in one of the onEarthCardTag callbacks.
            mRelaLoading.setVisibility(View.VISIBLE);
            mPb.setVisibility(View.VISIBLE);
            mTvNetworkTip.setVisibility(View.GONE);
            loadEarthCardTags();
        }
    }

    @Override
    public void onEarthCardTagNoNetwork() {
        super.onEarthCardTagNoNetwork();
        if (isFinishingActivity()) return;
        //error
        mRelaLoading.setVisibility(View.VISIBLE);
        mPb.setVisibility(View.GONE);
        mTvNetworkTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEarthCardTagLoaded(EarthCardTagRsp.EarthCardTag data) {
        super.onEarthCardTagLoaded(data);
        // earthCardTag is stored before the finishing and null checks, so a null response clears
        // it and makes the picker branches no-ops.
        earthCardTag = data;
        if (isFinishingActivity()) return;
        if (earthCardTag == null) return;
        mRelaLoading.setVisibility(View.GONE);
        //update content
        updateNowContent(mRelaNow.isSelected());
        // level
        duration = earthCardTag.retrieveMatching;
        // The default level is the first level marked as defaulted. levelnum is 1-based and set
        // only on nowWantedLevel. If no level is defaulted, nowWantedLevel stays null, and
        // startRecord matches without a level.
        if (earthCardTag.wantedLevel != null) {
            // Example: defaulted flags [false, true, true] pick index 1, set levelnum to 2 and
            // stop at the first match; both tab fields then hold that same object.
            for (int i = 0; i < earthCardTag.wantedLevel.size(); i++) {
                if (earthCardTag.wantedLevel.get(i).defaulted) {
                    nowWantedLevel = earthCardTag.wantedLevel.get(i);
                    exploreWantedLevel = earthCardTag.wantedLevel.get(i);
                    nowWantedLevel.levelnum = i + 1;
                    break;
                }
            }
            showWantedLevel(nowWantedLevel, false);
            showWantedLevel(exploreWantedLevel, true);
        }
        //area
        selectedRegion = earthCardTag.defaultArea;
        exploreRegion = earthCardTag.defaultArea;
        // A missing default area becomes a fresh unlimited entry shared by both tabs.
        if (earthCardTag.defaultArea == null) {
            WDFlagBean wdFlagBean = new WDFlagBean();
            wdFlagBean.display = getString(R.string.server_unlimited);
            wdFlagBean.id = "buxian_region";
            selectedRegion = wdFlagBean;
            exploreRegion = wdFlagBean;
        } else if (TextUtils.isEmpty(earthCardTag.defaultArea.id)) {
            // Both region fields point at earthCardTag.defaultArea here, so these four writes all
            // change that one object into the unlimited entry.
            selectedRegion.display = getString(R.string.server_unlimited);
            selectedRegion.id = "buxian_region";
            exploreRegion.display = getString(R.string.server_unlimited);
            exploreRegion.id = "buxian_region";
        }
        if (selectedRegion != null) {
            mTvRegionNow.setText(selectedRegion.display);
        }
        if (exploreRegion != null) {
            mTvRegionExplore.setText(exploreRegion.display);
        }
        // Prepends an unlimited choice to the region list so the pickers offer it first; its id is
        // the sentinel the explore search converts to a null region.
        if (earthCardTag.area != null) {
            WDFlagBean wdFlagBean = new WDFlagBean();
            wdFlagBean.flag = false;
            wdFlagBean.id = "buxian_region";
            wdFlagBean.display = getString(R.string.server_unlimited);
            earthCardTag.area.add(0, wdFlagBean);
        }
        //detail
        mTvMatchNow.setText(getString(R.string.server_call_time_tips2_x, String.valueOf(earthCardTag.retrieveMatching / 60)));
    }

    @Override
    public void onEarthCardTagFailed(int code, String msg) {
        super.onEarthCardTagFailed(code, msg);
        if (isFinishingActivity()) return;
        //error
        mRelaLoading.setVisibility(View.VISIBLE);
        mPb.setVisibility(View.GONE);
        mTvNetworkTip.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        }
    }

    @Override
    public void onCouponsLoaded(List<CouponResponse.CouponInfo> data) {
        super.onCouponsLoaded(data);
        if (isFinishingActivity()) return;
        if (couponCount > 0) {
            mTvCouponNow.setTextColor(ContextCompat.getColor(this, R.color.clr_btn));
            mTvCouponNow.setBackgroundResource(R.drawable.wd_shape_btn_shallow_4r);
            mTvCouponNow.setText(getString(R.string.server_coupon_num_x, String.valueOf(couponCount)));
        } else {
            mTvCouponNow.setTextColor(ContextCompat.getColor(this, R.color.clr_main_2));
            mTvCouponNow.setBackgroundResource(R.drawable.wd_shape_tagitem_4r);
            mTvCouponNow.setText(getString(R.string.server_coupon_empty));
        }
    }

    @Override
    protected void startRecord() {
        super.startRecord();
        // nowWantedLevel comes from the default level or from the picker. Without one, the level
        // fields keep their values, as on the other match screens.
        if (nowWantedLevel != null) {
            serveLevelType = nowWantedLevel.serviceLevels;
            levelName = nowWantedLevel.serverLevel.display;
            levelNum = nowWantedLevel.levelnum;
        }
        startMatch(true, buildMatchRequest());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; canceled returns leave the coupon and match state as
        // they were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 61) {
                // Coupon fields are stored before the finishing check, so the choice is kept even
                // when the label is not redrawn.
                couponId = data.getStringExtra("extra_coupon_id");
                extraText = data.getStringExtra("extra_coupon_amount");
                if (isFinishingActivity()) return;
                // A returned coupon id shows its deduction amount; an empty one means no coupon
                // chosen and falls back to the same count-or-empty label as onCouponsLoaded.
                if (!TextUtils.isEmpty(couponId)) {
                    mTvCouponNow.setTextColor(ContextCompat.getColor(this, R.color.clr_btn));
                    mTvCouponNow.setBackgroundResource(R.drawable.wd_shape_btn_shallow_4r);
                    mTvCouponNow.setText(getString(R.string.server_deduct_x_p, extraText));
                } else {
                    if (couponCount > 0) {
                        mTvCouponNow.setTextColor(ContextCompat.getColor(this, R.color.clr_btn));
                        mTvCouponNow.setBackgroundResource(R.drawable.wd_shape_btn_shallow_4r);
                        mTvCouponNow.setText(getString(R.string.server_coupon_num_x, String.valueOf(couponCount)));
                    } else {
                        mTvCouponNow.setTextColor(ContextCompat.getColor(this, R.color.clr_main_2));
                        mTvCouponNow.setBackgroundResource(R.drawable.wd_shape_tagitem_4r);
                        mTvCouponNow.setText(getString(R.string.server_coupon_empty));
                    }
                }
            } else if (requestCode == 100) {
                // A result for request 100 returns the sheet to its non-loading state, showing
                // mRelaAll again.
                onRandomMatchStarted(false);
            }
        }
    }

    @Override
    protected void onRandomMatchStarted(boolean loading) {
        super.onRandomMatchStarted(loading);
        if (isFinishingActivity()) return;
        if (loading) {
            mRelaAll.setVisibility(View.GONE);
        } else {
            mRelaAll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends a click event to the AspectUtils aspect, building a join point from the shared static
     * part with this activity as both this and target and the event name as its argument.
     */
    private void trackEvent(String property) {
        JoinPoint joinPoint
                = Factory.makeJP(trackJoinPoint, this, this, property);
        AspectUtils aspectUtils
                = AspectUtils.aspectOf();
        aspectUtils.onMatchingChatpalActivity(joinPoint);
    }

    /**
     * Built once in the static initializer, before any instance exists, so trackEvent can rely on
     * it on every call.
     */
    private static JoinPoint.StaticPart trackJoinPoint;

    static {
        initJoinPoints();
    }

    // Static join point handed to AspectUtils for the sensor data tracking
    private static void initJoinPoints() {
        Factory factory;
        factory = new Factory("MatchingChatpalActivity.java", MatchingChatpalActivity.class);
        // Describes a method-execution point for setSensorData in this class, taking one String
        // named click and returning void.
        trackJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorData", "com.calvolio.andr.server.match.MatchingChatpalActivity", "java.lang.String", "click", "", "void"), 569);
    }

    /**
     * Starts the sheet with the two extras onCreate reads; a null fromClick keeps the default half
     * dimming.
     */
    public static void launch(final Activity activity, String fromClick, boolean isNow) {
        Intent intent = new Intent(activity, MatchingChatpalActivity.class);
        intent.putExtra("extra_from_click", fromClick);
        intent.putExtra("extra_is_now", isNow);
        activity.startActivity(intent);
    }
}
