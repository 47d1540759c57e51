package com.calvolio.andr.corelib.external.http;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.course.tutorcourse.CourseEvaluatesRsp;
import com.calvolio.andr.corelib.entity.response.user.UserFollowResponse;
import com.calvolio.andr.corelib.entity.responsev2.EarthDataRsp;
import com.calvolio.andr.corelib.entity.responsev2.QualityServerRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseCollectListRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseListRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseMediaDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.CoursePurchaseRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseSectionDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseSectionRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.test.CourseEndTestRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.test.CourseSubmitAnswerRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.test.CourseTestDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.test.CourseTestErrorListRsp;
import com.calvolio.andr.corelib.entity.responsev2.server.EarthCardTagRsp;
import com.calvolio.andr.corelib.entity.responsev2.user.CouponResponse;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every method here follows one pattern: default a null parameter map to an empty one, refresh the
 * login first if the token has expired, then queue the request on the shared retrofit manager.
 * Results go to the caller only through the supplied callback; no method returns anything or
 * blocks.
 */
public class WDMainHttp {

    // region course
    public void postFollowPages(Map<String, String> params, final WDBaseCallback<UserFollowResponse> callBack) {
        // A null map becomes an empty one, so the service call always receives a non-null map. An
        // empty map sends the request with no form fields rather than failing locally.
        if (null == params) {
            params = new HashMap<>();
        }

        // The anonymous callback can only capture effectively final locals. Because params may be
        // reassigned above, this final copy lets onSuccess see the map that is actually sent.
        final Map<String, String> finalParams = params;
        // The expiry check runs on every call. Two calls that both see an expired token each start
        // their own refresh; nothing here merges them.
        if (WDCommonUtil.isTokenExpired()) {
            // The request is sent only after a successful refresh, so it leaves with the new token
            // rather than the expired one. The refresh completes asynchronously, so this method
            // returns before the request is queued.
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    // The manager and service are looked up again inside the callback rather than
                    // captured from outside, so the instance current when the refresh finishes is
                    // used.
                    retrofitManager.enqueue(retrofitManager.createJava(null).postFollowPages(finalParams), callBack);
                }

                // If the token refresh fails, this does nothing, so the request is never sent and
                // the caller's callback is never invoked. Callers that wait on the callback to
                // stop a loading state get no signal on this path.
                @Override
                public void onFail() {
                }
            });
        } else {
            // The manager is obtained through getInstance on each call and is not stored in a
            // field, so this class keeps no state of its own.
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            // The token is still valid, so the request is queued at once with the original map,
            // which is the same object as finalParams.
            retrofitManager.enqueue(retrofitManager.createJava(null).postFollowPages(params), callBack);
        }
    }

    /**
     * Requests the course detail; params default to empty and the token is refreshed first if
     * expired, as in the other methods.
     */
    public void postCourseDetail(Map<String, String> params, final WDBaseCallback<CourseDetailRsp> callBack) {
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postCourseDetail(finalParams), callBack);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postCourseDetail(params), callBack);
        }
    }

    /**
     * Loads course evaluations. A failed token refresh leaves the callback silent.
     */
    public void postCourseEva(Map<String, String> params, final WDBaseCallback<CourseEvaluatesRsp> callBack) {
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postCourseEva(finalParams), callBack);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postCourseEva(params), callBack);
        }
    }

    /**
     * Submits an evaluation for a course; the result arrives as the base response bean only.
     */
    public void postToEvaCourse(Map<String, String> params, final WDBaseCallback<WDBaseBeanJava> callBack) {
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postToEvaCourse(finalParams), callBack);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postToEvaCourse(params), callBack);
        }
    }

    /**
     * Deletes a course evaluation. The map is passed through as given, so the caller must supply
     * whatever identifies the evaluation.
     */
    public void postCourseEvaDelete(Map<String, String> params, final WDBaseCallback<WDBaseBeanJava> callBack) {
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postCourseEvaDelete(finalParams), callBack);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postCourseEvaDelete(params), callBack);
        }
    }

    /**
     * Records a share of a course; the response carries only the base bean.
     */
    public void postCourseDoShare(Map<String, String> params, final WDBaseCallback<WDBaseBeanJava> callBack) {
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postCourseDoShare(finalParams), callBack);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postCourseDoShare(params), callBack);
        }
    }

    /**
     * Marks a course as collected. Repeated calls send repeated requests, since nothing here
     * tracks earlier calls.
     */
    public void postCourseDoCollect(Map<String, String> params, final WDBaseCallback<WDBaseBeanJava> callBack) {
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postCourseDoCollect(finalParams), callBack);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postCourseDoCollect(params), callBack);
        }
    }

    /**
     * Likes a course; as with collect, nothing here stops duplicate requests.
     */
    public void postCourseDoLike(Map<String, String> params, final WDBaseCallback<WDBaseBeanJava> callBack) {
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postCourseDoLike(finalParams), callBack);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postCourseDoLike(params), callBack);
        }
    }

    /**
     * Loads course sections into a CourseSectionRsp.
     */
    public void postCourseSection(Map<String, String> params, final WDBaseCallback<CourseSectionRsp> callBack) {
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postCourseSection(finalParams), callBack);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postCourseSection(params), callBack);
        }
    }

    /**
     * Reports a section as learned; only the base bean comes back.
     */
    public void postLearnSection(Map<String, String> params, final WDBaseCallback<WDBaseBeanJava> callBack) {
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postLearnSection(finalParams), callBack);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postLearnSection(params), callBack);
        }
    }

    /**
     * Fetches purchase information for a course. If the refresh fails, nothing reaches the
     * callback, so a purchase screen waiting on it gets no answer.
     */
    public void postCoursePurchase(Map<String, String> params, final WDBaseCallback<CoursePurchaseRsp> callBack) {
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postCoursePurchase(finalParams), callBack);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postCoursePurchase(params), callBack);
        }
    }

    /**
     * Pays for a course. This is sent at most once per call, and only after a successful refresh
     * when the token had expired; there is no retry here.
     */
    public void postPayForCourse(Map<String, String> params, final WDBaseCallback<WDBaseBeanJava> callBack) {
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postPayForCourse(finalParams), callBack);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postPayForCourse(params), callBack);
        }
    }

    /**
     * Loads media detail for a course.
     */
    public void postMediaDetail(Map<String, String> params, final WDBaseCallback<CourseMediaDetailRsp> callBack) {
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postMediaDetail(finalParams), callBack);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postMediaDetail(params), callBack);
        }
    }

    /**
     * Loads the detail of a single section.
     */
    public void postSectionDetail(Map<String, String> params, final WDBaseCallback<CourseSectionDetailRsp> callBack) {
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postSectionDetail(finalParams), callBack);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postSectionDetail(params), callBack);
        }
    }

    /**
     * Pages through collected courses; paging values, if any, must be in params.
     */
    public void postCourseCollectPage(Map<String, String> params, final WDBaseCallback<CourseCollectListRsp> callBack) {
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postCourseCollectPage(finalParams), callBack);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postCourseCollectPage(params), callBack);
        }
    }
    // endregion

    // region test
    public void postTestDetail(Map<String, String> params, final WDBaseCallback<CourseTestDetailRsp> callBack) {
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postTestDetail(finalParams), callBack);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postTestDetail(params), callBack);
        }
    }

    /**
     * Ends a test and returns a CourseEndTestRsp.
     */
    public void postEndTest(Map<String, String> params, final WDBaseCallback<CourseEndTestRsp> callBack) {
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postEndTest(finalParams), callBack);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postEndTest(params), callBack);
        }
    }

    /**
     * Pages through the wrong answers of tests.
     */
    public void postTestErrorPage(Map<String, String> params, final WDBaseCallback<CourseTestErrorListRsp> callBack) {
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postTestErrorPage(finalParams), callBack);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postTestErrorPage(params), callBack);
        }
    }

    /**
     * Submits an answer to a test question. Each call is one request; nothing here holds answers
     * back while a token refresh is under way.
     */
    public void postSubmitAnswer(Map<String, String> params, final WDBaseCallback<CourseSubmitAnswerRsp> callBack) {
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postSubmitAnswer(finalParams), callBack);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postSubmitAnswer(params), callBack);
        }
    }

    /**
     * Submits an answer for a question from the error list; it shares its response type with
     * postSubmitAnswer.
     */
    public void postSubmitErrorAnswer(Map<String, String> params, final WDBaseCallback<CourseSubmitAnswerRsp> callBack) {
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postSubmitErrorAnswer(finalParams), callBack);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postSubmitErrorAnswer(params), callBack);
        }
    }

    /**
     * Deletes an entry from the test error list.
     */
    public void postDelTestError(Map<String, String> params, final WDBaseCallback<WDBaseBeanJava> callBack) {
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postDelTestError(finalParams), callBack);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postDelTestError(params), callBack);
        }
    }

    // endregion

    // region clan
    public void postClanCourseSpecialPage(Map<String, String> params, final WDBaseCallback<CourseListRsp> callBack) {
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postClanCourseSpecialPage(finalParams), callBack);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postClanCourseSpecialPage(params), callBack);
        }
    }
    // endregion

    // region user
    public void postCouponUserList(Map<String, String> params, final WDBaseCallback<CouponResponse> callBack) {
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postCouponUserList(finalParams), callBack);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postCouponUserList(params), callBack);
        }
    }
    // endregion

    // region earth
    public void postEarthCardTag(Map<String, String> params, final WDBaseCallback<EarthCardTagRsp> callBack) {
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postEarthCardTag(finalParams), callBack);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postEarthCardTag(params), callBack);
        }
    }

    /**
     * The tag list is sent next to the map and is not defaulted: a null tag is passed through
     * unchanged, unlike params.
     */
    public void postShakeServer(Map<String, String> params, List<String> tag, final WDBaseCallback<QualityServerRsp> callBack) {
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    // tag is never reassigned, so it is effectively final and the callback can
                    // capture it directly without a copy.
                    retrofitManager.enqueue(retrofitManager.createJava(null).postShakeServer(finalParams, tag), callBack);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postShakeServer(params, tag), callBack);
        }
    }

    /**
     * Loads earth data into an EarthDataRsp.
     */
    public void postEarthData(Map<String, String> params, final WDBaseCallback<EarthDataRsp> callBack) {
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postEarthData(finalParams), callBack);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postEarthData(params), callBack);
        }
    }
    // endregion
}
