/*
 * Shows a bottom-pinned panel for starting a random call match. It reads the entry source and
 * course extras from the launching intent, then after a short delay requests service-level tags
 * and coupons. The overrides further down fill three service-level cards, the region label and the
 * coupon label from those results. Taps change the selection state kept in inherited fields:
 * selectedRegion, couponId and extraText, plus the selected card itself. The match button runs an
 * account check and then checkRecordPermission. startRecord copies the selected card into
 * inherited fields and calls startMatch, and the root layout is hidden while a match is started
 * and shown again when it ends.
 */
package com.calvolio.andr.server.match;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDFlagBean;
import com.calvolio.andr.corelib.entity.responsev2.server.EarthCardTagRsp;
import com.calvolio.andr.corelib.entity.responsev2.user.CouponResponse;
import com.calvolio.andr.corelib.finals.mobconstants.MatchConstants;
import com.calvolio.andr.corelib.finals.mobconstants.UserConstants;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.external.AspectUtils;
import com.calvolio.andr.server.ServerMatchBaseActivity;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 新手机呼匹配中界面
 */
@Route(path = "/server/match")
public class MatchingNewActivity extends ServerMatchBaseActivity {

    /**
     * Each of the three level cards has an unselected icon and name and a selected icon and name;
     * updateTypeSelection shows one of each pair per card.
     */
    @BindView(R.id.img_type_icon_sel_3)
    ImageView mImgTypeIconSel3;
    @BindView(R.id.img_type_icon_1)
    ImageView mImgTypeIcon1;
    @BindView(R.id.img_type_icon_3)
    ImageView mImgTypeIcon3;
    @BindView(R.id.img_type_icon_sel_1)
    ImageView mImgTypeIconSel1;
    @BindView(R.id.img_type_icon_sel_2)
    ImageView mImgTypeIconSel2;
    @BindView(R.id.img_type_icon_2)
    ImageView mImgTypeIcon2;
    /**
     * Root content of the panel; onRandomMatchStarted(true) hides it, and it is made visible again
     * by onResume, by onRandomMatchStarted(false) or by a result for request code 100.
     */
    @BindView(R.id.rela_all)
    RelativeLayout mRelaAll;
    @BindView(R.id.card_view)
    CardView mCardView;
    /**
     * Loading area over the level cards, holding the progress bar and the retry tip;
     * onEarthCardTagLoaded hides it once usable tags arrive.
     */
    @BindView(R.id.rela_loading)
    RelativeLayout mRelaLoading;

    /**
     * Card containers; each carries its EarthCardTagRsp.WantedLevels as the view tag, set in
     * onEarthCardTagLoaded, and its selected state marks the level that startRecord reads.
     */
    @BindView(R.id.rela_type_1)
    RelativeLayout mRelaType1;
    @BindView(R.id.rela_type_2)
    RelativeLayout mRelaType2;
    @BindView(R.id.rela_type_3)
    RelativeLayout mRelaType3;

    @BindView(R.id.ll_level_match)
    LinearLayout mLlLevelMatch;

    @BindView(R.id.tv_type_name_1)
    TextView mTvTypeName1;
    @BindView(R.id.tv_type_name_2)
    TextView mTvTypeName2;
    @BindView(R.id.tv_type_name_3)
    TextView mTvTypeName3;
    /**
     * Coupon label; its text and style show either the number of coupons, the amount of the chosen
     * coupon or an empty notice.
     */
    @BindView(R.id.tv_coupon_now)
    TextView mTvCouponNow;

    @BindView(R.id.tv_type_name_sel_3)
    TextView mTvTypeNameSel3;
    @BindView(R.id.tv_type_name_sel_1)
    TextView mTvTypeNameSel1;
    @BindView(R.id.tv_type_name_sel_2)
    TextView mTvTypeNameSel2;

    /**
     * Shows the display text of selectedRegion and opens the region dialog when tapped.
     */
    @BindView(R.id.tv_region_now)
    TextView mTvRegionNow;
    /**
     * Price labels; each shows its level's unitPrice, colored clr_text_h1 when the card is
     * selected and clr_text_h3 otherwise.
     */
    @BindView(R.id.tv_type_pc_3)
    TextView mTvTypePc3;
    @BindView(R.id.tv_type_pc_1)
    TextView mTvTypePc1;
    @BindView(R.id.tv_type_pc_2)
    TextView mTvTypePc2;

    @BindView(R.id.progress_bar)
    ProgressBar mPb;
    /**
     * Retry tip shown after a failed or offline tag load; tapping it calls loadEarthCardTags
     * again.
     */
    @BindView(R.id.tv_network_tip)
    TextView mTvNetworkTip;

    @BindView(R.id.tv_time_now)
    TextView mTvTimeNow;
    @BindView(R.id.tv_match_now)
    TextView mTvMatchNow;

    /**
     * Area outside the card; tapping it finishes the activity.
     */
    @BindView(R.id.v_empty)
    View mVEmpty;

    /**
     * Entry source from the intent; the value "earth" turns off the window dim in initWindowStyle.
     */
    private String fromClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.calvolio.andr.server.R.layout.server_activity_matching_new);
        // Views must be bound before initWindowStyle and the later callbacks touch them.
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        fromClick = getIntent().getStringExtra("extra_from_click");

        // buType, mode and the course fields are inherited, not declared here, and are set before
        // any loading is scheduled.
        buType = MatchConstants.MatchBuType.Chatpal.getValue();
        mode = MatchConstants.MatchMode.Random.getValue();
        courseId = getIntent().getStringExtra("extra_course_id");
        courseResId = getIntent().getStringExtra("extra_course_res_id");
        courseLng = getIntent().getStringExtra("extra_course_lng");
        resIdType = getIntent().getStringExtra("extra_res_id_type");

        // Must run after fromClick is read, because the dim amount depends on it.
        initWindowStyle();

        scheduleMatching();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restores the panel if onRandomMatchStarted(true) hid it before the activity left the
        // foreground.
        if (mRelaAll.getVisibility() == View.GONE) {
            mRelaAll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static description of the setSensorData(String click) method; trackClick combines it with
     * this instance and a button name for each tracked click.
     */
    private static JoinPoint.StaticPart joinPoint;

    // 埋点切面的静态连接点
    static {
        // Runs once when the class loads, so joinPoint is ready before any click can be tracked.
        initAspectPointcut();
    }

    private static void initAspectPointcut() {
        Factory factory = new Factory("MatchingNewActivity.java", MatchingNewActivity.class);
        // The signature describes a method setSensorData with one String parameter named click and
        // a void return, declared on this class.
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorData", "com.calvolio.andr.server.match.MatchingNewActivity", "java.lang.String", "click", "", "void"), 484);
    }

    private void initWindowStyle() {
        // Full width, content height and gravity BOTTOM make the activity appear as a sheet at the
        // bottom of the screen over the previous one.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        // Earth entry leaves the screen behind undimmed (dimAmount 0); every other entry dims it
        // by half (0.5).
        if (TextUtils.equals("earth", fromClick)) {//地球入口不遮罩
            params.dimAmount = 0f;
        } else {
            params.dimAmount = 0.5f;
        }
        // Changes to the attributes take effect only once they are set back on the window.
        getWindow().setAttributes(params);

        // The three selected-name labels get one shared colored shape background built in code.
        mTvTypeNameSel1.setBackground(WDCommonUtil.getShapeBackgroud("#2D3C5A", "#2D3C5A", 8));
        mTvTypeNameSel2.setBackground(WDCommonUtil.getShapeBackgroud("#2D3C5A", "#2D3C5A", 8));
        mTvTypeNameSel3.setBackground(WDCommonUtil.getShapeBackgroud("#2D3C5A", "#2D3C5A", 8));
        // Scales only the height, from 30% to full, over 300 ms; X stays at 1 so its pivot has no
        // effect, and the Y pivot of 0.5 grows the card outward from its vertical center.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1, 0.3f, 1, ScaleAnimation.RELATIVE_TO_SELF, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        mCardView.startAnimation(scaleAnimation);
    }

    private void scheduleMatching() {
        // A non-empty course resource id marks entry from a course and switches courseType to
        // NewCourse; otherwise courseType keeps the value the base class holds.
        if (!TextUtils.isEmpty(courseResId)) {//从课程模式进来的
            courseType = MatchConstants.MatchResourceType.NewCourse.getValue();
        }

        //网络延时加载
        WDApplication.post2UIDelayed(new Runnable() {
            @Override
            public void run() {
                //获取标签服务支持设置
                loadEarthCardTags();
                //获取优惠券列表
                loadCoupons(UserConstants.COUPON.ChatPal_Broad.name());
            }
        }, 500);
    }

    /**
     * Single handler for every bound tap, dispatched on view id. Level cards do nothing while
     * their tag is still null, so taps made before the tags load are ignored.
     */
    @OnClick({R.id.rela_type_1, R.id.rela_type_2, R.id.rela_type_3, R.id.tv_region_now, R.id.tv_coupon_now, R.id.ll_match_now, R.id.tv_network_tip, R.id.v_empty})
    public void onViewClicked(View view) {
        int vId = view.getId();
        if (vId == com.calvolio.andr.server.R.id.v_empty) {
            //返回
            finish();
        } else if (vId == com.calvolio.andr.server.R.id.rela_type_1) {
            //服务选择
            EarthCardTagRsp.WantedLevels wantedLevels = (EarthCardTagRsp.WantedLevels) mRelaType1.getTag();
            // A non-null tag selects this card and clears the other two.
            if (wantedLevels != null) {
                updateTypeSelection(wantedLevels.serviceLevels);
            }
        } else if (vId == com.calvolio.andr.server.R.id.rela_type_2) {
            //服务选择
            EarthCardTagRsp.WantedLevels wantedLevels = (EarthCardTagRsp.WantedLevels) mRelaType2.getTag();
            if (wantedLevels != null) {
                updateTypeSelection(wantedLevels.serviceLevels);
            }
        } else if (vId == com.calvolio.andr.server.R.id.rela_type_3) {
            //服务选择
            EarthCardTagRsp.WantedLevels wantedLevels = (EarthCardTagRsp.WantedLevels) mRelaType3.getTag();
            if (wantedLevels != null) {
                updateTypeSelection(wantedLevels.serviceLevels);
            }
        } else if (vId == com.calvolio.andr.server.R.id.tv_region_now) {
            //区域设置
            if (earthCardTag != null) {
                // The dialog gets the area list, which onEarthCardTagLoaded has prefixed with the
                // unlimited entry, together with the region to mark as current.
                MatchTagListFrgment frgment = MatchTagListFrgment.newInstance(earthCardTag.area, selectedRegion, "type_region");
                frgment.show(getSupportFragmentManager(), "dialog");
                frgment.setOnFlagSelectedListener(new MatchTagListFrgment.OnFlagSelectedListener() {
                    @Override
                    public void onFlagSelected(WDFlagBean flagBean) {
                        // The label changes only for a non-null choice; a null choice still
                        // replaces selectedRegion.
                        selectedRegion = flagBean;
                        if (selectedRegion != null) {
                            mTvRegionNow.setText(selectedRegion.display);
                        }
                    }
                });
            }
        } else if (vId == com.calvolio.andr.server.R.id.tv_coupon_now) {
            //优惠券选择
            Intent intent = new Intent(this, ServerCouponSelectActivity.class);
            // Passes the current coupon id and amount text so the picker can mark them; its result
            // is handled in onActivityResult under request code 61.
            intent.putExtra("extra_coupon_id", couponId);
            intent.putExtra("extra_coupon_amount", extraText);
            intent.putExtra("extra_coupon_type", UserConstants.COUPON.ChatPal_Broad.name());
            startActivityForResult(intent, 61);
        } else if (vId == com.calvolio.andr.server.R.id.ll_match_now) {
            // The click is tracked before the account check, so it is recorded even when the check
            // does not go on to onBindMobile.
            trackClick("POMatchUserClick2");
            //匹配
            WDAppConfigsInfo.checkUserNeedAuthType(this, false, getSupportFragmentManager(), new WDAppConfigsInfo.IBindMobileListener() {
                @Override
                public void onBindMobile() {
                    //提前权限
                    checkRecordPermission();
                }
            });
        } else if (vId == com.calvolio.andr.server.R.id.tv_network_tip) {
            // Retry after a failed or offline tag load.
            loadEarthCardTags();
        }
    }

    /**
     * Selects every card whose level code equals type and clears the rest. For each card it swaps
     * the name and icon pairs and recolors the price. All three card tags must already be set.
     * With codes A, B and C and type B, only card 2 is selected. A null or empty type selects no
     * card, unless a card's own code is also null or empty in the same way.
     */
    private void updateTypeSelection(String type) {
        boolean type1 = TextUtils.equals(((EarthCardTagRsp.WantedLevels) mRelaType1.getTag()).serviceLevels, type);
        boolean type2 = TextUtils.equals(((EarthCardTagRsp.WantedLevels) mRelaType2.getTag()).serviceLevels, type);
        boolean type3 = TextUtils.equals(((EarthCardTagRsp.WantedLevels) mRelaType3.getTag()).serviceLevels, type);

        //type1 type2 type3选定状态
        mRelaType1.setSelected(type1);
        // INVISIBLE rather than GONE keeps each view's space, so the card layout does not shift
        // when the pairs swap.
        mTvTypeName1.setVisibility(type1 ? View.INVISIBLE : View.VISIBLE);
        mImgTypeIcon1.setVisibility(type1 ? View.INVISIBLE : View.VISIBLE);
        mTvTypeNameSel1.setVisibility(type1 ? View.VISIBLE : View.INVISIBLE);
        mImgTypeIconSel1.setVisibility(type1 ? View.VISIBLE : View.INVISIBLE);
        mTvTypePc1.setTextColor(type1 ? ContextCompat.getColor(this, com.calvolio.andr.server.R.color.clr_text_h1)
                : ContextCompat.getColor(this, com.calvolio.andr.server.R.color.clr_text_h3));

        mRelaType2.setSelected(type2);
        mTvTypeName2.setVisibility(type2 ? View.INVISIBLE : View.VISIBLE);
        mImgTypeIcon2.setVisibility(type2 ? View.INVISIBLE : View.VISIBLE);
        mTvTypeNameSel2.setVisibility(type2 ? View.VISIBLE : View.INVISIBLE);
        mImgTypeIconSel2.setVisibility(type2 ? View.VISIBLE : View.INVISIBLE);
        mTvTypePc2.setTextColor(type2 ? ContextCompat.getColor(this, com.calvolio.andr.server.R.color.clr_text_h1)
                : ContextCompat.getColor(this, com.calvolio.andr.server.R.color.clr_text_h3));

        mRelaType3.setSelected(type3);
        mTvTypeName3.setVisibility(type3 ? View.INVISIBLE : View.VISIBLE);
        mImgTypeIcon3.setVisibility(type3 ? View.INVISIBLE : View.VISIBLE);
        mTvTypeNameSel3.setVisibility(type3 ? View.VISIBLE : View.INVISIBLE);
        mImgTypeIconSel3.setVisibility(type3 ? View.VISIBLE : View.INVISIBLE);
        mTvTypePc3.setTextColor(type3 ? ContextCompat.getColor(this, com.calvolio.andr.server.R.color.clr_text_h1)
                : ContextCompat.getColor(this, com.calvolio.andr.server.R.color.clr_text_h3));

    }

    @Override
    public void onEarthCardTagNoNetwork() {
        // The base class handles the event first; the view changes after it are skipped once the
        // activity is finishing.
        super.onEarthCardTagNoNetwork();

        if (isFinishingActivity()) {
            return;
        }

        // Keeps the loading area up but swaps its spinner for the tap-to-retry tip.
        mRelaLoading.setVisibility(View.VISIBLE);
        mPb.setVisibility(View.GONE);
        mTvNetworkTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEarthCardTagLoaded(EarthCardTagRsp.EarthCardTag earthCardTag) {
        super.onEarthCardTagLoaded(earthCardTag);

        // The tag is stored before the finishing check, so the field is updated even when the
        // views are not touched.
        this.earthCardTag = earthCardTag;

        if (isFinishingActivity()) {
            return;
        }

        // With a null tag the loading area stays visible and nothing else changes.
        if (this.earthCardTag == null) {
            return;
        }

        mRelaLoading.setVisibility(View.GONE);
        mLlLevelMatch.setVisibility(View.VISIBLE);

        // The same retrieveMatching value is divided by 60 for the time tip below; for example,
        // 180 shows 3, and integer division turns 90 into 1.
        duration = this.earthCardTag.retrieveMatching;

        // A missing default area, or one whose id is empty, becomes the unlimited region with id
        // buxian_region, the same id given to the entry added to the area list below.
        selectedRegion = this.earthCardTag.defaultArea;
        if (selectedRegion == null) {
            selectedRegion = new WDFlagBean();
            selectedRegion.display = getString(com.calvolio.andr.server.R.string.server_unlimited);
            selectedRegion.id = "buxian_region";
        } else if (TextUtils.isEmpty(selectedRegion.id)) {
            selectedRegion.display = getString(com.calvolio.andr.server.R.string.server_unlimited);
            selectedRegion.id = "buxian_region";
        }
        if (selectedRegion != null) {
            mTvRegionNow.setText(selectedRegion.display);
        }

        // Cards are filled only when at least three levels arrive, and levels after index 2 are
        // ignored; with fewer, the cards keep no tag and their taps are ignored.
        if (this.earthCardTag.wantedLevel != null && this.earthCardTag.wantedLevel.size() > 2) {
            mRelaType1.setSelected(false);
            mRelaType1.setTag(this.earthCardTag.wantedLevel.get(0));
            mTvTypeName1.setText(this.earthCardTag.wantedLevel.get(0).serverLevel.display);
            mTvTypeNameSel1.setText(this.earthCardTag.wantedLevel.get(0).serverLevel.display);
            mTvTypePc1.setText(this.earthCardTag.wantedLevel.get(0).unitPrice);
            // If several levels are marked defaulted, the last one wins because later cards
            // overwrite selType; if none is, no card ends up selected.
            String selType = "";
            if (this.earthCardTag.wantedLevel.get(0).defaulted) {
                selType = this.earthCardTag.wantedLevel.get(0).serviceLevels;
            }

            mRelaType2.setSelected(false);
            mRelaType2.setTag(this.earthCardTag.wantedLevel.get(1));
            mTvTypeName2.setText(this.earthCardTag.wantedLevel.get(1).serverLevel.display);
            mTvTypeNameSel2.setText(this.earthCardTag.wantedLevel.get(1).serverLevel.display);
            mTvTypePc2.setText(this.earthCardTag.wantedLevel.get(1).unitPrice);
            if (this.earthCardTag.wantedLevel.get(1).defaulted) {
                selType = this.earthCardTag.wantedLevel.get(1).serviceLevels;
            }

            mRelaType3.setSelected(false);
            mRelaType3.setTag(this.earthCardTag.wantedLevel.get(2));
            mTvTypeName3.setText(this.earthCardTag.wantedLevel.get(2).serverLevel.display);
            mTvTypeNameSel3.setText(this.earthCardTag.wantedLevel.get(2).serverLevel.display);
            mTvTypePc3.setText(this.earthCardTag.wantedLevel.get(2).unitPrice);
            if (this.earthCardTag.wantedLevel.get(2).defaulted) {
                selType = this.earthCardTag.wantedLevel.get(2).serviceLevels;
            }

            updateTypeSelection(selType);
        }

        // Puts the unlimited choice first in the area list that the region dialog shows; each call
        // to this method inserts another such entry.
        if (this.earthCardTag.area != null) {
            //不限地区
            WDFlagBean def = new WDFlagBean();
            def.flag = false;
            def.id = "buxian_region";
            def.display = getString(com.calvolio.andr.server.R.string.server_unlimited);
            this.earthCardTag.area.add(0, def);
        }
        // Shows retrieveMatching divided by 60 in the call-time tip.
        mTvTimeNow.setText(getString(com.calvolio.andr.server.R.string.server_call_time_tips_x, String.valueOf(this.earthCardTag.retrieveMatching / 60)));
    }

    @Override
    public void onEarthCardTagFailed(int code, String result) {
        // Same handling as the no-network case, plus a toast of the given message when it is not
        // empty.
        super.onEarthCardTagFailed(code, result);

        if (isFinishingActivity()) {
            return;
        }

        mRelaLoading.setVisibility(View.VISIBLE);
        mPb.setVisibility(View.GONE);
        mTvNetworkTip.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(result)) {
            showToastByStr(result);
        }
    }

    @Override
    public void onCouponsLoaded(List<CouponResponse.CouponInfo> couponInfos) {
        // couponCount is inherited and read after super returns. A positive count shows the number
        // in the highlighted style; zero or less shows the empty text in the plain style.
        super.onCouponsLoaded(couponInfos);

        if (isFinishingActivity()) {
            return;
        }
        if (couponCount > 0) {
            mTvCouponNow.setTextColor(ContextCompat.getColor(this, com.calvolio.andr.server.R.color.clr_btn));
            mTvCouponNow.setBackgroundResource(com.calvolio.andr.server.R.drawable.wd_shape_btn_shallow_4r);
            mTvCouponNow.setText(getString(com.calvolio.andr.server.R.string.server_coupon_num_x, String.valueOf(couponCount)));
        } else {
            mTvCouponNow.setTextColor(ContextCompat.getColor(this, com.calvolio.andr.server.R.color.clr_main_2));
            mTvCouponNow.setBackgroundResource(com.calvolio.andr.server.R.drawable.wd_shape_tagitem_4r);
            mTvCouponNow.setText(getString(com.calvolio.andr.server.R.string.server_coupon_empty));
        }
    }

    /**
     * Copies the selected card's level code, its position from 1 to 3 and its display name into
     * inherited fields, then starts the match with the request from buildMatchRequest. If no card
     * is selected, the three fields keep their earlier values.
     */
    @Override
    protected void startRecord() {
        super.startRecord();
        if (mRelaType1.isSelected()) {
            serveLevelType = ((EarthCardTagRsp.WantedLevels) mRelaType1.getTag()).serviceLevels;
            levelNum = 1;
            levelName = ((EarthCardTagRsp.WantedLevels) mRelaType1.getTag()).serverLevel.display;
        } else if (mRelaType2.isSelected()) {
            serveLevelType = ((EarthCardTagRsp.WantedLevels) mRelaType2.getTag()).serviceLevels;
            levelNum = 2;
            levelName = ((EarthCardTagRsp.WantedLevels) mRelaType2.getTag()).serverLevel.display;
        } else if (mRelaType3.isSelected()) {
            serveLevelType = ((EarthCardTagRsp.WantedLevels) mRelaType3.getTag()).serviceLevels;
            levelNum = 3;
            levelName = ((EarthCardTagRsp.WantedLevels) mRelaType3.getTag()).serverLevel.display;
        }

        startMatch(true, buildMatchRequest());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == 61) {
                // The coupon fields are stored before the finishing check, so the choice is kept
                // even when the label is not updated.
                couponId = data.getStringExtra("extra_coupon_id");
                extraText = data.getStringExtra("extra_coupon_amount");
                if (isFinishingActivity()) {
                    return;
                }
                // A chosen coupon shows its amount text in the deduction label; without one, the
                // label falls back to the same count-based display as onCouponsLoaded.
                if (!TextUtils.isEmpty(couponId)) {
                    mTvCouponNow.setTextColor(ContextCompat.getColor(this, com.calvolio.andr.server.R.color.clr_btn));
                    mTvCouponNow.setBackgroundResource(com.calvolio.andr.server.R.drawable.wd_shape_btn_shallow_4r);
                    mTvCouponNow.setText(getString(com.calvolio.andr.server.R.string.server_deduct_x_p, extraText));
                } else {
                    if (couponCount > 0) {
                        mTvCouponNow.setTextColor(ContextCompat.getColor(this, com.calvolio.andr.server.R.color.clr_btn));
                        mTvCouponNow.setBackgroundResource(com.calvolio.andr.server.R.drawable.wd_shape_btn_shallow_4r);
                        mTvCouponNow.setText(getString(com.calvolio.andr.server.R.string.server_coupon_num_x, String.valueOf(couponCount)));
                    } else {
                        mTvCouponNow.setTextColor(ContextCompat.getColor(this, com.calvolio.andr.server.R.color.clr_main_2));
                        mTvCouponNow.setBackgroundResource(com.calvolio.andr.server.R.drawable.wd_shape_tagitem_4r);
                        mTvCouponNow.setText(getString(com.calvolio.andr.server.R.string.server_coupon_empty));
                    }
                }
            } else if (requestCode == 100) {
                onRandomMatchStarted(false);
            }
        }
    }

    @Override
    protected void onRandomMatchStarted(boolean started) {
        super.onRandomMatchStarted(started);

        if (isFinishingActivity()) {
            return;
        }

        // The whole panel is hidden while a match is started, and shown otherwise.
        if (started) {
            mRelaAll.setVisibility(View.GONE);
        } else {
            mRelaAll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a join point carrying this activity and the button name, and passes it to the
     * onMatchingNewActivity advice of the tracking aspect.
     */
    private void trackClick(String btn) {
        try {
            JoinPoint joinPoint = Factory.makeJP(MatchingNewActivity.joinPoint, this, this, btn);
            AspectUtils.aspectOf().onMatchingNewActivity(joinPoint);
        } catch (Throwable throwable) {
            // sneakyThrow never returns normally; the throw here only ends the catch block as far
            // as Java's control flow is concerned.
            throw sneakyThrow(throwable);
        }
    }

    // 不经包装地重新抛出原异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast does nothing at run time and the original throwable, checked or
        // not, propagates without callers having to declare it.
        throw (T) thrown;
    }
}
