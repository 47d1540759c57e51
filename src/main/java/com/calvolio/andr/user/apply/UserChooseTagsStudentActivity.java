/*
 * Lets a student pick learning goals from a server-provided list shown as a two-column grid, then
 * saves the chosen ids to the user profile. onCreate reads the operate type and any previously
 * chosen tags from the intent, builds the grid, then requests the goal list; when the list
 * arrives, goals whose id matches a passed-in tag are preselected. Each tap flips a goal's
 * isSelect flag and recounts the badge, and the next button sends the selected ids joined by
 * spaces. In edit mode (type 45), a successful save returns RESULT_OK, and a back press first
 * checks whether any selected goal is absent from the passed-in tags.
 */
package com.calvolio.andr.user.apply;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.WDTagBean;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.responsev2.user.LearnningGoalsRsp;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDCommonYesNoDialog;
import com.calvolio.andr.corelib.widget.WDMarginDecoration;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.popon.external.AspectUtils;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.UserBaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserChooseTagsStudentActivity extends UserBaseActivity {
    /**
     * Static description of setSensorData's execution, built once by initJoinPoints in the static
     * initializer and reused on every call.
     */
    private static JoinPoint.StaticPart sSensorDataJoinPoint;

    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.img_back)
    ImageView mImgBack;
    @BindView(R2.id.tv_next)
    TextView mTvNext;
    @BindView(R2.id.tv_tag_num)
    TextView mTvTagNum;
    @BindView(R2.id.ll_next)
    LinearLayout mLlNext;
    @BindView(R2.id.recycler)
    RecyclerView mRecycler;
    @BindView(R2.id.tv_num_tip)
    TextView mTvNumTip;

    private ListSimpleAdapter<LearnningGoalsRsp.LearningGoalBean, String> mAdapter;
    /**
     * Goals from the server, handed to the adapter. Only onGoalsLoaded fills it; the count, the
     * back-press check and the submit all read it.
     */
    private List<LearnningGoalsRsp.LearningGoalBean> mGoals = new ArrayList<>();
    /**
     * Stays -1 when the intent carries no operate type; only -1 sends the next-button tracking
     * event.
     */
    private int mOperateType = -1;
    /**
     * Number of goals with isSelect set, recomputed by updateTagCount; the next button requires at
     * least 1.
     */
    private int mSelectCount;
    /**
     * Tags handed in through the intent in edit mode; used to preselect goals and as the baseline
     * for the back-press change check.
     */
    private Set<WDTagBean> mSelectedTags = new HashSet<>();

    static {
        initJoinPoints();
    }

    // Join point for the tracking aspect applied to setSensorData
    private static void initJoinPoints() {
        Factory factory = new Factory("UserChooseTagsStudentActivity.java", UserChooseTagsStudentActivity.class);
        // Describes a private method (modifier value "2") named setSensorData with one String
        // parameter named click and a void return.
        sSensorDataJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setSensorData", "com.calvolio.andr.user.apply.UserChooseTagsStudentActivity",
                        "java.lang.String", "click", "", "void"), 448);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_choose_tags_student);
        ButterKnife.bind(this);

        // Defaults to -1 when the extra is absent.
        mOperateType = getIntent().getIntExtra("extra_operate_type", -1);
        // 45: editing the learning goals the user already has
        if (mOperateType == 45) {
            mTvNext.setText(getString(R.string.wd_save));
            // Unchecked cast: the extra must be a Set of WDTagBean, as start passes it. A missing
            // extra gives null, which the next check handles.
            Set<WDTagBean> tagBeans = (Set<WDTagBean>) getIntent().
                    getSerializableExtra("extra_learning_goals");
            if (tagBeans != null && tagBeans.size() > 0) {
                mSelectedTags.addAll(tagBeans);
            }
            // Goals are not loaded yet, so this sets the count to 0 and hides the badge. The real
            // count appears once the goals are loaded.
            updateTagCount();
        }

        // The views and the adapter must exist before the request, because onGoalsLoaded notifies
        // mAdapter.
        initViews();
        requestGoals();
    }

    @Override
    public void onBackPressed() {
        if (mOperateType == 45) {
            boolean hasChanged = false;
            // Builds a comma-wrapped id list such as ",3,12," so each lookup matches a whole id:
            // ",12," is found but ",1," is not, even though "1" appears inside "12".
            StringBuffer selectGoals = new StringBuffer();
            selectGoals.append(",");
            for (WDTagBean tagBean : mSelectedTags) {
                selectGoals.append(tagBean.id);
                selectGoals.append(",");
            }

            // Marks a change only when some goal selected now is not among the passed-in tags. If
            // the goals are still unloaded, the loop runs zero times and the screen closes
            // directly.
            for (LearnningGoalsRsp.LearningGoalBean goal : mGoals) {
                if (goal.isSelect
                        && !selectGoals.toString().contains("," + goal.id + ",")) {
                    hasChanged = true;
                    break;
                }
            }

            if (hasChanged) {
                showQuitDialog();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @OnClick({R2.id.img_back, R2.id.ll_next})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.img_back) {
            onBackPressed();
        } else if (i == R.id.ll_next) {
            // Tracking fires only when no operate type was passed. It runs before the minimum
            // check, so it is sent even when the tap is rejected.
            if (mOperateType == -1) {
                setSensorData("POSignStuGoldNext");
            }
            // mSelectCount is refreshed on each tap, so it reflects the grid's current state.
            if (mSelectCount < 1) {
                showToastByStr(getString(R.string.user_select_tag_min_x, String.valueOf(1)));
            } else {
                // Joins the selected ids in grid order with a trailing space; for example, goals 3
                // and 7 selected give "3 7 ".
                StringBuffer selectGoals = new StringBuffer();
                for (LearnningGoalsRsp.LearningGoalBean goal : mGoals) {
                    if (goal.isSelect) {
                        selectGoals.append(goal.id);
                        selectGoals.append(" ");
                    }
                }
                submitGoals(selectGoals.toString());
            }
        }
    }

    private void initViews() {
        mTvTagNum.setBackground(WDCommonUtil.getShapeBackgroud("#1920B5C0", "#1920B5C0", 16.0F));
        mTvNumTip.setText(getString(R.string.user_select_tag_min_x, String.valueOf(1)));

        // Two columns, vertical scrolling, not reversed.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2,
                GridLayoutManager.VERTICAL, false);
        mRecycler.setHasFixedSize(true);
        mRecycler.addItemDecoration(new WDMarginDecoration(this, 21, 2));
        mRecycler.setItemAnimator(new DefaultItemAnimator());
        mRecycler.setLayoutManager(layoutManager);

        // The adapter is given mGoals, which onGoalsLoaded fills later; until then the grid is
        // empty.
        mAdapter = new ListSimpleAdapter<LearnningGoalsRsp.LearningGoalBean, String>(
                this, mGoals, false, R.layout.user_item_choose_tags_2) {
            @Override
            public void convertHead(SuperRecyclerHolder helper, String item, int viewType, int position) {
                bindHead(helper, item, viewType, position);
            }

            @Override
            public void convertItem(SuperRecyclerHolder holder, LearnningGoalsRsp.LearningGoalBean item,
                                    int viewType, int position) {
                bindGoal(holder, item, position, viewType);
            }

            // Styles one goal cell by its isSelect flag. Selected cells get white text, the
            // main-colour background and the clicked icon. Unselected cells get the h1 text
            // colour, a gray background and the normal icon with a gray placeholder.
            public void bindGoal(SuperRecyclerHolder holder, final LearnningGoalsRsp.LearningGoalBean goal,
                                 final int position, int viewType) {
                if (goal == null) {
                    return;
                }

                TextView tv = (TextView) holder.getViewById(R.id.tv_tag);
                ImageView imgIcon = (ImageView) holder.getViewById(R.id.img_icon);
                RelativeLayout rlBg = (RelativeLayout) holder.getViewById(R.id.rl_bg);
                tv.setText(goal.display);
                if (goal.isSelect) {
                    tv.setTextColor(ContextCompat.getColor(UserChooseTagsStudentActivity.this, R.color.white));
                    rlBg.setBackgroundResource(R.drawable.wd_shape_main_20r);
                    WDImageLoaderManager.getInstance().showImage(
                            WDImageLoaderManager.getDefaultOptions(
                                    imgIcon, goal.extra.clickImg));
                } else {
                    tv.setTextColor(ContextCompat.getColor(UserChooseTagsStudentActivity.this, R.color.clr_text_h1));
                    rlBg.setBackgroundResource(R.drawable.wd_shape_gray_20r);
                    WDImageLoaderManager.getInstance().showImage(
                            WDImageLoaderManager.getDefaultOptions(
                                    imgIcon, goal.extra.normalImg,
                                    R.drawable.wd_shape_gray_4r));
                }
                // The listener captures this goal and its bind-time position. A tap flips the
                // flag, rebinds just that cell so its style updates, and recounts the badge.
                holder.setOnItemClickListenner(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        goal.isSelect = !goal.isSelect;
                        notifyItemChanged(position);
                        updateTagCount();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }

            // Header rows bind nothing.
            public void bindHead(SuperRecyclerHolder holder, String item, int viewType, int position) {
            }
        };
        mRecycler.setAdapter(mAdapter);
    }

    /**
     * Recounts from mGoals rather than tracking deltas, so the count stays correct after both
     * single toggles and bulk preselection. For example, 3 of 8 goals selected shows "3".
     */
    private void updateTagCount() {
        mSelectCount = 0;
        for (int i = 0; i < mGoals.size(); i++) {
            if (mGoals.get(i).isSelect) {
                mSelectCount++;
            }
        }
        if (mSelectCount == 0) {
            mTvTagNum.setVisibility(View.GONE);
        } else {
            mTvTagNum.setVisibility(View.VISIBLE);
            mTvTagNum.setText(String.valueOf(mSelectCount));
        }
    }

    /**
     * Asks before discarding edits; only the confirm button finishes the activity, and cancel
     * leaves the screen open.
     */
    private void showQuitDialog() {
        new WDCommonYesNoDialog.Builder(this)
                .setTitle(getString(R.string.wd_attention_tips))
                .setMessage(getString(R.string.wd_dialog_edit_quit_title))
                .setCancelStr(getString(R.string.wd_dialog_edit_quit_no))
                .setOkStr(getString(R.string.wd_dialog_edit_quit_ok))
                .setListener(new WDCommonYesNoDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        finish();
                    }

                    @Override
                    public void doCancle() {
                    }
                }).build().show();
    }

    private void showNetworkError() {
        if (isFinishingActivity()) {
            return;
        }

        showToastByStr(getString(R.string.wd_network_not_tip));
    }

    private void requestGoals() {
        // Without a network connection no request is made and the grid stays empty.
        if (!WDCommonUtil.checkNetwork()) {
            showNetworkError();
            return;
        }
        // The goal-list request sends no parameters.
        HashMap<String, String> params = new HashMap<>();
        WDMainHttp.getInstance().postLearnningGoals(params,
                new Callback<LearnningGoalsRsp>() {
                    @Override
                    public void onResponse(Call<LearnningGoalsRsp> call,
                                           Response<LearnningGoalsRsp> response) {
                        // A 200 code inside the body means success; any other body code shows the
                        // server's codemsg. A failed HTTP status or an empty body falls through to
                        // the HTTP code and message.
                        if (response.isSuccessful()) {
                            LearnningGoalsRsp goalsRsp = response.body();
                            if (goalsRsp != null) {
                                if (goalsRsp.code == 200) {
                                    onGoalsLoaded(goalsRsp.result);
                                } else {
                                    showRequestError(goalsRsp.code, goalsRsp.codemsg);
                                }
                                return;
                            }
                        }

                        showRequestError(response.code(), response.message());
                    }

                    @Override
                    public void onFailure(Call<LearnningGoalsRsp> call, Throwable t) {
                        WDL.e(WDBaseActivity.WD_TAG, "postTagCategorys onFailure:", t);
                        showRequestError(-1, "onFailure");
                    }
                });
    }

    private void onGoalsLoaded(final List<LearnningGoalsRsp.LearningGoalBean> result) {
        if (isFinishingActivity()) {
            return;
        }

        // An empty or null result leaves the grid and the badge unchanged.
        if (result == null || result.size() == 0) {
            return;
        }

        // Appends rather than replaces, so goals accumulate if this runs more than once.
        mGoals.addAll(result);
        // Compares each goal with each passed-in tag by id; TextUtils.equals also treats two null
        // ids as equal. Matching only ever sets the flag to true and never clears one.
        if (mSelectedTags != null && mSelectedTags.size() > 0) {
            for (LearnningGoalsRsp.LearningGoalBean goal : mGoals) {
                for (WDTagBean tagBean : mSelectedTags) {
                    if (TextUtils.equals(goal.id, tagBean.id)) {
                        goal.isSelect = true;
                    }
                }
            }
        }
        // Redraws all cells, then recounts; this is where the badge first shows the real number in
        // edit mode.
        mAdapter.notifyDataSetChanged();
        updateTagCount();
    }

    private void showRequestError(int errCode, final String msg) {
        // Runs from network callbacks, so it stops once the activity is finishing. A null or empty
        // message falls back to the generic failure text.
        if (isFinishingActivity()) {
            return;
        }

        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    /**
     * Sends the current user id, the space-separated goals (omitted when empty) and identity "1"
     * to the profile update endpoint. A loading dialog stays up until one of the response paths
     * dismisses it.
     */
    private void submitGoals(String goalsStr) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getUserInfo().userId);
        if (!TextUtils.isEmpty(goalsStr)) {
            params.put("learningGoals", goalsStr);
        }
        params.put("curUserIdentity", "1");
        // Every response path below dismisses this dialog, either directly or through the UI
        // thread.
        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_dialog_loading)).show();
        WDMainHttp.getInstance().postUpdateInfo(params,
                new Callback<LoginRegisterResponse>() {
                    @Override
                    public void onResponse(Call<LoginRegisterResponse> call, Response<LoginRegisterResponse> response) {
                        if (response.isSuccessful()) {
                            final LoginRegisterResponse rsp = response.body();
                            if (rsp != null) {
                                if (rsp.code == 200) {
                                    //update data
                                    if (rsp.result != null) {
                                        // Saving runs on a worker thread; anything that touches
                                        // views is posted back to the UI thread.
                                        WDApplication.post2WorkRunnable(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // Sets the stored identity to match the "1" sent in
                                                    // the request before the info is saved.
                                                    rsp.result.config.curUserIdentity = 1;
                                                    final WDUserBasicDetailInfo info= WDCommonUtil.saveUserInfoByNet(rsp.result);
                                                    // Stores the saved info both as a JSON string and as
                                                    // the object.
                                                    WDCommonUtil.saveSimpleUserInfo(new Gson().toJson(info), info);
                                                    WDApplication.post2UIRunnable(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Only edit mode closes the screen with RESULT_OK;
                                                            // in other modes the screen stays open after a
                                                            // successful save.
                                                            if (mOperateType == 45) {
                                                                finishWithSuccess();
                                                            }
                                                        }
                                                    });
                                                } catch (Exception e) {
                                                    WDL.e(WDBaseActivity.WD_TAG, "run: attemptLogin", e);
                                                } finally {
                                                    // Posted from finally, so the dialog is dismissed
                                                    // whether saving succeeded or threw.
                                                    WDApplication.post2UIRunnable(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            WDProgressDialogLoading.dismissDialog();
                                                        }
                                                    });
                                                }
                                            }
                                        });
                                    } else {
                                        // A success code without a result saves nothing and only
                                        // dismisses the dialog.
                                        WDProgressDialogLoading.dismissDialog();
                                    }
                                } else {
                                    showUpdateError(rsp.code, rsp.codemsg);
                                    WDProgressDialogLoading.dismissDialog();
                                }
                                return;
                            }
                        }

                        // Covers an HTTP failure or an empty body; because the message is
                        // non-empty, the toast shows it as given.
                        showUpdateError(-1, "onFailure");
                        WDProgressDialogLoading.dismissDialog();
                    }

                    @Override
                    public void onFailure(Call<LoginRegisterResponse> call, Throwable t) {
                        WDL.e(WDBaseActivity.WD_TAG, "postUpdateInfo onFailure: ", t);
                        showUpdateError(-1, "onFailure");
                        WDProgressDialogLoading.dismissDialog();
                    }
                });
    }

    private void showUpdateError(int errCode, final String msg) {
        // Same guard and fallback as showRequestError, used for the save request.
        if (isFinishingActivity()) {
            return;
        }

        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    /**
     * Reports RESULT_OK to the caller, which receives it under the request code that start used.
     */
    private void finishWithSuccess() {
        if (isFinishingActivity()) {
            return;
        }

        setResult(RESULT_OK);
        finish();
    }

    /**
     * Opens this screen for a result, using operateType both as the intent extra and as the
     * request code, so the caller's onActivityResult sees the same number, e.g. 45 for edit mode.
     * A negative value such as -1 is a negative request code, for which Android delivers no
     * result. selectedTags must be Serializable, or the cast throws ClassCastException; null
     * passes through, and onCreate checks for it.
     */
    public static void start(Activity activity, Set<WDTagBean> selectedTags, int operateType) {
        Intent intent = new Intent(activity, UserChooseTagsStudentActivity.class);
        intent.putExtra("extra_learning_goals", (Serializable) selectedTags);
        intent.putExtra("extra_operate_type", operateType);
        activity.startActivityForResult(intent, operateType);
    }

    /**
     * Has no body of its own: it packages this call and its argument as a join point and hands it
     * to AspectUtils, whose handler does the tracking. Any throwable from that handler is rethrown
     * unchanged.
     */
    private void setSensorData(String click) {
        try {
            JoinPoint joinPoint = Factory.makeJP(sSensorDataJoinPoint, this, this, click);
            AspectUtils.aspectOf().onUserChooseTagsStudentActivity(joinPoint);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, and the cast is erased at runtime,
        // so the original throwable propagates unwrapped. The RuntimeException return type lets
        // callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
