/*
 * Shows one camp's detail screen. On creation it builds three tabbed pages and requests the camp
 * detail. It binds the result to the header, tab titles, menu and a bottom action button whose
 * state comes from observerState.optCode. Joining a paid camp goes through a balance pre-check,
 * then a confirm dialog, then the apply request, after which the detail reloads. Members are added
 * to a shared static RongCloud listener list and see recent group chat lines in a small list that
 * reloads on each matching sent or received message. A countdown for camps not yet open, and Otto
 * refresh events, also reload the detail.
 */
package com.calvolio.andr.tribe.camp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.squareup.otto.Subscribe;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.WDTagBean;
import com.calvolio.andr.corelib.entity.response.clan.ClanMemberJoinResponse;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampDetailRsp;
import com.calvolio.andr.corelib.entity.response.wallet.WDConsumPreCheckResponse;
import com.calvolio.andr.corelib.entity.share.WDShareBean;
import com.calvolio.andr.corelib.entity.share.WDShareMsgInfo;
import com.calvolio.andr.corelib.entity.share.WDShareUiInfo;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.TribeCampData;
import com.calvolio.andr.corelib.finals.mobconstants.ChatConstants;
import com.calvolio.andr.corelib.iprovider.WDShareIProvider;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDTickTick;
import com.calvolio.andr.corelib.widget.WDCommonYesNoDialog;
import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.popon.external.AspectUtils;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.R2;
import com.calvolio.andr.tribe.TribeBaseActivity;
import com.calvolio.andr.tribe.TribeConstants;
import com.calvolio.andr.tribe.camp.fragment.TribeCampEvaluateFragment;
import com.calvolio.andr.tribe.camp.fragment.TribeCampIntroFragment;
import com.calvolio.andr.tribe.camp.fragment.TribeCampPlanFragment;
import com.calvolio.andr.tribe.member.TribeCampMemberActivity;
import com.calvolio.andr.tribe.popup.TribeMenuPopupWindow;
import com.calvolio.rongcloud.WDRCContext;
import com.calvolio.rongcloud.WDShareContentMsg;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import retrofit2.Call;
import retrofit2.Response;

/**
 * TribeCampDetailActivity 营详情
 */
@Route(path = "/tribe/campdetail")
public class TribeCampDetailActivity extends TribeBaseActivity implements WDRCContext.MessageListener {
    /**
     * Static join point descriptors for the two analytics methods; they are built once in the
     * static initializer and passed to AspectUtils on every tracking call.
     */
    private static JoinPoint.StaticPart joinPointSetSensorData;
    private static JoinPoint.StaticPart joinPointSetSensorDataOne;
    @BindView(R2.id.mAppBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R2.id.tv_nums)
    TextView mTvNums;
    @BindView(R2.id.img_chat)
    ImageView mImgChat;
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.collapse_toolbar)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R2.id.coordinatorLayout)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R2.id.appbarLayout)
    AppBarLayout mAppbarLayout;
    @BindView(R2.id.img_cover)
    ImageView mImgCover;
    @BindView(R2.id.tv_name)
    TextView mTvName;
    @BindView(R2.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R2.id.vp_camp)
    WDNoScrollViewPager mViewPager;
    @BindView(R2.id.tv_time)
    TextView mTvTime;
    @BindView(R2.id.tv_btn)
    TextView mTvBtn;
    /**
     * Set only in bindCampDetail from userPresentActuality.member (false when that object is
     * null); it decides the bottom chat bar, listener registration and whether the second menu
     * item shows.
     */
    public boolean isMember;
    /**
     * Assigned only when userPresentActuality is present, so a response without it keeps the
     * previous value.
     */
    public boolean isCreator;
    @BindView(R2.id.ll_bottom)
    LinearLayout mLlBottom;
    @BindView(R2.id.view_bottom)
    View mViewBottom;
    @BindView(R2.id.img_line)
    ImageView mImgLine;
    @BindView(R2.id.container)
    FrameLayout mContainer;
    @BindView(R2.id.rv_msg)
    RecyclerView mRvMsg;
    @BindView(R2.id.tv_chat_tips)
    TextView mTvChatTips;

    /**
     * ARouter injection fills this from the "id" extra, and onCreate then assigns it again from
     * the same extra; it keys every detail, join, rank, setting and feedback request.
     */
    @Autowired(name = "id")
    String campId;
    private String title;
    private TribeCampIntroFragment introFragment;
    private TribeCampPlanFragment planFragment;
    private Menu menu;
    private TribeCampDetailRsp.CampBean camp;
    /**
     * Shared with CampPagerAdapter: its constructor fills three titles, and bindCampDetail
     * overwrites indexes 1 and 2 with counts, so the list must already hold three entries before
     * any bind.
     */
    private List<String> pageTitles = new ArrayList<>();
    /**
     * Privileges of the current user's role, replaced on each successful load that carries them;
     * the more-menu popup, settings screen and feedback routing all read this list.
     */
    private List<WDTagBean> tags = new ArrayList<>();
    /**
     * Amount from the latest bind, sent as vcurrencyCost when the paid join button runs the
     * balance pre-check.
     */
    private String paymentAmount;
    private CountdownTimer countdownTimer;
    /**
     * Built on the first share and reused for later shares, so a name or cover changed by a later
     * reload is not reflected in it.
     */
    private WDShareBean shareBean;
    /**
     * Group conversation id derived from campId in bindCampDetail; history loads use it and
     * incoming messages are filtered against it.
     */
    private String chatTargetId;
    private ListSimpleAdapter<Message, String> msgAdapter;
    /**
     * Backing list handed to msgAdapter once; loadChatHistory clears and refills this same
     * instance so the adapter keeps seeing current data.
     */
    private List<Message> messages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tribe_activity_camp_details);
        // Views must be bound before initViewPager, which uses mViewPager and mTabLayout.
        ButterKnife.bind(this);

        ARouter.getInstance().inject(this);
        // Reads the extra directly as well, so campId is set even if the injection left it
        // unchanged.
        campId = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");

        // The pager adapter is created here and fills pageTitles; bindCampDetail later writes into
        // indexes 1 and 2 of that list.
        initViewPager();
        loadCampDetail();

        // Registration lets refresh(TribeCampData) receive bus events; it is undone in onDestroy.
        OttoBus.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        OttoBus.getInstance().unregister(this);

        // Stops the timer so its onFinish cannot start a detail reload for a destroyed screen.
        cancelCountdown();

        // The listener list is static, so without this removal it would keep this activity and
        // keep calling it after destruction.
        if (WDRCContext.messageListeners != null && WDRCContext.messageListeners.contains(this)) {
            WDRCContext.messageListeners.remove(this);
        }
    }

    /**
     * Launches the screen with "id" and "title" extras; onCreate reads both, and only the id
     * drives requests.
     */
    public static void start(Activity context, String id, String title) {
        Intent intent = new Intent(context, TribeCampDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    private void initViewPager() {
        CampPagerAdapter campPagerAdapter = new CampPagerAdapter(getSupportFragmentManager());
        // The offscreen limit equals the page count (three), so every page stays alive and the
        // cached intro and plan fragments remain usable from network callbacks.
        mViewPager.setOffscreenPageLimit(campPagerAdapter.getCount());
        mViewPager.setAdapter(campPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps the selected page to an analytics type: position 0 sends "1", 1 sends "2",
                // and any other position sends "3".
                if (position == 0) {
                    setSensorData("POCampDetailTypeClick", "1");
                } else if (position == 1) {
                    setSensorData("POCampDetailTypeClick", "2");
                } else {
                    setSensorData("POCampDetailTypeClick", "3");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The withholding flag is passed unchanged to joinCamp, which sends it as confirmWithholding;
     * the free join button passes false and the paid path passes true through checkBalanceAndJoin.
     */
    private void showJoinConfirmDialog(final boolean withholding) {
        new WDCommonYesNoDialog.Builder(this)
                .setTitle(this.getString(R.string.wd_buy_now))
                .setMessage(this.getString(R.string.wd_buytip))
                .setCancelStr(this.getString(R.string.wd_cancel_dialog))
                .setOkStr(this.getString(R.string.wd_confirm_ok))
                .setListener(new WDCommonYesNoDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        setSensorDataOne("POCampDetailJoinConfirmClick");
                        joinCamp(withholding);
                    }

                    @Override
                    public void doCancle() {
                    }
                }).build().show();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Keeps the menu so updateMenuVisibility can also run after the detail response, which may
        // arrive before or after the menu exists.
        this.menu = menu;

        updateMenuVisibility();

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Relies on the inflated item order, with index 1 being the more icon; members see it and
     * others do not. This is a no-op until the menu has been prepared.
     */
    private void updateMenuVisibility() {
        // action icon1: share
        // action icon2: more menu
        if (menu != null) {
            if (isMember) {
                menu.getItem(1).setVisible(true);
            } else {
                menu.getItem(1).setVisible(false);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_two_icons, menu);
        // Replaces the inflated icons with white variants for the toolbar.
        if (menu != null) {
            menu.findItem(R.id.action_icon1).setIcon(R.drawable.wd_menu_share_white);
            menu.findItem(R.id.action_icon2).setIcon(R.drawable.wd_menu_more_white);
        }
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Every branch below records the click with trackMenuItem before returning, including
        // items passed on to super.
        if (id == R.id.action_icon1) {
            shareCamp();
            //set menuitem 点击监听　自动埋点
            SensorsDataAutoTrackHelper.trackMenuItem(TribeCampDetailActivity.this, item);
            return true;
        } else if (id == R.id.action_icon2) {
            setSensorDataOne("POCampDetailMoreClick");
            // The popup gets the current privilege list, so its entries reflect the last loaded
            // role.
            TribeMenuPopupWindow menuPopupWindow = new TribeMenuPopupWindow(this, 2, tags, false);
            menuPopupWindow.setOwnerListener(new TribeMenuPopupWindow.OwnerListener() {
                @Override
                public void onRankClick() {
                    setSensorDataOne("POCampDetailRankClick");
                    TribeRankActivity.start(TribeCampDetailActivity.this, campId);
                }

                @Override
                public void onSettingClick() {
                    setSensorDataOne("POCampDetailSettingClick");
                    // Settings receives the tags, the id and the last bound camp, which is still
                    // null if no detail has loaded yet.
                    TribeCampSettingActivity.start(TribeCampDetailActivity.this, tags, campId, camp);
                }

                @Override
                public void onFeedbackClick() {
                    setSensorDataOne("POCampDetailFeedbackClick");
                    // Looks for a tag whose id equals the FeedBackDeal key and whose extra is
                    // "true", ignoring case. Users with such a tag open the feedback list;
                    // everyone else opens the feedback form.
                    boolean show = false;
                    for (int i = 0; i < tags.size(); i++) {
                        if (tags.get(i).id.equalsIgnoreCase(TribeConstants.FeedbackType.FeedBackDeal.getkey())) {
                            if (tags.get(i).extra.equalsIgnoreCase("true")) {
                                show = true;
                                break;
                            }
                        }
                    }
                    if (!show) {
                        TribeCampFeedbackActivity.start(TribeCampDetailActivity.this, campId);
                    } else {
                        TribeCampFeedbackListActivity.start(TribeCampDetailActivity.this, campId);
                    }
                }
            });
            // Drops the popup below the toolbar, offset 20 px left and 20 px down and aligned to
            // the end edge.
            menuPopupWindow.showAsDropDown(mToolbar, -20, 20, Gravity.END);
            //set menuitem 点击监听　自动埋点
            SensorsDataAutoTrackHelper.trackMenuItem(TribeCampDetailActivity.this, item);
            return true;
        }

        // Items other than the two icons, such as home, fall through to the base class.
        boolean handled = super.onOptionsItemSelected(item);
        //set menuitem 点击监听　自动埋点
        SensorsDataAutoTrackHelper.trackMenuItem(TribeCampDetailActivity.this, item);
        return handled;
    }

    @OnClick({R2.id.tv_nums, R2.id.img_chat})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_nums) {
            setSensorDataOne("POCampDetailMemberClick");
            TribeCampMemberActivity.start(TribeCampDetailActivity.this, campId, true);
        } else if (id == R.id.img_chat) {
            // Chat opens only once a camp with an id has been bound; the route uses camp.campId
            // and the camp name and cover, not chatTargetId.
            if (camp == null || camp.campId == null) return;
            setSensorDataOne("POCampDetailChatClick");
            ARouter.getInstance().build("/chat/msg")
                    .withString("extra_userid", camp.campId)
                    .withString("extra_username", camp.name)
                    .withString("extra_userhead", camp.cover)
                    .withString("extra_chat_type", ChatConstants.ChatType.GROUP.name())
                    .navigation();
        }
    }

    private void loadCampDetail() {
        // The offline check returns before the loading dialog is created, so no dialog is left
        // open.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        // The dialog is dismissed in both the response and the failure callback.
        WDProgressDialogLoading.createDialog(this).show();

        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("campId", campId);
        WDMainHttp.getInstance().pstCampDetail(params, new WDBaseCallback<TribeCampDetailRsp>() {
            @Override
            public void onResponseResult(Call<TribeCampDetailRsp> call, Response<TribeCampDetailRsp> response) {
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    TribeCampDetailRsp body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            // The whole result is posted on the Otto bus before binding, even when
                            // it is null.
                            OttoBus.getInstance().post(body.result);
                            // Tags are replaced only when every link of this chain is non-null;
                            // otherwise the previous privileges stay in effect.
                            if (body.result != null && body.result.camp != null && body.result.camp.userPresentActuality != null
                                    && body.result.camp.userPresentActuality.role != null) {
                                tags = body.result.camp.userPresentActuality.role.privileges;
                            }
                            bindCampDetail(body.result);
                        } else {
                            showFailureToast(body.code, body.codemsg);
                        }
                        // Any non-null body ends here, so the HTTP-level toast below only covers
                        // unsuccessful responses or an empty body.
                        return;
                    }
                }
                // For example, an HTTP 500 with no body shows response.message(), or the generic
                // failure text if that message is empty.
                showFailureToast(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<TribeCampDetailRsp> call, Throwable t) {
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WDBaseActivity.WD_TAG, "postBusinsNews onFailure:", t);
                showFailureToast(-1, "onFailure");
            }
        });
    }

    private void joinCamp(boolean withholding) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("campId", campId);
        // The flag goes out as the string "true" or "false".
        params.put("confirmWithholding", String.valueOf(withholding));
        WDMainHttp.getInstance().postCampMemberapply(params, new WDBaseCallback<ClanMemberJoinResponse>() {
            @Override
            public void onResponseResult(Call<ClanMemberJoinResponse> call, Response<ClanMemberJoinResponse> response) {
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    ClanMemberJoinResponse body = response.body();
                    if (body != null) {
                        // On success the detail is reloaded, so membership, optCode and the button
                        // change, and the plan page reloads its schedule.
                        if (body.code == 200) {
                            loadCampDetail();
                            if (planFragment != null) {
                                planFragment.loadSchedule();
                            }
                        } else if (body.code == 327) {
                            new WDProDialog4YesNo.Builder(TribeCampDetailActivity.this)
                                    .setMessage(TribeCampDetailActivity.this.getString(R.string.wd_tips_balance_topup))
                                    .setOkStr(TribeCampDetailActivity.this.getString(R.string.wd_wallet_topup))
                                    .setCancelStr(TribeCampDetailActivity.this.getString(R.string.wd_cancel_dialog))
                                    .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                                        @Override
                                        public void doConfirm() {
                                            ARouter.getInstance().build("/po/wallet").navigation();
                                        }

                                        @Override
                                        public void doCancle() {
                                        }
                                    }).build().show();
                        } else {
                            // Other server codes show the server's message, or the generic text.
                            showErrorToast(body.code, body.codemsg);
                        }
                        return;
                    }
                }
                showErrorToast(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<ClanMemberJoinResponse> call, Throwable t) {
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WDBaseActivity.WD_TAG, "postBusinsNews onFailure:", t);
                showErrorToast(-1, "onFailure");
            }
        });
    }

    /**
     * Unlike showFailureToast, this one shows nothing once the activity is finishing; the text is
     * the given error, or the generic failure string when that error is empty.
     */
    private void showErrorToast(int code, String error) {
        if (isFinishingActivity()) return;
        if (!TextUtils.isEmpty(error)) {
            showToastByStr(error);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    private void bindCampDetail(TribeCampDetailRsp.ResultBean result) {
        // Binding stops if the screen is finishing or there is no result, because views may no
        // longer be usable.
        if (isFinishingActivity()) return;
        if (result == null) return;
        if (introFragment != null) {
            // The intro page receives the result even when result.camp is null.
            introFragment.showCampDetail(result);
        }
        if (result.camp == null) return;
        mToolbar.setTitle(result.camp.name);
        // The toolbar is re-set as the action bar after its title changes, on every bind.
        setSupportActionBar(mToolbar);

        isMember = result.camp.userPresentActuality != null && result.camp.userPresentActuality.member;
        if (isMember) {
            mLlBottom.setVisibility(View.VISIBLE);
            if (WDRCContext.messageListeners == null) {
                WDRCContext.messageListeners = new ArrayList<>();
            }
            if (!WDRCContext.messageListeners.contains(this)) {
                WDRCContext.messageListeners.add(this);
            }
            // Builds the group id by prefixing "CCP" unless campId already starts with "ccp" or
            // "CCP". For example, "123" becomes "CCP123", "CCP123" stays as it is, and "Ccp1"
            // becomes "CCPCcp1". A null or empty campId is copied unchanged.
            if (!TextUtils.isEmpty(campId)) {
                if (!campId.startsWith("ccp") && !campId.startsWith("CCP")) {
                    chatTargetId = "CCP" + campId;
                } else {
                    chatTargetId = campId;
                }
            } else {
                chatTargetId = campId;
            }
            // Chat history is loaded only for members, after the listener registration above.
            loadChatHistory(Conversation.ConversationType.GROUP);
        }
        if (result.camp.userPresentActuality != null) {
            isCreator = result.camp.userPresentActuality.creator;
        }

        paymentAmount = result.camp.paymentAmount;
        // Runs after isMember is updated so the more item matches this response.
        updateMenuVisibility();

        camp = result.camp;
        if (camp == null) return;
        // Both dates use yyyy.MM.dd joined with "~", for example "2020.01.05~2020.02.05".
        String openingStartTimeStr = WDDateFormatUtils.getCustomFormatDate("yyyy.MM.dd", camp.openingStartStampAt);
        String openingDeadlineTimeStr = WDDateFormatUtils.getCustomFormatDate("yyyy.MM.dd", camp.openingDeadlineStampAt);
        mTvTime.setText(openingStartTimeStr + "~" + openingDeadlineTimeStr);
        mTvName.setText(camp.allocationSeqName);
        mTvNums.setText(getString(R.string.tribe_camp_server_x, String.valueOf(camp.curNavMemberNum)) + "  " + getString(R.string.tribe_camp_register_x, String.valueOf(camp.curMemberNum)));
        // Tab titles gain counts, for example the plan title plus "(5)" when scheduleNum is 5. The
        // setupWithViewPager call below rebuilds the tabs so they read the new titles from the
        // adapter.
        pageTitles.set(1, new StringBuffer().append(getString(R.string.tribe_camp_plan)).append("(").append(result.camp.scheduleNum).append(")").toString());
        pageTitles.set(2, new StringBuffer().append(getString(R.string.tribe_camp_eva)).append("(").append(result.camp.appraiseNum).append(")").toString());
        mTabLayout.setupWithViewPager(mViewPager);
        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(mImgCover, camp.cover));
        if (camp.observerState == null) return;

        // optCode chooses the button. 0 hides the button and its divider. 1 gives a disabled look
        // and a countdown. 2 offers a free or paid join. 3 shows that joining has ended, and 4
        // that the camp has ended. Other values leave the button as it is within this switch.
        switch (camp.observerState.optCode) {
            case 0:
                mTvBtn.setVisibility(View.GONE);
                mViewBottom.setVisibility(View.GONE);
                break;
            case 1:
                mTvBtn.setBackgroundResource(R.drawable.wd_shape_btn_un_20r);
                // The countdown rewrites the button text on every tick and reloads the detail when
                // it finishes.
                startCountdown(camp.observerState.pending.timeMills);
                break;
            case 2:
                if (!camp.observerState.needPay) {
                    mTvBtn.setText(getString(R.string.tribe_camp_join_free));
                    mTvBtn.setOnClickListener(new View.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View v) {
                            setSensorDataOne("POCampDetailJoinClick");

                            showJoinConfirmDialog(false);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else {
                    // Paid label, for example amount "30" followed by the coin name, a space and
                    // the join-now text.
                    mTvBtn.setText(camp.paymentAmount + getString(R.string.popcoin) + " " + getString(R.string.tribe_camp_join_now));
                    mTvBtn.setOnClickListener(new View.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View v) {
                            setSensorDataOne("POCampDetailJoinClick");

                            // The click reads the paymentAmount field at click time, meaning the
                            // value from the latest bind, and asks for withholding.
                            checkBalanceAndJoin(paymentAmount, true);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
                break;
            case 3:
                mTvBtn.setBackgroundResource(R.drawable.wd_shape_btn_un_20r);
                mTvBtn.setText(getString(R.string.tribe_camp_join_end));
                break;
            case 4:
                mTvBtn.setBackgroundResource(R.drawable.wd_shape_btn_un_20r);
                mTvBtn.setText(getString(R.string.tribe_camp_end));
                break;
        }
        // Positive codes show the button and divider. -1 hides the button but keeps the divider.
        // For 0 the hidden state from the switch is left as it is.
        if (camp.observerState.optCode > 0) {
            mTvBtn.setVisibility(View.VISIBLE);
            mViewBottom.setVisibility(View.VISIBLE);
        } else if (camp.observerState.optCode == -1) {
            mTvBtn.setVisibility(View.GONE);
            mViewBottom.setVisibility(View.VISIBLE);
        }
    }

    private void showFailureToast(int code, String error) {
        // The given error text is preferred; an empty one falls back to the generic failure
        // string. No finishing check is made here.
        if (!TextUtils.isEmpty(error)) {
            showToastByStr(error);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    private void checkBalanceAndJoin(final String amount, final boolean withholding) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        WDProgressDialogLoading.createDialog(this).show();

        Map<String, String> params = new HashMap<>();
        // The logged-in user id is sent both as the consumer and as the requesting user, with the
        // cost in the "PopCoin" currency.
        params.put("servConsumerUserId", WDApplication.getInstance().getLoginUserId());
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("vcurrencyCost", amount);
        params.put("vt", "PopCoin");
        WDMainHttp.getInstance().postConsumerPreCheck(params, new WDBaseCallback<WDConsumPreCheckResponse>() {
            @Override
            public void onResponseResult(Call<WDConsumPreCheckResponse> call, Response<WDConsumPreCheckResponse> response) {
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    WDConsumPreCheckResponse body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            // A false result means the balance is too low, so the top-up dialog is
                            // shown. A true result moves on to the join confirmation with the same
                            // withholding flag.
                            if (!body.result) {
                                new WDProDialog4YesNo.Builder(TribeCampDetailActivity.this)
                                        .setMessage(TribeCampDetailActivity.this.getString(R.string.wd_tips_balance_topup))
                                        .setOkStr(TribeCampDetailActivity.this.getString(R.string.wd_wallet_topup))
                                        .setCancelStr(TribeCampDetailActivity.this.getString(R.string.wd_cancel_dialog))
                                        .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                                            @Override
                                            public void doConfirm() {
                                                ARouter.getInstance().build("/po/wallet").navigation();
                                            }

                                            @Override
                                            public void doCancle() {
                                            }
                                        }).build().show();
                            } else {
                                showJoinConfirmDialog(withholding);
                            }
                        }
                        // A body with any code other than 200 ends here without a message.
                        return;
                    }
                }
                showFailureToast(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<WDConsumPreCheckResponse> call, Throwable t) {
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WDBaseActivity.WD_TAG, "postCourseDoCollect onFailure:", t);
                showFailureToast(-1, "onFailure");
            }
        });
    }

    protected void startCountdown(int timeMills) {
        // Any running timer is cancelled first, so repeated binds with optCode 1 restart the
        // countdown and never leave two timers running.
        cancelCountdown();
        countdownTimer = new CountdownTimer(timeMills);
        countdownTimer.start();
    }

    protected void cancelCountdown() {
        // Clearing the field makes repeated cancels harmless.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    protected void updateCountdownText(int timeMills) {
        // Picks the shortest format that still shows the largest non-zero unit. For example, 0
        // days, 0 hours, 5 min and 3 s uses the minutes-and-seconds string, and any day count uses
        // the full four-part string.
        WDDateFormatUtils.TimeCountInfo timeCountInfo = WDDateFormatUtils.showTimeCountDDHHMMSS(timeMills);
        final String title;
        if (timeCountInfo.day <= 0) {
            if (timeCountInfo.hour <= 0) {
                if (timeCountInfo.minute <= 0) {
                    title = getString(R.string.wd_x_csec, timeCountInfo.secondStr);
                } else {
                    title = getString(R.string.wd_x_min_csec, timeCountInfo.minuteStr, timeCountInfo.secondStr);
                }
            } else {
                title = getString(R.string.wd_x_hour_bmin_csec, timeCountInfo.hourStr, timeCountInfo.minuteStr, timeCountInfo.secondStr);
            }
        } else {
            title = getString(R.string.wd_x_days_ahour_bmin_csec, timeCountInfo.dayStr, timeCountInfo.hourStr, timeCountInfo.minuteStr, timeCountInfo.secondStr);
        }

        // The text is applied inside a runnable handed to post2UIRunnable, so the view update does
        // not run directly in the tick callback.
        WDApplication.post2UIRunnable(new Runnable() {
            @Override
            public void run() {
                mTvBtn.setText(getString(R.string.tribe_camp_join_after_x, title));
            }
        });
    }

    /**
     * Called when the countdown finishes, so the button is rebound for the camp's new state.
     */
    protected void refreshCampDetail() {
        loadCampDetail();
    }

    // 分享
    private void shareCamp() {
        // Sharing does nothing until a camp has been bound.
        if (camp == null) return;
        if (shareBean == null) {
            String picturePath = "";
            if (TextUtils.isEmpty(camp.cover)) {//如果图片为空，返回到本地平台的桩图所存地址，有则无操作
                picturePath = WDCommonUtil.saveBitmapToSD(null);
            }
            StringBuffer sb = new StringBuffer();
            // The share URL is the configured QR page plus
            // "?bizType=C_CP&campId=<id>&userId=<login id>"; for example, campId "42" yields
            // "...?bizType=C_CP&campId=42&userId=...".
            sb.append(WDApplication.getInstance().getConfigsInfo().html_qrcode_commom_url)
                    .append("?bizType=")
                    .append("C_CP")
                    .append("&campId=")
                    .append(camp.campId)
                    .append("&userId=")
                    .append(WDApplication.getInstance().getLoginUserId());
            shareBean = new WDShareBean();
            shareBean.setTitle(camp.name);
            shareBean.setImagePath(picturePath);
            shareBean.setImageUrl(camp.cover);
            shareBean.setShareUrl(sb.toString());
        }
        // This UI info is serialized to JSON with Gson and passed to the share provider alongside
        // the bean.
        WDShareUiInfo wdShareUiInfo = new WDShareUiInfo();
        wdShareUiInfo.id = camp.campId;
        wdShareUiInfo.cover = camp.cover;
        wdShareUiInfo.title = camp.name;
        wdShareUiInfo.url = shareBean.getShareUrl();
        wdShareUiInfo.type = "C_CP";

        WDShareMsgInfo shareMsgBean = new WDShareMsgInfo();
        shareMsgBean.resourceId = camp.campId;
        shareMsgBean.title = camp.name;
        shareMsgBean.cover = camp.cover;
        // The share provider is resolved through the "/po/share" route and cast; it receives this
        // activity and its fragment manager to show the share UI.
        WDShareIProvider shareIProvider = (WDShareIProvider) ARouter.getInstance().build("/po/share").navigation();
        shareIProvider.showShare(shareBean, "C_CP", TribeCampDetailActivity.this.getSupportFragmentManager(), TribeCampDetailActivity.this, new Gson().toJson(wdShareUiInfo), shareMsgBean);
    }

    @Override
    public void onMessageReceived(Message message, int nLeft) {
        // Only group messages whose target matches chatTargetId, compared ignoring case, are
        // considered; other conversations are dropped.
        if (Conversation.ConversationType.GROUP != message.getConversationType())
            return;
        if (!message.getTargetId().equalsIgnoreCase(chatTargetId))
            return;

        MessageContent messageContent = message.getContent();
        // Text, image, voice and share content trigger a full history reload on the UI thread
        // instead of appending the single message.
        if (messageContent instanceof TextMessage || messageContent instanceof ImageMessage || messageContent instanceof VoiceMessage
                || messageContent instanceof WDShareContentMsg) {
            WDApplication.post2UIRunnable(new Runnable() {
                @Override
                public void run() {
                    loadChatHistory(Conversation.ConversationType.GROUP);
                }
            });
        }
    }

    @Override
    public void onMessageSent(MessageContent messageContent) {
        // A sent message has no conversation to filter on here, so any sent message of these four
        // types reloads this camp's history.
        if (isFinishingActivity()) return;
        if (messageContent instanceof TextMessage || messageContent instanceof ImageMessage || messageContent instanceof VoiceMessage
                || messageContent instanceof WDShareContentMsg) {
            WDApplication.post2UIRunnable(new Runnable() {
                @Override
                public void run() {
                    loadChatHistory(Conversation.ConversationType.GROUP);
                }
            });
        }
    }

    private void loadChatHistory(Conversation.ConversationType cType) {
        try {
            synchronized (TribeCampDetailActivity.this) {
                // Requests the latest history for chatTargetId; the callback replaces the whole
                // displayed list.
                WDRCContext.getInstance().getHistoryMessages(cType, chatTargetId, true, -1,
                        2, new RongIMClient.ResultCallback<List<Message>>() {
                            @Override
                            public void onSuccess(List<Message> list) {
                                int listtPos = 0;
                                if (list != null) {
                                    listtPos = list.size();
                                }
                                // The list is cleared even when the result is null or empty, which
                                // makes refreshChatList show the empty-chat tips.
                                messages.clear();
                                if (list != null && list.size() > 0) {
                                    // Copies the returned list back to front, for example [c, b,
                                    // a] becomes [a, b, c].
                                    for (int i = list.size() - 1; i >= 0; i--) {
                                        Message message = list.get(i);
                                        messages.add(message);
                                    }
                                }
                                refreshChatList();
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {

                            }
                        });
            }
        } catch (Exception ex) {
            // Exceptions thrown while starting the request are only logged.
            WDL.e("UserchatIntial mAdapter", ex.getMessage());
        }
    }

    private void refreshChatList() {
        // With no messages the tips text shows, and the list becomes INVISIBLE rather than GONE,
        // so it keeps its layout space.
        if (messages == null || messages.size() == 0) {
            mTvChatTips.setVisibility(View.VISIBLE);
            mRvMsg.setVisibility(View.INVISIBLE);
        } else {
            mTvChatTips.setVisibility(View.INVISIBLE);
            mRvMsg.setVisibility(View.VISIBLE);
        }

        // The adapter is created once, bound to the shared messages list; later calls only notify
        // it of changes.
        if (msgAdapter == null) {
            msgAdapter = new ListSimpleAdapter<Message, String>(this, messages, false, R.layout.tribe_item_bottom_msg) {
                @Override
                public void convertHead(SuperRecyclerHolder holder, String headItem, int viewType, int position) {

                }

                @Override
                public void convertItem(SuperRecyclerHolder holder, Message item,
                                        final int viewType, int position) {
                    convertMessage(holder, item, viewType, position);

                }

                public void convertMessage(SuperRecyclerHolder holder, Message item, final int viewType, int position) {
                    TextView mTvChatName = (TextView) holder.getViewById(R.id.tv_chat_name);
                    TextView mTvChatContent = (TextView) holder.getViewById(R.id.tv_chat_content);
                    TextView mTvChatContentMe = (TextView) holder.getViewById(R.id.tv_chat_content_me);

                    MessageContent msgContent = item.getContent();
                    // Any direction other than RECEIVE counts as the user's own message and uses
                    // the right-hand text view.
                    final boolean isMySelf = (item.getMessageDirection() != Message.MessageDirection.RECEIVE);

                    // All three views are hidden first because holders are reused; each branch
                    // then reveals only what it needs, and other content types leave the row
                    // blank.
                    mTvChatName.setVisibility(View.GONE);
                    mTvChatContent.setVisibility(View.GONE);
                    mTvChatContentMe.setVisibility(View.GONE);

                    if (msgContent instanceof TextMessage) {
                        TextMessage msgDetail = (TextMessage) msgContent;
                        UserInfo userInfo = msgDetail.getUserInfo();

                        if (isMySelf) {
                            mTvChatContentMe.setVisibility(View.VISIBLE);
                            mTvChatContentMe.setText(msgDetail.getContent());
                        } else {
                            mTvChatName.setVisibility(View.VISIBLE);
                            mTvChatContent.setVisibility(View.VISIBLE);
                            mTvChatContent.setText(msgDetail.getContent());
                            if (userInfo != null) {
                                // The sender prefix, for example "Ann: ", is set only when the
                                // message carries user info.
                                mTvChatName.setText(new StringBuffer().append(userInfo.getName()).append(": "));
                            }
                        }
                    } else if (msgContent instanceof VoiceMessage) {
                        VoiceMessage msgDetail = (VoiceMessage) msgContent;
                        UserInfo userInfo = msgDetail.getUserInfo();

                        if (isMySelf) {
                            mTvChatContentMe.setVisibility(View.VISIBLE);
                            // Voice, image and share messages show placeholder labels instead of
                            // their content.
                            mTvChatContentMe.setText(getString(R.string.wd_msg_sound));
                        } else {
                            mTvChatName.setVisibility(View.VISIBLE);
                            mTvChatContent.setVisibility(View.VISIBLE);
                            mTvChatContent.setText(getString(R.string.wd_msg_sound));
                            if (userInfo != null) {
                                mTvChatName.setText(new StringBuffer().append(userInfo.getName()).append(": "));
                            }
                        }

                    } else if (msgContent instanceof ImageMessage) {
                        ImageMessage msgDetail = (ImageMessage) msgContent;
                        UserInfo userInfo = msgDetail.getUserInfo();

                        if (isMySelf) {
                            mTvChatContentMe.setVisibility(View.VISIBLE);
                            mTvChatContentMe.setText(getString(R.string.wd_msg_picture));
                        } else {
                            mTvChatName.setVisibility(View.VISIBLE);
                            mTvChatContent.setVisibility(View.VISIBLE);
                            mTvChatContent.setText(getString(R.string.wd_msg_picture));
                            if (userInfo != null) {
                                mTvChatName.setText(new StringBuffer().append(userInfo.getName()).append(": "));
                            }
                        }
                    } else if (msgContent instanceof WDShareContentMsg) {
                        WDShareContentMsg msgDetail = (WDShareContentMsg) msgContent;
                        UserInfo userInfo = msgDetail.getUserInfo();

                        if (isMySelf) {
                            mTvChatContentMe.setVisibility(View.VISIBLE);
                            mTvChatContentMe.setText("[" + getString(R.string.wd_share) + "]");
                        } else {
                            mTvChatName.setVisibility(View.VISIBLE);
                            mTvChatContent.setVisibility(View.VISIBLE);
                            mTvChatContent.setText("[" + getString(R.string.wd_share) + "]");
                            if (userInfo != null) {
                                mTvChatName.setText(new StringBuffer().append(userInfo.getName()).append(": "));
                            }
                        }
                    }
                }
            };

            // The layout manager, animator and fixed-size flag are set once, together with the
            // adapter.
            LinearLayoutManager ll = new LinearLayoutManager(this);
            mRvMsg.setLayoutManager(ll);
            mRvMsg.setHasFixedSize(true);
            mRvMsg.setItemAnimator(new DefaultItemAnimator());
            mRvMsg.setAdapter(msgAdapter);
        } else {
            msgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each tick passes the remaining milliseconds to updateCountdownText, and the finish triggers
     * a detail reload.
     */
    class CountdownTimer extends WDTickTick {

        public CountdownTimer(int totalMillis) {
            super(totalMillis);
        }

        @Override
        public void onTick(int millisUntilFinished) {
            updateCountdownText(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            refreshCampDetail();
        }


    }

    class CampPagerAdapter extends FragmentPagerAdapter {


        public CampPagerAdapter(FragmentManager fm) {
            super(fm);
            // A new adapter resets pageTitles to the three plain titles, dropping any counts until
            // the next bind.
            int pageTitleSize = pageTitles.size();
            if (pageTitles != null && pageTitleSize > 0)
                pageTitles.clear();

            // The title order must match the positions handled in getItem: intro, plan, evaluate.
            pageTitles.add(getString(R.string.tribe_camp_intro));
            pageTitles.add(getString(R.string.tribe_camp_plan));
            pageTitles.add(getString(R.string.tribe_camp_eva));
        }

        @Override
        public Fragment getItem(int position) {
            // Intro and plan fragments are cached in fields so bindCampDetail and joinCamp can
            // call them; the evaluate page is created fresh each time getItem is asked for it.
            if (position == 0) {
                if (introFragment == null)
                    introFragment = TribeCampIntroFragment.newInstance(campId, false);
                return introFragment;
            } else if (position == 1) {
                if (planFragment == null)
                    planFragment = TribeCampPlanFragment.newInstance(campId);
                return planFragment;
            } else if (position == 2) {
                return TribeCampEvaluateFragment.newInstance(campId);
            }
            // Positions past 2 get no fragment, while getCount follows pageTitles, so adding a
            // title needs a matching branch here.
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Restored fragments come back here without getItem, so the references are kept from here.
            Object item = super.instantiateItem(container, position);
            // The casts assume positions 0 and 1 always hold the intro and plan fragment types.
            if (position == 0) {
                introFragment = (TribeCampIntroFragment) item;
            } else if (position == 1) {
                planFragment = (TribeCampPlanFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            // The count follows the title list, which is three after construction.
            return pageTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles.get(position);
        }

    }

    static {
        // The join point descriptors are created once, when the class loads.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("TribeCampDetailActivity.java", TribeCampDetailActivity.class);
        // Each descriptor records the method's signature and parameter names, so the aspect can
        // read the click and type arguments from the join point.
        joinPointSetSensorData = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorData", "com.calvolio.andr.tribe.camp.TribeCampDetailActivity", "java.lang.String:java.lang.String", "click:type", "", "void"), 947);
        joinPointSetSensorDataOne = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorDataOne", "com.calvolio.andr.tribe.camp.TribeCampDetailActivity", "java.lang.String", "click", "", "void"), 950);
    }

    /**
     * 埋点事件，交由 AspectUtils 处理
     */
    private void setSensorData(String click, String type) {
        // Builds a join point with this activity as both this and target plus the arguments, then
        // hands it to AspectUtils. Any throwable is rethrown unchecked through sneakyThrow.
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointSetSensorData, this, this, click, type);
            AspectUtils.aspectOf().onTribeCampDetailActivity(joinPoint);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private void setSensorDataOne(String click) {
        try {
            // Single-argument variant used for plain click events; failures are rethrown the same
            // way.
            JoinPoint joinPoint = Factory.makeJP(joinPointSetSensorDataOne, this, this, click);
            AspectUtils.aspectOf().onTribeCampDetailActivityOne(joinPoint);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Otto subscriber: it reloads only for a non-null event with refresh set, and not while the
     * activity is finishing.
     */
    @Subscribe
    public void refresh(TribeCampData data) {
        if (isFinishingActivity()) return;
        if (data != null && data.refresh) {
            loadCampDetail();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any throwable, checked or not, propagates
        // unchanged. The RuntimeException return type only lets callers write "throw
        // sneakyThrow(t)"; this method never returns normally.
        throw (T) thrown;
    }
}
