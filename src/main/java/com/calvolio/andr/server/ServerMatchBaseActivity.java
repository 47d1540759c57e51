/*
 * Assembles a match order from selection fields that a subclass fills in, posts it to the server
 * and opens the connect screen that fits the returned order. A subclass sets the fields, calls
 * buildMatchRequest, then startMatch. startMatch tries to get the RongCloud IM client connected
 * before postMatchOrder sends the order, using a loading dialog, a tick timer and a capped attempt
 * count. A successful order goes to navigateToMatchResult and a failed one to onOrderFailed. The
 * earth-card, coupon and user-detail loaders share one pattern: check the network, post, then call
 * an overridable hook for no network, success or failure.
 */
package com.calvolio.andr.server;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.appself.UserSimpleInfo;
import com.calvolio.andr.corelib.entity.appself.WDFlagBean;
import com.calvolio.andr.corelib.entity.message.WDTutorInfo;
import com.calvolio.andr.corelib.entity.request.MatchNewRequest;
import com.calvolio.andr.corelib.entity.request.MatchResRequest;
import com.calvolio.andr.corelib.entity.responsev2.server.EarthCardTagRsp;
import com.calvolio.andr.corelib.entity.responsev2.server.ServePlaceAnorderResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.CouponResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;
import com.calvolio.andr.corelib.entity.sensorstrack.SensorsSerMatch;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.finals.mobconstants.MatchConstants;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.utils.WDTickTick;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.popon.external.AspectUtils;
import com.calvolio.andr.server.connect.ServerConnectCourseAActivity;
import com.calvolio.andr.server.connect.ServerConnectFrdAActivity;
import com.calvolio.andr.server.connect.ServerConnectFrdLightAActivity;
import com.calvolio.andr.server.connect.ServerConnectMatchAActivity;
import com.calvolio.rongcloud.WDRCContext;

import io.rong.imlib.RongIMClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Base activity for building and placing server match orders.
 */

public abstract class ServerMatchBaseActivity extends ServerBaseActivity {

    /*********
     * data
     ******/
    protected  String fromPage;
    /** matchRequest */
    protected MatchNewRequest matchRequest;
    /** buType */
    protected  String buType;
    /** mode */
    protected  String mode;
    /** serveLevelType */
    protected  String serveLevelType;
    /** district */
    protected  WDFlagBean selectedRegion;
    /** serveUser */
    protected  UserSimpleInfo serveUser;
    /** coupon */
    protected String couponId = "";
    /** coupon count */
    protected int couponCount;
    /** courseId **/
    @Autowired(name = "extra_course_id")
    public String courseId;
    /** courseResId **/
    @Autowired(name = "extra_course_res_id")
    public String courseResId;
    /** courseType **/
    protected String courseType;
    /** courseLng **/
    @Autowired(name = "extra_course_lng")
    public String courseLng;
    /** duration **/
    protected int duration;
    /** extraText **/
    protected String extraText;
    /** earthCard Tag */
    protected EarthCardTagRsp.EarthCardTag earthCardTag;
    /** resIdType */
    @Autowired(name = "extra_res_id_type")
    public String resIdType;
    /** softCourse */
    @Autowired(name = "extra_coursesoft_id")
    public String softId;
    /** softCourseType */
    protected String softType;
    /** softCourseName */
    @Autowired(name = "extra_coursesoft_name")
    public String softName;
    /** level num */
    protected int levelNum;
    /** level name */
    protected String levelName;

    /**
     * Shared by the connect flow and onDestroy. Every holder cancels it and then sets it to null,
     * so a later cancel is skipped by its null check.
     */
    private WDTickTick tickTimer;
    /**
     * Counts connect attempts across startMatch calls and is not reset in this class. Calls one to
     * four raise it to 1..4 and try to connect. The fifth sees 4 > 3 and posts the order without
     * connecting.
     */
    private int retryCount;

    /** join point for the setSensorDataType execution advice */
    private static JoinPoint.StaticPart sensorDataTypeJoinPoint = null;

    static {
        // Runs once when the class loads, so the descriptor exists before any setSensorDataType
        // call builds a JoinPoint from it.
        initJoinPoints();
    }

    /**
     * Builds the static join-point descriptor for setSensorDataType(String click, String type)
     * returning void. Each call to setSensorDataType pairs this descriptor with its own arguments.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("ServerMatchBaseActivity.java", ServerMatchBaseActivity.class);
        sensorDataTypeJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setSensorDataType", "com.calvolio.andr.server.ServerMatchBaseActivity",
                        "java.lang.String:java.lang.String", "click:type", "", "void"), 625);
    }

    /*********
     * life
     ******/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh request per activity instance, which buildMatchRequest later clears and refills
        // rather than replacing.
        matchRequest = new MatchNewRequest();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The timer may still be running if the activity closes during a connect attempt.
        // Cancelling it here stops its onFinish from touching the dialog afterwards.
        if (tickTimer != null) {
            tickTimer.cancel();
            tickTimer = null;
        }
    }

    /** Build MatchNewRequest **/
    protected MatchNewRequest buildMatchRequest() {
        // The same instance is reused and cleared before each refill, so any caller holding the
        // earlier reference sees the new values.
        if (matchRequest == null) {
            matchRequest = new MatchNewRequest();
        } else {
            matchRequest.clear();
        }
        matchRequest.setBuType(buType);
        matchRequest.setCouponId(couponId);
        // District is set only for a region with a non-empty id that is not "buxian_region".
        // Otherwise it is left as clear() leaves it, and postMatchOrder sends it only when it is
        // non-empty.
        if (selectedRegion != null && !TextUtils.isEmpty(selectedRegion.id) && !TextUtils.equals(selectedRegion.id, "buxian_region")) {
            matchRequest.setDistrict(selectedRegion.id);
        }
        // duration defaults to 0, giving "0". That string is non-empty, so postMatchOrder always
        // sends a duration key.
        matchRequest.setDuration(String.valueOf(duration));
        matchRequest.setMode(mode);
        matchRequest.setServeLevelType(serveLevelType);
        // A serve user id is attached only in P2p mode and only when serveUser has been set.
        // Random mode never carries one.
        if (TextUtils.equals(mode, MatchConstants.MatchMode.P2p.getValue())) {
            if (serveUser != null) {
                matchRequest.setServeUserId(serveUser.userId);
            }
        }
        // Without a course id the language comes from the logged-in user's other language. With a
        // course id it comes from courseLng, even if courseLng is null.
        if(TextUtils.isEmpty(courseId)){
            matchRequest.setServeLanguage(WDApplication.getInstance().getUserInfo().getOtherLng());
        } else {
            matchRequest.setServeLanguage(courseLng);
        }

        // A course resource needs both courseResId and courseType. It is serialized with Gson as a
        // JSON string and sent as the "resource" form value.
        if (!TextUtils.isEmpty(courseResId) && !TextUtils.isEmpty(courseType)) {
            MatchResRequest matchResRequest = new MatchResRequest();
            matchResRequest.id = courseResId;
            matchResRequest.idType=resIdType;
            matchResRequest.t = courseType;
            matchResRequest.courseId=courseId;
            matchRequest.setResource(new Gson().toJson(matchResRequest));
            matchRequest.setResourceType(this.courseType);
        }

        // Runs after the course block, so when both course and soft-course fields are set, the
        // soft course overwrites resource and resourceType.
        if (!TextUtils.isEmpty(softId) && !TextUtils.isEmpty(softType)) {
            MatchResRequest matchResRequest = new MatchResRequest();
            matchResRequest.id = softId;
            matchResRequest.t = softType;
            matchRequest.setResource(new Gson().toJson(matchResRequest));
            matchRequest.setResourceType(this.softType);
        }

        // Level fields are not put into the order map by postMatchOrder. They reach the connect
        // screens because navigateToMatchResult passes the whole request as an intent extra.
        matchRequest.setLevelNum(levelNum);
        matchRequest.setLevelName(levelName);

        return matchRequest;
    }

    /** loadEarthCardTags **/
    protected void loadEarthCardTags() {
        // Without a network no request is made. Only the no-network hook runs.
        if (!WDCommonUtil.checkNetwork()) {
            onEarthCardTagNoNetwork();
            return;
        }

        // The tag request is posted with an empty parameter map.
        HashMap<String, String> map = new HashMap<>();
        WDMainHttp.getInstance().postEarthCardTag(map, new WDBaseCallback<EarthCardTagRsp>() {
            @Override
            public void onResponseResult(Call<EarthCardTagRsp> call, Response<EarthCardTagRsp> response) {
                // Outcomes: HTTP success with body code 200 goes to loaded. A non-200 body code
                // goes to failed with the body's code and codemsg. A missing body or an HTTP error
                // falls through to failed with the HTTP status, for example 500 and its message.
                if (response.isSuccessful()) {
                    EarthCardTagRsp earthCardTagRsp = response.body();

                    if (earthCardTagRsp != null) {
                        if (earthCardTagRsp.code == 200) {
                            onEarthCardTagLoaded(earthCardTagRsp.result);
                        } else {
                            onEarthCardTagFailed(earthCardTagRsp.code, earthCardTagRsp.codemsg);
                        }
                        return;
                    }
                }

                onEarthCardTagFailed(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<EarthCardTagRsp> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postEarthCardTag onFailure:", t);
                // Transport failures report -1 and "onFailure", separate from any HTTP or body
                // code.
                onEarthCardTagFailed(-1, "onFailure");
            }
        });
    }

    /** onEarthCardTagNoNetwork **/
    protected void onEarthCardTagNoNetwork() {
        // The default hook only checks whether the activity is finishing. Overrides receive the
        // no-network case here.
        if (isFinishingActivity()) {
            return;
        }
    }

    /** onEarthCardTagLoaded **/
    protected void onEarthCardTagLoaded(EarthCardTagRsp.EarthCardTag earthCardTag) {
        // The default ignores the tag and does not store it in the earthCardTag field. An override
        // must keep it if it is needed.
        if (isFinishingActivity()) {
            return;
        }
    }

    /** onEarthCardTagFailed **/
    protected void onEarthCardTagFailed(int code, String message) {
        // Failures carry either the body code, the HTTP status or -1, as set by loadEarthCardTags.
        if (isFinishingActivity()) {
            return;
        }
    }

    /**
     * loadCoupons
     *
     * @param type
     */
    protected void loadCoupons(String type) {
        // Same network check as loadEarthCardTags: no request is made, and the no-network hook
        // runs instead.
        if (!WDCommonUtil.checkNetwork()) {
            onCouponNoNetwork();
            return;
        }

        Map<String, String> map = new HashMap<>();
        // Coupons are requested for the logged-in user, limited to entries flagged able=true.
        map.put("user", WDApplication.getInstance().getLoginUserId());
        map.put("able", "true");
        // The type filter is sent only when given. A null or empty type requests the user's usable
        // coupons of every type.
        if (!TextUtils.isEmpty(type)) {
            map.put("type", type);
        }
        WDMainHttp.getInstance().postCouponUserList(map, new WDBaseCallback<CouponResponse>() {
            @Override
            public void onResponseResult(Call<CouponResponse> call, Response<CouponResponse> response) {
                if (response.isSuccessful()) {
                    CouponResponse couponResponse = response.body();

                    if (couponResponse != null) {
                        if (couponResponse.code == 200) {
                            onCouponsLoaded(couponResponse.result);
                        } else {
                            onCouponsFailed(couponResponse.code, couponResponse.codemsg);
                        }
                        return;
                    }
                }

                // Reached for an HTTP error or an empty body. It reports the HTTP status and
                // message.
                onCouponsFailed(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<CouponResponse> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postCouponList onFailure: ", t);
                onCouponsFailed(-1, "onFailure");
            }
        });
    }

    /**
     * onCouponNoNetwork
     */
    protected void onCouponNoNetwork() {
        // The default only checks whether the activity is finishing.
        if (isFinishingActivity()) {
            return;
        }
    }

    /**
     * onCouponsLoaded
     *
     * @param result
     */
    protected void onCouponsLoaded(List<CouponResponse.CouponInfo> result) {
        if (isFinishingActivity()) {
            return;
        }
        // A null list leaves couponCount at its previous value rather than resetting it to 0. An
        // empty list sets it to 0.
        if (result != null) {
            this.couponCount = result.size();
        }
    }

    /**
     * onCouponsFailed
     *
     * @param code
     * @param message
     */
    protected void onCouponsFailed(int code, String message) {
        // The default does nothing beyond the finishing check. couponCount keeps its last value on
        // failure.
        if (isFinishingActivity()) {
            return;
        }

    }

    /**
     * loadUserDetail
     */
    protected void loadUserDetail(String userId) {
        if (!WDCommonUtil.checkNetwork()) {
            onUserDetailNoNetwork();
            return;
        }

        Map<String, String> map = new HashMap<>();
        // targetUserId is the user being viewed, and userId is the logged-in user making the
        // request.
        map.put("targetUserId", userId);
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postUserDetail(map, new WDBaseCallback<UserDetailResponse>() {
            @Override
            public void onResponseResult(Call<UserDetailResponse> call, Response<UserDetailResponse> response) {
                if (response.isSuccessful()) {
                    UserDetailResponse userDetailResponse = response.body();

                    if (userDetailResponse != null) {
                        if (userDetailResponse.code == 200) {
                            onUserDetailLoaded(userDetailResponse.result);
                        } else {
                            onUserDetailFailed(userDetailResponse.code, userDetailResponse.codemsg);
                        }
                        return;
                    }
                }

                // Same fall-through as the other loaders, reporting the HTTP status for an empty
                // body or an HTTP error.
                onUserDetailFailed(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<UserDetailResponse> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postUserDetail onFailure:", t);
                onUserDetailFailed(-1, "onFailure");
            }
        });
    }

    /**
     * onUserDetailNoNetwork
     */
    protected void onUserDetailNoNetwork() {
        // Default hooks for user detail only check whether the activity is finishing. An override
        // handles the result.
        if (isFinishingActivity()) {
            return;
        }
    }

    /**
     * onUserDetailLoaded
     *
     * @param result
     */
    protected void onUserDetailLoaded(UserDetailResponse.UserDetailInfo result) {
        // The default does not copy the detail into serveUser. An override must do so for P2p
        // orders to carry the user's id.
        if (isFinishingActivity()) {
            return;
        }
    }

    /**
     * onUserDetailFailed
     *
     * @param code
     * @param message
     */
    protected void onUserDetailFailed(int code, String message) {
        // The default does nothing beyond the finishing check.
        if (isFinishingActivity()) {
            return;
        }
    }

    /**
     * startMatch
     *
     * @param reConnected
     * @param matchRequest
     */
    protected void startMatch(boolean reConnected, final MatchNewRequest matchRequest) {
        // With no network, a toast is shown and neither the connect nor the order step runs.
        if (WDCommonUtil.checkNetwork()) {
            connectRongCloudAndMatch(reConnected, matchRequest);
        } else {
            showToastByID(R.string.wd_network_not_tip);
        }
    }

    /** connectRongCloudAndMatch */
    private void connectRongCloudAndMatch(final boolean reConnected, final MatchNewRequest matchRequest) {
        // A client that is already connected, or still connecting, counts as ready. The order is
        // posted at once, without a dialog or timer.
        if (WDRCContext.getInstance().isConnected() || WDRCContext.getInstance().isConnecting()) {
            postMatchOrder(matchRequest);
            return;
        }

        // Once more than three attempts have been made, the order is posted without connecting at
        // all.
        if (retryCount > 3) {
            postMatchOrder(matchRequest);
            return;
        } else {
            retryCount++;
        }

        // This dialog covers the delayed connect. The timer's onFinish, or one of the connect
        // callbacks, dismisses it.
        WDProgressDialogLoading.createDialog(ServerMatchBaseActivity.this).showMessage(getString(R.string.wd_progress_dialog_loading)).show();
        // When the timer finishes it only clears itself and dismisses the dialog. It does not post
        // the order, so a connect that never reports back leaves the match unsent.
        tickTimer = new WDTickTick(15) {
            @Override
            public void onTick(int tick) {

            }

            @Override
            public void onFinish() {
                if (tickTimer != null) {
                    tickTimer.cancel();
                    tickTimer = null;
                }
                WDProgressDialogLoading.dismissDialog();
            }
        };
        // The timer is started before the delayed connect, so it also runs during the delay.
        tickTimer.start();

        // Connecting is delayed 800 ms after the dialog appears. The connected check is repeated
        // inside because the state may change during the delay. If it is already connected by
        // then, the timer is cancelled, the dialog dismissed and the order posted directly.
        WDApplication.post2UIDelayed(new Runnable() {
            @Override
            public void run() {
                if (WDRCContext.getInstance().isConnected()) {
                    if (tickTimer != null) {
                        tickTimer.cancel();
                        tickTimer = null;
                    }
                    WDProgressDialogLoading.dismissDialog();
                    postMatchOrder(matchRequest);
                    return;
                }

                // reConnected is passed through to connect. It is true only when the request is
                // retried after onTokenIncorrect.
                WDRCContext.getInstance().connect(new RongIMClient.ConnectCallback() {
                    @Override
                    public void onSuccess(String o) {
                        // Cancelling the timer here stops its onFinish from dismissing the dialog
                        // a second time after the order flow has started.
                        if (tickTimer != null) {
                            tickTimer.cancel();
                            tickTimer = null;
                        }
                        // Dismissing the dialog and posting the order are queued through
                        // post2UIRunnable instead of running inside the connect callback.
                        WDApplication.post2UIRunnable(new Runnable() {
                            @Override
                            public void run() {
                                WDProgressDialogLoading.dismissDialog();
                                postMatchOrder(matchRequest);
                            }
                        });
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        // On a connect error the dialog is dismissed and the order is not posted.
                        // The user must start the match again.
                        if (tickTimer != null) {
                            tickTimer.cancel();
                            tickTimer = null;
                        }

                        WDApplication.post2UIRunnable(new Runnable() {
                            @Override
                            public void run() {
                                WDProgressDialogLoading.dismissDialog();
                            }
                        });
                    }

                    @Override
                    public void onTokenIncorrect() {
                        if (tickTimer != null) {
                            tickTimer.cancel();
                            tickTimer = null;
                        }

                        // The stored token is set to "" before retrying. The retry then goes
                        // through startMatch with reConnected true, so it is still bounded by
                        // retryCount.
                        WDPreferenceUtils.setRongCloudTokenFromShared("");

                        WDApplication.post2UIRunnable(new Runnable() {
                            @Override
                            public void run() {
                                WDProgressDialogLoading.dismissDialog();
                                // This re-enters connectRongCloudAndMatch, which increments
                                // retryCount. Repeated incorrect tokens therefore stop after the
                                // cap and post the order without connecting.
                                startMatch(true, matchRequest);
                            }
                        });
                    }
                }, reConnected);
            }
        }, 800L);
    }

    /**
     * postMatchOrder
     *
     * @param matchRequest
     */
    protected void postMatchOrder(final MatchNewRequest matchRequest) {
        // This is checked again because postMatchOrder can also be reached from delayed or
        // asynchronous paths, after connectivity may have changed.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        // Each response path dismisses this dialog before any screen change or error handling that
        // follows.
        WDProgressDialogLoading.createDialog(this)
                .showMessage(getString(R.string.wd_progress_dialog_loading)).show();
        // buType, mode, serveLanguage and userId are always sent. The other keys are sent only
        // when their request value is non-empty.
        Map<String, String> map = new HashMap<>();
        map.put("buType", matchRequest.getBuType());
        map.put("mode", matchRequest.getMode());
        map.put("serveLanguage", matchRequest.getServeLanguage());
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        if (!TextUtils.isEmpty(matchRequest.getDistrict())) {
            map.put("district", matchRequest.getDistrict());
        }
        if (!TextUtils.isEmpty(matchRequest.getCouponId())) {
            map.put("couponId", matchRequest.getCouponId());
        }
        if (!TextUtils.isEmpty(matchRequest.getDuration())) {
            map.put("duration", matchRequest.getDuration());
        }
        if (!TextUtils.isEmpty(matchRequest.getServeUserId())) {
            map.put("serveUserId", matchRequest.getServeUserId());
        }
        if (!TextUtils.isEmpty(matchRequest.getServeLevelType())) {
            // The request's serve level type is sent under the key "serveLevels".
            map.put("serveLevels", matchRequest.getServeLevelType());
        }
        if (!TextUtils.isEmpty(matchRequest.getResource())) {
            map.put("resource", matchRequest.getResource());
        }
        if (!TextUtils.isEmpty(matchRequest.getResourceType())) {
            map.put("resourceType", matchRequest.getResourceType());
        }

        /** 神策 */
        try {
            // The tracking bean is filled inside the try block. Any exception here, such as
            // Integer.valueOf on a non-numeric duration, is swallowed, so the order is still
            // posted.
            SensorsSerMatch matchBean = new SensorsSerMatch();
            matchBean.type = matchRequest.getBuType();
            // The tracked language is always the user's other language, even when the request used
            // courseLng.
            matchBean.language = WDApplication.getInstance().getUserInfo().getOtherLng();
            matchBean.couponId = matchRequest.getCouponId();
            matchBean.mode = matchRequest.getMode();
            matchBean.serveUserId = matchRequest.getServeUserId();
            matchBean.resource = matchRequest.getResource();
            matchBean.resourceType = matchRequest.getResourceType();
            matchBean.duration = Integer.valueOf(matchRequest.getDuration());
            matchBean.from = fromPage;
        } catch (Exception e) {

        }

        WDMainHttp.getInstance().postServePlaceAnorder(map, new WDBaseCallback<ServePlaceAnorderResponse>() {
            @Override
            public void onResponseResult(Call<ServePlaceAnorderResponse> call,
                                         Response<ServePlaceAnorderResponse> response) {
                if (response.isSuccessful()) {
                    ServePlaceAnorderResponse orderResponse = response.body();

                    if (orderResponse != null) {
                        // Code 200 navigates using the response's result. Any other body code
                        // shows the failure handling below.
                        if (orderResponse.code == 200) {
                            navigateToMatchResult(orderResponse.result);
                        } else {
                            onOrderFailed(orderResponse.code, orderResponse.codemsg);
                        }
                        // On the body-present paths the dialog is dismissed after navigation or
                        // failure handling has already begun.
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }

                // For an HTTP error or an empty body, the dialog is dismissed first. onOrderFailed
                // then sees the HTTP status, for example 500.
                WDProgressDialogLoading.dismissDialog();
                onOrderFailed(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<ServePlaceAnorderResponse> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postServePlaceAnorderV351 onFailure:", t);
                WDProgressDialogLoading.dismissDialog();
                // Transport failures reach onOrderFailed as -1 and "onFailure". The message is
                // non-empty, so the user sees "onFailure" as the toast.
                onOrderFailed(-1, "onFailure");
            }
        });
    }

    /**
     * navigateToMatchResult
     *
     * @param order
     */
    private void navigateToMatchResult(ServePlaceAnorderResponse.ServePlaceAnorder order) {
        // The response can arrive after the user has left. Nothing is started on a finishing
        // activity.
        if (isFinishingActivity()) {
            return;
        }

        // A successful response without an order object is ignored silently, with no toast and no
        // navigation.
        if (order == null || order.order == null) {
            return;
        }

        // Correction orders open no connect screen. A success toast is shown and this activity
        // finishes.
        if (MatchConstants.MatchBuType.Correction.getValue().equals(order.order.buType)) {
            showToastByStr(getString(R.string.wd_operator_success));
            finish();
        } else {
            // The tutor info combines the order's id, language, duration, mode, buType and reward
            // with this activity's course and soft-course fields, so the connect screen has both.
            WDTutorInfo wdTutorInfo = new WDTutorInfo();
            wdTutorInfo.targetId = order.order.id;
            wdTutorInfo.courseId = courseId;
            wdTutorInfo.courseType = courseType;
            wdTutorInfo.courseResId = courseResId;
            wdTutorInfo.resIdType = resIdType;
            wdTutorInfo.softId = softId;
            wdTutorInfo.softType = softType;
            wdTutorInfo.softName = softName;
            if (order.order.serveLanguage != null) {
                wdTutorInfo.serveLanguage = order.order.serveLanguage.id;
            }
            wdTutorInfo.duration = order.order.duration;
            wdTutorInfo.validTime = order.validTime;
            wdTutorInfo.buType = order.order.buType;
            wdTutorInfo.mode = order.order.mode;
            wdTutorInfo.reward = order.order.amount;

            // Only Random and P2p modes navigate. An order with any other mode builds the tutor
            // info and then does nothing.
            if (TextUtils.equals(MatchConstants.MatchMode.Random.getValue(), order.order.mode)) {
                // Random mode with a course resource opens the course connect screen. Without one
                // it opens the general match screen.
                if (!TextUtils.isEmpty(courseResId) && !TextUtils.isEmpty(courseType)) {
                    Intent intent = new Intent(this, ServerConnectCourseAActivity.class);
                    // This passes the matchRequest field, not the parameter given to
                    // postMatchOrder. The two differ only if a caller built its request elsewhere.
                    intent.putExtra("extra_match_new_request", matchRequest);
                    intent.putExtra("extra_tutor_info", wdTutorInfo);
                    // Both random screens are started for a result with request code 100, while
                    // the P2p screens below use a plain startActivity.
                    startActivityForResult(intent, 100);
                } else {
                    Intent intent = new Intent(this, ServerConnectMatchAActivity.class);
                    intent.putExtra("extra_match_new_request", matchRequest);
                    intent.putExtra("extra_tutor_info", wdTutorInfo);
                    startActivityForResult(intent, 100);
                    // The hook is called only on the general random path, after the screen has
                    // been started, and not for course matches.
                    onRandomMatchStarted(true);
                }
            } else if (TextUtils.equals(MatchConstants.MatchMode.P2p.getValue(), order.order.mode)) {
                // Without serveUser the P2p screen opens with only the order and course data and
                // no target profile.
                if (serveUser != null) {
                    wdTutorInfo.userId = serveUser.userId;
                    wdTutorInfo.userAvatar = serveUser.userAvatar;
                    wdTutorInfo.userNickName = serveUser.userNickName;
                    if (serveUser.sex != null) {
                        wdTutorInfo.sexCode = serveUser.sex.id;
                    }
                    if (serveUser.nativeLanguage != null) {
                        wdTutorInfo.nativeLanguage = serveUser.nativeLanguage.id;
                    }
                    // Only the first service level is copied. A null or empty list leaves both
                    // level fields unset.
                    if (serveUser.serviceLevels != null && serveUser.serviceLevels.size() > 0) {
                        wdTutorInfo.serviceLevelDefined = serveUser.serviceLevels.get(0).serviceLevelDefined;
                        wdTutorInfo.serviceLan = serveUser.serviceLevels.get(0).serviceLan.id;
                    }
                    wdTutorInfo.gcpPoints = serveUser.points;
                    wdTutorInfo.selfIntroductionDuration = serveUser.selfIntroductionDuration;
                    wdTutorInfo.selfIntroduction = serveUser.selfIntroduction;
                    wdTutorInfo.canFollow = serveUser.canFollow;
                }

                // A soft-course P2p order opens the light connect screen. Any other P2p order
                // opens the full one.
                if (!TextUtils.isEmpty(softId) && !TextUtils.isEmpty(softType)) {
                    Intent intent = new Intent(this, ServerConnectFrdLightAActivity.class);
                    intent.putExtra("extra_match_new_request", matchRequest);
                    intent.putExtra("extra_tutor_info", wdTutorInfo);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, ServerConnectFrdAActivity.class);
                    intent.putExtra("extra_match_new_request", matchRequest);
                    intent.putExtra("extra_tutor_info", wdTutorInfo);
                    startActivity(intent);
                }
            }

        }
    }


    /**
     * onOrderFailed
     *
     * @param code
     * @param message
     */
    private void onOrderFailed(int code, String message) {
        if (isFinishingActivity()) {
            return;
        }

        // Body code 327 gets a dialog whose confirm button records a click and routes to
        // "/po/wallet". Every other code falls back to a toast.
        if (code == 327) {
            new WDProDialog4YesNo.Builder(this).setMessage(getString(R.string.server_dialog_balance_topup))
                    .setOkStr(getString(R.string.server_wallet_topup))
                    .setCancelStr(getString(R.string.wd_cancel_dialog))
                    .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            if(TextUtils.isEmpty(softId)){
                                setSensorDataType("POMatchTopUpClick", "0");
                            } else {
                                setSensorDataType("POMatchTopUpClick", "0");
                            }
                            // Navigation goes through ARouter by path, so the wallet screen is
                            // resolved at runtime from the route table.
                            ARouter.getInstance().build("/po/wallet").navigation();
                        }

                        @Override
                        public void doCancle() {

                        }
                    }).build().show();
        } else if (!TextUtils.isEmpty(message)) {
            // The server's codemsg, or the HTTP message for an HTTP error, is shown as is when it
            // is present.
            showToastByStr(message);
        } else {
            // Used when the message is null or empty, for example an HTTP error whose reason
            // phrase is empty.
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    /**
     * 神策 tracking hook; the aspect handles the recorded click.
     */
    private void setSensorDataType(String click, String type) {
        try {
            // This method's own body is empty. The JoinPoint carries this activity as both this
            // and target, plus the click and type arguments, to the aspect.
            JoinPoint joinPoint = Factory.makeJP(sensorDataTypeJoinPoint, this, this, click, type);
            // The advice in AspectUtils is the only effect of calling setSensorDataType, so any
            // tracking change belongs there.
            AspectUtils.aspectOf().onServerMatchBaseActivity(joinPoint);
        } catch (Throwable throwable) {
            // Any throwable from the advice, checked or not, propagates unchanged instead of being
            // wrapped.
            throw rethrow(throwable);
        }
    }

    /**
     * Called with true only after ServerConnectMatchAActivity is started for a random match
     * without a course resource. The default does nothing.
     */
    protected void onRandomMatchStarted(boolean fromOrder) {
        /**for sub；重写此方法可以接受随机匹配发单时的事件（比如 进行IM连接相关操作）**/
    }

    /** Rethrows the aspect's throwable unchanged, checked or not. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked, so the original throwable is thrown as is. The method never
        // returns normally, and the caller's throw only marks the end of control flow for the
        // compiler.
        throw (T) thrown;
    }
}
