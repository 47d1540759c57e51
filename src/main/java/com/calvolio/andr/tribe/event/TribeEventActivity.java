/*
 * Shows one event in two tabs, a detail page and a registration list, and sets the bottom action
 * buttons from the event detail that arrives on the Otto bus. onCreate builds the pager and
 * registers for bus events, and getDetailInfo stores each detail, checks whether the logged-in
 * user created the event and picks which buttons to show. Clicks open a confirm dialog that posts
 * a join-status request, start a QR scan that posts a sign-in, open the sign-in QR screen or share
 * the event. The fields eventId, eventDetail, userRole and processStatus are shared by these
 * handlers, so share and the single button act only after a detail has arrived.
 */
package com.calvolio.andr.tribe.event;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.clan.event.ClanEventListRsp;
import com.calvolio.andr.corelib.entity.share.WDShareBean;
import com.calvolio.andr.corelib.entity.share.WDShareMsgInfo;
import com.calvolio.andr.corelib.entity.share.WDShareUiInfo;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.TribeEventData;
import com.calvolio.andr.corelib.iprovider.WDShareIProvider;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDCommonYesNoDialog;
import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.popon.external.AspectUtils;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.R2;
import com.calvolio.andr.tribe.TribeBaseActivity;
import com.calvolio.andr.tribe.event.fragment.TribeEventDetailFragment;
import com.calvolio.andr.tribe.event.fragment.TribeEventRegisterListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Reached through the ARouter path "/tribe/eventdetail" or through launch(); either way the event
 * id travels in the "eventid" extra.
 */
@Route(path = "/tribe/eventdetail")
public class TribeEventActivity extends TribeBaseActivity {
    /**
     * Id of the event on this screen, handed to both tab fragments, the join-status request and
     * the sign-in QR screen; it is null if the extra is absent.
     */
    @Autowired(name = "eventid")
    String eventId;
    @BindView(R2.id.img_back)
    ImageView mImgBack;
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.viewpager)
    WDNoScrollViewPager mViewPager;
    @BindView(R2.id.tab)
    TabLayout mTab;
    @BindView(R2.id.img_share)
    ImageView mImgShare;
    @BindView(R2.id.cl_bottom)
    ConstraintLayout mClBottom;
    @BindView(R2.id.fra_showqr)
    FrameLayout mFraShowqr;
    @BindView(R2.id.fra_left)
    FrameLayout mFraLeft;
    @BindView(R2.id.fra_right)
    FrameLayout mFraRight;
    @BindView(R2.id.fra_single)
    FrameLayout mFraSingle;
    @BindView(R2.id.tv_left)
    TextView mTvLeft;
    @BindView(R2.id.tv_right)
    TextView mTvRight;
    @BindView(R2.id.tv_single)
    TextView mTvSingle;
    @BindView(R2.id.tv_showqr)
    TextView mTvShowQr;

    /**
     * Backing list for the pager adapter, with the detail fragment at index 0 and the registration
     * list at index 1; getItem reads straight from it.
     */
    private List<Fragment> fragments;
    private TribeEventPagerAdapter pagerAdapter;
    /**
     * Kept so that a successful join-status request can reload the detail; instantiateItem keeps
     * it pointing at the fragment that is actually attached.
     */
    private TribeEventDetailFragment detailFragment;
    /**
     * Latest detail from the bus, null until the first one arrives; share and startSignInQr check
     * for that before reading it.
     */
    private ClanEventListRsp.ClanEventDetail eventDetail;
    /**
     * Set to 10 when the logged-in user created the event, and only ever set, never cleared;
     * creators see only the show-QR button.
     */
    public int userRole;
    /**
     * Copied from the detail only for non-creators; the single button acts only while it is 1, so
     * it stays at 0 for creators.
     */
    public int processStatus;//活动状态
    /**
     * Built on the first share and reused afterwards, so later detail updates don't change its
     * title, image or link.
     */
    private WDShareBean shareBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tribe_activity_event);
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        // Injection and the next line both read the "eventid" extra, so eventId is set before
        // initViewPager passes it to the fragments.
        ARouter.getInstance().inject(this);
        eventId = getIntent().getStringExtra("eventid");
        // Lets getDetailInfo receive details; paired with the unregister in onDestroy.
        OttoBus.getInstance().register(this);
        // Shows the loading dialog that getDetailInfo dismisses once a non-null detail arrives.
        initViewPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OttoBus.getInstance().unregister(this);
    }

    @Subscribe
    public void getDetailInfo(final ClanEventListRsp.ClanEventDetail eventDetail) {
        if (isFinishingActivity()) {
            return;
        }
        this.eventDetail = eventDetail;
        if (eventDetail == null) return;
        WDProgressDialogLoading.dismissDialog();
        // The creator id is compared with the login id ignoring case; a match marks this user as
        // the creator for the rest of the activity's life.
        if (eventDetail.creator.equalsIgnoreCase(WDApplication.getInstance().getLoginUserId()))
            userRole = 10;
        // Creators get only the show-QR button; everyone else gets the bottom bar, whose buttons
        // depend on processStatus and joinStatus.
        if (userRole == 10) {
            mFraShowqr.setVisibility(View.VISIBLE);
            mClBottom.setVisibility(View.GONE);
        } else {
            mClBottom.setVisibility(View.VISIBLE);

            processStatus = eventDetail.processStatus;
            // With status 1 a user who has not joined (joinStatus 0) gets the active single button
            // (type 1), while a joined user gets the left and right buttons; statuses outside 0 to
            // 4 leave the three button frames as they were.
            if (processStatus == 1) {
                //进行中
                if (eventDetail.joinStatus == 0) {
                    showJoinButton(getString(R.string.tribe_event_join_now), 1);
                } else {
                    showLeftRightButtons();
                }
            } else if (processStatus == 0) {
                //未开始
                showJoinButton(getString(R.string.tribe_event_join_unstart), 2);
            } else if (processStatus == 2) {
                //报名结束
                showJoinButton(getString(R.string.tribe_event_join_end), 2);
            } else if (processStatus == 3) {
                // With status 3 a joined user sees only the right button, the scan, and anyone
                // else gets the type 2 single button.
                if (eventDetail.joinStatus == 0) {
                    showJoinButton(getString(R.string.tribe_event_join_end), 2);
                } else {
                    mFraLeft.setVisibility(View.GONE);
                    mFraRight.setVisibility(View.VISIBLE);
                    mFraSingle.setVisibility(View.GONE);
                }
            } else if (processStatus == 4) {
                // Status 4 also shows the type 2 single button, which does nothing when tapped
                // because processStatus is not 1.
                showJoinButton(getString(R.string.tribe_event_end), 2);
            }
        }
    }

    /**
     * Shows only the single button with the given text. Type 1 uses one background and type 2 the
     * other, and any other type keeps the current background.
     */
    private void showJoinButton(String val, int type) {
        mFraLeft.setVisibility(View.GONE);
        mFraRight.setVisibility(View.GONE);
        mFraSingle.setVisibility(View.VISIBLE);
        mTvSingle.setText(val);
        if (type == 1) {
            mFraSingle.setBackgroundResource(R.drawable.wd_shape_btn_20r);
        } else if (type == 2) {
            mFraSingle.setBackgroundResource(R.drawable.wd_shape_btn_un_20r_2);
        }
    }

    /**
     * Used for joined users of a running event: the left and right buttons are on and the single
     * button is off.
     */
    private void showLeftRightButtons() {
        mFraLeft.setVisibility(View.VISIBLE);
        mFraRight.setVisibility(View.VISIBLE);
        mFraSingle.setVisibility(View.GONE);
    }

    /**
     * Builds both tabs and hides the bottom bar until getDetailInfo decides what to show. The
     * detail fragment is created only when detailFragment is null, while the registration list
     * fragment is always new.
     */
    private void initViewPager() {
        WDProgressDialogLoading.createDialog(this).show();
        fragments = new ArrayList<>();
        if (detailFragment == null) {
            detailFragment = TribeEventDetailFragment.newInstance(eventId);
        }
        fragments.add(detailFragment);
        fragments.add(TribeEventRegisterListFragment.newInstance(eventId));
        // The adapter reads fragments through getItem, so the list has to be filled before
        // setAdapter.
        pagerAdapter = new TribeEventPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // The tab labels come from the adapter's getPageTitle.
        mTab.setupWithViewPager(mViewPager);
        mClBottom.setVisibility(View.GONE);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reports a tab click with type "1" for the detail tab and "2" for any other
                // position.
                if (position == 0) {
                    reportSensorData("POActivityDetailTypeClick", "1");
                } else {
                    reportSensorData("POActivityDetailTypeClick", "2");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Fixed two-page adapter over the activity's fragments list; FragmentPagerAdapter keeps the
     * created pages in the FragmentManager by position.
     */
    class TribeEventPagerAdapter extends FragmentPagerAdapter {

        public TribeEventPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Called only when the FragmentManager has no fragment for this position yet.
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Restored pages come back here without getItem, so detailFragment is kept from here.
            Object item = super.instantiateItem(container, position);
            // Position 0 holds the detail fragment, matching getItem(0), so the cast fits.
            if (position == 0) {
                detailFragment = (TribeEventDetailFragment) item;
            }
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position past 1 gets an empty title, though getCount limits the pager to
            // positions 0 and 1.
            if (position == 0) {
                return getString(R.string.tribe_event);
            } else if (1 == position) {
                return getString(R.string.tribe_event_member);
            }

            return "";
        }

        @Override
        public int getCount() {
            // Matches the two fragments added in initViewPager; a larger count would make getItem
            // read past the end of the list.
            return 2;
        }
    }

    @OnClick({R2.id.img_back, R2.id.img_share, R2.id.tv_left, R2.id.tv_right, R2.id.tv_single, R2.id.tv_showqr})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.img_share) {
            share();
        } else if (id == R.id.tv_left) {
            reportSensorDataOne("POActivityDetailApplyClick");
            showJoinConfirmDialog(2);
        } else if (id == R.id.tv_right) {
            reportSensorDataOne("POActivityDetailSignInClick");
            startQrScan();
        } else if (id == R.id.img_back) {
            finish();
        } else if (id == R.id.tv_single) {
            // Under any other status the single button is only a label, so a tap does nothing.
            if (processStatus == 1) {
                showJoinConfirmDialog(1);
            }
        } else if (id == R.id.tv_showqr) {//显示二维码
            startSignInQr();
        }
    }

    /**
     * Opens the sign-in QR screen with the event id; the name and cover url are added only once a
     * detail has arrived, otherwise those extras are absent.
     */
    private void startSignInQr() {
        Intent intent = new Intent(this, TribeEventSignInQRActivity.class);
        if (eventDetail != null) {
            intent.putExtra("name", eventDetail.title);
            intent.putExtra("url", eventDetail.cover);
        }
        intent.putExtra("id", eventId);
        startActivity(intent);
    }

    /**
     * Builds the intent under the "eventid" key that onCreate and the injector read, plus an int
     * "type" extra.
     */
    public static void launch(Context context, String eventId, int type) {
        Intent intent = new Intent(context, TribeEventActivity.class);
        intent.putExtra("eventid", eventId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Sends the given joinStatus for the logged-in user and eventId. When offline it only shows a
     * toast and sends nothing; otherwise a loading dialog stays up until a response or a failure
     * arrives.
     */
    private void postJoinStatus(String type) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        WDProgressDialogLoading.createDialog(this).show();
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put("userId", WDApplication.getInstance().getLoginUserId());
        mapParam.put("joinStatus", type);
        mapParam.put("activityId", eventId);
        WDMainHttp.getInstance().postClanEventJoinOrCancel(mapParam, new WDBaseCallback<WDBaseBeanJava>() {

            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                WDProgressDialogLoading.dismissDialog();

                // With an HTTP success and a body, code 200 shows a toast and asks the detail
                // fragment to reload, and any other code shows its codemsg; an HTTP failure or a
                // null body falls through to the HTTP code and message.
                if (response.isSuccessful()) {
                    WDBaseBeanJava baseBean = response.body();
                    if (baseBean != null) {
                        if (baseBean.code == 200) {
                            showToastByStr(getString(R.string.wd_success));
                            if (detailFragment != null) {
                                detailFragment.loadEventDetail();
                            }
                        } else {
                            showResultMessage(baseBean.code, baseBean.codemsg);
                        }
                        return;
                    }
                }
                showResultMessage(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                // The failure message "onFailure" is not empty, so that text is what
                // showResultMessage shows rather than the generic string.
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WDBaseActivity.WD_TAG, "postBusinsNews onFailure:", t);
                showResultMessage(-1, "onFailure");
            }
        });
    }

    /**
     * Only the message decides the text: an empty or null message falls back to the request-failed
     * string, so (500, "") shows wd_request_fail.
     */
    private void showResultMessage(int code, String codemsg) {
        if (!TextUtils.isEmpty(codemsg)) {
            showToastByStr(codemsg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    /**
     * Signs the logged-in user in to the given event id, which comes from the scan and can differ
     * from this screen's eventId. Unlike postJoinStatus it shows no loading dialog; on code 200 it
     * shows a toast and posts a TribeEventData with refresh set.
     */
    private void postSignIn(final String eventId) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        Map<String, String> mapParam = new HashMap<>();
        mapParam.put("userId", WDApplication.getInstance().getLoginUserId());
        mapParam.put("activityId", eventId);
        WDMainHttp.getInstance().postClanEventSignIn(mapParam, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava baseBean = response.body();
                    if (baseBean != null) {
                        if (baseBean.code == 200) {
                            showToastByStr(getString(R.string.wd_operator_success));
                            TribeEventData data = new TribeEventData();
                            data.refresh = true;
                            OttoBus.getInstance().post(data);//刷新列表
                        } else if (baseBean.code == 703
                                && System.currentTimeMillis() < eventDetail.startTimeStamp) {
                            //未开始
                            showToastByStr(getString(R.string.tribe_event_unstart));
                        } else {
                            showResultMessage(baseBean.code, baseBean.codemsg);
                        }
                        return;
                    }
                }
                // Reached on an HTTP error or a null body.
                showResultMessage(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                // The failure message "onFailure" is not empty, so that text is what the user
                // sees.
                WDL.e(WDBaseActivity.WD_TAG, "postBusinsNews onFailure:", t);
                showResultMessage(-1, "onFailure");
            }
        });
    }

    /**
     * Sets the scanner's tip and title text, colours, a line speed of 3000 and the album-picker
     * text, then starts scanning; only the success callback is handled.
     */
    private void startQrScan() {
        // scanner configuration
        QrConfig qrConfig = new QrConfig.Builder()
                .setDesText(getString(R.string.qr_scan_tip))
                .d(true)
                .b(true)
                .a(true)
                .c(false)
                .e(false)
                .setCornerColor(Color.parseColor("#45d5e5"))
                .setLineColor(Color.parseColor("#45d5e5"))
                .setLineSpeed(3000)
                .f(1)
                .h(1)
                .g(0x0d)
                .f(false)
                .g(false)

                .setTitleText(getString(R.string.qr_qr_name))
                .d(Color.parseColor("#ffffff"))
                .e(Color.parseColor("#2d2f31"))
                .h(false)
                .i(false)
                .j(false)
                .k(false)
                .i(1)

                .setOpenAlbumText("选择要识别的图片")
                .l(false)
                .create();
        QrManager.getInstance().init(qrConfig).startScan(this, new QrManager.OnScanResultCallback() {
            @Override
            public void onScanSuccess(ScanResult result) {
                // A null or empty scan returns silently, with no toast.
                if (result == null || TextUtils.isEmpty(result.content)) {
                    return;
                }
                WDL.d(WDBaseActivity.WD_TAG, "onScanSuccess: " + result.getContent());
                // Signs in to the event whose id follows the prefix in the scanned code.
                String prefix = "calvolio_to_c_activityId=";
                // For the content "calvolio_to_c_activityId=123" the id "123" is posted; content
                // without the prefix is ignored silently.
                if (result.getContent().startsWith(prefix)) {
                    postSignIn(result.getContent().substring(prefix.length()));
                }
            }
        });
    }

    /**
     * Built once in the static block and read by reportSensorData and reportSensorDataOne.
     */
    private static JoinPoint.StaticPart setSensorDataJoinPoint = null;
    private static JoinPoint.StaticPart setSensorDataOneJoinPoint = null;

    static {
        initJoinPoints();
    }

    /**
     * Describes each report as the execution of a private void method, with its parameter types
     * and names, in the form that AspectJ's Factory takes.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("TribeEventActivity.java", TribeEventActivity.class);
        setSensorDataJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorData", "com.calvolio.andr.tribe.event.TribeEventActivity", "java.lang.String:java.lang.String", "click:type", "", "void"), 495);
        setSensorDataOneJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorDataOne", "com.calvolio.andr.tribe.event.TribeEventActivity", "java.lang.String", "click", "", "void"), 499);
    }

    // analytics event handled by AspectUtils
    private void reportSensorData(String click, String type) {
        try {
            // Carries this activity and both arguments to the AspectUtils aspect, which handles
            // the report; any throwable from it is rethrown unchanged.
            JoinPoint joinPoint = Factory.makeJP(setSensorDataJoinPoint, this, this, click, type);
            AspectUtils.aspectOf().onTribeEventActivity(joinPoint);
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    // analytics event handled by AspectUtils
    private void reportSensorDataOne(String click) {
        try {
            // Same as reportSensorData but with the click name alone.
            JoinPoint joinPoint = Factory.makeJP(setSensorDataOneJoinPoint, this, this, click);
            AspectUtils.aspectOf().onTribeEventActivityOne(joinPoint);
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable e) throws T {
        // The cast to T is erased, so the original throwable propagates as it is; the
        // RuntimeException return type only lets callers write throw.
        throw (T) e;
    }

    /**
     * Type 1 uses the join-hint title and cancel_hint message and confirms with joinStatus "0";
     * any other type uses the tip title and cancel_hint2 and confirms with "1". Cancel does
     * nothing.
     */
    private void showJoinConfirmDialog(final int type) {
        new WDCommonYesNoDialog.Builder(this)
                .setTitle(getString(1 == type ? R.string.tribe_event_join_hint : R.string.tribe_event_tip))
                .setMessage(getString(1 == type ? R.string.tribe_event_cancel_hint : R.string.tribe_event_cancel_hint2))
                .setCancelStr(getString(R.string.wd_cancel_dialog))
                .setOkStr(getString(R.string.wd_confirm_dialog))
                .setListener(new WDCommonYesNoDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        if (1 == type) {
                            postJoinStatus("0");
                        } else {
                            postJoinStatus("1");
                        }
                    }

                    @Override
                    public void doCancle() {
                    }
                })
                .build()
                .show();
    }

    private void share() {

        // Sharing needs the detail's id, title and cover, so nothing happens before one arrives.
        if (eventDetail == null) {
            return;
        }

        if (shareBean == null) {
            String shareImage = "";
            // With no cover, the path returned by saveBitmapToSD(null) becomes the image path;
            // with a cover the path stays empty and the cover url is used.
            if (TextUtils.isEmpty(eventDetail.cover)) {
                shareImage = WDCommonUtil.saveBitmapToSD(null);//保存图片到SDCard
            }
            StringBuffer str = new StringBuffer();
            // The link is the configured QR page url followed by the query bizType=C_AY and aId;
            // for example a base "u" and id 7 give "u?bizType=C_AY&aId=7".
            str.append(WDApplication.getInstance().getConfigsInfo().html_qrcode_commom_url).append("?").append("bizType=").append("C_AY").append("&").append("aId=").append(eventDetail.id);

            shareBean = new WDShareBean();
            shareBean.setTitle(eventDetail.title);
            shareBean.setImagePath(shareImage);
            shareBean.setImageUrl(eventDetail.cover);
            shareBean.setShareUrl(str.toString());
        }

        // The UI and message info are rebuilt from the current detail on each share, while
        // shareBean may come from an earlier one.
        WDShareUiInfo ui = new WDShareUiInfo();
        ui.id = eventDetail.id;
        ui.cover = eventDetail.cover;
        ui.title = eventDetail.title;
        ui.url = shareBean.getShareUrl();
        ui.type = "C_AY";

        WDShareMsgInfo msg = new WDShareMsgInfo();
        msg.resourceId = eventDetail.id;
        msg.title = eventDetail.title;
        msg.cover = eventDetail.cover;

        // The share provider is looked up by the ARouter path "/po/share" and cast; the UI info
        // goes to it as JSON built by Gson.
        WDShareIProvider shareProvider = (WDShareIProvider) ARouter.getInstance().build("/po/share").navigation();
        shareProvider.showShare(shareBean, "C_AY", getSupportFragmentManager(), this, new Gson().toJson(ui), msg);
    }
}
