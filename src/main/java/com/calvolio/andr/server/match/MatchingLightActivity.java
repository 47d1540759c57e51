/*
 * Shows a bottom-anchored card with two matching tabs, "now" and "explore". Each tab has its own
 * want-to-learn tag and region, and its confirm button opens ExploreServerActivity. Setup lays out
 * the chosen tab and animates the card, then a chain of two requests runs: the card-tag request
 * supplies the region list and default region, and only after it succeeds does the biz-tag request
 * supply the want-to-learn tags and their extra tag ids. Both requests report loading, offline and
 * error states through the shared mRelaLoading panel, whose retry tip restarts the chain. Tab
 * switches and confirmations are reported through trackClick.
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

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.appself.WDFlagBean;
import com.calvolio.andr.corelib.entity.appself.WDTagBean;
import com.calvolio.andr.corelib.entity.responsev2.server.EarthCardTagRsp;
import com.calvolio.andr.corelib.entity.responsev2.user.BizTagsRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.popon.external.AspectUtils;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.R2;
import com.calvolio.andr.server.ServerBaseActivity;
import com.calvolio.andr.server.explore.ExploreServerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MatchingLightActivity extends ServerBaseActivity {

    @BindView(R2.id.rela_all)
    RelativeLayout mRelaAll;

    @BindView(R2.id.card_view)
    CardView mCardView;

    @BindView(R2.id.rela_now)
    RelativeLayout mRelaNow;

    @BindView(R2.id.v_line_now)
    View mVLineNow;

    @BindView(R2.id.ll_now)
    LinearLayout mLLNow;

    @BindView(R2.id.tv_now)
    TextView mTvNow;

    @BindView(R2.id.tv_now_tips)
    TextView mTvNowTips;

    @BindView(R2.id.img_now)
    ImageView mImgNow;

    @BindView(R2.id.tv_want_now)
    TextView mTvWantNow;

    @BindView(R2.id.tv_region_now)
    TextView mTvRegionNow;

    @BindView(R2.id.rela_explore)
    RelativeLayout mRelaExplore;

    @BindView(R2.id.v_line_explore)
    View mVLineExplore;

    @BindView(R2.id.ll_explore)
    LinearLayout mLLExplore;

    @BindView(R2.id.tv_explore)
    TextView mTvExplore;

    @BindView(R2.id.tv_explore_tips)
    TextView mTvExploreTips;

    @BindView(R2.id.img_explore)
    ImageView mImgExplore;


    @BindView(R2.id.tv_want_explore)
    TextView mTvWantExplore;

    @BindView(R2.id.tv_region_explore)
    TextView mTvRegionExplore;

    /**
     * Full-area touch target outside the card; tapping it closes the activity.
     */
    @BindView(R2.id.v_empty)
    View mVEmpty;

    /**
     * Covers the tab lists while tags load or after a failure; its visibility also decides whether
     * a tab switch may reveal a list.
     */
    @BindView(R2.id.rela_loading)
    RelativeLayout mRelaLoading;

    @BindView(R2.id.progress_bar)
    ProgressBar mPb;

    /**
     * Retry tip shown in place of the spinner when offline or after an error; tapping it starts
     * both requests again.
     */
    @BindView(R2.id.tv_network_tip)
    TextView mTvNetworkTip;

    /**
     * Which tab opens first, read from the intent; it defaults to true when the extra is missing.
     */
    private boolean isNow;
    /**
     * Only compared with "earth" to turn off the window dim.
     */
    private String fromClick;

    /**
     * Result of the first request; it holds the region list and default region, and it must be
     * non-null before any picker opens.
     */
    protected EarthCardTagRsp.EarthCardTag earthCardTag;

    /**
     * Per-tab picks. Both tabs are seeded by onBizTagsLoaded, then replaced independently by
     * picker callbacks.
     */
    private WDFlagBean selectedWantNow;
    protected WDFlagBean selectedRegionNow;

    private WDFlagBean selectedWantExplore;
    private WDFlagBean selectedRegionExplore;

    /**
     * Flat want-to-learn list handed to the picker, rebuilt from tagsBeans on each successful
     * biz-tag load.
     */
    private List<WDFlagBean> wantTags = new ArrayList<>();
    /**
     * Raw biz-tag result, kept so a confirm can look up the extra ids of the selected want tag.
     */
    private List<BizTagsRsp.TagsBean> tagsBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server_activity_matching_light);
        ButterKnife.bind(this);

        // Both extras are written by start().
        isNow = getIntent().getBooleanExtra("extra_is_now", true);
        fromClick = getIntent().getStringExtra("extra_from_click");

        setupLayout();
        loadTagsDelayed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Makes the root panel visible again after every resume, whatever hid it before.
        if (mRelaAll.getVisibility() != View.VISIBLE) {
            mRelaAll.setVisibility(View.VISIBLE);
        }
    }

    private void setupLayout() {
        if (isNow) {
            mRelaNow.setSelected(true);
            mRelaExplore.setSelected(false);
            setNowTabActive(true);
            setExploreTabActive(false);
            // The chosen tab's list is INVISIBLE rather than GONE, so it keeps its space under the
            // loading panel while the other list takes none. onBizTagsLoaded later shows whichever
            // tab is selected.
            mLLNow.setVisibility(View.INVISIBLE);
            mLLExplore.setVisibility(View.GONE);
        } else {
            mRelaNow.setSelected(false);
            mRelaExplore.setSelected(true);
            setNowTabActive(false);
            setExploreTabActive(true);
            mLLNow.setVisibility(View.GONE);
            mLLExplore.setVisibility(View.INVISIBLE);
        }

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        // Opened from "earth", the activity behind stays undimmed; any other source gets a half
        // dim.
        if (TextUtils.equals("earth", fromClick)) {
            params.dimAmount = 0.0f;
        } else {
            params.dimAmount = .5f;
        }
        getWindow().setAttributes(params);

        // Width stays at 1.0 while height grows from 0.3 to 1.0 over 300 ms, pivoting on the
        // vertical centre, so the card opens out from its middle.
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f, 0.3f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        mCardView.startAnimation(animation);
    }

    private void loadTagsDelayed() {
        // The first request starts 500 ms after creation, after the 300 ms open animation has run.
        WDApplication.post2UIDelayed(new Runnable() {
            @Override
            public void run() {
                loadEarthCardTag();
            }
        }, 500);
    }

    /**
     * Only styles the tab header (underline, text colours, icon). Which list is shown is handled
     * by setNowListVisible.
     */
    private void setNowTabActive(boolean active) {
        if (active) {
            mVLineNow.setVisibility(View.VISIBLE);
            mTvNow.setTextColor(ContextCompat.getColor(this, R.color.clr_title));
            mTvNowTips.setTextColor(ContextCompat.getColor(this, R.color.clr_title_h2));
            mImgNow.setImageResource(R.drawable.server_ic_call_now_tutor);
        } else {
            mVLineNow.setVisibility(View.INVISIBLE);
            mTvNow.setTextColor(ContextCompat.getColor(this, R.color.clr_title_28p));
            mTvNowTips.setTextColor(ContextCompat.getColor(this, R.color.clr_title_h2_28p));
            mImgNow.setImageResource(R.drawable.server_ic_call_now_tutor_un);
        }
    }

    private void setExploreTabActive(boolean active) {
        if (active) {
            mVLineExplore.setVisibility(View.VISIBLE);
            mTvExplore.setTextColor(ContextCompat.getColor(this, R.color.clr_title));
            mTvExploreTips.setTextColor(ContextCompat.getColor(this, R.color.clr_title_h2));
            mImgExplore.setImageResource(R.drawable.server_ic_discover_tutor);
        } else {
            mVLineExplore.setVisibility(View.INVISIBLE);
            mTvExplore.setTextColor(ContextCompat.getColor(this, R.color.clr_title_28p));
            mTvExploreTips.setTextColor(ContextCompat.getColor(this, R.color.clr_title_h2_28p));
            mImgExplore.setImageResource(R.drawable.server_ic_discover_tutor_un);
        }
    }

    /**
     * Exactly one list is visible afterwards: true shows "now", false shows "explore".
     */
    private void setNowListVisible(boolean visible) {
        if (visible) {
            mLLNow.setVisibility(View.VISIBLE);
            mLLExplore.setVisibility(View.GONE);
        } else {
            mLLNow.setVisibility(View.GONE);
            mLLExplore.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R2.id.v_empty, R2.id.rela_now, R2.id.rela_explore, R2.id.tv_want_now, R2.id.img_want_tips_now,
            R2.id.tv_region_now, R2.id.img_region_tips_now, R2.id.tv_want_explore, R2.id.img_want_tips_explore,
            R2.id.tv_region_explore, R2.id.img_region_tips_explore, R2.id.tv_match_now, R2.id.tv_match_explore,
            R2.id.tv_network_tip})
    public void onViewClicked(View view) {
        final int i = view.getId();
        // Branches compare against R ids while the annotation uses R2 ids; the bound ids match, so
        // both refer to the same views.
        if (i == R.id.v_empty) {
            finish();
        } else if (i == R.id.rela_now) {
            // Acts only when switching. Tapping the tab already selected does nothing and sends no
            // tracking event, and "0" marks the now tab.
            if (!mRelaNow.isSelected()) {
                trackClick("POEarthSoftClick", "0");

                mRelaNow.setSelected(true);
                mRelaExplore.setSelected(false);
                setNowTabActive(true);
                setExploreTabActive(false);
                // While loading, the lists stay hidden. onBizTagsLoaded later calls
                // setNowListVisible(mRelaNow.isSelected()), so a tab picked during loading still
                // wins.
                if (mRelaLoading.getVisibility() != View.VISIBLE) {
                    setNowListVisible(true);
                }
            }
        } else if (i == R.id.rela_explore) {
            if (!mRelaExplore.isSelected()) {
                // "1" marks the explore tab, matching the confirm event's type below.
                trackClick("POEarthSoftClick", "1");

                mRelaNow.setSelected(false);
                mRelaExplore.setSelected(true);
                setNowTabActive(false);
                setExploreTabActive(true);
                if (mRelaLoading.getVisibility() != View.VISIBLE) {
                    setNowListVisible(false);
                }
            }
        } else {
            // Each of the four pickers shows a MatchTagListFrgment preloaded with the current
            // pick. Its callback stores the new flag in the matching field and updates the label
            // only for a non-null flag, so a null pick clears the field but leaves the old text.
            if (i == R.id.tv_want_now || i == R.id.img_want_tips_now) {
                if (earthCardTag != null) {
                    // Want-to-learn pickers list wantTags; the region pickers below list
                    // earthCardTag.area, whose first entry is the "buxian_region" item added in
                    // onBizTagsLoaded.
                    MatchTagListFrgment matchTagListFrgment = MatchTagListFrgment.newInstance(wantTags, selectedWantNow, "type_want_learn");
                    matchTagListFrgment.show(getSupportFragmentManager(), "dialog");
                    matchTagListFrgment.setOnFlagSelectedListener(new MatchTagListFrgment.OnFlagSelectedListener() {
                        @Override
                        public void onFlagSelected(WDFlagBean flag) {
                            selectedWantNow = flag;
                            if (selectedWantNow != null) {
                                mTvWantNow.setText(selectedWantNow.display);
                            }
                        }
                    });
                }
            } else if (i == R.id.tv_region_now || i == R.id.img_region_tips_now) {
                if (earthCardTag != null) {
                    MatchTagListFrgment matchTagListFrgment = MatchTagListFrgment.newInstance(earthCardTag.area, selectedRegionNow, "type_region");
                    matchTagListFrgment.show(getSupportFragmentManager(), "dialog");
                    matchTagListFrgment.setOnFlagSelectedListener(new MatchTagListFrgment.OnFlagSelectedListener() {
                        @Override
                        public void onFlagSelected(WDFlagBean flag) {
                            selectedRegionNow = flag;
                            if (selectedRegionNow != null) {
                                mTvRegionNow.setText(selectedRegionNow.display);
                            }
                        }
                    });
                }
            } else if (i == R.id.tv_want_explore || i == R.id.img_want_tips_explore) {
                if (earthCardTag != null) {
                    MatchTagListFrgment matchTagListFrgment = MatchTagListFrgment.newInstance(wantTags, selectedWantExplore, "type_want_learn");
                    matchTagListFrgment.show(getSupportFragmentManager(), "dialog");
                    matchTagListFrgment.setOnFlagSelectedListener(new MatchTagListFrgment.OnFlagSelectedListener() {
                        @Override
                        public void onFlagSelected(WDFlagBean flag) {
                            selectedWantExplore = flag;
                            if (selectedWantExplore != null) {
                                mTvWantExplore.setText(selectedWantExplore.display);
                            }
                        }
                    });
                }
            } else if (i == R.id.tv_region_explore || i == R.id.img_region_tips_explore) {
                if (earthCardTag != null) {
                    MatchTagListFrgment matchTagListFrgment = MatchTagListFrgment.newInstance(earthCardTag.area, selectedRegionExplore, "type_region");
                    matchTagListFrgment.show(getSupportFragmentManager(), "dialog");
                    matchTagListFrgment.setOnFlagSelectedListener(new MatchTagListFrgment.OnFlagSelectedListener() {
                        @Override
                        public void onFlagSelected(WDFlagBean flag) {
                            selectedRegionExplore = flag;
                            if (selectedRegionExplore != null) {
                                mTvRegionExplore.setText(selectedRegionExplore.display);
                            }
                        }
                    });
                }
            } else if (i == R.id.tv_match_now) {
                // Confirm needs a want pick and a non-empty tagsBeans. Otherwise the tap does
                // nothing and no event is sent.
                if (null != selectedWantNow && tagsBeans != null && tagsBeans.size() != 0) {
                    // Builds a space-separated list of extra ids from the first TagsBean whose id
                    // equals the picked id. For example, extras "12" and "34" give "12 34 " with a
                    // trailing space, and no match gives an empty string.
                    StringBuffer stringBuffer = new StringBuffer();
                    for (BizTagsRsp.TagsBean tagsBean : tagsBeans) {
                        if (!TextUtils.equals(tagsBean.id, selectedWantNow.id)) {
                            continue;
                        } else {
                            for (WDTagBean wdTagBean : tagsBean.extra) {
                                stringBuffer.append(wdTagBean.id);
                                stringBuffer.append(" ");
                            }
                            break;
                        }
                    }

                    // Sent only when the confirm actually goes ahead.
                    trackClick("POEarthSoftConfirmClick", "0");

                    // The "buxian_region" placeholder means no region filter, so null is passed
                    // instead of the flag. Any other pick, including null, is passed as is; the
                    // last argument is true for the now tab.
                    if (null != selectedRegionNow && "buxian_region".equalsIgnoreCase(selectedRegionNow.id)) {
                        ExploreServerActivity.start(this, null, stringBuffer.toString(), true);
                    } else {
                        ExploreServerActivity.start(this, selectedRegionNow, stringBuffer.toString(), true);
                    }
                }
            } else if (i == R.id.tv_match_explore) {
                // Same as the now confirm, but with the explore picks, event type "1" and false as
                // the last argument.
                if (null != selectedWantExplore && tagsBeans != null && tagsBeans.size() != 0) {
                    StringBuffer stringBuffer = new StringBuffer();
                    for (BizTagsRsp.TagsBean tagsBean : tagsBeans) {
                        if (!TextUtils.equals(tagsBean.id, selectedWantExplore.id)) {
                            continue;
                        } else {
                            for (WDTagBean wdTagBean : tagsBean.extra) {
                                stringBuffer.append(wdTagBean.id);
                                stringBuffer.append(" ");
                            }
                            break;
                        }
                    }

                    trackClick("POEarthSoftConfirmClick", "1");
                    if (null != selectedRegionExplore && "buxian_region".equalsIgnoreCase(selectedRegionExplore.id)) {
                        ExploreServerActivity.start(this, null, stringBuffer.toString(), false);
                    } else {
                        ExploreServerActivity.start(this, selectedRegionExplore, stringBuffer.toString(), false);
                    }
                }
            } else if (i == R.id.tv_network_tip) {
                // Puts the panel back into its spinner state before retrying, and the retry
                // restarts from the card-tag request, so both requests run again.
                mRelaLoading.setVisibility(View.VISIBLE);
                mPb.setVisibility(View.VISIBLE);
                mTvNetworkTip.setVisibility(View.GONE);
                loadEarthCardTag();
            }
        }
    }

    /**
     * First link of the load chain. Offline, it shows the retry tip and sends nothing.
     */
    private void loadEarthCardTag() {
        if (!WDCommonUtil.checkNetwork()) {
            showNetworkTip();
            return;
        }
        // The request body is empty.
        HashMap<String, String> body = new HashMap<>();
        WDMainHttp.getInstance().postEarthCardTag(body, new WDBaseCallback<EarthCardTagRsp>() {
            @Override
            public void onResponseResult(Call<EarthCardTagRsp> call, Response<EarthCardTagRsp> response) {
                // Three outcomes: HTTP success with a body whose code is 200 moves on to
                // onEarthCardTagLoaded; a body with any other code reports that code and codemsg;
                // a missing body or HTTP failure falls through to the HTTP code and message.
                if (response.isSuccessful()) {
                    EarthCardTagRsp body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            onEarthCardTagLoaded(body.result);
                        } else {
                            showLoadError(body.code, body.codemsg);
                        }
                        return;
                    }
                }
                showLoadError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<EarthCardTagRsp> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postEarthCardTag onFailure:", t);
                // The literal "onFailure" is non-empty, so this text is what the toast shows.
                showLoadError(-1, "onFailure");
            }
        });
    }

    private void showNetworkTip() {
        // Responses and callbacks can arrive after the activity starts finishing; the UI is left
        // alone then.
        if (isFinishingActivity()) {
            return;
        }
        mRelaLoading.setVisibility(View.VISIBLE);
        mPb.setVisibility(View.GONE);
        mTvNetworkTip.setVisibility(View.VISIBLE);
    }

    private void onEarthCardTagLoaded(EarthCardTagRsp.EarthCardTag tag) {
        // The tag is stored before the finishing check, so even a late response keeps it. Once it
        // is non-null, the pickers can open.
        earthCardTag = tag;
        if (isFinishingActivity()) {
            return;
        }
        // A null result stops the chain and leaves the loading panel as it is, with no retry tip.
        if (earthCardTag == null) {
            return;
        }
        loadBizTags();
    }

    /**
     * Swaps the spinner for the retry tip and toasts msg when it is non-empty.
     */
    private void showLoadError(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }
        mRelaLoading.setVisibility(View.VISIBLE);
        mPb.setVisibility(View.GONE);
        mTvNetworkTip.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        }
    }

    /**
     * Built once in the static initializer below and reused by every trackClick call.
     */
    private static JoinPoint.StaticPart setSensorDataJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // Describes a private void method with two String parameters named click and type. The
        // descriptor is created a single time, when the class loads.
        Factory factory = new Factory("MatchingLightActivity.java", MatchingLightActivity.class);
        setSensorDataJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorData", "com.calvolio.andr.server.match.MatchingLightActivity", "java.lang.String:java.lang.String", "click:type", "", "void"), 485);
    }

    /**
     * Wraps the click name and type in a runtime join point over this activity and hands it to the
     * AspectUtils aspect instance, which reports the event. Anything thrown there propagates
     * unchanged.
     */
    private void trackClick(String click, String type) {
        try {
            JoinPoint makeJP = Factory.makeJP(setSensorDataJoinPoint, this, this, click, type);
            AspectUtils.aspectOf().onMatchingLightActivity(makeJP);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler does not require
        // checked exceptions to be declared; at run time the cast is erased and the original
        // throwable is thrown as is.
        throw (T) thrown;
    }

    /**
     * Second link of the chain, run only after a non-null card tag. Offline, it shows the same
     * retry state as showNetworkTip, but without the finishing check.
     */
    private void loadBizTags() {
        if (!WDCommonUtil.checkNetwork()) {
            mRelaLoading.setVisibility(View.VISIBLE);
            mPb.setVisibility(View.GONE);
            mTvNetworkTip.setVisibility(View.VISIBLE);
            return;
        }
        // The request asks for the "UserCombination" tag set for the current user, in the language
        // from getOtherLng().
        Map<String, String> bodyParam = new HashMap<>();
        bodyParam.put("userId", WDApplication.getInstance().getUserInfo().userId);
        bodyParam.put("tagBizType", "UserCombination");
        bodyParam.put("supportLanguage", WDApplication.getInstance().getUserInfo().getOtherLng());
        WDMainHttp.getInstance().postBizTags(bodyParam, new Callback<BizTagsRsp>() {
            @Override
            public void onResponse(Call<BizTagsRsp> call, Response<BizTagsRsp> response) {
                // Same response handling as the card-tag request, routed to onBizTagsLoaded or
                // showBizTagsError.
                if (response.isSuccessful()) {
                    BizTagsRsp body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            onBizTagsLoaded(body.result);
                        } else {
                            showBizTagsError(body.code, body.codemsg);
                        }
                        return;
                    }
                }
                showBizTagsError(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<BizTagsRsp> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postTagCategorys onFailure:", t);
                showBizTagsError(-1, "onFailure");
            }
        });
    }

    private void onBizTagsLoaded(List<BizTagsRsp.TagsBean> tagsBeans) {
        if (isFinishingActivity()) {
            return;
        }
        // A null or empty list leaves the spinner showing and the selections unset, so the confirm
        // buttons stay inert.
        if (tagsBeans == null || tagsBeans.size() == 0) {
            return;
        }
        this.tagsBeans = tagsBeans;
        // The loading panel comes down only here, once both responses have arrived.
        mRelaLoading.setVisibility(View.GONE);
        setNowListVisible(mRelaNow.isSelected());
        // Rebuilds wantTags in place, copying id, display and name from each TagsBean in order, so
        // list positions match tagsBeans.
        if (wantTags == null) {
            wantTags = new ArrayList<>();
        }
        if (wantTags.size() > 0) {
            wantTags.clear();
        }
        for (BizTagsRsp.TagsBean tagsBean : tagsBeans) {
            WDFlagBean wdFlagBean = new WDFlagBean();
            wdFlagBean.id = tagsBean.id;
            wdFlagBean.display = tagsBean.display;
            wdFlagBean.name = tagsBean.name;
            wantTags.add(wdFlagBean);
        }
        // Both tabs default to the first tag; the empty check above guarantees index 0 exists.
        selectedWantNow = wantTags.get(0);
        selectedWantExplore = wantTags.get(0);
        mTvWantNow.setText(selectedWantNow.display);
        mTvWantExplore.setText(selectedWantExplore.display);

        // Both region fields start as the same defaultArea object. With no default, they share one
        // fresh "unlimited" flag, whose "buxian_region" id makes a confirm pass no region.
        selectedRegionNow = earthCardTag.defaultArea;
        selectedRegionExplore = earthCardTag.defaultArea;
        if (earthCardTag.defaultArea == null) {
            WDFlagBean unlimited = new WDFlagBean();
            unlimited.display = getString(R.string.server_unlimited);
            unlimited.id = "buxian_region";
            selectedRegionNow = unlimited;
            selectedRegionExplore = unlimited;
        } else {
            // A default without an id is turned into the "unlimited" placeholder. Because both
            // fields point at that one object, the second pair of assignments rewrites the same
            // fields again.
            if (TextUtils.isEmpty(earthCardTag.defaultArea.id)) {
                selectedRegionNow.display = getString(R.string.server_unlimited);
                selectedRegionNow.id = "buxian_region";
                selectedRegionExplore.display = getString(R.string.server_unlimited);
                selectedRegionExplore.id = "buxian_region";
            }
        }
        if (selectedRegionNow != null) {
            mTvRegionNow.setText(selectedRegionNow.display);
        }
        if (selectedRegionExplore != null) {
            mTvRegionExplore.setText(selectedRegionExplore.display);
        }

        // Puts an "unlimited" choice first in the region picker list, unselected, sharing the
        // placeholder id so confirm treats it as no region.
        if (earthCardTag.area != null) {
            WDFlagBean noLimt = new WDFlagBean();
            noLimt.flag = false;
            noLimt.id = "buxian_region";
            noLimt.display = getString(R.string.server_unlimited);
            earthCardTag.area.add(0, noLimt);
        }
    }

    /**
     * Same error display as showLoadError, for failures of the second request.
     */
    private void showBizTagsError(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }
        mRelaLoading.setVisibility(View.VISIBLE);
        mPb.setVisibility(View.GONE);
        mTvNetworkTip.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        }
    }

    /**
     * Launcher. fromClick "earth" removes the background dim, and isNow picks the tab shown first.
     */
    public static void start(Activity activity, String fromClick, boolean isNow) {
        Intent intent = new Intent(activity, MatchingLightActivity.class);
        intent.putExtra("extra_from_click", fromClick);
        intent.putExtra("extra_is_now", isNow);
        activity.startActivity(intent);
    }

}
