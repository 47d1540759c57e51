/*
 * Lets the user redo wrong answers one question at a time, starting at the entry that was tapped
 * in the list passed in. Choice questions (type 1 and 2) use the RecyclerView, and each option
 * keeps its state in its type field. Fill-in and sentence questions (type 3 and 4) move option
 * texts from the lower flow layout into the upper one in the order they are tapped. Submitting
 * marks the result, shows a right or wrong dialog and posts the answer. Input then stays locked
 * through committed until the continue button loads the next question, or closes the screen after
 * the last one.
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
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.responsev2.course.test.CourseSubmitAnswerRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.test.CourseTestDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.test.CourseTestErrorListRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDFlowLayout;
import com.calvolio.andr.course.CourseBaseActivity;
import com.calvolio.andr.course.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 错题详情：从错题列表点开的那一题起，逐题重做，提交后显示对错和正确答案并上报，继续到下一题。
 */
public class CourseTestErrorDetailActivity extends CourseBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.tv_current)
    TextView tvCurrent;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_button)
    TextView tvButton;
    @BindView(R.id.tv_button_continue)
    TextView tvButtonContinue;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.flowLayout)
    WDFlowLayout flowLayout;
    @BindView(R.id.flowLayout2)
    WDFlowLayout flowLayout2;
    @BindView(R.id.tv_anwser_tip)
    TextView tvAnwserTip;
    @BindView(R.id.rl_answer)
    RelativeLayout rlAnswer;
    @BindView(R.id.nest_type_3_4)
    NestedScrollView nestType34;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_error_hint)
    TextView tvHint;
    @BindView(R.id.img_type)
    ImageView imgType;
    @BindView(R.id.fra_answer)
    FrameLayout mFrameLayoutAnswer;
    @BindView(R.id.ll_progress)
    LinearLayout llProgress;
    @BindView(R.id.tv_answer)
    TextView tvAnswer;

    /**
     * A copy of the passed list; index is the position of the current question in it and only ever
     * increases.
     */
    private List<CourseTestErrorListRsp.ErrorItemBean> errors = new ArrayList<>();
    private int index;
    /**
     * Set on submit and cleared by showQuestion; the option click handlers and the pool flow
     * callback ignore taps while it is true.
     */
    private boolean committed;

    /**
     * Backs the adapter and is refilled for each question with that question's own OptionsBean
     * objects. Their type field means 1 not chosen, 2 chosen, 3 a correct answer, and 4 chosen but
     * not an answer.
     */
    private List<CourseTestDetailRsp.OptionsBean> options = new ArrayList<>();
    /**
     * Option texts in tap order for types 3 and 4; they are compared position by position with the
     * question's answers.
     */
    private List<String> filledAnswers = new ArrayList<>();
    /**
     * Option contents in options order, so child i of flowLayout2 matches optionTexts.get(i).
     */
    private List<String> optionTexts = new ArrayList<>();
    private ListSimpleAdapter<CourseTestDetailRsp.OptionsBean, String> adapter;

    /**
     * Wrapping the list in an ArrayList makes it travel as a Serializable extra, which onCreate
     * reads back under the same key.
     */
    public static void start(Activity activity, int position, List<CourseTestErrorListRsp.ErrorItemBean> list) {
        Intent intent = new Intent(activity, CourseTestErrorDetailActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("list", new ArrayList<>(list));
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_activity_test_error_detail);
        ButterKnife.bind(this);
        toolbar.setTitle(getString(R.string.course_errors));
        setSupportActionBar(toolbar);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        List<CourseTestErrorListRsp.ErrorItemBean> list =
                (List<CourseTestErrorListRsp.ErrorItemBean>) getIntent().getSerializableExtra("list");
        if (list != null) {
            errors.addAll(list);
        }
        // A missing list, an empty list or a position outside it closes the screen before any view
        // is set up.
        index = getIntent().getIntExtra("position", 0);
        if (index < 0 || index >= errors.size()) {
            finish();
            return;
        }
        // The bar runs from 1 to the number of errors; for the third of five questions,
        // showQuestion sets progress 3 and the labels read 3 and /5.
        progressBar.setMax(errors.size());
        tvTotal.setText("/" + errors.size());
        initViews();
        showQuestion();
    }

    /**
     * Valid only while index is in range, which onCreate and the continue handler keep.
     */
    private CourseTestDetailRsp.QuestionBean question() {
        return errors.get(index).question;
    }

    /**
     * flowLayout shows the filled answers, with the same look for default and focus so that no
     * selection state shows. flowLayout2 is the pool the user taps, and setCanChange(true) lets
     * its tags be selected.
     */
    private void initViews() {
        flowLayout.setBackgroundDefalut(R.drawable.wd_shape_main_lignt_16r);
        flowLayout.setBackgroundFocus(R.drawable.wd_shape_main_lignt_16r);
        flowLayout.setTextDefaultColor(ContextCompat.getColor(this, R.color.clr_main));
        flowLayout.setTextFocusColor(ContextCompat.getColor(this, R.color.clr_main));
        flowLayout.setTextSize(16);
        flowLayout.setmMinWidth(50);
        flowLayout.setTextPading(16);
        flowLayout.setTexttoppading(11);

        flowLayout2.setBackgroundDefalut(R.drawable.course_button_normal);
        flowLayout2.setBackgroundFocus(R.drawable.course_button_normal);
        flowLayout2.setTextDefaultColor(ContextCompat.getColor(this, R.color.clr_text_h1));
        flowLayout2.setTextFocusColor(ContextCompat.getColor(this, R.color.clr_text_h1));
        flowLayout2.setTextSize(16);
        flowLayout2.setCanChange(true);
        flowLayout2.setmMinWidth(50);
        flowLayout2.setTextPading(16);
        flowLayout2.setTexttoppading(11);

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new WDContentLinearLayoutManager(this));
        adapter = new ListSimpleAdapter<CourseTestDetailRsp.OptionsBean, String>(this, options, false,
                R.layout.course_item_test_choose) {
            @Override
            public void convertHead(SuperRecyclerHolder holder, String s, int viewType, int position) {
            }

            @Override
            public void convertItem(SuperRecyclerHolder holder, final CourseTestDetailRsp.OptionsBean t,
                                    int viewType, int position) {
                TextView tvIndex = holder.getViewById(R.id.tv_index);
                ImageView imgCor = holder.getViewById(R.id.img_correct);
                ImageView imgError = holder.getViewById(R.id.img_error);
                TextView tvContent = holder.getViewById(R.id.tv_content);
                RelativeLayout parent = holder.getViewById(R.id.parent);
                // Options marked 3 or 4 hide their letter and show the right or wrong icon in its
                // place.
                tvIndex.setVisibility(t.type == 3 || t.type == 4 ? View.INVISIBLE : View.VISIBLE);
                imgCor.setVisibility(t.type == 3 ? View.VISIBLE : View.GONE);
                imgError.setVisibility(t.type == 4 ? View.VISIBLE : View.GONE);
                int color = R.color.clr_text_h1;
                String bg = "#F8F4EF";
                if (t.type == 2) {
                    color = R.color.clr_main;
                    bg = "#D2ECEA";
                } else if (t.type == 3) {
                    color = R.color.clr_tips_green;
                    bg = "#CFF0CE";
                } else if (t.type == 4) {
                    color = R.color.clr_tips_red;
                    bg = "#FFE3D9";
                }
                tvIndex.setTextColor(ContextCompat.getColor(CourseTestErrorDetailActivity.this, color));
                tvContent.setTextColor(ContextCompat.getColor(CourseTestErrorDetailActivity.this, color));
                parent.setBackground(WDCommonUtil.getShapeBackgroud(bg, bg, 20));
                tvIndex.setText(t.option);
                tvContent.setText(t.content);
                // Single choice (question type 1) clears every option and then selects the tapped
                // one; multiple choice toggles the tapped one between 1 and 2. Submit is enabled
                // while at least one option is chosen.
                holder.setOnItemClickListenner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (committed) {
                            return;
                        }
                        if (question().type == 1) {
                            for (CourseTestDetailRsp.OptionsBean option : options) {
                                option.type = 1;
                            }
                            t.type = 2;
                        } else {
                            t.type = (t.type == 2) ? 1 : 2;
                        }
                        notifyDataSetChanged();
                        tvButton.setEnabled(!selectedOptions().isEmpty());
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns the option letters of type 2 in list order; it serves both to enable submit and as
     * the answer that is sent.
     */
    private List<String> selectedOptions() {
        List<String> selected = new ArrayList<>();
        for (CourseTestDetailRsp.OptionsBean option : options) {
            if (option.type == 2) {
                selected.add(option.option);
            }
        }
        return selected;
    }

    private void showQuestion() {
        committed = false;
        recyclerView.setVisibility(View.GONE);
        nestType34.setVisibility(View.GONE);
        rlAnswer.setVisibility(View.GONE);
        tvButton.setEnabled(false);
        tvButton.setVisibility(View.VISIBLE);
        tvButtonContinue.setVisibility(View.GONE);
        // Only the last question changes the continue label, and index never goes back, so the
        // label never needs resetting.
        if (index == errors.size() - 1) {
            tvButtonContinue.setText(getString(R.string.wd_end));
        }
        filledAnswers.clear();
        flowLayout.removeAllViews();
        flowLayout2.removeAllViews();
        flowLayout.setShowOnly(false);

        progressBar.setProgress(index + 1);
        tvCurrent.setText(String.valueOf(index + 1));

        CourseTestDetailRsp.QuestionBean question = question();
        options.clear();
        for (CourseTestDetailRsp.OptionsBean option : question.questionBody.options) {
            // 重做时清掉上次的对错标记
            option.type = 1;
            options.add(option);
        }
        switch (question.type) {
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
        // A question type outside 1 to 4 shows neither area, and submit stays disabled because
        // nothing enables it.
        if (question.type == 1 || question.type == 2) {
            recyclerView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        } else if (question.type == 3 || question.type == 4) {
            nestType34.setVisibility(View.VISIBLE);
            showOptionFlow();
        }
        tvTitle.setText(question.questionBody.title);
    }

    /**
     * Fills the pool with option texts. A tap on a tag that reports selected marks it used, blanks
     * its text and appends the text to filledAnswers; otherwise the tag is set back to selected
     * and nothing is added.
     */
    private void showOptionFlow() {
        optionTexts.clear();
        for (CourseTestDetailRsp.OptionsBean option : options) {
            optionTexts.add(option.content);
        }
        flowLayout2.setLists(optionTexts, new WDFlowLayout.ISelectionChangedCallback2() {
            @Override
            public void callBack(int position, View child) {
                if (committed) {
                    return;
                }
                if (flowLayout2.getFlowTagByIndex(position).isSelect()) {
                    child.setBackgroundResource(R.drawable.course_button_selected);
                    if (child instanceof TextView) {
                        ((TextView) child).setText("");
                    }
                    filledAnswers.add(optionTexts.get(position));
                    // Submit needs exactly as many picks as answers: with three answers it turns
                    // on at the third pick and off again when one is removed.
                    tvButton.setEnabled(filledAnswers.size() == question().answers.size());
                    refreshFilledFlow();
                } else {
                    flowLayout2.getFlowTagByIndex(position).setSelect(true);
                }
            }
        });
    }

    /**
     * Rebuilds the upper row from filledAnswers on every change. Tapping an item there restores
     * every pool entry whose text equals it, removes the item and rebuilds the row again.
     */
    private void refreshFilledFlow() {
        flowLayout.removeAllViews();
        flowLayout.setLists(filledAnswers, new WDFlowLayout.ISelectionChangedCallback() {
            @Override
            public void callBack(int position) {
                for (int i = 0; i < optionTexts.size(); i++) {
                    if (filledAnswers.get(position).equals(optionTexts.get(i))) {
                        flowLayout2.getChildAt(i).setBackgroundResource(R.drawable.course_button_normal);
                        if (flowLayout2.getChildAt(i) instanceof TextView) {
                            ((TextView) flowLayout2.getChildAt(i)).setText(optionTexts.get(i));
                        }
                        flowLayout2.getFlowTagByIndex(i).setSelect(false);
                    }
                }
                // Removal has to come after the loop, because the loop reads
                // filledAnswers.get(position) to find the matching pool entries.
                filledAnswers.remove(position);
                tvButton.setEnabled(filledAnswers.size() == question().answers.size());
                refreshFilledFlow();
            }
        });
    }

    /**
     * Submit marks the answer, locks input and reports it; continue moves to the next question or
     * closes the screen after the last one.
     */
    @OnClick({R.id.tv_button, R.id.tv_button_continue})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_button) {
            CourseTestDetailRsp.QuestionBean question = question();
            List<String> answer;
            boolean right;
            if (question.type == 1 || question.type == 2) {
                // Read before showChoiceResult, because that changes every chosen option to 3 or
                // 4, after which selectedOptions would return nothing.
                answer = selectedOptions();
                right = showChoiceResult(question.answers);
            } else {
                // A copy taken before the result is drawn; it is sent even when the answer is
                // wrong.
                answer = new ArrayList<>(filledAnswers);
                right = showFillResult(question.answers, question.type);
            }
            committed = true;
            tvButton.setVisibility(View.GONE);
            tvButtonContinue.setVisibility(View.VISIBLE);
            new CourseAnserResultDia.Builder(this)
                    .setImageRes(right ? R.drawable.course_right_anim : R.drawable.course_error_anim)
                    .build().show();
            submitAnswer(errors.get(index), answer);
        } else if (id == R.id.tv_button_continue) {
            // On the last question, continue closes the screen instead of advancing.
            if (index == errors.size() - 1) {
                finish();
            } else {
                index++;
                showQuestion();
            }
        }
    }

    /**
     * Example: answers [A, C] with A and B chosen. A is an answer and chosen, so it becomes 3. B
     * is chosen but not an answer, so it becomes 4 and the result is false. C is an answer but was
     * never chosen (type below 2), so the result is false and C is marked 3 so that the correct
     * option shows.
     */
    private boolean showChoiceResult(List<String> answers) {
        boolean correct = true;
        for (CourseTestDetailRsp.OptionsBean option : options) {
            if (answers.contains(option.option)) {
                if (option.type < 2) {
                    correct = false;
                }
                option.type = 3;
            } else if (option.type == 2) {
                option.type = 4;
                correct = false;
            }
        }
        adapter.notifyDataSetChanged();
        return correct;
    }

    /**
     * Correct only when both lists have the same size and match at every index. Example: answers
     * [x, y] and filled [x, z] give wrong = [1] and a result of false.
     */
    private boolean showFillResult(List<String> answers, int type) {
        boolean correct = answers.size() == filledAnswers.size();
        List<Integer> wrong = new ArrayList<>();
        for (int i = 0; i < answers.size() && i < filledAnswers.size(); i++) {
            if (!answers.get(i).equals(filledAnswers.get(i))) {
                correct = false;
                wrong.add(i);
            }
        }
        flowLayout.removeAllViews();
        // Recolors the upper row so that default means right and focus means wrong, then selects
        // the wrong positions so that only they show as wrong.
        flowLayout.setBackgroundDefalut(R.drawable.wd_shape_green_lignt_16r);
        flowLayout.setBackgroundFocus(R.drawable.wd_shape_red_lignt_16r);
        flowLayout.setTextDefaultColor(ContextCompat.getColor(this, R.color.clr_tips_green));
        flowLayout.setTextFocusColor(ContextCompat.getColor(this, R.color.clr_tips_red));
        flowLayout.setShowOnly(true);
        flowLayout.setCanChange(true);
        flowLayout.setLists(filledAnswers);
        for (Integer position : wrong) {
            flowLayout.setSelectByPosition(position);
        }

        rlAnswer.setVisibility(View.VISIBLE);
        StringBuilder sb = new StringBuilder();
        // Fill-in answers are listed as numbered blanks; sentence answers are joined with single
        // spaces.
        for (int i = 0; i < answers.size(); i++) {
            if (type == 3) {
                sb.append(getString(R.string.course_blank)).append(i + 1).append(". ").append(answers.get(i)).append("  ");
            } else {
                sb.append(answers.get(i)).append(" ");
            }
        }
        tvAnswer.setText(sb.toString());
        return correct;
    }

    /**
     * 把重做的答案交给错题本
     */
    private void submitAnswer(CourseTestErrorListRsp.ErrorItemBean item, List<String> answer) {
        // Without a network the answer is not sent and is not retried later; only a toast is
        // shown.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        CourseSubmitAnswerRsp.AnswerBean bean = new CourseSubmitAnswerRsp.AnswerBean();
        bean.questionId = item.questionId;
        bean.answer = answer;
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("id", item.id);
        params.put("courseId", item.courseId);
        // userAnswers is a JSON array holding one object with the question id and the chosen
        // letters or texts.
        params.put("userAnswers", new Gson().toJson(Collections.singletonList(bean)));
        WDMainHttp.getInstance().postSubmitErrorAnswer(params, new WDBaseCallback<CourseSubmitAnswerRsp>() {
            @Override
            public void onResponseResult(Call<CourseSubmitAnswerRsp> call, Response<CourseSubmitAnswerRsp> response) {
                CourseSubmitAnswerRsp body = response.body();
                // Nothing is shown when the screen is closing or the server replies with code 200;
                // any other reply shows the server's message, or a generic failure text.
                if (isFinishingActivity() || (response.isSuccessful() && body != null && body.code == 200)) {
                    return;
                }
                if (body != null && !TextUtils.isEmpty(body.codemsg)) {
                    showToastByStr(body.codemsg);
                } else {
                    showToastByStr(getString(R.string.wd_request_fail));
                }
            }

            @Override
            public void onFailureResult(Call<CourseSubmitAnswerRsp> call, Throwable t) {
                // A transport failure is only logged, with no toast for the user.
                WDL.e(WDBaseActivity.WD_TAG, "postSubmitErrorAnswer onFailure:", t);
            }
        });
    }
}
