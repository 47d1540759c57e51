package com.calvolio.andr.corelib.external.http;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.course.softcourse.BookingOrderIndexRsp;
import com.calvolio.andr.corelib.entity.response.course.softcourse.BookingOrderListRsp;
import com.calvolio.andr.corelib.entity.response.course.softcourse.BookingScheduleRsp;
import com.calvolio.andr.corelib.entity.response.course.tutorcourse.CourseEvaluatesRsp;
import com.calvolio.andr.corelib.entity.response.index.IndexRsp;
import com.calvolio.andr.corelib.entity.response.matchnew.ServerSearchPageRsp;
import com.calvolio.andr.corelib.entity.response.subscribe.CancelBookCheckRsp;
import com.calvolio.andr.corelib.entity.response.subscribe.CancelBookRsp;
import com.calvolio.andr.corelib.entity.response.subscribe.CourseSoftDetailRsp;
import com.calvolio.andr.corelib.entity.response.subscribe.CoursesSoftRsp;
import com.calvolio.andr.corelib.entity.response.subscribe.ProvidersRsp;
import com.calvolio.andr.corelib.entity.responsev2.chat.ChatCWordsListRsp;
import com.calvolio.andr.corelib.entity.responsev2.chat.ChatCWordsOneRsp;
import com.calvolio.andr.corelib.entity.responsev2.server.ProviderCancelApplyResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ProviderStatusResponse;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import java.util.HashMap;
import java.util.Map;
import retrofit2.Callback;

/**
 * Each public method wraps one call on the service returned by createJava(null). Each follows the
 * same order: default a null parameter map, refresh the token if it has expired, then enqueue the
 * call with the given callback. The response type is fixed by the callback's generic type, so it
 * must match the service method's return type.
 */
public class WDMainHttp {

    /**
     * This is the holder idiom. The JVM creates the single instance when InstanceHolder is first
     * touched, and class initialisation makes that creation thread-safe without locking.
     */
    private static class InstanceHolder {
        private static final WDMainHttp instance = new WDMainHttp();
    }

    /**
     * Requests the provider recommendation list and delivers a ProvidersRsp. The callback receives
     * nothing if the token refresh fails.
     */
    public void postProviderreCommend(Map<String, String> params, final WDBaseCallback
            <ProvidersRsp> callback) {
        // A null map is replaced by an empty one, so the request goes out with no parameters
        // instead of failing. A non-null map is used as given, not copied. Changes the caller
        // makes to it before the deferred request is built are therefore sent too. The variable
        // must stay final because the anonymous refresh callback captures it.
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            // An expired token is refreshed first. The request is created and enqueued only from
            // onSuccess, so it is sent only after the refresh reports success.
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The manager is looked up again inside the callback instead of captured from
                    // outside, so this branch needs nothing from the enclosing call except the
                    // params and callback.
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postProviderreCommend
                            (finalParams), callback);
                }

                // When the refresh fails, nothing is enqueued and the callback is never invoked,
                // so callers get no success or failure report for this request. Every method in
                // this class behaves this way.
                @Override
                public void onFail() {
                }
            });
        } else {
            // The token is still valid, so the request is created and enqueued at once, in the
            // calling thread, with no refresh round trip.
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postProviderreCommend
                    (finalParams), callback);
        }
    }

    /**
     * Sends a booking request for a provider. Only the base response bean comes back, so success
     * is judged from its common fields.
     */
    public void postBookingProvider(Map<String, String> params, final WDBaseCallback
            <WDBaseBeanJava> callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null)
                            .postBookingProvider(finalParams), callback);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null)
                    .postBookingProvider(finalParams), callback);
        }
    }

    /**
     * Uploads the full schedule from the given params. The result is only the base response bean.
     */
    public void postUpAllSchedule(Map<String, String> params, final WDBaseCallback
            <WDBaseBeanJava> callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null)
                            .postUpAllSchedule(finalParams), callback);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null)
                    .postUpAllSchedule(finalParams), callback);
        }
    }

    /**
     * Loads one page of booking orders. The paging keys must already be in params; nothing is
     * added here.
     */
    public void postBookingOrderPage(Map<String, String> params, final WDBaseCallback
            <BookingOrderListRsp> callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null)
                            .postBookingOrderPage(finalParams), callback);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postBookingOrderPage
                    (finalParams), callback);
        }
    }

    /**
     * Fetches the booking order index summary as a BookingOrderIndexRsp.
     */
    public void postBookingOrderIndex(Map<String, String> params, final WDBaseCallback
            <BookingOrderIndexRsp> callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null)
                            .postBookingOrderIndex(finalParams), callback);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null)
                    .postBookingOrderIndex(finalParams), callback);
        }
    }

    /**
     * Loads one page of server-side bookings. It shares BookingOrderListRsp with
     * postBookingOrderPage, so both pages parse into the same model.
     */
    public void postBookingServerPage(Map<String, String> params, final WDBaseCallback
            <BookingOrderListRsp> callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null)
                            .postBookingServerPage(finalParams), callback);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null)
                    .postBookingServerPage(finalParams), callback);
        }
    }

    /**
     * Queries schedule slots and returns BookingScheduleRsp. Any date or range filters come only
     * from params.
     */
    public void postQuerySchedule(Map<String, String> params, final WDBaseCallback
            <BookingScheduleRsp> callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postQuerySchedule
                            (finalParams), callback);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postQuerySchedule
                    (finalParams), callback);
        }
    }

    /**
     * Lists soft courses. It shares CoursesSoftRsp with postSoftCoursesRec and
     * postTribeSoftCourse, so a change to that model affects all three.
     */
    public void postSoftCourses(Map<String, String> params, final WDBaseCallback
            <CoursesSoftRsp> callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postSoftCourses
                            (finalParams), callback);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postSoftCourses(finalParams),
                    callback);
        }
    }

    /**
     * Lists recommended soft courses with the same response model as postSoftCourses.
     */
    public void postSoftCoursesRec(Map<String, String> params, final WDBaseCallback
            <CoursesSoftRsp> callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null)
                            .postSoftCoursesRec(finalParams), callback);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postSoftCoursesRec
                    (finalParams), callback);
        }
    }

    /**
     * Fetches the detail of one soft course. The course identifier must be supplied in params.
     */
    public void postSoftCourseDetail(Map<String, String> params, final WDBaseCallback
            <CourseSoftDetailRsp> callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postSoftCourseDetail
                            (finalParams), callback);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postSoftCourseDetail
                    (finalParams), callback);
        }
    }

    /**
     * Loads evaluations of a soft course as CourseEvaluatesRsp.
     */
    public void postSoftCourseEva(Map<String, String> params, final WDBaseCallback
            <CourseEvaluatesRsp> callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postSoftCourseEva
                            (finalParams), callback);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postSoftCourseEva
                    (finalParams), callback);
        }
    }


    /**
     * Cancels a booking and returns CancelBookRsp. postCancelBookCheck has its own response type
     * and is a separate request.
     */
    public void postCancelBook(Map<String, String> params, final WDBaseCallback
            <CancelBookRsp> callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postCancelBook
                            (finalParams), callback);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postCancelBook(finalParams),
                    callback);
        }
    }

    /**
     * Checks a booking cancellation and returns CancelBookCheckRsp. This method does not go on to
     * cancel; postCancelBook is a separate call.
     */
    public void postCancelBookCheck(Map<String, String> params, final WDBaseCallback
            <CancelBookCheckRsp> callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postCancelBookCheck
                            (finalParams), callback);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postCancelBookCheck
                    (finalParams), callback);
        }
    }

    /**
     * Submits a course evaluation. Only the base response bean comes back.
     */
    public void postEvaluateCourse(Map<String, String> params, final WDBaseCallback
            <WDBaseBeanJava> callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postEvaluateCourse
                            (finalParams), callback);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postEvaluateCourse
                    (finalParams), callback);
        }
    }

    /**
     * Searches one page of chat partners. It shares ServerSearchPageRsp with the two tutor
     * searches below.
     */
    public void postSearchChatpalPage(Map<String, String> params, final WDBaseCallback
            <ServerSearchPageRsp> callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postSearchChatpalPage
                            (finalParams), callback);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postSearchChatpalPage
                    (finalParams), callback);
        }
    }

    /**
     * Searches one page of tutors for calls, using the same page model as the other searches.
     */
    public void postSearchTutorCallPage(Map<String, String> params, final WDBaseCallback
            <ServerSearchPageRsp> callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postSearchTutorCallPage
                            (finalParams), callback);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postSearchTutorCallPage
                    (finalParams), callback);
        }
    }

    /**
     * Searches one page of tutors for bookings, using the same page model as the other searches.
     */
    public void postSearchTutorBookingPage(Map<String, String> params, final WDBaseCallback
            <ServerSearchPageRsp> callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null)
                            .postSearchTutorBookingPage(finalParams), callback);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postSearchTutorBookingPage
                    (finalParams), callback);
        }
    }

    /**
     * Lists tribe soft courses with the shared CoursesSoftRsp model.
     */
    public void postTribeSoftCourse(Map<String, String> params, final WDBaseCallback
            <CoursesSoftRsp> callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postTribeSoftCourse
                            (finalParams), callback);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postTribeSoftCourse
                    (finalParams), callback);
        }
    }

    /**
     * Loads earth card data, parsed as IndexRsp.
     */
    public void postEarthCard(Map<String, String> params, final WDBaseCallback
            <IndexRsp> callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postEarthCard
                            (finalParams), callback);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postEarthCard(finalParams),
                    callback);
        }
    }

    /**
     * From here on, the callbacks are plain retrofit2 Callback instances instead of
     * WDBaseCallback. Any handling that WDBaseCallback adds is therefore absent, and the caller
     * handles the raw response.
     */
    public void postInvitationCodeV2(Map<String, String> params, final Callback<WDBaseBeanJava>
            callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null)
                            .postInvitationCodeV2(finalParams), callback);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null)
                    .postInvitationCodeV2(finalParams), callback);
        }
    }

    /**
     * Reads the provider status into a ProviderStatusResponse through a plain retrofit callback.
     */
    public void postProviderStatus(Map<String, String> params, final Callback<ProviderStatusResponse>
            callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null)
                            .postProviderStatus(finalParams), callback);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null)
                    .postProviderStatus(finalParams), callback);
        }
    }

    /**
     * Cancels a provider application and returns ProviderCancelApplyResponse through a plain
     * retrofit callback.
     */
    public void postProviderCancelApply(Map<String, String> params, final Callback
            <ProviderCancelApplyResponse> callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null)
                            .postProviderCancelApply(finalParams), callback);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postProviderCancelApply
                    (finalParams), callback);
        }
    }

    /**
     * Creates or updates an entry through postOrUptCre. Only the base response bean comes back.
     */
    public void postOrUptCre(Map<String, String> params, final Callback<WDBaseBeanJava> callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postOrUptCre
                            (finalParams), callback);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postOrUptCre(finalParams),
                    callback);
        }
    }

    /**
     * Deletes an entry through postOrUptDelete. Only the base response bean comes back.
     */
    public void postOrUptDelete(Map<String, String> params, final Callback<WDBaseBeanJava> callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postOrUptDelete
                            (finalParams), callback);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postOrUptDelete(finalParams),
                    callback);
        }
    }

    /**
     * Lists entries as ChatCWordsListRsp. postOrUptOne uses a different model for a single entry.
     */
    public void postOrUptList(Map<String, String> params, final Callback<ChatCWordsListRsp>
            callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postOrUptList
                            (finalParams), callback);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postOrUptList(finalParams),
                    callback);
        }
    }

    /**
     * Fetches a single entry as ChatCWordsOneRsp.
     */
    public void postOrUptOne(Map<String, String> params, final Callback<ChatCWordsOneRsp> callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postOrUptOne
                            (finalParams), callback);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postOrUptOne(finalParams),
                    callback);
        }
    }
}
