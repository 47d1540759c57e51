/*
 * Shows a bottom sheet for calling one chosen user directly, with the inherited business type and
 * mode set to Chatpal and P2p. After the open animation it loads that user's details and coupons.
 * A loaded detail fills the profile row and price, then requests the tags, whose result sets the
 * call duration and reveals the content. A failure of either request shows a tip that retries from
 * the detail request. The coupon button opens a chooser whose result restyles it, and the call
 * button passes a mobile-binding check and a record-permission check.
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
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.UserSimpleInfo;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.responsev2.server.EarthCardTagRsp;
import com.calvolio.andr.corelib.entity.responsev2.user.CouponResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;
import com.calvolio.andr.corelib.finals.mobconstants.MatchConstants;
import com.calvolio.andr.corelib.finals.mobconstants.UserConstants;
import com.calvolio.andr.corelib.utils.WDCoinUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.R2;
import com.calvolio.andr.server.ServerMatchBaseActivity;

import java.util.List;

/**
 * 匹配聊一聊
 */
@Route(path = "/server/p2p")
public class MatchP2pNewActivity extends ServerMatchBaseActivity {

    @BindView(R2.id.rela_all)
    RelativeLayout mRelaAll;
    @BindView(R2.id.card_view)
    CardView mCardView;
    @BindView(R2.id.progress_bar)
    ProgressBar mPb;
    @BindView(R2.id.tv_network_tip)
    TextView mTvNetworkTip;
    /**
     * Loading overlay that holds both the progress bar and the retry tip, which are toggled
     * against each other inside it.
     */
    @BindView(R2.id.rela_loading)
    RelativeLayout mRelaLoading;
    /**
     * Profile row, changed only when showAvatar is true; otherwise initView sets it GONE and it
     * stays so.
     */
    @BindView(R2.id.rela_user_info)
    RelativeLayout mRelaUserInfo;
    @BindView(R2.id.civ_avatar)
    WDCircleImageView mCivAvatar;
    @BindView(R2.id.tv_nickname)
    TextView mTvNickName;
    @BindView(R2.id.img_level)
    ImageView mImgLevel;
    @BindView(R2.id.img_native)
    ImageView mImgNative;
    @BindView(R2.id.tv_second_tips)
    TextView mTvSecondTips;
    @BindView(R2.id.img_second)
    ImageView mImgSecond;
    @BindView(R2.id.tv_coupon_now)
    TextView mTvCouponNow;
    @BindView(R2.id.tv_time_now)
    TextView mTvTimeNow;
    @BindView(R2.id.tv_match_now)
    TextView mTvMatchNow;
    /**
     * Price, duration and coupon controls; INVISIBLE while loading or failed so the sheet keeps
     * its height, and made VISIBLE only by the tag result.
     */
    @BindView(R2.id.ll_level_match)
    LinearLayout mLlLevelMatch;
    /**
     * Area outside the card; tapping it closes the sheet.
     */
    @BindView(R2.id.v_empty)
    View mVEmpty;

    //Intent Data
    @Autowired(name = "extra_user_id")
    String userId;
    @Autowired(name = "extra_from")
    String from;
    /**
     * When false, the profile row stays GONE and the detail callback skips filling it.
     */
    @Autowired(name = "extra_show_avatar")
    boolean showAvatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server_activity_matching_p2p_new);
        // Binding has to come before initView, which touches the bound views at once.
        ButterKnife.bind(this);

        // Uses the bottom sheet in and out animations for this transition in place of the default
        // ones.
        overridePendingTransition(com.calvolio.andr.server.R.anim.wd_actionsheet_dialog_bottom_in, com.calvolio.andr.server.R.anim.wd_actionsheet_dialog_bottom_out);

        // These inherited values are fixed before any request runs.
        buType = MatchConstants.MatchBuType.Chatpal.getValue();
        mode = MatchConstants.MatchMode.P2p.getValue();
        // The extras are read again here, so these are the values used; showAvatar defaults to
        // false when its extra is missing.
        userId = getIntent().getStringExtra("extra_user_id");
        from = getIntent().getStringExtra("extra_from");
        showAvatar = getIntent().getBooleanExtra("extra_show_avatar", false);

        // Stores false under the first-tips key each time the sheet is created.
        WDPreferenceUtils.setPrefBoolean("wd_p2p_first_tips", false);

        // initView relies on showAvatar set above, and loadMatchData relies on userId.
        initView();
        loadMatchData();
    }

    private void initView() {
        // INVISIBLE keeps the row's space so the layout doesn't jump when it is revealed; GONE
        // removes it entirely when no profile is wanted.
        if (showAvatar) {
            mRelaUserInfo.setVisibility(View.INVISIBLE);
        } else {
            mRelaUserInfo.setVisibility(View.GONE);
        }
        // Makes the window a full-width panel, as tall as its content and pinned to the bottom
        // edge.
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(wl);
        //wrap_content;弹出
        Animation scaleAnim = new ScaleAnimation(1.0f, 1.0f, 0.3f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f
                , Animation.RELATIVE_TO_SELF, 0.5f);
        // The card scales only vertically, from 30% to full height, around a pivot at its right
        // edge and vertical center, over 300 ms.
        scaleAnim.setDuration(300);
        mCardView.startAnimation(scaleAnim);
    }

    private void loadMatchData() {
        // Both loads are posted with a 300 ms delay, the same length as the card's scale
        // animation; they run independently, and only the detail request leads on to the tag
        // request.
        WDApplication.post2UIDelayed(new Runnable() {
            @Override
            public void run() {
                loadUserDetail(userId);
                loadCoupons(UserConstants.COUPON.ChatPal_Single.name());
            }
        }, 300L);
    }

    /**
     * Convert to common user model
     *
     * @param userDetailInfo
     */
    private UserSimpleInfo toSimpleInfo(UserDetailResponse.UserDetailInfo userDetailInfo) {
        // The inherited serveUser is created once and then overwritten field by field, so a reload
        // replaces the earlier values in the same object.
        if (serveUser == null) {
            serveUser = new UserSimpleInfo();
        }
        serveUser.canFollow = userDetailInfo.canFollow;
        serveUser.homeCountry = userDetailInfo.homeCountry;
        serveUser.skillTag = userDetailInfo.skillTag;
        serveUser.userId = userDetailInfo.userId;
        serveUser.userAvatar = userDetailInfo.userAvatar;
        serveUser.userNickName = userDetailInfo.userNickName;
        serveUser.sex = userDetailInfo.sex;
        serveUser.nativeLanguage = userDetailInfo.nativeLanguage;
        serveUser.serviceLevels = userDetailInfo.serviceLevels;
        serveUser.points = userDetailInfo.points;
        serveUser.selfIntroductionDuration = userDetailInfo.selfIntroductionDuration;
        serveUser.selfIntroduction = userDetailInfo.selfIntroduction;
        return serveUser;
    }

    /**
     * Handles the four clickable ids wired in the view binding; any other id does nothing.
     */
    @OnClick({R2.id.v_empty, R2.id.tv_coupon_now, R2.id.ll_match_now, R2.id.tv_network_tip})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.v_empty) {
            finish();
        } else if (id == R.id.tv_coupon_now) {
            // Passes the current selection so the chooser can show it; request code 71 is the one
            // matched in onActivityResult.
            Intent intent = new Intent(this, ServerCouponSelectActivity.class);
            intent.putExtra("extra_coupon_id", couponId);
            intent.putExtra("extra_coupon_amount", extraText);
            intent.putExtra("extra_coupon_type", UserConstants.COUPON.ChatPal_Single.name());
            startActivityForResult(intent, 71);
        } else if (id == R.id.ll_match_now) {
            // The click is recorded with the launch source before the checks, so it counts even if
            // binding or permission stops the call.
            this.setSensorData("POMatchUserClick2", from);//用于Sensor Analytics数据统计
            //绑定手机
            WDAppConfigsInfo.checkUserNeedAuthType(this, false, getSupportFragmentManager(), new WDAppConfigsInfo.IBindMobileListener() {
                @Override
                public void onBindMobile() {
                    // Reached only once the binding check calls back, and continues to the
                    // record-permission check.
                    checkRecordPermission();
                }
            });
        } else if (id == R.id.tv_network_tip) {
            // Retry returns to the loading state with the spinner and reloads only the user
            // detail, which again leads to the tag request; coupons are not reloaded.
            mLlLevelMatch.setVisibility(View.INVISIBLE);
            if (showAvatar) {
                mRelaUserInfo.setVisibility(View.INVISIBLE);
            }
            mRelaLoading.setVisibility(View.VISIBLE);
            mPb.setVisibility(View.VISIBLE);
            mTvNetworkTip.setVisibility(View.GONE);
            loadUserDetail(userId);
        }
    }

    @Override
    protected void onUserDetailNoNetwork() {
        super.onUserDetailNoNetwork();
        // The response can arrive after the sheet was closed, so view work is skipped once the
        // activity is finishing.
        if (isFinishingActivity()) {
            return;
        }
        // Error state: controls hidden and loading overlay shown with the retry tip in place of
        // the spinner.
        mLlLevelMatch.setVisibility(View.INVISIBLE);
        if (showAvatar) {
            mRelaUserInfo.setVisibility(View.INVISIBLE);
        }
        mRelaLoading.setVisibility(View.VISIBLE);
        mPb.setVisibility(View.GONE);
        mTvNetworkTip.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onUserDetailLoaded(UserDetailResponse.UserDetailInfo result) {
        super.onUserDetailLoaded(result);
        if (isFinishingActivity()) {
            return;
        }

        // Copies the detail into serveUser first, so it is filled even when showAvatar is false.
        toSimpleInfo(result);

        if (showAvatar) {
            WDCommonUtil.getUPic(this, result.userAvatar, mCivAvatar);
            mTvNickName.setText(result.userNickName);

            // The level icon starts hidden and appears only when the level key is non-empty and
            // maps to a positive drawable id.
            mImgLevel.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(result.getServerLevel())) {
                int drawable = WDAppConfigsInfo.getInstance().getLevelNewMapByKey(result.getServerLevel()).drawable;
                if (drawable > 0) {
                    mImgLevel.setVisibility(View.VISIBLE);
                    mImgLevel.setImageResource(drawable);
                }
            }

            // Both language images are reset to a plain color first, so icons from a previous load
            // don't linger when the new keys don't resolve.
            mImgNative.setImageResource(R.color.clr_f7f8fa);
            mImgSecond.setImageResource(R.color.clr_f7f8fa);

            // The second-language label and icon stay hidden unless the server language resolves
            // to a positive drawable id.
            mTvSecondTips.setVisibility(View.INVISIBLE);
            mImgSecond.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(result.getNativeLng())) {
                int drawable = WDAppConfigsInfo.getInstance().getLngMapByKey(result.getNativeLng());
                if (drawable > 0) {
                    mImgNative.setImageResource(drawable);
                }
            }

            if (!TextUtils.isEmpty(result.getServerLng())) {
                int drawable = WDAppConfigsInfo.getInstance().getLngMapByKey(result.getServerLng());
                if (drawable > 0) {
                    mTvSecondTips.setText(getString(R.string.wd_lng_server));
                    mTvSecondTips.setVisibility(View.VISIBLE);
                    mImgSecond.setVisibility(View.VISIBLE);
                    mImgSecond.setImageResource(drawable);
                }
            }
        }

        // Only the first service level sets the price; with no levels the button keeps its layout
        // text.
        if (result.serviceLevels != null && result.serviceLevels.size() > 0) {
            Double serviceAmount = Double.valueOf(result.serviceLevels.get(0).serviceLevelAmount);
            String doubleTrans = WDCoinUtils.doubleTrans(serviceAmount);
            mTvMatchNow.setText(getString(R.string.server_call_right_now) + "(" + doubleTrans + "P/" + getString(R.string.wd_minutes) + ")");
        }

        // A successful detail is the only path to the tag request, and only a tag result reveals
        // the content.
        loadEarthCardTags();
    }

    @Override
    protected void onUserDetailFailed(int code, String msg) {
        // Same error state as a missing network, plus a toast when the message is non-empty.
        super.onUserDetailFailed(code, msg);
        if (isFinishingActivity()) {
            return;
        }
        mLlLevelMatch.setVisibility(View.INVISIBLE);
        if (showAvatar) {
            mRelaUserInfo.setVisibility(View.INVISIBLE);
        }
        mRelaLoading.setVisibility(View.VISIBLE);
        mPb.setVisibility(View.GONE);
        mTvNetworkTip.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        }
    }

    @Override
    protected void onEarthCardTagNoNetwork() {
        // A missing network here shows the same retry tip, and tapping it restarts from the user
        // detail.
        super.onEarthCardTagNoNetwork();
        if (isFinishingActivity()) {
            return;
        }
        mLlLevelMatch.setVisibility(View.INVISIBLE);
        if (showAvatar) {
            mRelaUserInfo.setVisibility(View.INVISIBLE);
        }
        mRelaLoading.setVisibility(View.VISIBLE);
        mPb.setVisibility(View.GONE);
        mTvNetworkTip.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onEarthCardTagLoaded(EarthCardTagRsp.EarthCardTag result) {
        super.onEarthCardTagLoaded(result);
        if (isFinishingActivity()) {
            return;
        }
        // A null result leaves the sheet in its loading state with no retry tip.
        if (result == null) {
            return;
        }

        // The inherited duration comes from directionalMatching and is shown divided by 60, so 300
        // displays as 5.
        duration = result.directionalMatching;

        mTvTimeNow.setText(getString(R.string.server_call_time_tips_x, String.valueOf(duration / 60)));
        // After 100 ms the overlay is hidden and the controls, plus the profile row when enabled,
        // are shown.
        WDApplication.post2UIDelayed(new Runnable() {
            @Override
            public void run() {
                mRelaLoading.setVisibility(View.GONE);
                mLlLevelMatch.setVisibility(View.VISIBLE);
                if (showAvatar) {
                    mRelaUserInfo.setVisibility(View.VISIBLE);
                }
            }
        }, 100L);
    }

    @Override
    protected void onEarthCardTagFailed(int code, String msg) {
        super.onEarthCardTagFailed(code, msg);
        if (isFinishingActivity()) {
            return;
        }
        mLlLevelMatch.setVisibility(View.INVISIBLE);
        if (showAvatar) {
            mRelaUserInfo.setVisibility(View.INVISIBLE);
        }
        mRelaLoading.setVisibility(View.VISIBLE);
        mPb.setVisibility(View.GONE);
        mTvNetworkTip.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        }
    }

    @Override
    protected void onCouponsLoaded(List<CouponResponse.CouponInfo> couponInfoList) {
        super.onCouponsLoaded(couponInfoList);

        // Any coupon gives the highlighted style with the count, so a count of 3 fills 3 into the
        // count text; zero gives the muted empty style.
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
        // The base step runs first, then the match starts with the request from the inherited
        // builder.
        super.startRecord();
        startMatch(true, buildMatchRequest());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled chooser leaves the selection and button
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 71:
                    // The selection is stored before the finishing check, so it is kept even when
                    // the views are no longer updated.
                    couponId = data.getStringExtra("extra_coupon_id");
                    extraText = data.getStringExtra("extra_coupon_amount");
                    if (isFinishingActivity()) {
                        return;
                    }

                    // A chosen coupon shows its deduction amount; an empty id means none is
                    // chosen, and the button falls back to the same count or empty style as
                    // onCouponsLoaded.
                    if (!TextUtils.isEmpty(couponId)) {
                        mTvCouponNow.setTextColor(ContextCompat.getColor(this, R.color.clr_btn));
                        mTvCouponNow.setBackgroundResource(R.drawable.wd_shape_btn_shallow_4r);
                        mTvCouponNow.setText(getString(R.string.server_deduct_x_p, String.valueOf(extraText)));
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
                    break;
            }
        }
    }

    /**
     * 数据统计埋点，统计逻辑由 AspectUtils 切面织入
     *
     * @param click 点击事件
     * @param from  来源
     */
    private void setSensorData(String click, String from) {
    }

    /**
     * Start Match
     *
     * @param context
     */
    public static void start(Activity context, String userId, String from) {
        // Only the user id and source are set; with no avatar extra, onCreate reads showAvatar as
        // false, so sheets opened here keep the profile row GONE.
        Intent intent = new Intent(context, MatchP2pNewActivity.class);
        intent.putExtra("extra_user_id", userId);
        intent.putExtra("extra_from", from);
        context.startActivity(intent);
    }
}
