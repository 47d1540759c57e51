/*
 * Runs one course test: it fetches a paper's questions over HTTP, shows them one at a time, grades
 * each submitted answer locally and finally hands every recorded answer to
 * CourseTestResultActivity. The question list, the current index and the per-question lists
 * (options, selectedOptions, filledAnswers, optionTexts) are shared by the rendering, click and
 * grading methods. For each question the flow is: showCurrentQuestion, then the user picks, then
 * the submit button grades and records an AnswerBean, then the continue button calls
 * submitAndNext. The skip menu item also reaches submitAndNext and records an empty answer for a
 * question not yet submitted. Choice questions (type 1 and 2) use a RecyclerView of option rows,
 * while fill and sentence questions (type 3 and 4) use two flow layouts of chips.
 */
package com.calvolio.andr.course.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.responsev2.course.test.CourseSubmitAnswerRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.test.CourseTestDetailRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDCommonYesNoDialog;
import com.calvolio.andr.corelib.widget.WDFlowLayout;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.course.CourseBaseActivity;
import com.calvolio.andr.course.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Option rows keep their display state in OptionsBean.type: 0 or 1 is unselected and 2 is
 * selected, then grading sets 3 for correct and 4 for wrong. The adapter reads this state, and the
 * click and grading code write it.
 */
public class CourseTestDetailActivity extends CourseBaseActivity {

    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.nest_type_3_4)
    NestedScrollView nestType34;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_button)
    TextView tvButton;
    @BindView(R.id.tv_current)
    TextView tvCurrent;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.flowLayout)
    WDFlowLayout flowLayout;
    @BindView(R.id.flowLayout2)
    WDFlowLayout flowLayout2;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.img_type)
    ImageView imgType;
    @BindView(R.id.tv_button_continue)
    TextView tvButtonContinue;
    @BindView(R.id.fra_answer)
    FrameLayout mFrameLayoutAnswer;
    @BindView(R.id.rl_answer)
    RelativeLayout rlAnswer;
    @BindView(R.id.tv_anwser_tip)
    TextView tvAnwserTip;
    @BindView(R.id.tv_answer)
    TextView tvAnwser;

    /**
     * Read from the launch bundle in onCreate. paperId is sent as the "id" of the detail request;
     * the other ids are not read again here but stay in intentBundle, which is forwarded to the
     * result screen.
     */
    private String paperId;
    private String courseId;
    private String sectionId;
    private String scheduleId;
    /**
     * Test Questions
     */
    private List<CourseTestDetailRsp.QuestionBean> questions = new ArrayList<>();
    /**
     * Test choose selectedItems
     */
    private List<String> selectedOptions = new ArrayList<>();
    /**
     * question options
     */
    private List<CourseTestDetailRsp.OptionsBean> options = new ArrayList<>();

    /**
     * Renders the options list. Whenever options is refilled in showCurrentQuestion or an entry's
     * type changes, notifyDataSetChanged must follow for the rows to update.
     */
    private ListSimpleAdapter<CourseTestDetailRsp.OptionsBean, String> adapter;
    /**
     * Zero-based position of the shown question in questions. Only submitAndNext advances it, and
     * the progress bar and counter show it plus one.
     */
    private int questionIndex = 0;
    /**
     * Set by confirmPassTest the first time the skip item is used. Once it is true, later skips go
     * straight to submitAndNext(true) without the notice dialog.
     */
    private boolean passed = false;
    /**
     * current fill question answer
     */
    private List<String> filledAnswers = new ArrayList<>();
    /**
     * all options declared in this question
     */
    private List<String> optionTexts = new ArrayList<>();

    /**
     * Holds one AnswerBean per question the user submitted or skipped, in question order. When the
     * last question is left it is serialized with Gson into the "answer" extra.
     */
    public List<CourseSubmitAnswerRsp.AnswerBean> answers = new ArrayList<>();

    /**
     * The launch bundle, kept so it can be forwarded to CourseTestResultActivity with the answers
     * added.
     */
    Bundle intentBundle;

    /**
     * Views are bound before the toolbar is used. The ids are read from the nested "bundle" extra
     * that start sets, before loadTestDetail sends paperId; without that bundle the ids stay null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_activity_test_choose);
        ButterKnife.bind(this);
        toolbar.setTitle(getString(R.string.course_test));
        setSupportActionBar(toolbar);

        StatusBarUtil.setImmersiveStatusBar(this, true);

        intentBundle = getIntent().getBundleExtra("bundle");
        if (intentBundle != null) {
            courseId = intentBundle.getString("courseId");
            paperId = intentBundle.getString("paperId");
            sectionId = intentBundle.getString("sectionId");
            scheduleId = intentBundle.getString("scheduleId");
        }

        initViews();
        loadTestDetail();
    }

    /**
     * Back does not leave at once. It opens the exit confirmation, and the activity finishes only
     * if the user confirms there.
     */
    @Override
    public void onBackPressed() {
        trackEvent("POTestBackClick");
        confirmExitTest();
    }

    /**
     * Inflates a generic text menu and relabels its action_text item as the skip action that
     * onOptionsItemSelected handles.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_text, menu);
        if (menu != null) {
            menu.findItem(R.id.action_text).setTitle(getString(R.string.course_pass));
        }
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The first skip press shows the notice dialog, which sets passed; later presses skip at
        // once. Each branch calls trackMenuItem before returning, so analytics records every
        // selection.
        if (item.getItemId() == R.id.action_text) {
            trackEvent("POTestSkipClick");
            if (passed) {
                submitAndNext(true);
            } else {
                confirmPassTest();
            }
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        } else {
            if (item.getItemId() == android.R.id.home) {
                trackEvent("POTestBackClick");
                confirmExitTest();
                SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                return true;
            }
            boolean handled = super.onOptionsItemSelected(item);
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return handled;
        }
    }

    /**
     * Callers put courseId, paperId, sectionId and scheduleId into the bundle, which is wrapped
     * under the "bundle" key that onCreate reads.
     */
    public static void start(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, CourseTestDetailActivity.class);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }

    /**
     * Without a network only a toast is shown and nothing loads. A successful HTTP response with
     * body code 200 replaces the questions, sets the progress maximum from their count and shows
     * the question at questionIndex. A body with another code toasts its codemsg, and a missing
     * body or an HTTP error falls through to the response's status message.
     */
    private void loadTestDetail() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        map.put("id", paperId);
        WDMainHttp.getInstance().postTestDetail(map, new WDBaseCallback<CourseTestDetailRsp>() {
            @Override
            public void onResponseResult(Call<CourseTestDetailRsp> call, Response<CourseTestDetailRsp> response) {
                // The loading dialog is dismissed on every outcome, before the response is
                // inspected.
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    CourseTestDetailRsp body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            questions.clear();
                            questions.addAll(body.result);
                            updateProgress(body.result);
                            showCurrentQuestion();
                        } else {
                            showRequestError(body.code, body.codemsg);
                        }
                        // Returning here stops a non-null body from also triggering the HTTP-level
                        // error toast below.
                        return;
                    }
                }
                showRequestError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<CourseTestDetailRsp> call, Throwable t) {
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WDBaseActivity.WD_TAG, "postBusinsNews onFailure:", t);
                // -1 stands for a transport failure; only the message text reaches the user.
                showRequestError(-1, "onFailure");
            }
        });
    }

    /**
     * Nothing is shown once the activity is finishing. An empty message is replaced by the generic
     * request-failure string.
     */
    private void showRequestError(int code, String info) {
        if (isFinishingActivity()) {
            return;
        }
        if (!TextUtils.isEmpty(info)) {
            showToastByStr(info);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    private void initViews() {
        initRecyclerView();
        initFlowLayouts();
    }

    /**
     * flowLayout shows the user's filled answers in order, and flowLayout2 shows the candidate
     * words. Both rows get equal default and focus styles, so a chip's selected flag does not
     * change its look. showFillResult later restyles flowLayout with distinct green and red looks
     * to mark errors.
     */
    private void initFlowLayouts() {
        // for fill answers
        flowLayout.setBackgroundDefalut(R.drawable.wd_shape_main_lignt_16r);
        flowLayout.setBackgroundFocus(R.drawable.wd_shape_main_lignt_16r);
        flowLayout.setTextDefaultColor(ContextCompat.getColor(this, R.color.clr_main));
        flowLayout.setTextFocusColor(ContextCompat.getColor(this, R.color.clr_main));
        flowLayout.setTextSize(16);
        flowLayout.setmMinWidth(50);
        flowLayout.setTextPading(16);
        flowLayout.setTexttoppading(11);
        flowLayout.removeAllViews();

        // for candidate choose options
        flowLayout2.setBackgroundDefalut(R.drawable.course_button_normal);
        flowLayout2.setBackgroundFocus(R.drawable.course_button_normal);
        flowLayout2.setTextDefaultColor(ContextCompat.getColor(this, R.color.clr_text_h1));
        flowLayout2.setTextFocusColor(ContextCompat.getColor(this, R.color.clr_text_h1));
        flowLayout2.setTextSize(16);
        // Set on the candidate row, whose per-chip selected flags the callback in showOptionFlow
        // reads.
        flowLayout2.setCanChange(true);
        flowLayout2.setmMinWidth(50);
        flowLayout2.setTextPading(16);
        flowLayout2.setTexttoppading(11);
        flowLayout2.removeAllViews();
    }

    private void initRecyclerView() {
        WDContentLinearLayoutManager layoutManager = new WDContentLinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        // Rows are bound from the shared options list. bindHead does nothing, so only option rows
        // are drawn.
        adapter = new ListSimpleAdapter<CourseTestDetailRsp.OptionsBean, String>(this, options, false, R.layout.course_item_test_choose) {
            @Override
            public void convertHead(SuperRecyclerHolder baseHolder, String t, int type, int position) {
                this.bindHead(baseHolder, t, type, position);
            }

            @Override
            public void convertItem(SuperRecyclerHolder baseHolder, CourseTestDetailRsp.OptionsBean t, int type, int position) {
                this.bindOption(baseHolder, t, type, position);
            }

            // Resets the letter and both marks first, because rows are recycled, then applies the
            // colours and marks for the option's state. For example, a state-3 row hides its
            // label, shows the tick and uses green text. Types outside 0 to 4 look like unselected
            // rows.
            public void bindOption(SuperRecyclerHolder baseHolder, final CourseTestDetailRsp.OptionsBean t, final int type, final int position) {
                if (t == null) return;
                TextView tvIndex = (TextView) baseHolder.getViewById(R.id.tv_index);
                ImageView imgCor = (ImageView) baseHolder.getViewById(R.id.img_correct);
                ImageView imgError = (ImageView) baseHolder.getViewById(R.id.img_error);
                TextView textView = (TextView) baseHolder.getViewById(R.id.tv_content);
                RelativeLayout relativeLayout = (RelativeLayout) baseHolder.getViewById(R.id.parent);
                tvIndex.setVisibility(View.INVISIBLE);
                imgCor.setVisibility(View.GONE);
                imgError.setVisibility(View.GONE);

                switch (t.type) {
                    case 0:
                    case 1:
                        tvIndex.setVisibility(View.VISIBLE);
                        tvIndex.setTextColor(ContextCompat.getColor(CourseTestDetailActivity.this, R.color.clr_text_h1));
                        textView.setTextColor(ContextCompat.getColor(CourseTestDetailActivity.this, R.color.clr_text_h1));
                        relativeLayout.setBackground(WDCommonUtil.getShapeBackgroud("#F8F4EF", "#F8F4EF", 20));
                        break;
                    case 2: // 已选择
                        tvIndex.setVisibility(View.VISIBLE);
                        tvIndex.setTextColor(ContextCompat.getColor(CourseTestDetailActivity.this, R.color.clr_main));
                        textView.setTextColor(ContextCompat.getColor(CourseTestDetailActivity.this, R.color.clr_main));
                        relativeLayout.setBackground(WDCommonUtil.getShapeBackgroud("#D2ECEA", "#D2ECEA", 20));
                        break;
                    case 3: // 正确
                        imgCor.setVisibility(View.VISIBLE);
                        textView.setTextColor(ContextCompat.getColor(CourseTestDetailActivity.this, R.color.clr_tips_green));
                        relativeLayout.setBackground(WDCommonUtil.getShapeBackgroud("#CFF0CE", "#CFF0CE", 20));
                        break;
                    case 4: // 错误
                        imgError.setVisibility(View.VISIBLE);
                        textView.setTextColor(ContextCompat.getColor(CourseTestDetailActivity.this, R.color.clr_tips_red));
                        relativeLayout.setBackground(WDCommonUtil.getShapeBackgroud("#FFE3D9", "#FFE3D9", 20));
                        break;
                    default:
                        tvIndex.setVisibility(View.VISIBLE);
                        tvIndex.setTextColor(ContextCompat.getColor(CourseTestDetailActivity.this, R.color.clr_text_h1));
                        textView.setTextColor(ContextCompat.getColor(CourseTestDetailActivity.this, R.color.clr_text_h1));
                        relativeLayout.setBackground(WDCommonUtil.getShapeBackgroud("#F8F4EF", "#F8F4EF", 20));
                        break;
                }
                tvIndex.setText(t.option);
                textView.setText(t.content);

                baseHolder.setOnItemClickListenner(new View.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Clicks are ignored once the current question's commit flag is set.
                        if (questions.get(questionIndex).commit) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        // single choice
                        if (questions.get(questionIndex).type == 1) {
                            // For single choice every option is reset to 1 and only the tapped one
                            // is set to 2, so at most one row is selected.
                            for (int pos = 0; pos < options.size(); pos++) {
                                options.get(pos).type = 1;
                            }
                            t.type = 2;
                        } else {
                            // multi choice
                            if (t.type == 1 || t.type == 0) {
                                // For multi choice only the tapped row toggles. Any state other
                                // than 0 or 1, including 3 or 4, becomes 1.
                                t.type = 2;
                            } else {
                                t.type = 1;
                            }
                        }
                        notifyDataSetChanged();

                        // Submit is enabled only while at least one option is in state 2. For
                        // example, deselecting the last chosen row of a multi-choice question
                        // disables it again.
                        tvButton.setEnabled(false);

                        for (int pos = 0; pos < options.size(); pos++) {
                            if (options.get(pos).type == 2) {
                                tvButton.setEnabled(true);
                                break;
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

            }

            public void bindHead(SuperRecyclerHolder baseHolder, String t, int type, int position) {

            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * The bar's maximum and the "/N" total come from the question count. showCurrentQuestion sets
     * the progress to questionIndex + 1, so the last of 5 questions shows 5 of 5.
     */
    private void updateProgress(List<CourseTestDetailRsp.QuestionBean> body) {
        if (body != null) {
            progressBar.setMax(body.size());
            tvTotal.setText("/" + body.size());
        }
    }

    /**
     * @param passTest true when the current question is skipped and an empty answer is recorded
     *                 unless the question was already submitted
     */
    private void submitAndNext(boolean passTest) {
        // Skipping does nothing when questionIndex equals the list size, for example an empty list
        // at index 0.
        if (passTest) {
            if (questions.size() == questionIndex) {
                return;
            }
            // On the last question finish() is requested, but execution continues, so the empty
            // answer is still recorded and the result screen is still started below.
            if (questionIndex == questions.size() - 1) {
                finish();
            }
            // A visible submit button means this question was not submitted, so an AnswerBean with
            // an empty answer list is recorded. After submission the button is hidden and the
            // answer already exists, so no second entry is added.
            if (tvButton.getVisibility() == View.VISIBLE) {
                CourseSubmitAnswerRsp.AnswerBean ansBean = new CourseSubmitAnswerRsp.AnswerBean();
                ansBean.answer = new ArrayList<>();
                ansBean.questionId = questions.get(questionIndex).id;
                answers.add(ansBean);
            }
        }

        // Leaving the last question sends every answer as JSON in the "answer" extra of the
        // forwarded bundle. Otherwise the index advances and the next question is rendered.
        if (questionIndex == questions.size() - 1) {
            Gson gson = new Gson();
            String jsonAns = gson.toJson(answers);
            intentBundle.putString("answer", jsonAns);
            CourseTestResultActivity.start(this, intentBundle);
            finish();
        } else {
            questionIndex++;
            showCurrentQuestion();
        }
    }

    /**
     * reset expected content displayed
     */
    private void resetQuestionViews() {
        // Runs before each question so nothing from the previous one remains. Both content areas
        // and the correct-answer panel are hidden, submit is shown but disabled until a pick, and
        // the per-question picks and chips are cleared.
        recyclerView.setVisibility(View.GONE);
        nestType34.setVisibility(View.GONE);
        rlAnswer.setVisibility(View.GONE);
        tvButton.setEnabled(false);
        tvButtonContinue.setVisibility(View.GONE);
        tvButton.setVisibility(View.VISIBLE);
        filledAnswers.clear();
        selectedOptions.clear();
        flowLayout.removeAllViews();
        flowLayout2.removeAllViews();
        flowLayout.setShowOnly(false);
    }

    /**
     * Renders questions at questionIndex, so the caller must keep the index inside the list. Types
     * 1 and 2 copy the question's options into the adapter list, and types 3 and 4 build chips;
     * any other type shows neither content area.
     */
    private void showCurrentQuestion() {
        resetQuestionViews();

        // The last question's continue button shows the end label. Earlier questions keep the
        // layout's text, since it is set nowhere else.
        if (questionIndex == questions.size() - 1) {
            tvButtonContinue.setText(getString(R.string.wd_end));
        }

        progressBar.setProgress(questionIndex + 1);
        tvCurrent.setText(String.valueOf(questionIndex + 1));
        if (1 == questions.get(questionIndex).type || 2 == questions.get(questionIndex).type) {
            recyclerView.setVisibility(View.VISIBLE);
            nestType34.setVisibility(View.GONE);
            options.clear();
            options.addAll(questions.get(questionIndex).questionBody.options);
            adapter.notifyDataSetChanged();
        } else if (3 == questions.get(questionIndex).type || 4 == questions.get(questionIndex).type) {
            showOptionFlow();
        }

        switch (questions.get(questionIndex).type) {
            case 1:
                tvType.setText(getString(R.string.course_single_choose));
                imgType.setImageResource(R.drawable.course_test_icon_radio);
                break;
            case 2:
                tvType.setText(getString(R.string.course_mul_choose));
                imgType.setImageResource(R.drawable.course_test_icon_multi_select);
                break;
            case 3:
                tvType.setText(getString(R.string.course_fill));
                imgType.setImageResource(R.drawable.course_test_icon_blanks);
                break;
            case 4:
                tvType.setText(getString(R.string.course_sentence));
                imgType.setImageResource(R.drawable.course_test_icon_combination);
                break;
            default:
                break;
        }
        tvTitle.setText(questions.get(questionIndex).questionBody.title);
    }

    /**
     * Candidates are shown by their text. optionTexts stays index-aligned with options and with
     * flowLayout2's children, which refreshFilledFlow relies on when restoring a chip.
     */
    private void showOptionFlow() {
        recyclerView.setVisibility(View.GONE);
        nestType34.setVisibility(View.VISIBLE);

        options.clear();
        options.addAll(questions.get(questionIndex).questionBody.options);
        optionTexts.clear();
        for (int i = 0; i < options.size(); i++) {
            optionTexts.add(options.get(i).content);
        }
        flowLayout2.setLists(optionTexts, new WDFlowLayout.ISelectionChangedCallback2() {
            @Override
            public void callBack(int position, View child) {
                if (questions.get(questionIndex).commit) {
                    return;
                }
                // A tag that reports selected is a fresh pick: the chip is restyled and emptied,
                // and its text is appended to filledAnswers in tap order. Submit is enabled only
                // when the count equals the expected answer count, so filling 2 of 3 blanks keeps
                // it disabled.
                if (flowLayout2.getFlowTagByIndex(position).isSelect()) {
                    child.setBackgroundResource(R.drawable.course_button_selected);
                    if (child instanceof TextView) {
                        ((TextView) child).setText("");
                    }
                    filledAnswers.add(optionTexts.get(position));
                    if (filledAnswers.size() == questions.get(questionIndex).answers.size()) {
                        tvButton.setEnabled(true);
                    } else {
                        tvButton.setEnabled(false);
                    }
                    refreshFilledFlow();
                    mFrameLayoutAnswer.invalidate();
                } else {
                    // A tag that reports unselected is set back to selected, so a chip already
                    // used stays used and its text is not added again.
                    flowLayout2.getFlowTagByIndex(position).setSelect(true);
                }
            }
        });
    }

    /**
     * when the field has been filled, it can be clicked to remove.
     */
    private void refreshFilledFlow() {
        // Rebuilds the filled row from filledAnswers after every change. Tapping a filled chip
        // restores the matching candidate's background, text and unselected flag, removes the
        // entry, recomputes the submit state and rebuilds again.
        flowLayout.removeAllViews();
        flowLayout.setLists(filledAnswers, new WDFlowLayout.ISelectionChangedCallback() {
            @Override
            public void callBack(int position) {
                for (int i = 0; i < optionTexts.size(); i++) {
                    // Matching is by text, so every candidate whose text equals the removed entry
                    // is restored.
                    if (filledAnswers.get(position).equals(optionTexts.get(i))) {
                        flowLayout2.getChildAt(i).setBackgroundResource(R.drawable.course_button_normal);
                        if (flowLayout2.getChildAt(i) instanceof TextView) {
                            ((TextView) flowLayout2.getChildAt(i)).setText(optionTexts.get(i));
                        }
                        flowLayout2.getFlowTagByIndex(i).setSelect(false);
                    }
                }
                // The removal happens after the loop because the loop still reads
                // filledAnswers.get(position).
                filledAnswers.remove(position);
                if (filledAnswers.size() == questions.get(questionIndex).answers.size()) {
                    tvButton.setEnabled(true);
                } else {
                    tvButton.setEnabled(false);
                }
                refreshFilledFlow();
            }
        });
    }

    @OnClick({R.id.tv_button, R.id.tv_button_continue})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Grades and records the current question, then swaps submit for continue, which keeps
            // it from being submitted twice.
            case R.id.tv_button:
                if (questions.size() == questionIndex) {
                    return;
                }

                // Grading runs before the AnswerBean is built, because showChoiceResult is what
                // fills selectedOptions with the chosen labels.
                if (questions.get(questionIndex).type == 1 || questions.get(questionIndex).type == 2) {
                    showChoiceResult(questions.get(questionIndex).answers);
                } else {
                    showFillResult(questions.get(questionIndex).answers, questions.get(questionIndex).type);
                }
                CourseSubmitAnswerRsp.AnswerBean ansBean = new CourseSubmitAnswerRsp.AnswerBean();
                ansBean.answer = new ArrayList<>();
                if (questions.get(questionIndex).type == 1 || questions.get(questionIndex).type == 2) {
                    // Choice answers are the option field values of the picked rows. Fill answers
                    // are the chip texts in the order they were filled.
                    ansBean.answer.addAll(selectedOptions);
                } else {
                    ansBean.answer.addAll(filledAnswers);
                }
                ansBean.questionId = questions.get(questionIndex).id;
                answers.add(ansBean);
                tvButton.setVisibility(View.GONE);
                tvButtonContinue.setVisibility(View.VISIBLE);

                trackEvent("POTestSubmit");
                break;
            case R.id.tv_button_continue:
                trackEvent("POTestNextClick");
                submitAndNext(false);
                break;
            default:
                break;
        }
    }

    private void trackEvent(String event) {
    }

    /**
     * Walks every option once. A selected row's label is collected first, then its state is
     * overwritten: rows whose label is in answers become 3, and selected rows not in answers
     * become 4. A correct row left unpicked, or any wrong pick, makes the result wrong. For
     * example, with answers [A, C] and picks A and B, A becomes 3, B becomes 4 and C becomes 3
     * while unpicked, so the error dialog shows.
     */
    private void showChoiceResult(List<String> answers) {
        selectedOptions.clear();
        boolean correct = true;
        for (int i = 0; i < options.size(); i++) {
            // Read before the state is overwritten below, since afterwards a selected row holds 3
            // or 4.
            if (options.get(i).type == 2) {
                selectedOptions.add(options.get(i).option);
            }
            if (answers.contains(options.get(i).option)) {
                if (options.get(i).type < 2) {
                    correct = false;
                }
                options.get(i).type = 3;
            } else if (options.get(i).type == 2) {
                options.get(i).type = 4;
                correct = false;
            }
        }

        if (correct) {
            CourseAnserResultDia resultDialog = new CourseAnserResultDia.Builder(this)
                    .setImageRes(R.drawable.course_right_anim)
                    .build();
            resultDialog.show();
        } else {
            CourseAnserResultDia resultDialog = new CourseAnserResultDia.Builder(this)
                    .setImageRes(R.drawable.course_error_anim)
                    .build();
            resultDialog.show();
        }
        // Redraws the rows so the tick and cross marks from the new states appear.
        adapter.notifyDataSetChanged();
    }

    /**
     * For the dialog, compares filled chips with answers position by position and
     * case-sensitively. Submit is enabled only when filledAnswers has as many entries as answers,
     * so each index exists. For example, with answers [cat, dog] and filled [cat, bird], the
     * dialog shows wrong and the second chip is marked red.
     */
    private void showFillResult(List<String> answers, int type) {
        boolean allMatched = true;
        for (int i = 0; i < answers.size(); i++) {
            if (!answers.get(i).equals(filledAnswers.get(i))) {
                allMatched = false;
                break;
            }
        }

        if (allMatched) {
            CourseAnserResultDia resultDialog = new CourseAnserResultDia.Builder(this)
                    .setImageRes(R.drawable.course_right_anim)
                    .build();
            resultDialog.show();
        } else {
            CourseAnserResultDia resultDialog = new CourseAnserResultDia.Builder(this)
                    .setImageRes(R.drawable.course_error_anim)
                    .build();
            resultDialog.show();
        }

        flowLayout.removeAllViews();
        // Collects the positions whose chip differs from the answer, ignoring case, so they can be
        // marked with the focus style.
        List<Integer> errors = new ArrayList<>();
        for (int i = 0; i < answers.size(); i++) {
            if (i < filledAnswers.size() && !answers.get(i).equalsIgnoreCase(filledAnswers.get(i))) {
                errors.add(i);
            }
        }
        // Restyles flowLayout for results: the default look is green for right chips, the focus
        // look is red for wrong ones, and the row becomes display-only.
        flowLayout.setBackgroundDefalut(R.drawable.wd_shape_green_lignt_16r);
        flowLayout.setBackgroundFocus(R.drawable.wd_shape_red_lignt_16r);
        flowLayout.setTextDefaultColor(ContextCompat.getColor(this, R.color.clr_tips_green));
        flowLayout.setTextFocusColor(ContextCompat.getColor(this, R.color.clr_tips_red));
        flowLayout.setShowOnly(true);
        flowLayout.setCanChange(true);

        flowLayout.setLists(filledAnswers);
        // Selecting an error position switches that chip to the red focus style.
        for (int i = 0; i < errors.size(); i++) {
            flowLayout.setSelectByPosition(errors.get(i));
        }

        rlAnswer.setVisibility(View.VISIBLE);

        // Type 3 lists each blank as the blank label, its number and the answer, for example the
        // label then "1. cat  " and the label then "2. dog  ". Type 4 joins the words with spaces.
        if (3 == type) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < answers.size(); i++) {
                sb.append(getString(R.string.course_blank)).append((i + 1) + ". ").append(answers.get(i)).append("  ");
            }
            tvAnwser.setText(sb.toString());
        } else if (4 == type) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < answers.size(); i++) {
                sb.append(answers.get(i) + " ");
            }
            tvAnwser.setText(sb.toString());
        }
    }

    /**
     * Confirming finishes without recording or forwarding any answers. Cancelling leaves the test
     * as it is.
     */
    private void confirmExitTest() {
        WDCommonYesNoDialog exitDialog = new WDCommonYesNoDialog.Builder(CourseTestDetailActivity.this)
                .setTitle(getString(R.string.course_quite_test_hint))
                .setMessage(getString(R.string.course_quite_test_hint2))
                .setCancelStr(getString(R.string.course_continue_test))
                .setOkStr(getString(R.string.course_quite_test))
                .setListener(new WDCommonYesNoDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        finish();
                    }

                    @Override
                    public void doCancle() {
                        return;
                    }
                })
                .build();
        exitDialog.show();
    }

    /**
     * passed is set before the dialog is shown, so later skips bypass this notice whatever the
     * user does with it. The dialog's cancel button is hidden, leaving only the OK button, which
     * performs the skip.
     */
    private void confirmPassTest() {
        passed = true;
        WDCommonYesNoDialog passDialog = new WDCommonYesNoDialog.Builder(CourseTestDetailActivity.this)
                .setTitle(getString(R.string.course_hint))
                .setMessage(getString(R.string.course_pass_test_hint))
                .setCancelBtnVisibility(View.GONE)
                .setOkStr(getString(R.string.course_i_know))
                .setListener(new WDCommonYesNoDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        submitAndNext(true);
                    }

                    @Override
                    public void doCancle() {
                        return;
                    }
                })
                .build();
        passDialog.show();
    }
}
