/*
 * Runs the app's main screen: a five-button bottom bar over a non-swiping pager of six fragments,
 * together with the app-wide handling of IM messages, network changes, forced logout and
 * interrupted paid sessions. onCreate binds the views and calls doInit, which builds the pages,
 * registers the network receiver and the shared listener lists, creates the presenter and posts
 * start-up work. onResume then reconnects the IM client, recounts the unread badges and checks
 * saved preferences for a service call or live lesson that was cut off. onMessageReceived passes
 * each content type to whichever open screen in the shared static listener list handles it, and
 * otherwise raises a notification, an order prompt or a coupon dialog. Much of the work moves
 * between worker and UI threads through post2WorkRunnable and post2UIRunnable, so fields such as
 * sysMsgInfoSvr may still be null when they are read.
 */
package com.calvolio.andr.popon.activity.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.imuxuan.floatingview.FloatingView;
import com.shadow.lib.Shadow;
import com.sobot.chat.SobotApi;
import com.squareup.otto.Subscribe;
import com.calvolio.agora.AgoraCallClient;
import com.calvolio.andr.chat.ChatMsgActivity;
import com.calvolio.andr.chat.ChatMsgListFragment;
import com.calvolio.andr.corelib.activity.utilsactivity.WDNoticeTransferActivity;
import com.calvolio.andr.corelib.app.WDAppInfo;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.app.WDMainApp;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.base.WDBaseLazyFragment;
import com.calvolio.andr.corelib.broadcast.WDBroadcastReceiver;
import com.calvolio.andr.corelib.entity.appself.LiveSubsInfo;
import com.calvolio.andr.corelib.entity.appself.OpenInstallBean;
import com.calvolio.andr.corelib.entity.appself.OrderCrashInfo;
import com.calvolio.andr.corelib.entity.appself.OrderLiveLevelInfo;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDJPushDataInfo;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.db.GDServiceEndApiInfo;
import com.calvolio.andr.corelib.entity.db.dbsvr.GDOrderCardInfoSvr;
import com.calvolio.andr.corelib.entity.db.dbsvr.GDServiceEndApiInfoSvr;
import com.calvolio.andr.corelib.entity.db.dbsvr.GDSysMsgInfoSvr;
import com.calvolio.andr.corelib.entity.message.WDLearnerInfo;
import com.calvolio.andr.corelib.entity.message.WDTutorInfo;
import com.calvolio.andr.corelib.entity.response.course.softcourse.BookingOrderIndexRsp;
import com.calvolio.andr.corelib.entity.response.course.softcourse.BookingOrderListRsp;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeOrderContextDetailResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.JPushMainData;
import com.calvolio.andr.corelib.external.otto.eventbusdata.TribeIndexData;
import com.calvolio.andr.corelib.finals.WDServerFinals;
import com.calvolio.andr.corelib.finals.mobconstants.MatchConstants;
import com.calvolio.andr.corelib.utils.WDAppManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDNotificationUtils;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDCommonYesNoDialog;
import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.accsplash.AccSplashsActivity;
import com.calvolio.andr.popon.activity.common.MyBaseActivity;
import com.calvolio.andr.popon.activity.mainearth.CouponGiftFrag;
import com.calvolio.andr.popon.activity.mainearth.EarthFragment;
import com.calvolio.andr.popon.activity.mainfind.FindMainFragment;
import com.calvolio.andr.popon.activity.mainmessage.MsgDynamicFragment;
import com.calvolio.andr.popon.activity.mainmessage.MsgMsgFragment;
import com.calvolio.andr.popon.activity.mainmine.UserMineFragment;
import com.calvolio.andr.popon.activity.mainstudy.StudyFragment;
import com.calvolio.andr.popon.activity.mainstudy.StudyTutorFragment;
import com.calvolio.andr.popon.app.WDApp;
import com.calvolio.andr.server.connect.ServerConnectCourseAActivity;
import com.calvolio.andr.server.connect.ServerConnectFrdAActivity;
import com.calvolio.andr.server.connect.ServerConnectFrdBActivity;
import com.calvolio.andr.server.connect.ServerConnectFrdLightAActivity;
import com.calvolio.andr.server.connect.ServerConnectMatchAActivity;
import com.calvolio.andr.server.live.LiveSubsActivity;
import com.calvolio.andr.server.live.LiveSubsNowActivity;
import com.calvolio.andr.server.receive.OrderTaking222Activity;
import com.calvolio.andr.server.service.SerChataplLearnerActivity;
import com.calvolio.andr.server.service.SerChatpalTutorActivity;
import com.calvolio.andr.tribe.camp.TribeCampDetailActivity;
import com.calvolio.andr.tribe.member.TribeTutorWelcomeActivity;
import com.calvolio.rongcloud.WDChatRoomJoinStatusMsg;
import com.calvolio.rongcloud.WDCouponNoticeMsg;
import com.calvolio.rongcloud.WDCouponReActFistSendMsg;
import com.calvolio.rongcloud.WDCouponReActSendMsg;
import com.calvolio.rongcloud.WDCouponReSendMsg;
import com.calvolio.rongcloud.WDMyAgoraMessage;
import com.calvolio.rongcloud.WDMyServiceChatMessage;
import com.calvolio.rongcloud.WDMyServiceExtensionMessage;
import com.calvolio.rongcloud.WDOrderAcceptRequestPublishMsg;
import com.calvolio.rongcloud.WDOrderBeGrabRequestPublishMsg;
import com.calvolio.rongcloud.WDOrderCancelRequestPublishMsg;
import com.calvolio.rongcloud.WDOrderRejectRequestPublishMsg;
import com.calvolio.rongcloud.WDOrderRequestAsyncPublishMsg;
import com.calvolio.rongcloud.WDOrderRequestPublishMsg;
import com.calvolio.rongcloud.WDRCContext;
import com.calvolio.rongcloud.WDShareContentMsg;
import com.calvolio.rongcloud.WDTOCSystemMsg;
import com.calvolio.rongcloud.entity.WDMsgContentCouponInfo;
import com.calvolio.rongcloud.entity.WDMsgContentOrderInfo;
import com.calvolio.rongcloud.entity.WDMsgExtraInfo;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Opened through ARouter by this path or directly by Intent (see startMainActivity). The
 * implemented interfaces are the callbacks for network changes, API-forced exit, the update and
 * billing presenter, and the IM connection, status and message events; the activity registers
 * itself for them in doInit and onResume and removes itself in onDestroy.
 */
@Route(path = "/po/main")
public class MainActivity extends MyBaseActivity
        implements WDBroadcastReceiver.EventHandler, WDBaseCallback.IApiExit, UpdateContract.View2, WDRCContext.ConnectListener, WDRCContext.ConnectionStatusCallback, WDRCContext.MessageEventListener {

    private static final String TAG = "MainActivity";

    /**
     * ARouter.inject sets this first, and onCreate then overwrites it from the same intent extra
     * with a false default. When it is true, onResume opens the tutor welcome screen and clears
     * the flag.
     */
    @Autowired(name = "mSuccTutor")
    boolean tutorSuccess;

    /**
     * When either sign flag is true, a stored invitation payload is submitted through the
     * presenter, once from postStartupTasks and again from each onNewIntent. Both flags are read
     * only in onCreate, so a later intent does not change them.
     */
    @Autowired(name = "mSuccTutorSign")
    boolean tutorSignSuccess;

    @Autowired(name = "mSuccStuSign")
    boolean stuSignSuccess;

    /***************************Start updateapp*************************/
    private UpdateContract.Presenter presenter;
    /***************************End updateapp*************************/

    private boolean shouldCheckUpdate;
    /**
     * Adapter over fragments. After each page switch, the select and show methods read its current
     * fragment and cast it to WDBaseLazyFragment, so every page must extend that type for the cast
     * to succeed.
     */
    private MainAdapter mainAdapter;
    @BindView(R.id.parent)
    public RelativeLayout mParent;
    @BindView(R.id.view_pager)
    WDNoScrollViewPager mViewPager;
    @BindView(R.id.line)
    View mLine;
    @BindView(R.id.layout_function)
    LinearLayout mLlFunction;
    /**
     * Bottom bar order as wired in onViewClicked: button 1 is Find, 2 Earth, 3 Study, 4 Messages
     * (the message or the dynamic page), 5 Mine. Each button has an icon, a label and a red badge
     * view.
     */
    @BindView(R.id.img_bottom_1)
    ImageView mImgBottom1;
    @BindView(R.id.tv_bottom_1)
    TextView mTvBottom1;
    @BindView(R.id.tv_bottom_1_red)
    TextView mTvBottom1Red;
    @BindView(R.id.img_bottom_2)
    ImageView mImgBottom2;
    @BindView(R.id.tv_bottom_2)
    TextView mTvBottom2;
    @BindView(R.id.tv_bottom_2_red)
    TextView mTvBottom2Red;
    @BindView(R.id.rela_bottom_3)
    RelativeLayout relaBottom3;
    @BindView(R.id.img_bottom_3)
    ImageView mImgBottom3;
    @BindView(R.id.tv_bottom_3)
    TextView mTvBottom3;
    @BindView(R.id.tv_bottom_3_red)
    TextView mTvBottom3Red;
    @BindView(R.id.img_bottom_4)
    ImageView mImgBottom4;
    @BindView(R.id.tv_bottom_4)
    TextView mTvBottom4;
    @BindView(R.id.tv_bottom_4_red)
    TextView mTvBottom4Red;
    @BindView(R.id.img_bottom_5)
    ImageView mImgBottom5;
    @BindView(R.id.tv_bottom_5)
    TextView mTvBottom5;
    @BindView(R.id.tv_bottom_5_red)
    TextView mTvBottom5Red;

    private boolean isFirstLaunch = true;
    /**
     * Pager position of the page last shown. Each tab method finds it by searching fragments by
     * type, because the pager order (Find, Study, Earth, Message, Dynamic, Mine) is not the
     * bottom-bar order.
     */
    private int currentPageIndex = 0;
    /**
     * Filled once in initFragments. Every tab method locates its page here with instanceof and
     * stops at the first match, so each page type should appear only once.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Assigned on a worker thread from onCreate. refreshUnreadCounts skips the system-message
     * count while this is still null, so an early badge refresh can miss that count.
     */
    private GDSysMsgInfoSvr sysMsgInfoSvr;

    /**
     * Kept so that onNewIntent can switch Earth sub-tabs, the badge refresh can tell the message
     * page to recount, and certain system messages can refresh the Mine page.
     */
    private EarthFragment earthFragment;
    private MsgMsgFragment msgFragment;
    private UserMineFragment mineFragment;
    /**
     * Either StudyFragment or StudyTutorFragment, chosen by identity when the pages are built.
     * Callers check the type before calling the tutor-only refreshCourseFragment.
     */
    private Fragment studyFragment;

    /**
     * Course chosen in the booking reminder. It is stored when the user confirms, so that
     * startRecord, reached after the camera and record permission steps, can build the live-lesson
     * info from it.
     */
    private BookingOrderListRsp.OrderCourseDetail courseDetail;

    /**
     * The presenter this activity uses is the one created in registerReceivers. This callback only
     * forwards to attachPresenter, which keeps nothing.
     */
    @Override
    public void setPresenter(UpdateContract.Presenter presenter) {
        attachPresenter(presenter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.po_activity_main);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        tutorSuccess = getIntent().getBooleanExtra("mSuccTutor", false);
        tutorSignSuccess = getIntent().getBooleanExtra("mSuccTutorSign", false);
        stuSignSuccess = getIntent().getBooleanExtra("mSuccStuSign", false);

        // The shared floating view is added hidden here and removed again in onDestroy.
        FloatingView.get().add();
        FloatingView.get().getView().setVisibility(View.GONE);
        // New FrameLayout params start with zero margins, so the view is pinned to the bottom end
        // corner with only a 56-pixel bottom margin.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.END;
        params.setMargins(0, params.topMargin, params.rightMargin, 56);
        FloatingView.get().layoutParams(params);

        // Called with this activity here and again at the end of onNewIntent, so both ways into
        // the main screen end with the same call to the activity manager.
        appManager.finishAllActivityExcept(this);
        // The system-message database service is fetched off the UI thread. Until this runnable
        // has run, refreshUnreadCounts leaves the system count unchanged.
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    sysMsgInfoSvr = GDSysMsgInfoSvr.getInstance(MainActivity.this);
                } catch (Exception e) {
                    WDL.e(TAG, "", e);
                }
            }
        });

        //初始化

        doInit();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Forces an IM reconnect on every resume and registers this activity again as connect and
        // status listener, because onDestroy sets both listeners to null.
        WDRCContext.getInstance().reConnect(true);
        WDRCContext.getInstance().setConnectListener(this);
        WDRCContext.getInstance().setStatusListener(this);

        // Registers this activity to receive API-driven logout through iApiExit. onDestroy clears
        // it again.
        WDBaseCallback.setIApiExit(this);

        // setFunctionBarVisible can leave the bar and its line INVISIBLE while another screen is
        // in front, so both are restored here on return.
        if (mLlFunction.getVisibility() != View.VISIBLE) {
            mLlFunction.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.VISIBLE);
        }

        // Unread counts are recomputed on a worker thread because refreshUnreadCounts reads the
        // local system-message table before it queries the IM client.
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    refreshUnreadCounts();
                } catch (Exception e) {
                    WDL.e(TAG, "getTotalUnreadMsgCounts:", e);
                }
            }
        });

        // Checks both saved-session preference pairs, first for an interrupted service call and
        // then for an interrupted live lesson. An exception from either, such as one from
        // malformed JSON, is dropped so that the resume goes on.
        WDApplication.post2WorkRunnable(() -> {
            try {
                restoreServiceOrder();
                restoreLiveOrder();
            } catch (Exception e) {

            }
        });
        // tutorSuccess is cleared after use, so the welcome screen opens only on the first resume
        // after the flag was set.
        if (tutorSuccess) {
            TribeTutorWelcomeActivity.start(this);
            tutorSuccess = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All the cleanup steps below share one try, so if one step throws, the steps after it do
        // not run.
        FloatingView.get().remove();
        try {
            // Undoes registerReceivers and doInit: the network receiver, the Otto registration,
            // and the presenter's resources if a presenter was created.
            unregisterReceiver(networkReceiver);
            OttoBus.getInstance().unregister(this);
            if (null != presenter) {
                presenter.release();
            }
            // messageListeners is a static list shared with the chat, order and live screens.
            // Clearing and nulling it drops every registration in it, which is why each dispatch
            // loop in onMessageReceived checks it for null.
            if (null != WDRCContext.messageListeners) {
                WDRCContext.messageListeners.clear();
                WDRCContext.messageListeners = null;
            }

            // Unlike messageListeners, these two lists lose only this activity's own entry.
            if (null != WDRCContext.eventListeners && WDRCContext.eventListeners.contains(this)) {
                WDRCContext.eventListeners.remove(this);
            }

            if (null != WDBroadcastReceiver.handlers && WDBroadcastReceiver.handlers.contains(this)) {
                WDBroadcastReceiver.handlers.remove(this);
            }
            WDRCContext.getInstance().setStatusListener(null);
            WDBaseCallback.setIApiExit(null);
            WDRCContext.getInstance().setConnectListener(null);
        } catch (Exception e) {
            // Do nothing
        }
    }

    /**
     * Returns the page last recorded by a select or show method. Before the first tab switch it is
     * earthFragment, set in initFragments. sendOrderNotice uses it to tell whether the Earth page
     * is on screen.
     */
    public WDBaseLazyFragment getCurrentFragment() {
        return currentFragment;
    }

    private WDBaseLazyFragment currentFragment;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the new extras. The sign
        // flags are not read again and keep the values from onCreate.
        setIntent(intent);

        // Same invitation submission as in postStartupTasks. The preference payload is parsed on a
        // worker thread, submitted on the UI thread, and the preference is then blanked so that
        // later calls find nothing to send.
        if (stuSignSuccess || tutorSignSuccess) {
            WDApplication.post2WorkRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        String strJson = WDPreferenceUtils.getPrefString("wd_openinstall_bizpayload", "");
                        if (!TextUtils.isEmpty(strJson)) {
                            final OpenInstallBean bean = new Gson().fromJson(strJson, OpenInstallBean.class);
                            WDApplication.post2UIRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != presenter) {
                                        presenter.submitInvitationCode(bean.invitationCode, bean.orderId);
                                    }
                                }
                            });
                            WDPreferenceUtils.setPrefString("wd_openinstall_bizpayload", "");
                        }
                    } catch (Exception e) {
                        WDL.e(TAG, "openInstall Exception:", e);
                    }
                }
            });
        }

        // A push intent whose key holds the request value opens the Earth tab. Otherwise
        // extra_from_type picks the tab; the two course links both go to Study, and match and
        // earth both go to Earth.
        if (WDNotificationUtils.WD_PUSH_VALUE_REQUEST.equals(intent.getStringExtra(WDNotificationUtils.WD_PUSH_KEY))) {
            selectEarthTab();

        } else if ("popon://profile".equals(intent.getStringExtra("extra_from_type"))) {
            //个人中心
            selectMineTab();

        } else if ("popon://match".equals(intent.getStringExtra("extra_from_type"))) {
            //匹配
            selectEarthTab();

        } else if ("popon://clan".equals(intent.getStringExtra("extra_from_type"))) {
            //部落
            selectFindTab();

        } else if ("popon://courseLearn".equals(intent.getStringExtra("extra_from_type"))) {
            //预约课程-学生端
            selectStudyTab();

        } else if ("popon://earth".equals(intent.getStringExtra("extra_from_type"))) {
            //地球
            selectEarthTab();

        } else if ("popon://courseServe".equals(intent.getStringExtra("extra_from_type"))) {
            //预约课程-导师端
            selectStudyTab();
        } else if ("go_main_earth_chatpal".equals(intent.getStringExtra("extra_from_type"))) {
            // The chatpal and tutor links open Earth first, so the earth fragment is the current
            // page before its sub-tab is switched.
            selectEarthTab();
            if (null != earthFragment) {
                earthFragment.selectChatPalTab();
            }
        } else if ("go_main_earth_tutor".equals(intent.getStringExtra("extra_from_type"))) {
            selectEarthTab();
            if (null != earthFragment) {
                earthFragment.selectTutorTab();
            }
        }

        // Runs after the tab switch on every new intent, matching the call in onCreate.
        appManager.finishAllActivityExcept(MainActivity.this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
    }

    /**
     * 初始化
     */
    protected void doInit() {
        // Order matters. initFragments needs the views bound in onCreate. registerReceivers must
        // come before postStartupTasks and the update check. Otto registration comes last, so
        // setJPushMainData cannot be delivered before the pages and the presenter exist.
        initFragments();
        registerReceivers();
        shouldCheckUpdate = shouldCheckUpdate();
        postStartupTasks();
        if (shouldCheckUpdate) {
            checkAppUpdate();
        }
        OttoBus.getInstance().register(this);

        Shadow.sharedInstance().showWebView(this);
        Shadow.sharedInstance().showBanner(this);

    }

    private void initFragments() {
        StatusBarUtil.setImmersiveStatusBar(MainActivity.this, false);

        // Labels and icons are set for identity and language before any tab is selected, so the
        // selectBottomTab call at the end styles the final icons.
        updateIdentityTabs();
        applyLanguageVisibility();

        //Earth
        earthFragment = EarthFragment.newInstance("", "");
        // currentFragment starts as the Earth page directly, so the first selectEarthTab call, for
        // example one from a deep link, skips its page switch, its badge reset and its order-card
        // check.
        currentFragment = earthFragment;

        //Find
        FindMainFragment findFragment = FindMainFragment.newInstance("", "");
        fragments.add(findFragment);

        WDUserBasicDetailInfo userInfo = WDApplication.getInstance().getUserInfo();
        //Study
        if (userInfo.curUserIdentity == 1) {
            // Identity 1 gets the learner study page; any other value, including 2, gets the tutor
            // page. The field is not assigned again, so the choice holds for the life of this
            // activity.
            studyFragment = StudyFragment.newInstance(false);
        } else {
            studyFragment = StudyTutorFragment.newInstance();
        }

        fragments.add(studyFragment);

        // Earth is added third, so with either study variant the pager order is Find 0, Study 1,
        // Earth 2, Message 3, Dynamic 4, Mine 5.
        fragments.add(earthFragment);

        //Message
        msgFragment = MsgMsgFragment.newInstance("", "");
        fragments.add(msgFragment);

        //Dynamic
        MsgDynamicFragment dynamicFragment = MsgDynamicFragment.newInstance("", "");
        fragments.add(dynamicFragment);

        //Mine
        mineFragment = UserMineFragment.newInstance("", "");
        fragments.add(mineFragment);

        // Finds Earth's index, 2 with the order above, to use as the starting page.
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) instanceof EarthFragment) {
                currentPageIndex = i;
                break;
            }
        }

        mainAdapter = new MainAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mainAdapter);

        mViewPager.setCurrentItem(currentPageIndex);
        // The offscreen limit equals the page count, 6, so the pager keeps every page alive and a
        // tab switch does not recreate a fragment.
        mViewPager.setOffscreenPageLimit(mainAdapter.getCount());

        // Button 2 is the Earth button, which matches the starting page.
        selectBottomTab(mImgBottom2, mTvBottom2);
    }

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 如果相等的话就说明网络状态发生了变化
            if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Passes the change to every registered EventHandler. This activity is one of
                // them, so the change reaches onNetChange.
                if (null != WDBroadcastReceiver.handlers && WDBroadcastReceiver.handlers.size() > 0) {
                    for (WDBroadcastReceiver.EventHandler eventHandler : WDBroadcastReceiver.handlers) {
                        eventHandler.onNetChange();
                    }
                }

            }
        }
    };

    private void registerReceivers() {
        // The receiver is registered on this activity's context and gets CONNECTIVITY_ACTION until
        // onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);

        // The contains checks keep this activity from being added twice if doInit runs again. The
        // broadcast handler list is used as it already is, while the IM event list is created here
        // when it is missing.
        if (!WDBroadcastReceiver.handlers.contains(this)) {
            WDBroadcastReceiver.handlers.add(this);
        }

        if (null == WDRCContext.eventListeners) {
            WDRCContext.eventListeners = new ArrayList<>();
        }

        if (!WDRCContext.eventListeners.contains(this)) {
            WDRCContext.eventListeners.add(this);
        }

        // The presenter is created here and startHeartbeat is called at once. Code that runs later in
        // doInit relies on it being set.
        presenter = new ServiceBillingManager(this, this);
        presenter.startHeartbeat();
    }

    public void attachPresenter(UpdateContract.Presenter presenter) {
        // 仅为实现接口，此处无需处理
    }

    private void postStartupTasks() {
        // Replays service-end calls saved for the logged-in user. Each stored content that parses
        // into a map is submitted through the presenter on the UI thread, and then every stored
        // row for that user is deleted.
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    GDServiceEndApiInfoSvr gdServiceEndApiInfoSvr = GDServiceEndApiInfoSvr.getInstance(MainActivity.this);
                    List<GDServiceEndApiInfo> endApiInfo = gdServiceEndApiInfoSvr.loadServiceEndApiInfo(WDApplication.getInstance().getLoginUserId());
                    if (null != endApiInfo && endApiInfo.size() > 0) {
                        for (final GDServiceEndApiInfo serviceEndApiInfo : endApiInfo) {
                            // The JSON is parsed once for this check and a second time inside the
                            // runnable that submits it.
                            if (null != presenter && null != serviceEndApiInfo && null != WDCommonUtil.getMapForJson(serviceEndApiInfo.getContent())) {
                                WDApplication.post2UIRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        presenter.submitParams(WDCommonUtil.getMapForJson(serviceEndApiInfo.getContent()));
                                    }
                                });
                            }
                        }
                        // The delete runs on the worker thread right after the posts, so it does
                        // not wait for the submissions to run on the UI thread.
                        gdServiceEndApiInfoSvr.deleteServiceEndApiInfoByLoginId(WDApplication.getInstance().getLoginUserId());
                    }
                } catch (Exception e) {
                    WDL.e(TAG, "initPostServiceEndApi:", e);
                }
            }
        });

        // Uploads the .log files from the crash log directory under the LOG_MAIN_PAGE tag on a
        // worker thread. A failure is only logged.
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    WDCommonUtil.postMutiLogs(WDFileContants.LOG_CRASH_PATH, "LOG_MAIN_PAGE", "主页面上传crash日志", ".log");
                } catch (Exception e) {
                    WDL.e(TAG, "postMutiLogs Exception:", e);
                }
            }
        });

        // Start-up version of the invitation submission that onNewIntent repeats; the payload is
        // blanked after it has been parsed.
        if (stuSignSuccess || tutorSignSuccess) {
            WDApplication.post2WorkRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        String strJson = WDPreferenceUtils.getPrefString("wd_openinstall_bizpayload", "");
                        if (!TextUtils.isEmpty(strJson)) {
                            final OpenInstallBean bean = new Gson().fromJson(strJson, OpenInstallBean.class);
                            WDApplication.post2UIRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != presenter) {
                                        presenter.submitInvitationCode(bean.invitationCode, bean.orderId);
                                    }
                                }
                            });
                            WDPreferenceUtils.setPrefString("wd_openinstall_bizpayload", "");
                        }
                    } catch (Exception e) {
                        WDL.e(TAG, "openInstall Exception:", e);
                    }
                }
            });

        }

    }

    /**
     * 根据身份调整底部tab
     */
    private void updateIdentityTabs() {
        WDUserBasicDetailInfo userInfo = WDApplication.getInstance().getUserInfo();
        // Only identity 2 changes anything here: the labels of buttons 2 and 3 and the icon of
        // button 3. resetBottomTabs applies that icon again on every tab switch.
        if (userInfo.curUserIdentity == 2) {
            mTvBottom2.setText(getString(R.string.main_square));
            mTvBottom3.setText(getString(R.string.main_service));
            mImgBottom3.setImageResource(R.drawable.po_selector_main_btm_tutor_3);
        }
    }

    /**
     * 根据语言设置确定是否显示底部文字（中文才显示）
     */
    private void applyLanguageVisibility() {
        // The user's saved language decides first; the UI language decides only when the saved
        // language is empty. Labels are only ever made visible here, for Chinese, so in every
        // other case their visibility is whatever the layout gives them.
        WDUserBasicDetailInfo userInfo = WDApplication.getInstance().getUserInfo();
        if (!TextUtils.isEmpty(userInfo.currentLanguage)) {
            if ("Chinese".equalsIgnoreCase(userInfo.currentLanguage)) {
                setBottomTextVisible(true);
            }
        } else {
            if ("Chinese".equalsIgnoreCase(WDCommonUtil.getUILanCode())) {
                setBottomTextVisible(true);
            }
        }
    }

    private void setBottomTextVisible(boolean visible) {
        if (visible) {
            mTvBottom1.setVisibility(View.VISIBLE);
            mTvBottom2.setVisibility(View.VISIBLE);
            mTvBottom3.setVisibility(View.VISIBLE);
            mTvBottom4.setVisibility(View.VISIBLE);
        } else {
            mTvBottom1.setVisibility(View.GONE);
            mTvBottom2.setVisibility(View.GONE);
            mTvBottom3.setVisibility(View.GONE);
            mTvBottom4.setVisibility(View.GONE);
        }
    }

    private void checkAppUpdate() {
        checkVersionUpdate();
    }

    /**
     * 检查服务器最新版本及是否强制更新
     */
    private void checkVersionUpdate() {
        // No update check for a user without an access token.
        if (TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().accessToken)) {
            return;
        }

        // 版本低，弹出强制更新
        if (!TextUtils.isEmpty(WDApplication.getInstance().getConfigsInfo().min_compatible_version_android)
                && WDServerFinals.FORCE_UPDATE_VERSION < Integer.parseInt(WDApplication.getInstance().getConfigsInfo().min_compatible_version_android)) {
            // Forced path: the bundled FORCE_UPDATE_VERSION is below the server's
            // min_compatible_version_android, for example 120 < 130, so PoUpdateActivity opens
            // with the force flag set.
            PoUpdateActivity.start(WDApplication.getApp().getApplicationContext(), true);
        } else if ("1".equals(WDApplication.getInstance().getConfigsInfo().android_auto_check_for_update)) {
            // Optional path, taken only when android_auto_check_for_update is "1". Both version
            // strings lose their dots and are compared as integers: 2.3.1 becomes 231 and 2.4.0
            // becomes 240, and 231 < 240 opens the update screen without forcing it.
            String versionName = WDAppInfo.getVersionName(this);
            String android_latest_version = WDApplication.getInstance().getConfigsInfo().android_latest_version;
            if (!TextUtils.isEmpty(versionName) && !TextUtils.isEmpty(android_latest_version)) {
                if (versionName.contains(".")) {
                    versionName = versionName.replace(".", "");
                }
                if (android_latest_version.contains(".")) {
                    android_latest_version = android_latest_version.replace(".", "");
                }
                int version_dev = Integer.valueOf(versionName);
                int version_dev2 = Integer.valueOf(android_latest_version);
                if (version_dev < version_dev2) {
                    PoUpdateActivity.start(this, false);
                }
            }
        }
    }

    /**
     * All five buttons are reset first, so exactly one icon ends up selected and one label uses
     * clr_main.
     */
    private void selectBottomTab(ImageView imgBottom, TextView tvBottom) {
        resetBottomTabs();
        imgBottom.setSelected(true);
        tvBottom.setTextColor(ContextCompat.getColor(this, R.color.clr_main));
    }

    private void resetBottomTabs() {
        mImgBottom1.setImageResource(R.drawable.po_selector_main_btm_1);
        mImgBottom2.setImageResource(R.drawable.po_selector_main_btm_2);

        WDUserBasicDetailInfo userInfo = WDApplication.getInstance().getUserInfo();
        // Button 3 must keep the tutor icon for identity 2, matching updateIdentityTabs, or this
        // reset would swap it back to the learner icon.
        if (userInfo.curUserIdentity == 2) {
            mImgBottom3.setImageResource(R.drawable.po_selector_main_btm_tutor_3);
        } else {
            mImgBottom3.setImageResource(R.drawable.po_selector_main_btm_3);
        }

        mImgBottom4.setImageResource(R.drawable.po_selector_main_btm_4);
        mImgBottom5.setImageResource(R.drawable.po_selector_main_btm_5);

        mImgBottom1.setSelected(false);
        mImgBottom2.setSelected(false);
        mImgBottom3.setSelected(false);
        mImgBottom4.setSelected(false);
        mImgBottom5.setSelected(false);

        mTvBottom1.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h1));
        mTvBottom2.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h1));
        mTvBottom3.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h1));
        mTvBottom4.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h1));
        mTvBottom5.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h1));
    }

    /**
     * 重连
     *
     * @param force 是否强制重连
     */
    private void reconnectRongCloud(final boolean force) {
        // Reconnects only when the network is up, the user has an access token and no IM token is
        // stored in preferences. The reconnect runs on the UI thread after 6 * 1000 ms, that is 6
        // seconds.
        if (WDCommonUtil.checkNetwork() && !TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().accessToken) && TextUtils.isEmpty(WDPreferenceUtils.getRongCloudTokenFromShared())) {
            WDApplication.post2UIDelayed(new Runnable() {
                @Override
                public void run() {
                    WDRCContext.getInstance().reConnect(force);
                }
            }, 6 * 1000);
        }
    }

    /**
     * 重新获取系统配置
     */
    private void refreshSystemConfigs() {
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }

        if (!WDAppConfigsInfo.getInstance().isUpdateUserInfo() && !TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().accessToken)) {
        }

        // System configs are fetched only while the loaded flag is false. With no network the
        // method returns early and waits for the next connectivity change.
        if (!WDAppConfigsInfo.getInstance().is_loaded_systemconfigs()) {
            WDCommonUtil.getSystemConfigs();
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the bar's space in the layout while it is hidden. onResume
     * makes the bar visible again.
     */
    public void setFunctionBarVisible(boolean visible) {
        if (visible) {
            mLlFunction.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.VISIBLE);
        } else {
            mLlFunction.setVisibility(View.INVISIBLE);
            mLine.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Maps the five buttons to their tab methods. Button 4 shows whichever of the message and
     * dynamic pages was chosen last.
     */
    @OnClick({R.id.rela_bottom_1, R.id.rela_bottom_2, R.id.rela_bottom_3, R.id.rela_bottom_4, R.id.rela_bottom_5})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rela_bottom_1:
                selectFindTab();
                break;
            case R.id.rela_bottom_2:
                selectEarthTab();
                break;
            case R.id.rela_bottom_3:
                selectStudyTab();
                break;
            case R.id.rela_bottom_4:
                selectMsgTab();
                break;
            case R.id.rela_bottom_5:
                selectMineTab();
                break;
        }
    }

    private void checkServerTips() {
        // isLoginDisabled is true when tutor_popon_login_enable is "false".
        boolean isLoginDisabled = "false".equalsIgnoreCase(WDApplication.getInstance().getConfigsInfo().tutor_popon_login_enable);
        boolean isStudent = (WDApplication.getInstance().getUserInfo().curUserIdentity == 1);

        // Nothing happens while tutor login is enabled. When it is disabled, a student with a
        // server level sees the tips screen once, guarded by the wd_first_stu_server_tips flag;
        // any other identity is switched to 1 on the server and sees the tips on each call while
        // its stored identity is not 1.
        if (isLoginDisabled) {
            if (isStudent) {
                if (!TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().getServerLevel()) && WDPreferenceUtils.getPrefBoolean("wd_first_stu_server_tips", true)) {
                    WDPreferenceUtils.setPrefBoolean("wd_first_stu_server_tips", false);
                    PoServerTipsActivity.start(this);
                }
            } else {
                updateUserIdentity(1);
                PoServerTipsActivity.start(this);
            }
        }
    }

    private void selectFindTab() {
        checkServerTips();
        setTabIndex("0");
        // The page switch and button styling are skipped when Find is already current.
        // setCurrentItem with false changes the page without the scroll animation.
        if (!(currentFragment instanceof FindMainFragment)) {
            //底部TAB
            selectBottomTab(mImgBottom1, mTvBottom1);
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) instanceof FindMainFragment) {
                    currentPageIndex = i;
                    break;
                }
            }
            mViewPager.setCurrentItem(currentPageIndex, false);
            //状态栏
            StatusBarUtil.setImmersiveStatusBar(MainActivity.this, false);
        }

        // currentFragment is read again from the adapter even when nothing changed, so it stays in
        // step with the pager.
        if (null != mainAdapter) {
            currentFragment = (WDBaseLazyFragment) mainAdapter.getCurrentFragment();
        }
    }

    /**
     * Unlike Find, Earth and Mine, this tab restyles its button on every call. showStudyPage does
     * the page switch.
     */
    private void selectStudyTab() {
        checkServerTips();
        setTabIndex("2");
        selectBottomTab(mImgBottom3, mTvBottom3);
        StatusBarUtil.setImmersiveStatusBar(MainActivity.this, false);

        showStudyPage();

    }

    private void selectEarthTab() {
        setTabIndex("1");
        // Earth skips checkServerTips. Coming to Earth from another page hides the button 2 badge
        // and clears the pending learner info that sendOrderNotice stored.
        if (!(currentFragment instanceof EarthFragment)) {
            //底部TAB
            mTvBottom2Red.setVisibility(View.INVISIBLE);
            WDAppConfigsInfo.getInstance().setLearnerInfo(null);
            // Posted so that the top activity turns its order entry off after the pending info is
            // cleared. sendOrderNotice makes the same call with false before it stores a new
            // order.
            WDApplication.post2UIRunnable(new Runnable() {
                @Override
                public void run() {
                    WDBaseActivity activity = (WDBaseActivity) appManager.currentActivity();
                    activity.initSupportOrderEnter(false);
                }
            });
            selectBottomTab(mImgBottom2, mTvBottom2);
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) instanceof EarthFragment) {
                    currentPageIndex = i;
                    break;
                }
            }

            mViewPager.setCurrentItem(currentPageIndex, false);
            //状态栏
            StatusBarUtil.setImmersiveStatusBar(MainActivity.this, false);

            // Tutors (identity 2) who come to Earth are offered a waiting p2p order or unanswered
            // order cards through checkOrderCards.
            if (WDApplication.getInstance().getUserInfo().curUserIdentity == 2) {
                checkOrderCards();
            }
        }

        if (null != mainAdapter) {
            currentFragment = (WDBaseLazyFragment) mainAdapter.getCurrentFragment();
        }
    }

    private void selectMsgTab() {
        checkServerTips();
        setTabIndex("3");
        selectBottomTab(mImgBottom4, mTvBottom4);
        StatusBarUtil.setImmersiveStatusBar(MainActivity.this, false);

        // showingMsgTab remembers which page under button 4 was shown last. It starts true, so the
        // first visit opens the message page.
        if (showingMsgTab) {
            showMsgPage();
        } else {
            showDynamicPage();
        }

    }

    private void setTabIndex(String i) {

    }

    private void selectMineTab() {
        checkServerTips();
        setTabIndex("4");
        if (!(currentFragment instanceof UserMineFragment)) {
            //底部TAB
            selectBottomTab(mImgBottom5, mTvBottom5);
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) instanceof UserMineFragment) {
                    currentPageIndex = i;
                    break;
                }
            }
            mViewPager.setCurrentItem(currentPageIndex, false);
            //状态栏
            StatusBarUtil.setImmersiveStatusBar(MainActivity.this, false);
        }

        if (null != mainAdapter) {
            currentFragment = (WDBaseLazyFragment) mainAdapter.getCurrentFragment();
        }
    }

    /**
     * Matches either study type, since only one of them is in fragments. The guard tests only
     * StudyFragment, so with the tutor page current the pager is set to the same index again.
     */
    public void showStudyPage() {
        if (!(currentFragment instanceof StudyFragment)) {
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) instanceof StudyFragment) {
                    currentPageIndex = i;
                    break;
                } else if (fragments.get(i) instanceof StudyTutorFragment) {
                    currentPageIndex = i;
                    break;
                }
            }

            mViewPager.setCurrentItem(currentPageIndex, false);
        }

        if (null != mainAdapter) {
            currentFragment = (WDBaseLazyFragment) mainAdapter.getCurrentFragment();
        }
    }

    private boolean showingMsgTab = true;

    /**
     * Stores the choice in showingMsgTab before switching, so the next press of button 4 comes
     * back to the message page.
     */
    public void showMsgPage() {
        showingMsgTab = true;
        if (!(currentFragment instanceof MsgMsgFragment)) {
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) instanceof MsgMsgFragment) {
                    currentPageIndex = i;
                    break;
                }
            }

            mViewPager.setCurrentItem(currentPageIndex, false);
        }

        if (null != mainAdapter) {
            currentFragment = (WDBaseLazyFragment) mainAdapter.getCurrentFragment();
        }
    }

    /**
     * Counterpart of showMsgPage: it stores false, so button 4 reopens the dynamic page.
     */
    public void showDynamicPage() {
        showingMsgTab = false;
        if (!(currentFragment instanceof MsgDynamicFragment)) {
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) instanceof MsgDynamicFragment) {
                    currentPageIndex = i;
                    break;
                }
            }

            mViewPager.setCurrentItem(currentPageIndex, false);
        }

        if (null != mainAdapter) {
            currentFragment = (WDBaseLazyFragment) mainAdapter.getCurrentFragment();
        }
    }

    /**
     * Back sends the user to the home screen with a HOME intent instead of finishing, so this
     * activity, its pages and its listeners stay alive.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    @Override
    public void onConnectionStatusChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
        // Only a kick by another client is handled; other status values are ignored here.
        if (connectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
            if (null != appManager) {
                // The activity manager's callback leads to cleanup 200 ms later on the UI thread:
                // IM logout, clearing the IM listeners, destroying the call client and leaving
                // customer-service chat.
                appManager.kickedOfflineByOtherClient(this, new WDAppManager.IAppExit() {
                    @Override
                    public void callBack() {
                        WDApplication.post2UIDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    WDRCContext.getInstance().logout();
                                    WDRCContext.clearListeners();
                                    AgoraCallClient.getInstance().destory();
                                    exitSobotChat();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    // This runs from finally, so the splash screen opens with
                                    // extra_flag true and the other activities are finished even
                                    // when a cleanup step throws.
                                    Intent intent = new Intent(MainActivity.this, AccSplashsActivity.class);
                                    intent.putExtra("extra_flag", true);
                                    startActivity(intent);
                                    appManager.finishAllActivityExcept(AccSplashsActivity.class);
                                }
                            }
                        }, 200);
                    }
                });
            }
        }
    }

    public void exitSobotChat() {
        SobotApi.exitSobotChat(this);
    }

    /**
     * Called from networkReceiver on each connectivity change. It retries the IM connection when
     * no token is stored and loads system configs when they are not loaded yet.
     */
    @Override
    public void onNetChange() {
        reconnectRongCloud(false);
        refreshSystemConfigs();
    }

    /**
     * After the IM client connects, the unread badges are recomputed, because counts read while it
     * was disconnected were set to zero.
     */
    @Override
    public void onConnected(String msg) {
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    refreshUnreadCounts();
                } catch (Exception e) {
                    WDL.e(TAG, "getTotalUnreadMsgCounts", e);
                }
            }
        });
    }

    /**
     * Same cleanup and splash restart as a kick by another client, but started from an API
     * response through WDBaseCallback and the manager's kickedOfflineByPopOnApi.
     */
    @Override
    public void iApiExit() {
        if (null != appManager) {
            appManager.kickedOfflineByPopOnApi(this, new WDAppManager.IAppExit() {
                @Override
                public void callBack() {
                    WDApplication.post2UIDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                WDRCContext.getInstance().logout();
                                WDRCContext.clearListeners();
                                AgoraCallClient.getInstance().destory();
                                exitSobotChat();
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                Intent intent = new Intent(MainActivity.this, AccSplashsActivity.class);
                                intent.putExtra("extra_flag", true);
                                startActivity(intent);
                                appManager.finishAllActivityExcept(AccSplashsActivity.class);
                            }

                        }
                    }, 200);
                }
            });
        }
    }

    /**
     * 收到消息
     *
     * @param message
     * @param left
     */
    @Override
    public void onMessageReceived(Message message, int left) {

        if (null == message) {
            WDL.e(TAG, "onMessageReceive message == null");
            return;
        }

        // flag decides whether the unread badges are refreshed at the end. dealed records that an
        // open chat screen took the message, in which case the badge is left alone.
        boolean flag = false;
        boolean dealed = false;
        MessageContent content = message.getContent();

        // Text, image and voice messages share one dispatch, which walks the listener list from
        // the last entry back to the first. A TribeCampDetailActivity gets a copy and the walk
        // goes on; the first ChatMsgActivity met takes the message and marks it dealt; the first
        // ChatMsgListFragment met takes it without marking it.
        if (content instanceof TextMessage) {
            if (null != WDRCContext.messageListeners && WDRCContext.messageListeners.size() > 0) {
                for (int i = WDRCContext.messageListeners.size(); i > 0; i--) {
                    WDRCContext.MessageListener messageListener = WDRCContext.messageListeners.get(i - 1);
                    if (messageListener instanceof TribeCampDetailActivity) {
                        messageListener.onMessageReceived(message, left);
                    }

                    if (messageListener instanceof ChatMsgActivity) {
                        messageListener.onMessageReceived(message, left);
                        dealed = true;
                        break;
                    } else if (messageListener instanceof ChatMsgListFragment) {
                        messageListener.onMessageReceived(message, left);
                        break;
                    }
                }
            }

            // Example: with a ChatMsgActivity open, dealed is true and flag false, so the badges
            // are not refreshed; with only the list fragment open, flag is true.
            if (dealed) {
                flag = false;
            } else {
                flag = true;
            }

            // In the background only, a system notification is built: type 1 for a private chat,
            // or 11 for a group, where the sender name and avatar come from the message's extra
            // JSON rather than its user info.
            if (!WDMainApp.getWDApp().isAppOnForeground()) {
                String from_id = message.getTargetId();
                String from_name = "";
                String from_avatar = "";
                //通知
                int noticeObjType = 0;
                TextMessage textMessage = (TextMessage) content;

                if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
                    if (null != textMessage.getUserInfo()) {
                        from_name = textMessage.getUserInfo().getName();
                        if (null != textMessage.getUserInfo().getPortraitUri()) {
                            from_avatar = textMessage.getUserInfo().getPortraitUri().toString();
                        }
                    }
                    noticeObjType = 1;
                } else if (message.getConversationType() == Conversation.ConversationType.GROUP) {
                    noticeObjType = 11;
                    if (!TextUtils.isEmpty(textMessage.getExtra())) {
                        WDMsgExtraInfo extraInfo = new Gson().fromJson(textMessage.getExtra(), WDMsgExtraInfo.class);
                        from_name = extraInfo.getName();
                        from_avatar = extraInfo.getAvatar();
                    }
                }
                // Any other conversation type leaves noticeObjType at 0, which
                // showNewMsgNotification turns away.
                showNewMsgNotification(from_id, (short) noticeObjType, 1, from_name, from_avatar);

            }
        } else if (content instanceof ImageMessage) {
            // Image messages take the same path as text, with notice types 2 and 12.
            if (null != WDRCContext.messageListeners && WDRCContext.messageListeners.size() > 0) {
                for (int i = WDRCContext.messageListeners.size(); i > 0; i--) {
                    WDRCContext.MessageListener messageListener = WDRCContext.messageListeners.get(i - 1);
                    if (messageListener instanceof TribeCampDetailActivity) {
                        messageListener.onMessageReceived(message, left);
                    }
                    if (messageListener instanceof ChatMsgActivity) {
                        messageListener.onMessageReceived(message, left);
                        dealed = true;
                        break;
                    } else if (messageListener instanceof ChatMsgListFragment) {
                        messageListener.onMessageReceived(message, left);
                        break;
                    }
                }
            }

            if (dealed) {
                flag = false;
            } else {
                flag = true;
            }

            if (!WDMainApp.getWDApp().isAppOnForeground()) {
                String from_id = message.getTargetId();
                String from_name = "";
                String from_avatar = "";

                //通知
                int noticeObjType = 0;
                ImageMessage imageMessage = (ImageMessage) content;

                if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
                    if (null != imageMessage.getUserInfo()) {
                        from_name = imageMessage.getUserInfo().getName();
                        if (null != imageMessage.getUserInfo().getPortraitUri()) {
                            from_avatar = imageMessage.getUserInfo().getPortraitUri().toString();
                        }
                    }
                    noticeObjType = 2;
                } else if (message.getConversationType() == Conversation.ConversationType.GROUP) {
                    noticeObjType = 12;
                    if (!TextUtils.isEmpty(imageMessage.getExtra())) {
                        WDMsgExtraInfo extraInfo = new Gson().fromJson(imageMessage.getExtra(), WDMsgExtraInfo.class);
                        from_name = extraInfo.getName();
                        from_avatar = extraInfo.getAvatar();
                    }
                }
                showNewMsgNotification(from_id, (short) noticeObjType, 1, from_name, from_avatar);
            }
        } else if (content instanceof VoiceMessage) {
            // Voice messages take the same path, with notice types 3 and 13.
            if (null != WDRCContext.messageListeners && WDRCContext.messageListeners.size() > 0) {
                for (int i = WDRCContext.messageListeners.size(); i > 0; i--) {
                    WDRCContext.MessageListener messageListener = WDRCContext.messageListeners.get(i - 1);
                    if (messageListener instanceof TribeCampDetailActivity) {
                        messageListener.onMessageReceived(message, left);
                    }
                    if (messageListener instanceof ChatMsgActivity) {
                        messageListener.onMessageReceived(message, left);
                        dealed = true;
                        break;
                    } else if (messageListener instanceof ChatMsgListFragment) {
                        messageListener.onMessageReceived(message, left);
                        break;
                    }
                }
            }

            if (dealed) {
                flag = false;
            } else {
                flag = true;
            }

            if (!WDMainApp.getWDApp().isAppOnForeground()) {
                String from_id = message.getTargetId();
                String from_name = "";
                String from_avatar = "";
                //通知
                int noticeObjType = 0;
                VoiceMessage voiceMessage = (VoiceMessage) content;
                if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
                    noticeObjType = 3;
                    if (null != voiceMessage.getUserInfo()) {
                        from_name = voiceMessage.getUserInfo().getName();
                        if (null != voiceMessage.getUserInfo().getPortraitUri()) {
                            from_avatar = voiceMessage.getUserInfo().getPortraitUri().toString();
                        }
                    }
                } else if (message.getConversationType() == Conversation.ConversationType.GROUP) {
                    noticeObjType = 13;
                    if (!TextUtils.isEmpty(voiceMessage.getExtra())) {
                        WDMsgExtraInfo extraInfo = new Gson().fromJson(voiceMessage.getExtra(), WDMsgExtraInfo.class);
                        from_name = extraInfo.getName();
                        from_avatar = extraInfo.getAvatar();
                    }
                }
                showNewMsgNotification(from_id, (short) noticeObjType, 1, from_name, from_avatar);
            }
        }

        // A separate if, so shared content is dispatched like a chat message but never raises a
        // notification, and it refreshes the badges only when no chat screen took it.
        if (content instanceof WDShareContentMsg) {
            if (null != WDRCContext.messageListeners && WDRCContext.messageListeners.size() > 0) {
                for (int i = WDRCContext.messageListeners.size(); i > 0; i--) {
                    WDRCContext.MessageListener messageListener = WDRCContext.messageListeners.get(i - 1);
                    if (messageListener instanceof TribeCampDetailActivity) {
                        messageListener.onMessageReceived(message, left);
                    }

                    if (messageListener instanceof ChatMsgActivity) {
                        messageListener.onMessageReceived(message, left);
                        dealed = true;
                        break;
                    } else if (messageListener instanceof ChatMsgListFragment) {
                        messageListener.onMessageReceived(message, left);
                        break;
                    }
                }
            }

            if (!dealed) {
                flag = true;
            }
        }

        // This chain does not depend on the one above. Join-status messages go only to an open
        // ChatMsgActivity, the newest entry first.
        if (content instanceof WDChatRoomJoinStatusMsg) {
            if (null != WDRCContext.messageListeners && WDRCContext.messageListeners.size() > 0) {
                for (int i = WDRCContext.messageListeners.size(); i > 0; i--) {
                    WDRCContext.MessageListener messageListener = WDRCContext.messageListeners.get(i - 1);

                    if (messageListener instanceof ChatMsgActivity) {
                        messageListener.onMessageReceived(message, left);
                        break;
                    }
                }
            }
        } else if (content instanceof WDMyServiceChatMessage) {
            // Service chat messages go to the newest open screen of the four listed service-chat
            // and live-lesson types.
            if (null != WDRCContext.messageListeners && WDRCContext.messageListeners.size() > 0) {
                for (int i = WDRCContext.messageListeners.size(); i > 0; i--) {
                    WDRCContext.MessageListener messageListener = WDRCContext.messageListeners.get(i - 1);
                    if (messageListener instanceof SerChataplLearnerActivity) {
                        messageListener.onMessageReceived(message, left);
                        break;
                    } else if (messageListener instanceof SerChatpalTutorActivity) {
                        messageListener.onMessageReceived(message, left);
                        break;
                    } else if (messageListener instanceof LiveSubsActivity) {
                        messageListener.onMessageReceived(message, left);
                        break;
                    } else if (messageListener instanceof LiveSubsNowActivity) {
                        messageListener.onMessageReceived(message, left);
                        break;
                    }
                }
            }
        } else if (content instanceof WDOrderRequestPublishMsg) {
            // Order requests, unlike chat messages, are offered to listeners from index 0 forward.
            // If an OrderTaking222Activity is open it handles the request; otherwise
            // sendOrderNotice decides whether to prompt.
            boolean isNeedNotofary = true;
            if (null != WDRCContext.messageListeners && WDRCContext.messageListeners.size() > 0) {
                int sizeListener = WDRCContext.messageListeners.size();
                for (int i = 0; i < sizeListener; i++) {
                    WDRCContext.MessageListener messageListener = WDRCContext.messageListeners.get(i);

                    if (messageListener instanceof OrderTaking222Activity) {
                        messageListener.onMessageReceived(message, left);
                        isNeedNotofary = false;
                        break;
                    }
                }
            }
            if (isNeedNotofary) {
                // An empty content string is dropped without any prompt.
                String strResponse = ((WDOrderRequestPublishMsg) content).getContent();
                if (!TextUtils.isEmpty(strResponse)) {
                    sendOrderNotice(strResponse, "WDOrderRequestPublishMsg");
                }
            }

        } else if (content instanceof WDOrderRequestAsyncPublishMsg) {
            // Async requests follow the same rule; sendOrderNotice keeps only the Correction
            // business type for them.
            boolean isNeedNotofary = true;
            if (null != WDRCContext.messageListeners && WDRCContext.messageListeners.size() > 0) {
                int sizeListener = WDRCContext.messageListeners.size();
                for (int i = 0; i < sizeListener; i++) {
                    WDRCContext.MessageListener messageListener = WDRCContext.messageListeners.get(i);

                    if (messageListener instanceof OrderTaking222Activity) {
                        messageListener.onMessageReceived(message, left);
                        isNeedNotofary = false;
                        break;
                    }
                }
            }

            if (isNeedNotofary) {
                String strResponse = ((WDOrderRequestAsyncPublishMsg) content).getContent();
                if (!TextUtils.isEmpty(strResponse)) {
                    sendOrderNotice(strResponse, "WDOrderRequestAsyncPublishMsg");
                }
            }
        } else if (content instanceof WDOrderAcceptRequestPublishMsg) {
            // Accept messages go to the first open connect screen of the four waiting-side types.
            if (null != WDRCContext.messageListeners && WDRCContext.messageListeners.size() > 0) {
                int sizeListener = WDRCContext.messageListeners.size();
                for (int i = 0; i < sizeListener; i++) {
                    WDRCContext.MessageListener messageListener = WDRCContext.messageListeners.get(i);

                    if (messageListener instanceof ServerConnectFrdAActivity) {
                        messageListener.onMessageReceived(message, left);
                        break;
                    } else if (messageListener instanceof ServerConnectFrdLightAActivity) {
                        messageListener.onMessageReceived(message, left);
                        break;
                    } else if (messageListener instanceof ServerConnectMatchAActivity) {
                        messageListener.onMessageReceived(message, left);
                        break;
                    } else if (messageListener instanceof ServerConnectCourseAActivity) {
                        messageListener.onMessageReceived(message, left);
                        break;
                    }
                }
            }
        } else if (content instanceof WDOrderBeGrabRequestPublishMsg) {
            if (null != WDRCContext.messageListeners && WDRCContext.messageListeners.size() > 0) {
                int sizeListener = WDRCContext.messageListeners.size();
                for (int i = 0; i < sizeListener; i++) {
                    WDRCContext.MessageListener messageListener = WDRCContext.messageListeners.get(i);

                    if (messageListener instanceof OrderTaking222Activity) {
                        messageListener.onMessageReceived(message, left);
                        break;
                    }
                }
            }
        } else if (content instanceof WDOrderCancelRequestPublishMsg) {
            // A cancel for the order held as pending learner info clears that info when its
            // targetId equals the order id in the message JSON. The first FrdB connect screen or
            // order-taking screen in the list is then told.
            if (null != WDAppConfigsInfo.getInstance().getLearnerInfo()) {
                WDLearnerInfo learnerInfo = WDAppConfigsInfo.getInstance().getLearnerInfo();
                String strResponse = ((WDOrderCancelRequestPublishMsg) message.getContent()).getContent();
                if (!TextUtils.isEmpty(strResponse)) {
                    WDMsgContentOrderInfo info = new Gson().fromJson(strResponse, WDMsgContentOrderInfo.class);
                    if (TextUtils.equals(learnerInfo.targetId, info.id)) {
                        WDAppConfigsInfo.getInstance().setLearnerInfo(null);
                    }
                }
            }
            if (null != WDRCContext.messageListeners && WDRCContext.messageListeners.size() > 0) {
                int sizeListener = WDRCContext.messageListeners.size();
                for (int i = 0; i < sizeListener; i++) {
                    WDRCContext.MessageListener messageListener = WDRCContext.messageListeners.get(i);

                    if (messageListener instanceof ServerConnectFrdBActivity) {
                        messageListener.onMessageReceived(message, left);
                        break;
                    }
                    if (messageListener instanceof OrderTaking222Activity) {
                        messageListener.onMessageReceived(message, left);
                        break;
                    }
                }
            }

        } else if (content instanceof WDOrderRejectRequestPublishMsg) {
            if (null != WDRCContext.messageListeners && WDRCContext.messageListeners.size() > 0) {
                int sizeListener = WDRCContext.messageListeners.size();
                for (int i = 0; i < sizeListener; i++) {
                    WDRCContext.MessageListener messageListener = WDRCContext.messageListeners.get(i);

                    if (messageListener instanceof ServerConnectFrdAActivity) {
                        messageListener.onMessageReceived(message, left);
                        break;
                    } else if (messageListener instanceof ServerConnectFrdLightAActivity) {
                        messageListener.onMessageReceived(message, left);
                        break;
                    } else if (messageListener instanceof ServerConnectMatchAActivity) {
                        messageListener.onMessageReceived(message, left);
                        break;
                    } else if (messageListener instanceof ServerConnectCourseAActivity) {
                        messageListener.onMessageReceived(message, left);
                        break;
                    }
                }
            }
        } else if (content instanceof WDMyAgoraMessage) {
            // WDMyAgoraMessage content goes to the first open chatpal service screen, on the
            // learner side or the tutor side.
            if (null != WDRCContext.messageListeners && WDRCContext.messageListeners.size() > 0) {
                int sizeListener = WDRCContext.messageListeners.size();
                for (int i = 0; i < sizeListener; i++) {
                    WDRCContext.MessageListener messageListener = WDRCContext.messageListeners.get(i);

                    if (messageListener instanceof SerChataplLearnerActivity) {
                        messageListener.onMessageReceived(message, left);
                        break;
                    } else if (messageListener instanceof SerChatpalTutorActivity) {
                        messageListener.onMessageReceived(message, left);
                        break;
                    }
                }
            }
        } else if (content instanceof WDMyServiceExtensionMessage) {
            // Extension messages go to the first open service chat screen or ongoing live-lesson
            // screen.
            if (null != WDRCContext.messageListeners && WDRCContext.messageListeners.size() > 0) {
                int sizeListener = WDRCContext.messageListeners.size();
                for (int i = 0; i < sizeListener; i++) {
                    WDRCContext.MessageListener messageListener = WDRCContext.messageListeners.get(i);

                    if (messageListener instanceof SerChataplLearnerActivity) {
                        messageListener.onMessageReceived(message, left);
                        break;
                    } else if (messageListener instanceof SerChatpalTutorActivity) {
                        messageListener.onMessageReceived(message, left);
                        break;
                    } else if (messageListener instanceof LiveSubsNowActivity) {
                        messageListener.onMessageReceived(message, left);
                        break;
                    }
                }
            }
        } else if (content instanceof WDCouponNoticeMsg) {
            // The four coupon message types all end in showCouponDialog with their JSON content.
            showCouponDialog(((WDCouponNoticeMsg) content).getContent());
        } else if (content instanceof WDCouponReActFistSendMsg) {
            showCouponDialog(((WDCouponReActFistSendMsg) content).getContent());
        } else if (content instanceof WDCouponReActSendMsg) {
            showCouponDialog(((WDCouponReActSendMsg) content).getContent());
        } else if (content instanceof WDCouponReSendMsg) {
            showCouponDialog(((WDCouponReSendMsg) content).getContent());
        } else if (content instanceof WDTOCSystemMsg) {
            WDTOCSystemMsg tocSystemMsg = (WDTOCSystemMsg) content;

            // System messages are routed by key. Two keys refresh the Mine page; the course-start
            // keys refresh booking reminders only for the matching identity, 2 for tutors and 1
            // for students.
            if (TextUtils.equals(tocSystemMsg.getKey(), "ProviderLevelBeginUpdate2C") || TextUtils.equals(tocSystemMsg.getKey(), "ProviderApplyRejected2C")) {
                WDApplication.post2UIRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mineFragment) {
                            mineFragment.startRefresh();
                        }
                    }
                });
            } else if (TextUtils.equals(tocSystemMsg.getKey(), "SoftCourseWillStartTutor2C") && WDApplication.getInstance().getUserInfo().curUserIdentity == 2) {
                WDApplication.post2UIRunnable(new Runnable() {
                    @Override
                    public void run() {
                        requestBookingServerPage();
                        // studyFragment is the tutor page only when identity was not 1 when the
                        // pages were built, so the type check guards the cast.
                        if ((studyFragment instanceof StudyTutorFragment) && null != studyFragment) {
                            ((StudyTutorFragment) studyFragment).refreshCourseFragment();
                        }
                    }
                });
            } else if (TextUtils.equals(tocSystemMsg.getKey(), "SoftCourseWillStartStu2C") && WDApplication.getInstance().getUserInfo().curUserIdentity == 1) {
                WDApplication.post2UIRunnable(new Runnable() {
                    @Override
                    public void run() {
                        requestBookingIndex();
                    }
                });
            }

            // In the background every message of this type raises a notification under a fixed
            // sender id and name with type 21, which lies inside the accepted 21 to 29 range.
            if (!WDMainApp.getWDApp().isAppOnForeground()) {
                String from_name = "口语训练营";
                String from_avatar = "";
                String from_id = "100000003";
                short noticeObjType = 21;
                showNewMsgNotification(from_id, noticeObjType, 1, from_name, from_avatar);
            }
        }

        // Messages that the IM context puts in the sys or comment category always refresh the
        // badges, even when an open chat screen took them.
        String messageCategory = WDRCContext.getInstance().getMessageCategory(content);
        if ("sys".equalsIgnoreCase(messageCategory) || "comment".equalsIgnoreCase(messageCategory)) {
            flag = true;
        }

        // Runs on the calling thread; the badge views themselves are changed through
        // refreshBottomRedDot on the UI thread.
        if (flag) {
            refreshUnreadCounts();
        }
    }

    /**
     * Sent text, voice, image and shared content is passed only to open TribeCampDetailActivity
     * listeners, newest first.
     */
    @Override
    public void onMessageSent(MessageContent content, int left) {
        if ((content instanceof TextMessage) || (content instanceof VoiceMessage) || (content instanceof ImageMessage) || (content instanceof WDShareContentMsg)) {
            if (null != WDRCContext.messageListeners && WDRCContext.messageListeners.size() > 0) {
                for (int i = WDRCContext.messageListeners.size(); i > 0; i--) {
                    WDRCContext.MessageListener messageListener = WDRCContext.messageListeners.get(i - 1);
                    if (messageListener instanceof TribeCampDetailActivity) {
                        messageListener.onMessageSent(content);
                    }
                }
            }
        }
    }

    private void sendOrderNotice(String strResponse, String msgType) {
        WDLearnerInfo learnerInfo;
        // sendOrderNotice does nothing for identity 1.
        int identify_type = WDApplication.getInstance().getUserInfo().curUserIdentity;
        if (identify_type == 1) {
            return;
        }

        try {
            WDMsgContentOrderInfo accpetInfo = new Gson().fromJson(strResponse, WDMsgContentOrderInfo.class);
            // Business-type filter: synchronous requests must be Chatpal or Tutor, async requests
            // must be Correction, and anything else is dropped.
            if ("WDOrderRequestPublishMsg".equalsIgnoreCase(msgType)) {
                if (!(TextUtils.equals(accpetInfo.buType, MatchConstants.MatchBuType.Chatpal.getValue()) || TextUtils.equals(accpetInfo.buType, MatchConstants.MatchBuType.Tutor.getValue()))) {
                    return;
                }
            } else if ("WDOrderRequestAsyncPublishMsg".equalsIgnoreCase(msgType)) {
                if (!TextUtils.equals(accpetInfo.buType, MatchConstants.MatchBuType.Correction.getValue())) {
                    return;
                }
            }
            // Time left: leftTimeOfSvr seconds become milliseconds and are taken off the local
            // clock, and validTime minus that adjusted now gives the milliseconds left, then whole
            // seconds. Example: now 1,000,000 and leftTimeOfSvr 2 give 998,000; validTime
            // 1,010,000 leaves 12,000 ms, which is 12 s.
            long systemTime = WDApplication.getInstance().getUserInfo().leftTimeOfSvr;
            systemTime = systemTime * 1000l;
            long spacing_time = accpetInfo.validTime - (System.currentTimeMillis() - systemTime);
            spacing_time = spacing_time / 1000;
            WDL.i(TAG, "WDOrderRequestPublishMsg spacing_time = " + spacing_time);
            // Fewer than 3 whole seconds counts as expired, so 2,999 ms, cut down to 2, is
            // dropped. An expired p2p request also blanks the stored p2p message that
            // checkOrderCards would otherwise replay.
            if (spacing_time < 3) {
                if (TextUtils.equals(MatchConstants.MatchMode.P2p.getValue(), accpetInfo.mode)) {
                    WDPreferenceUtils.setPrefString(WDApplication.getInstance().getLoginUserId() + "wd_service_p2p_msg_content", "");
                }
                return;
            }

            // Copies the order into the learner info that is passed to the connect screen or
            // stored as the pending order. softType is set only for SoftCourse resources.
            learnerInfo = new WDLearnerInfo();
            learnerInfo.validTime = accpetInfo.validTime;
            learnerInfo.targetId = accpetInfo.id;
            learnerInfo.buType = accpetInfo.buType;
            learnerInfo.serveLanguage = accpetInfo.serveLanguage;
            learnerInfo.duration = accpetInfo.duration;
            learnerInfo.mode = accpetInfo.mode;
            learnerInfo.userAvatar = accpetInfo.avatar;
            learnerInfo.userId = accpetInfo.uid;
            learnerInfo.userNickName = accpetInfo.nick;
            if (MatchConstants.MatchResourceType.SoftCourse.getValue().equalsIgnoreCase(accpetInfo.resourceType)) {
                learnerInfo.softType = accpetInfo.resourceType;
            }

            boolean noficationremind = false;

            // The order opens at once only when this activity is on top with the Earth page
            // current: p2p orders go straight to the FrdB connect screen, random orders to the
            // order-taking screen after 200 ms. Every other case falls through to reminders.
            if (appManager.currentActivity() instanceof MainActivity) {
                if (getCurrentFragment() instanceof EarthFragment) {
                    //判断是固定订单还是轮询订单
                    if (TextUtils.equals(MatchConstants.MatchMode.P2p.getValue(), accpetInfo.mode)) {
                        WDLearnerInfo finalLearnerInfo = learnerInfo;
                        WDApplication.post2UIRunnable(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(MainActivity.this, ServerConnectFrdBActivity.class);
                                intent.putExtra("extra_learner_info", finalLearnerInfo);
                                startActivity(intent);
                            }
                        });
                    } else if (TextUtils.equals(MatchConstants.MatchMode.Random.getValue(), accpetInfo.mode)) {
                        WDApplication.post2UIDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(MainActivity.this, OrderTaking222Activity.class);
                                startActivity(intent);
                            }
                        }, 200);
                    }

                } else {
                    //不在地球页面时，才提示
                    noficationremind = true;
                }
            } else {
                noficationremind = true;
            }

            if (noficationremind) {
                // A push notification is sent only in the background, with code 92 for p2p and 91
                // for random, each gated by checkShowNotice on the order id and that code.
                if (!WDMainApp.getWDApp().isAppOnForeground()) {
                    //提示
                    String strTitle = accpetInfo.nick + getString(R.string.wd_need_yout_help);
                    if (TextUtils.equals(MatchConstants.MatchMode.P2p.getValue(), accpetInfo.mode)) {
                        if (WDApplication.getInstance().checkShowNotice(accpetInfo.id, 92)) {
                            WDApplication.getInstance().sendPushContent(92, strTitle, learnerInfo);
                        }
                    } else if (TextUtils.equals(MatchConstants.MatchMode.Random.getValue(), accpetInfo.mode)) {
                        if (WDApplication.getInstance().checkShowNotice(accpetInfo.id, 91)) {
                            WDApplication.getInstance().sendPushContent(91, strTitle, learnerInfo);
                        }
                    }
                }

                // Foreground or background, button 2 gets its badge and the top activity's order
                // entry is refreshed.
                if (null != mTvBottom2Red) {
                    WDApplication.post2UIRunnable(new Runnable() {
                        @Override
                        public void run() {
                            mTvBottom2Red.setVisibility(View.VISIBLE);
                        }
                    });

                    // Two steps on the UI thread: first the pending info is cleared and the entry
                    // turned off; then, in a nested post that runs after that reset, the new info
                    // is stored and the entry turned on.
                    final WDLearnerInfo finalLearnerInfo = learnerInfo;
                    WDAppConfigsInfo.getInstance().setLearnerInfo(null);
                    WDApplication.post2UIRunnable(new Runnable() {
                        @Override
                        public void run() {
                            WDBaseActivity activity = (WDBaseActivity) appManager.currentActivity();
                            if (null != activity) {
                                activity.initSupportOrderEnter(false);
                            }
                            WDAppConfigsInfo.getInstance().setLearnerInfo(finalLearnerInfo);
                            WDApplication.post2UIRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    WDBaseActivity activity = (WDBaseActivity) appManager.currentActivity();
                                    activity.initSupportOrderEnter(true);
                                }
                            });
                        }
                    });

                }
            }

        } catch (Exception e) {
            WDL.e(TAG, "sendNotiMsgContent:", e);
        }
    }

    /**
     * The coupon dialog shown last. Each coupon message replaces it with a new instance.
     */
    private CouponGiftFrag couponFragment = null;

    /**
     * Coupons appear only when isShowDialogPage allows the coupon page and endTime, compared in
     * epoch milliseconds, is still in the future; identity 2 never sees them. The dialog is posted
     * to the UI thread and dropped if the activity is finishing, and JSON errors are printed and
     * ignored.
     */
    private void showCouponDialog(String strResponse) {
        if (TextUtils.isEmpty(strResponse)) {
            return;
        }
        if (WDApplication.getInstance().getUserInfo().curUserIdentity == 2) {
            return;
        }

        try {
            if (WDApplication.getInstance().isShowDialogPage("coupon")) {
                final WDMsgContentCouponInfo couponInfo = new Gson().fromJson(strResponse, WDMsgContentCouponInfo.class);
                if (couponInfo.endTime <= System.currentTimeMillis()) {
                    return;
                }
                WDApplication.post2UIRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishingActivity()) {
                            return;
                        }
                        couponFragment = CouponGiftFrag.newInstance("", couponInfo);
                        couponFragment.show(getSupportFragmentManager(), "coupondialogFragment");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 通知
     *
     * @param friends_mobid
     * @param noticeType     消息类型
     * @param msgCount
     * @param name
     * @param avatar
     */
    private void showNewMsgNotification(String friends_mobid, short noticeType, int msgCount, String name, String avatar) {

        // This method never notifies while the app is in the foreground, even if a caller skipped
        // its own check.
        if (WDMainApp.getWDApp().isAppOnForeground()) return;

        String noticeMsg = "";
        String noticeTicker = "";

        int hangupNums = msgCount;
        // The count in the text is never below 1. A zero or negative msgCount becomes 1.
        if (hangupNums <= 0) hangupNums = 1;

        // Accepted types are 1 to 9, 11 to 19 and 21 to 29; 0, 10, 20 and anything from 30 up
        // return without a notification. Type 13, a group voice message, falls in 11 to 19. All
        // three ranges build the same text from wd_notice_newMsg_tip with #FName# and #Count#
        // filled in.
        if (noticeType < 10 && noticeType > 0) {
            noticeMsg = getString(R.string.wd_notice_newMsg_tip).replace("#FName#", name).replace("#Count#", String.valueOf(hangupNums));
            noticeTicker = getString(R.string.wd_notice_newMsg_tip).replace("#FName#", name).replace("#Count#", String.valueOf(hangupNums));
        } else if (noticeType > 10 && noticeType < 20) {
            noticeMsg = getString(R.string.wd_notice_newMsg_tip).replace("#FName#", name).replace("#Count#", String.valueOf(hangupNums));
            noticeTicker = getString(R.string.wd_notice_newMsg_tip).replace("#FName#", name).replace("#Count#", String.valueOf(hangupNums));

        }
        //个人聊天消息和群组消息
        else if (noticeType > 20 && noticeType < 30) {

            noticeMsg = getString(R.string.wd_notice_newMsg_tip).replace("#FName#", name).replace("#Count#", String.valueOf(hangupNums));
            noticeTicker = getString(R.string.wd_notice_newMsg_tip).replace("#FName#", name).replace("#Count#", String.valueOf(hangupNums));
        } else {
            return;
        }

        final String finalNoticeTicker = noticeTicker;
        final String finalNoticeMsg = noticeMsg;
        final short finalNoticeType = noticeType;
        final String finalFriends_mobid = friends_mobid;
        Class<?> notifyActivity = WDNoticeTransferActivity.class;
        // Built on the UI thread, with WDNoticeTransferActivity passed to init as the target
        // activity of the notification.
        WDApplication.post2UIRunnable(
                new Runnable() {
                    @Override
                    public void run() {
                        WDNotificationUtils notificationUtils = WDNotificationUtils.getInstance();
                        notificationUtils.init(WDApp.getInstance().getApplicationContext(), notifyActivity);
                        notificationUtils.notifyClient(finalFriends_mobid
                                , name, avatar, finalNoticeMsg, finalNoticeTicker, true, finalNoticeType);
                    }
                });

    }

    private void restoreServiceOrder() {
        // 恢复异常中断的服务通话
        String strInfo = WDPreferenceUtils.getPrefString("wd_service_time_to_again", "");
        String orderParams = WDPreferenceUtils.getPrefString("wd_service_other_info", "");
        // Both keys must be set. If either is missing, both are blanked so that a single key does
        // not stay behind.
        if (TextUtils.isEmpty(orderParams) || TextUtils.isEmpty(strInfo)) {
            WDPreferenceUtils.setPrefString("wd_service_other_info", "");
            WDPreferenceUtils.setPrefString("wd_service_time_to_again", "");
            return;
        }
        final OrderCrashInfo orderCrashInfo = new Gson().fromJson(strInfo, OrderCrashInfo.class);

        // Saved data that fails these checks returns without clearing the keys.
        if (null == orderCrashInfo || TextUtils.isEmpty(orderCrashInfo.getOrderid())
                || orderCrashInfo.getServiceTime() <= 0 || orderCrashInfo.getServiceDuration() <= 0 || orderCrashInfo.getCurrentTimeMillis() <= 0
                || TextUtils.isEmpty(orderCrashInfo.getUserType()) || TextUtils.isEmpty(orderCrashInfo.getUserid())) {
            return;
        }

        // service_heartbeet_frequency replaces the default threshold of 3 when it is configured.
        String strConfigs = WDApplication.getInstance().getConfigsInfo().service_heartbeet_frequency;
        int time = 3;
        if (!TextUtils.isEmpty(strConfigs)) {
            time = Integer.valueOf(strConfigs);
        }

        // timeToAgain is serviceDuration in milliseconds minus the time since the save; duration
        // is serviceTime minus that remainder, in seconds. Example: serviceDuration 600 saved 120
        // s ago gives 600000 - 120000 = 480000, and serviceTime 900 then gives (900000 - 480000) /
        // 1000 = 420.
        long timeToAgain = orderCrashInfo.getServiceDuration() * 1000L - (System.currentTimeMillis() - orderCrashInfo.getCurrentTimeMillis());
        final long duration = (orderCrashInfo.getServiceTime() * 1000L - timeToAgain) / 1000L;
        final String userType = orderCrashInfo.getUserType();
        // Above the threshold the user chooses in a dialog; otherwise the order is billed at once
        // with serviceDuration and both keys are blanked. In the example, 480000 > 3, so the
        // dialog opens.
        if (timeToAgain > time) {
            WDApplication.post2UIRunnable(new Runnable() {
                @Override
                public void run() {
                    showServiceReconnectDialog(orderCrashInfo, Integer.valueOf(String.valueOf(duration)), userType);
                }
            });
        } else {
            WDApplication.post2UIRunnable(new Runnable() {
                @Override
                public void run() {
                    String strOrderId = orderCrashInfo.getOrderid();
                    String uid = orderCrashInfo.getUserid();
                    int serviceTime = orderCrashInfo.getServiceDuration();
                    presenter.submitBilling(strOrderId, serviceTime, uid, false);
                }
            });
            WDPreferenceUtils.setPrefString("wd_service_other_info", "");
            WDPreferenceUtils.setPrefString("wd_service_time_to_again", "");
        }
    }

    /**
     * Skipped when the activity is finishing. OK ends the session: both keys are blanked first,
     * and then the order is billed with the computed duration and true. Cancel continues, as
     * described below.
     */
    private void showServiceReconnectDialog(OrderCrashInfo orderCrashInfo, int duration, String userType) {
        if (isFinishing()) {
            return;
        }

        final String strOrderId = orderCrashInfo.getOrderid();
        final String uid = orderCrashInfo.getUserid();

        new WDProDialog4YesNo.Builder(this).setMessage(getString(R.string.server_connection_error))
                .setOkStr(getString(R.string.wd_end))
                .setCancelStr(getString(R.string.server_goon_say))
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {

                    @Override
                    public void doConfirm() {
                        WDPreferenceUtils.setPrefString("wd_service_time_to_again", "");
                        WDPreferenceUtils.setPrefString("wd_service_other_info", "");
                        if (null != presenter) {
                            int serviceTime = duration;
                            presenter.submitBilling(strOrderId, serviceTime, uid, true);
                        }
                    }

                    @Override
                    public void doCancle() {
                        // Choosing to continue leaves the saved state in place. The presenter is
                        // then asked to check the order settlement, and its answer arrives through
                        // showOrderDetail or settleEndedService.
                        presenter.checkOrderSettlement(strOrderId, duration, uid, userType, null);
                        showToastByID(R.string.wd_connect_title);
                    }

                }).build().show();
    }

    /**
     * A non-null live info selects the live-lesson path; otherwise the one-to-one service path is
     * taken. Both paths need their saved info key and an order with an id, and blank their keys
     * when either is missing. The whole body runs on a worker thread.
     */
    @Override
    public void showOrderDetail(final ServeOrderContextDetailResponse.OrderContextDetail orderContextDetail, final OrderLiveLevelInfo orderOldLiveLevelInfo) {
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    int type = 0;
                    String order_id = "";
                    String order_uid = "";
                    if (null != orderOldLiveLevelInfo) {
                        String strInfo = WDPreferenceUtils.getPrefString("service_live_other_info_now", "");
                        if (TextUtils.isEmpty(strInfo) || null == orderContextDetail || null == orderContextDetail.order || TextUtils.isEmpty
                                (orderContextDetail.order.id)) {
                            WDPreferenceUtils.setPrefString("service_live_to_again_now", "");
                            WDPreferenceUtils.setPrefString("service_live_other_info_now", "");
                            return;
                        }

                        // Reopens the ongoing live lesson with the order detail and the saved
                        // LiveSubsInfo.
                        final Intent intent = new Intent(MainActivity.this, LiveSubsNowActivity.class);
                        intent.putExtra("extra_orderdetail_info", orderContextDetail);
                        intent.putExtra("extra_live_info", (Serializable) new Gson().fromJson(strInfo, LiveSubsInfo.class));
                        startActivity(intent);
                    } else {
                        WDTutorInfo tutorInfo = null;
                        WDLearnerInfo learnerInfo = null;
                        final String strInfo = WDPreferenceUtils.getPrefString("wd_service_other_info", "");
                        if (TextUtils.isEmpty(strInfo) || null == orderContextDetail || null == orderContextDetail.order || TextUtils.isEmpty
                                (orderContextDetail.order.id)) {
                            WDPreferenceUtils.setPrefString("wd_service_other_info", "");
                            WDPreferenceUtils.setPrefString("wd_service_time_to_again", "");
                            return;
                        }
                        order_id = orderContextDetail.order.id;
                        order_uid = orderContextDetail.order.userId;
                        // The order owner is parsed as WDTutorInfo and anyone else as
                        // WDLearnerInfo. The saved targetId must equal the order id; otherwise
                        // nothing opens and the keys stay as they are.
                        final boolean isOrderOwner = TextUtils.equals(WDApplication.getInstance().getLoginUserId(), order_uid);
                        if (isOrderOwner) {
                            tutorInfo = new Gson().fromJson(strInfo, WDTutorInfo.class);
                            if (null == tutorInfo || TextUtils.isEmpty(tutorInfo.targetId) || !TextUtils.equals(order_id, tutorInfo.targetId)) {
                                return;
                            }
                            // Type codes: 1 and 2 for owner-side chatpal and tutor orders, -1 and
                            // -2 for the other side, and 0 when the business type is neither.
                            if (MatchConstants.MatchBuType.Chatpal.getValue().equals(tutorInfo.buType)) {
                                type = 1;
                            } else if (MatchConstants.MatchBuType.Tutor.getValue().equals(tutorInfo.buType)) {
                                type = 2;
                            }

                        } else {
                            learnerInfo = new Gson().fromJson(strInfo, WDLearnerInfo.class);
                            if (null == learnerInfo || TextUtils.isEmpty(learnerInfo.targetId) || !TextUtils.equals(order_id, learnerInfo.targetId)) {
                                return;
                            }
                            if (MatchConstants.MatchBuType.Chatpal.getValue().equals(learnerInfo.buType)) {
                                type = -1;
                            } else if (MatchConstants.MatchBuType.Tutor.getValue().equals(learnerInfo.buType)) {
                                type = -2;
                            }
                        }

                        final short finalType = (short) type;
                        final WDTutorInfo finalTutorInfo = tutorInfo;
                        final WDLearnerInfo finalLearnerInfo = learnerInfo;
                        WDApplication.post2UIRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // Only chatpal sessions, 1 and -1, are reopened: 1 opens the
                                // learner-side chat screen with the tutor info, -1 the tutor-side
                                // screen with the learner info. Other codes open nothing.
                                if (finalType == 1) {
                                    final Intent intent = new Intent(MainActivity.this, SerChataplLearnerActivity.class);
                                    intent.putExtra("extra_orderdetail_info", orderContextDetail);
                                    intent.putExtra("extra_tutor_info", finalTutorInfo);
                                    startActivity(intent);
                                } else if (finalType == -1) {
                                    final Intent intent = new Intent(MainActivity.this, SerChatpalTutorActivity.class);
                                    intent.putExtra("extra_orderdetail_info", orderContextDetail);
                                    intent.putExtra("extra_learner_info", finalLearnerInfo);
                                    startActivity(intent);
                                }

                            }
                        });
                    }

                } catch (Exception e) {
                    WDL.e(TAG, "getOrderDetailByIdSuccess Exception", e);
                }

            }
        });

    }

    /**
     * Bills the order with false and blanks the keys of the path that the live info selects, live
     * or service. The history toast shows even when there is no presenter.
     */
    @Override
    public void settleEndedService(String strOrderId, int duration, String uid, OrderLiveLevelInfo orderOldLiveLevelInfo) {
        if (null != presenter) {
            if (null != orderOldLiveLevelInfo) {
                presenter.submitLiveBilling(orderOldLiveLevelInfo, duration, false);
                WDPreferenceUtils.setPrefString("service_live_to_again_now", "");
                WDPreferenceUtils.setPrefString("service_live_other_info_now", "");
            } else {
                presenter.submitBilling(strOrderId, duration, uid, false);
                WDPreferenceUtils.setPrefString("wd_service_time_to_again", "");
                WDPreferenceUtils.setPrefString("wd_service_other_info", "");
            }
        }

        showToastByID(R.string.server_call_ended_history);
    }

    /**
     * Live-lesson version of restoreServiceOrder using the service_live keys. getDuration plays
     * the part of serviceTime, and the lesson side, tutor or student, is passed to the dialog as
     * the user type.
     */
    private void restoreLiveOrder() {
        String strInfo = WDPreferenceUtils.getPrefString("service_live_to_again_now", "");
        String orderParams = WDPreferenceUtils.getPrefString("service_live_other_info_now", "");
        if (TextUtils.isEmpty(orderParams) || TextUtils.isEmpty(strInfo)) {
            WDPreferenceUtils.setPrefString("service_live_to_again_now", "");
            WDPreferenceUtils.setPrefString("service_live_other_info_now", "");
            return;
        }
        final OrderLiveLevelInfo orderOldLiveLevelInfo = new Gson().fromJson(strInfo, OrderLiveLevelInfo.class);

        if (null == orderOldLiveLevelInfo || TextUtils.isEmpty(orderOldLiveLevelInfo.getOrderId())
                || orderOldLiveLevelInfo.getDuration() <= 0 || orderOldLiveLevelInfo.getServiceDuration() <= 0 || orderOldLiveLevelInfo
                .getCurrentTimeMillis() <= 0
                || TextUtils.isEmpty(orderOldLiveLevelInfo.getUserId())) {
            return;
        }

        String strConfigs = WDApplication.getInstance().getConfigsInfo().service_heartbeet_frequency;
        int time = 3;
        if (!TextUtils.isEmpty(strConfigs)) {
            time = Integer.valueOf(strConfigs);
        }

        // Same arithmetic: getServiceDuration 300 saved 60 s ago gives timeToAgain 240000, and
        // getDuration 1800 then gives (1800000 - 240000) / 1000 = 1560.
        long timeToAgain = orderOldLiveLevelInfo.getServiceDuration() * 1000L - (System.currentTimeMillis() - orderOldLiveLevelInfo.getCurrentTimeMillis());
        final long duration = (orderOldLiveLevelInfo.getDuration() * 1000L - timeToAgain) / 1000L;

        final boolean isTutor = orderOldLiveLevelInfo.isTutor();

        if (timeToAgain > time) {
            WDApplication.post2UIRunnable(new Runnable() {
                @Override
                public void run() {
                    String strUserType = MatchConstants.OrderUserType.Student.getValue();
                    if (isTutor) {
                        strUserType = MatchConstants.OrderUserType.Tutor.getValue();
                    }
                    showLiveReconnectDialog(orderOldLiveLevelInfo, Integer.valueOf(String.valueOf(duration)), strUserType);
                }
            });
        } else {
            WDApplication.post2UIRunnable(new Runnable() {
                @Override
                public void run() {
                    int serviceTime = orderOldLiveLevelInfo.getServiceDuration();
                    presenter.submitLiveBilling(orderOldLiveLevelInfo, serviceTime, false);
                }
            });
            WDPreferenceUtils.setPrefString("service_live_to_again_now", "");
            WDPreferenceUtils.setPrefString("service_live_other_info_now", "");
        }
    }

    /**
     * OK blanks the live keys and bills the lesson with the computed duration and true. Cancel
     * asks the presenter to check settlement and passes the live info, so the answer takes the
     * live path.
     */
    private void showLiveReconnectDialog(final OrderLiveLevelInfo orderOldLiveLevelInfo, final int duration, final String userType) {
        if (isFinishing()) {
            return;
        }

        final String strOrderId = orderOldLiveLevelInfo.getOrderId();
        final String uid = orderOldLiveLevelInfo.getUserId();

        new WDProDialog4YesNo.Builder(this).setMessage(getString(R.string.server_connection_error))
                .setOkStr(getString(R.string.wd_end))
                .setCancelStr(getString(R.string.server_goon_say))
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {

                    @Override
                    public void doConfirm() {
                        WDPreferenceUtils.setPrefString("service_live_to_again_now", "");
                        WDPreferenceUtils.setPrefString("service_live_other_info_now", "");
                        if (null != presenter) {
                            presenter.submitLiveBilling(orderOldLiveLevelInfo, duration, true);
                        }
                    }

                    @Override
                    public void doCancle() {
                        presenter.checkOrderSettlement(strOrderId, duration, uid, userType, orderOldLiveLevelInfo);
                        showToastByID(R.string.wd_connect_title);
                    }

                }).build().show();
    }

    /**
     * Synchronized on this activity, so overlapping calls run one after the other. A stored p2p
     * message for this user is replayed first; otherwise, unless the FrdB connect screen is on
     * top, cards that are still valid in the local table open the order-taking screen.
     */
    private synchronized void checkOrderCards() {
        String strMsgContent = WDPreferenceUtils.getPrefString(WDApplication.getInstance().getLoginUserId() + "wd_service_p2p_msg_content", "");
        if (!TextUtils.isEmpty(strMsgContent)) {
            sendP2pNotice(strMsgContent);
        } else {
            if (getAppManager().currentActivity() instanceof ServerConnectFrdBActivity)
                return;

            long mSystemTime = WDApplication.getInstance().getUserInfo().leftTimeOfSvr;
            mSystemTime = mSystemTime * 1000;
            // mTime is the adjusted now, computed as in sendOrderNotice, moved back 80000 ms, or
            // 80 seconds. It is passed as the cutoff to loadResponseValidCardCount.
            long mTime = System.currentTimeMillis() - mSystemTime - 80000L;
            long cardCount = GDOrderCardInfoSvr.getInstance(MainActivity.this).loadResponseValidCardCount(WDApplication.getInstance().getLoginUserId(), mTime);
            showToastByStrForTest("card count = " + cardCount);
            if (cardCount > 0) {
                startActivity(new Intent(MainActivity.this, OrderTaking222Activity.class));
            }
        }
    }

    /**
     * Replays a stored p2p order using the same expiry rule as sendOrderNotice, blanking the
     * stored message below 3 seconds. There is no identity or business-type filter here, and the
     * FrdB connect screen opens when the mode is p2p.
     */
    private void sendP2pNotice(String strResponse) {
        WDLearnerInfo learnerInfo;
        try {
            WDMsgContentOrderInfo accpetInfo = new Gson().fromJson(strResponse, WDMsgContentOrderInfo.class);
            long systemTime = WDApplication.getInstance().getUserInfo().leftTimeOfSvr;
            systemTime = systemTime * 1000;
            long spacing_time = accpetInfo.validTime - (System.currentTimeMillis() - systemTime);
            spacing_time = spacing_time / 1000;
            WDL.i(TAG, "WDOrderRequestPublishMsg spacing_time = " + spacing_time);
            if (spacing_time < 3) {
                WDPreferenceUtils.setPrefString(WDApplication.getInstance().getLoginUserId() + "wd_service_p2p_msg_content", "");
                return;
            }

            learnerInfo = new WDLearnerInfo();
            learnerInfo.validTime = accpetInfo.validTime;
            learnerInfo.targetId = accpetInfo.id;
            learnerInfo.buType = accpetInfo.buType;
            learnerInfo.serveLanguage = accpetInfo.serveLanguage;
            learnerInfo.duration = accpetInfo.duration;
            learnerInfo.mode = accpetInfo.mode;
            learnerInfo.userAvatar = accpetInfo.avatar;
            learnerInfo.userId = accpetInfo.uid;
            learnerInfo.userNickName = accpetInfo.nick;
            if (MatchConstants.MatchResourceType.SoftCourse.getValue().equalsIgnoreCase(accpetInfo.resourceType)) {
                learnerInfo.softType = accpetInfo.resourceType;
            }

            //判断是固定订单还是轮询订单
            if (TextUtils.equals(MatchConstants.MatchMode.P2p.getValue(), accpetInfo.mode)) {
                WDLearnerInfo finalLearnerInfo = learnerInfo;
                WDApplication.post2UIRunnable(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(MainActivity.this, ServerConnectFrdBActivity.class);
                        intent.putExtra("extra_learner_info", finalLearnerInfo);
                        startActivity(intent);
                    }
                });
            }

        } catch (Exception e) {
            WDL.e(TAG, "sendNotiMsgContent:", e);
        }
    }

    /**
     * 刷新用户底部未读消息
     */
    private void refreshBottomRedDot() {

        // Posted to the UI thread because callers run on worker threads and in IM callbacks. Badge
        // 4 shows the total from WDAppConfigsInfo with the text capped at 99: 150 shows 99, 7
        // shows 7, and 0 hides the badge.
        WDApplication.post2UIRunnable(new Runnable() {
            @Override
            public void run() {
                if (isFinishingActivity()) {
                    return;
                }
                int refreshTotalRedNum = WDAppConfigsInfo.getInstance().getTotalRedNum();
                if (refreshTotalRedNum > 99) {
                    mTvBottom4Red.setVisibility(View.VISIBLE);
                    mTvBottom4Red.setText("99");
                } else if (refreshTotalRedNum > 0) {
                    mTvBottom4Red.setVisibility(View.VISIBLE);
                    mTvBottom4Red.setText(String.valueOf(refreshTotalRedNum));
                } else {
                    mTvBottom4Red.setVisibility(View.INVISIBLE);
                    mTvBottom4Red.setText("");
                }

                // The message page recounts its own items in the same pass.
                if (null != msgFragment) {
                    msgFragment.refreshUnreadCount();
                }
            }
        });
    }

    /**
     * Three counts feed the badge: system messages from the local table, and private and group
     * counts from the IM client. The two IM queries are asynchronous and each redraws the badge
     * when it returns, so the badge can change twice. On error, or while disconnected, the IM
     * counts are set to 0.
     */
    private void refreshUnreadCounts() {
        if (null != sysMsgInfoSvr) {
            WDAppConfigsInfo.getInstance().setSysRedNum(sysMsgInfoSvr.loadSYSUnreadTotal(WDApplication.getInstance().getLoginUserId()));
        }

        if (WDRCContext.getInstance().isConnected()) {
            WDRCContext.getInstance().getUnreadCount(new RongIMClient.ResultCallback<Integer>() {
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    WDAppConfigsInfo.getInstance().setPriRedNum(0);
                    refreshBottomRedDot();
                }

                @Override
                public void onSuccess(Integer integer) {
                    // A result that arrives after the activity has started finishing is dropped.
                    if (isFinishingActivity()) {
                        return;
                    }
                    WDAppConfigsInfo.getInstance().setPriRedNum(integer);
                    refreshBottomRedDot();
                }
            }, Conversation.ConversationType.PRIVATE);

            WDRCContext.getInstance().getUnreadCount(new RongIMClient.ResultCallback<Integer>() {
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    WDAppConfigsInfo.getInstance().setClanRedNum(0);
                    refreshBottomRedDot();
                }

                @Override
                public void onSuccess(Integer integer) {
                    if (isFinishingActivity()) {
                        return;
                    }
                    WDAppConfigsInfo.getInstance().setClanRedNum(integer);
                    refreshBottomRedDot();
                }
            }, Conversation.ConversationType.GROUP);
        } else {
            WDAppConfigsInfo.getInstance().setPriRedNum(0);
            WDAppConfigsInfo.getInstance().setClanRedNum(0);
            refreshBottomRedDot();
        }
    }

    /**
     * Static entry point that sets mSuccTutor. onCreate reads it and onResume turns it into a
     * one-time welcome screen.
     */
    public static void startMainActivity(Activity activity, boolean succTutor) {
        Intent mainActivity = new Intent(activity, MainActivity.class);
        mainActivity.putExtra("mSuccTutor", succTutor);
        activity.startActivity(mainActivity);
    }

    /**
     * 推送拉起的课程详情
     */
    @Subscribe
    public void setJPushMainData(JPushMainData mPoMainData) {
        // Otto delivers this because doInit registered the activity. Only when the booking dialog
        // page is allowed: one push type prompts students (identity 1) through
        // requestBookingIndex, and the other prompts tutors (identity 2) through
        // requestBookingServerPage and refreshes the tutor course list.
        if (isFinishingActivity()) {
            return;
        }
        try {
            if (null != mPoMainData && !TextUtils.isEmpty(mPoMainData.content) && WDApplication.getInstance().isShowDialogPage("book")) {
                WDJPushDataInfo dataInfo = new Gson().fromJson(mPoMainData.content, WDJPushDataInfo.class);
                if (TextUtils.equals("bobq2c", dataInfo.type) && WDApplication.getInstance().getUserInfo().curUserIdentity == 1) {
                    //学生推送，弹出窗口
                    WDApplication.post2UIRunnable(new Runnable() {
                        @Override
                        public void run() {
                            requestBookingIndex();
                        }
                    });
                } else if (TextUtils.equals("bpobq2c", dataInfo.type) && WDApplication.getInstance().getUserInfo().curUserIdentity == 2) {
                    //导师推送，弹出窗口
                    WDApplication.post2UIRunnable(new Runnable() {
                        @Override
                        public void run() {
                            requestBookingServerPage();
                            if ((studyFragment instanceof StudyTutorFragment) && null != studyFragment) {
                                ((StudyTutorFragment) studyFragment).refreshCourseFragment();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            WDL.e(TAG, "JPushMainData: ", e);
        }
    }

    /**
     * Asks the server for the student's booking index up to the current time. On HTTP success with
     * body code 200 the result goes to showBookingReminder; failures are only logged.
     */
    private void requestBookingIndex() {
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("endTime", "" + System.currentTimeMillis());
        WDMainHttp.getInstance().postBookingOrderIndex(params, new WDBaseCallback<BookingOrderIndexRsp>() {
            @Override
            public void onResponseResult(Call<BookingOrderIndexRsp> call, Response<BookingOrderIndexRsp> response) {
                if (response.isSuccessful()) {
                    BookingOrderIndexRsp bookingOrderIndex = response.body();
                    if (null != bookingOrderIndex && bookingOrderIndex.code == 200) {
                        showBookingReminder(bookingOrderIndex.result);
                    }
                }
            }

            @Override
            public void onFailureResult(Call<BookingOrderIndexRsp> call, Throwable t) {
                WDL.e(TAG, "postBookingOrderIndex onFailure:", t);
            }
        });
    }

    private void showBookingReminder(BookingOrderListRsp.OrderCourseDetail courseDetail) {
        if (isFinishingActivity()) {
            return;
        }
        if (null == courseDetail) {
            return;
        }
        long nowTime = System.currentTimeMillis();
        long startTime = courseDetail.bookingStartStamp;
        // Prompts only for a course that starts within the next 5 minutes, 300000 ms. A course
        // starting in 4 minutes prompts; one starting in 6 minutes, or one already started, does
        // not.
        if (startTime > nowTime && (startTime - nowTime) < (5 * 60 * 1000)) {
            // The message joins the two tip strings and the start and end times, each formatted as
            // HH:mm.
            String str = getString(R.string.po_course_book_tips) + "\n" + getString(R.string.po_course_book_time_tips)
                    + WDDateFormatUtils.getCustomFormatDate("HH:mm", startTime)
                    + "-" + WDDateFormatUtils.getCustomFormatDate("HH:mm", courseDetail.bookingEndStamp);
            new WDCommonYesNoDialog.Builder(MainActivity.this).setTitle(getString(R.string.course_hint)).setMessage(str)
                    .setCancelStr(getString(R.string.po_course_book_cancel))
                    .setOkStr(getString(R.string.po_course_book_join_now))
                    .setListener(new WDCommonYesNoDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            // Stored on the activity so that startRecord can use it after the
                            // camera and record permission steps. Cancel stores nothing.
                            MainActivity.this.courseDetail = courseDetail;
                            checkCamarePermission();
                        }

                        @Override
                        public void doCancle() {

                        }
                    }).build().show();
        }
    }

    /**
     * Tutor version of the reminder request. It sends pn 1 and ps 3 as given and reminds only for
     * the first returned item; an empty list shows nothing.
     */
    private void requestBookingServerPage() {
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("ps", "3");
        params.put("pn", "1");
        WDMainHttp.getInstance().postBookingServerPage(params, new WDBaseCallback<BookingOrderListRsp>() {
            @Override
            public void onResponseResult(Call<BookingOrderListRsp> call, Response<BookingOrderListRsp> response) {
                if (response.isSuccessful()) {
                    BookingOrderListRsp bookingServerPage = response.body();
                    if (null != bookingServerPage && bookingServerPage.code == 200) {
                        if (null != bookingServerPage.result && null != bookingServerPage.result.items && bookingServerPage.result.items.size() > 0) {
                            showBookingReminder(bookingServerPage.result.items.get(0));
                        }
                    }
                }
            }

            @Override
            public void onFailureResult(Call<BookingOrderListRsp> call, Throwable t) {
                WDL.e(TAG, "postBookingServerPage onFailure:", t);
            }
        });
    }

    /**
     * Chains the base camera step to the record-permission check. startRecord below is the next
     * hook in this chain and reads courseDetail.
     */
    @Override
    protected void startCamare() {
        super.startCamare();
        checkRecordPermission();
    }

    @Override
    protected void startRecord() {
        super.startRecord();
        // Without a stored course, nothing opens.
        if (null == courseDetail) {
            return;
        }
        LiveSubsInfo liveSubsInfo = new LiveSubsInfo();
        // The login user is the tutor when they are the course provider. The other party, learner
        // or provider, becomes the target user.
        boolean isTutor = TextUtils.equals(courseDetail.providerId, WDApplication.getInstance().getLoginUserId());
        liveSubsInfo.setTutor(isTutor);
        liveSubsInfo.setNow(false);
        // With no course object, only the tutor flag and the not-now flag are set before
        // LiveSubsActivity starts.
        if (null != courseDetail.softCourseVTO) {
            liveSubsInfo.setDuration(courseDetail.softCourseVTO.duration);
            liveSubsInfo.setOrderId(courseDetail.orderId);
            liveSubsInfo.setStartTime(courseDetail.bookingStartStamp);
            liveSubsInfo.setEndTime(courseDetail.bookingEndStamp);
            if (isTutor) {
                liveSubsInfo.setTargetUserAvatar(courseDetail.userAvatar);
                liveSubsInfo.setTargetUserId(courseDetail.userId);
                liveSubsInfo.setTargetUserName(courseDetail.userName);
            } else {
                liveSubsInfo.setTargetUserAvatar(courseDetail.providerAvatar);
                liveSubsInfo.setTargetUserId(courseDetail.providerId);
                liveSubsInfo.setTargetUserName(courseDetail.providerName);
            }
            liveSubsInfo.setCourseId(courseDetail.softCourseVTO.id);
            liveSubsInfo.setCourseName(courseDetail.softCourseVTO.name);
            liveSubsInfo.setCourseDec(courseDetail.softCourseVTO.introduction);
            // Only the url of the first extension content is used as the PDF.
            if (null != courseDetail.softCourseVTO.extension_content && courseDetail.softCourseVTO.extension_content.size() > 0) {
                liveSubsInfo.setPdfUrl(courseDetail.softCourseVTO.extension_content.get(0).url);
            }
        }
        LiveSubsActivity.start(this, liveSubsInfo);
    }

    /**
     * Switches to the Find tab first, then posts a TribeIndexData event with type_current and
     * index 1 over Otto to its subscribers.
     */
    public void openTribeCurrent() {
        selectFindTab();
        TribeIndexData data = new TribeIndexData();
        data.type = "type_current";
        data.index = 1;
        OttoBus.getInstance().post(data);
    }

    /**
     * Sends the new identity for the login user and does nothing without network. On body code 200
     * the returned user info is saved on a worker thread; other outcomes go to handleUpdateError.
     * The tabs and pages built in initFragments are not rebuilt here.
     */
    private void updateUserIdentity(final int curIdentity) {
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("curUserIdentity", "" + curIdentity);
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postUpdateInfo(params, new retrofit2.Callback<LoginRegisterResponse>() {
            @Override
            public void onResponse(Call<LoginRegisterResponse> call, retrofit2.Response<LoginRegisterResponse> response) {
                if (response.isSuccessful()) {
                    final LoginRegisterResponse loginRegisterResponse = response.body();
                    if (null != loginRegisterResponse) {
                        if (loginRegisterResponse.code == 200) {
                            WDApplication.post2WorkRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        WDUserBasicDetailInfo userBasicDetailInfo = WDCommonUtil.saveUserInfoByNet(loginRegisterResponse.result);
                                        String simpleInfo = new Gson().toJson(userBasicDetailInfo);
                                        WDCommonUtil.saveSimpleUserInfo(simpleInfo, userBasicDetailInfo);
                                    } catch (Exception e) {
                                        WDL.e(TAG, "run: attemptLogin", e);
                                    }
                                }
                            });
                        } else {
                            handleUpdateError(loginRegisterResponse.code, loginRegisterResponse.codemsg);
                        }
                    } else {
                        handleUpdateError(response.code(), response.message());
                    }
                } else {
                    handleUpdateError(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<LoginRegisterResponse> call, Throwable t) {
                WDL.e(TAG, "postUpdCurUserIdentity onFailure:", t);
                handleUpdateError(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

    private void handleUpdateError(int errCode, String errMsg) {
        if (isFinishingActivity()) {
            return;
        }

    }

    /**
     * Returns true, so doInit always calls checkAppUpdate.
     */
    private boolean shouldCheckUpdate() {
        return true;
    }

    /**
     * super is not called, so no fragment or view state is saved, and a recreated activity builds
     * every page again in initFragments.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存页面状态
    }

}
