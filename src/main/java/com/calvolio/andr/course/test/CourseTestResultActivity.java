/*
 * Sends the user's test answers to the server and shows the returned accuracy as an icon, a
 * number, a review text and a circle sweep. onCreate reads the test ids and answers from the
 * "bundle" extra, then submits them or restores a saved score. The callback fills the views
 * through showResult, which also stores the score so onSaveInstanceState can keep it. From the
 * result screen, the user can go to the error list or retake the test; both paths close this
 * screen.
 */
package com.calvolio.andr.course.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.responsev2.course.test.CourseEndTestRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.course.CourseBaseActivity;
import com.calvolio.andr.course.R;
import com.calvolio.andr.course.course.CourseCircleView;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class CourseTestResultActivity extends CourseBaseActivity {
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.circle)
    CourseCircleView mCourseCircleView;
    @BindView(R.id.img_icon)
    ImageView imgIcon;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_button)
    TextView tvButton;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_)
    TextView tv;
    @BindView(R.id.rl_errors)
    RelativeLayout rlErrors;
    @BindView(R.id.fra_circle)
    FrameLayout fraCircle;

    private String courseId;
    private String paperId;
    private String sectionId;
    private String answer;
    private String scheduleId;

    private Bundle bundle;

    /**
     * Null until a result arrives. onSaveInstanceState uses this to decide whether there is
     * anything to save.
     */
    private Integer resultNum;
    private String resultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_activity_test_result);
        ButterKnife.bind(this);
        bundle = getIntent().getBundleExtra("bundle");
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        if (bundle != null) {
            courseId = bundle.getString("courseId");
            paperId = bundle.getString("paperId");
            sectionId = bundle.getString("sectionId");
            answer = bundle.getString("answer");
            scheduleId = bundle.getString("scheduleId");
        }
        // The answers are submitted only on the first creation; a recreated activity shows the
        // saved result instead.
        if (savedInstanceState == null) {
            submitAnswers(answer);
        } else if (savedInstanceState.containsKey("resultNum")) {
            showResult(savedInstanceState.getInt("resultNum"), savedInstanceState.getString("resultText"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys are written only when a score exists, which is what the containsKey check in
        // onCreate relies on.
        if (resultNum != null) {
            outState.putInt("resultNum", resultNum);
            outState.putString("resultText", resultText);
        }
    }

    /**
     * The caller's bundle is nested under the "bundle" key that onCreate reads back. It must hold
     * courseId, paperId, sectionId, answer and optionally scheduleId.
     */
    public static void start(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, CourseTestResultActivity.class);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }

    // Event tracking is a no-op here.
    private void trackEvent(String eventId) {
    }

    /**
     * Both targets call finish after starting the next screen, so this result screen is not left
     * on the back stack. Retry hands the same bundle back to the detail screen.
     */
    @OnClick({R.id.rl_errors, R.id.tv_button})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.rl_errors) {
            trackEvent("POTestResultCollectionClick");
            CourseTestErrorListActivity.start(this, courseId, scheduleId);
            finish();
        } else if (id == R.id.tv_button) {
            trackEvent("POTestResultTryAgain");
            CourseTestDetailActivity.start(this, bundle);
            finish();
        }
    }

    private void showResult(int num, String text) {
        resultNum = num;
        resultText = text;
        // The bands are below 60, 60 to 79, 80 to 99, and exactly 100. A score above 100 matches
        // no band and leaves the icon unchanged, while a negative score gets the lowest icon.
        if (num < 60) {
            imgIcon.setImageResource(com.calvolio.andr.course.R.drawable.course_results_icon_fault_is_more);
        } else if (num >= 60 && num < 80) {
            imgIcon.setImageResource(com.calvolio.andr.course.R.drawable.course_results_icon_good);
        } else if (num >= 80 && num < 100) {
            imgIcon.setImageResource(com.calvolio.andr.course.R.drawable.course_results_icon_great);
        } else if (num == 100) {
            imgIcon.setImageResource(com.calvolio.andr.course.R.drawable.course_results_icon_perfect);
        }
        tvDesc.setText(text);
        tvNum.setText(String.valueOf(num));
        // Integer arithmetic maps the percentage to degrees. For example, 75 gives 27000/100 =
        // 270, and 33 gives 11880/100 = 118.
        mCourseCircleView.setSweepAngle(num * 360 / 100);
    }

    private void submitAnswers(String userAnswers) {
        // Without a network the request is never sent, and the screen shows only the toast.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("courseId", courseId);
        params.put("paperId", paperId);
        params.put("sectionId", sectionId);
        params.put("userAnswers", userAnswers);
        // scheduleId is sent only when it is non-empty. A null or empty value leaves the key out
        // of the request entirely.
        if (!TextUtils.isEmpty(scheduleId)) {
            params.put("scheduleId", scheduleId);
        }
        WDMainHttp.getInstance().postEndTest(params, new WDBaseCallback<CourseEndTestRsp>() {
            @Override
            public void onResponseResult(Call<CourseEndTestRsp> call, Response<CourseEndTestRsp> response) {
                WDProgressDialogLoading.dismissDialog();
                // An HTTP-level failure and an empty body both report the HTTP code and message.
                // An application-level failure reports the body's own code and codemsg.
                if (!response.isSuccessful()) {
                    showError(response.code(), response.message());
                    return;
                }
                CourseEndTestRsp rsp = response.body();
                if (rsp != null) {
                    if (rsp.code != 200) {
                        showError(rsp.code, rsp.codemsg);
                        return;
                    }
                    // accuracy arrives as a string, and parseInt requires it to be a plain decimal
                    // integer.
                    showResult(Integer.parseInt(rsp.result.accuracy), rsp.result.review);
                } else {
                    showError(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<CourseEndTestRsp> call, Throwable t) {
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WDBaseActivity.WD_TAG, "postBusinsNews onFailure:", t);
                // A transport failure carries no server text, so the literal "onFailure" is shown
                // as the message.
                showError(-1, "onFailure");
            }
        });
    }

    /**
     * The code argument is not used. Only the message decides the toast, and an empty message
     * falls back to the generic request-failure string.
     */
    private void showError(int code, String str) {
        // No toast is shown once the activity is finishing, since a late callback can arrive after
        // the user has left.
        if (isFinishingActivity()) return;
        if (!TextUtils.isEmpty(str)) {
            showToastByStr(str);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }
}
