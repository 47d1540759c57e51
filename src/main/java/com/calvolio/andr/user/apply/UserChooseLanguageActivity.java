/*
 * Runs a sign-up step where a student picks a native language, a learning language and at least
 * one learning goal, then submits them to the server. onCreate prefills the native language from
 * the stored user profile, builds two lists inside one shared bottom sheet, and starts three
 * network loads that fill cached lists. Tapping a row swaps which list the sheet shows and expands
 * it; picking an item or confirming goals writes the choice back to a row, hides the sheet and
 * recomputes the next-button state. The confirm tap checks the picks, posts them, saves the
 * returned profile on a worker thread and routes onward on the UI thread.
 */
package com.calvolio.andr.user.apply;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.appself.WDTagBean;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.responsev2.user.LanguageResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.LearnningGoalsRsp;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDMarginDecoration;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.popon.external.AspectUtils;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.UserBaseActivity;
import com.calvolio.andr.user.login.UserLoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 学生选择用户信息
 */
public class UserChooseLanguageActivity extends UserBaseActivity {
    /**
     * ButterKnife fills these view fields in onCreate's bind call, so none of them may be touched
     * before that call runs.
     */
    @BindView(R2.id.img_back)
    ImageView mImgBack;
    @BindView(R2.id.tv_serve_lng)
    TextView mTvServeLng;
    @BindView(R2.id.rl_learn)
    RelativeLayout mRlLearn;
    @BindView(R2.id.rl_native)
    RelativeLayout mRlNative;
    @BindView(R2.id.tv_learn)
    TextView mTvLearn;
    @BindView(R2.id.tv_native)
    TextView mTvNative;
    @BindView(R2.id.img_native_arrow)
    ImageView mImgNativeArrow;
    @BindView(R2.id.rl_lv)
    RelativeLayout mRlLv;
    @BindView(R2.id.tv_lv)
    TextView mTvLv;
    @BindView(R2.id.view_line)
    View mViewLine;
    @BindView(R2.id.tv_next)
    TextView mTvNext;
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.sheet_bottom)
    NestedScrollView mBottomSheet;
    @BindView(R2.id.recycler)
    RecyclerView mRecycler;
    @BindView(R2.id.mask)
    View mMask;
    @BindView(R2.id.tv_tag_num_tip)
    TextView mTvTagNumTip;
    @BindView(R2.id.recycler_tag)
    RecyclerView mRecyclerTag;
    @BindView(R2.id.tv_tag_ok)
    TextView mTvTagOk;
    @BindView(R2.id.tv_lang_tip)
    TextView mTvLangTip;
    @BindView(R2.id.tv_lv_tip)
    TextView mTvLvTip;

    /**
     * Set to 1 in onCreate; with that value the level row and its tip are shown and the learn row
     * reads from learnLangList.
     */
    private int flowType;
    /**
     * Controls the one bottom sheet that hosts both the language list and the goal grid; it is
     * created in setupLanguageList, and the click handlers test it for null before use.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Language adapter bound to displayList, which is refilled from nativeLangList or
     * learnLangList depending on the row tapped.
     */
    private ListSimpleAdapter<WDTagBean, String> langAdapter;
    /**
     * Goal adapter bound directly to learnGoalList, so toggling a bean's isSelect changes what it
     * shows without any copying.
     */
    private ListSimpleAdapter<LearnningGoalsRsp.LearningGoalBean, String> tagAdapter;
    /**
     * Backing list of langAdapter; its contents are replaced on each native or learn row tap.
     */
    private List<WDTagBean> displayList = new ArrayList<>();
    /**
     * Caches filled by the two language loaders; an empty cache makes the matching row tap start a
     * load instead of opening the sheet.
     */
    private List<WDTagBean> nativeLangList = new ArrayList<>();
    private List<WDTagBean> learnLangList = new ArrayList<>();
    /**
     * Goal beans from the server; their isSelect flags are the only record of which goals are
     * chosen.
     */
    private List<LearnningGoalsRsp.LearningGoalBean> learnGoalList = new ArrayList<>();
    /**
     * Stays 0 until a language row is tapped; the item click handler fills nothing for any other
     * value and only hides the sheet.
     */
    private int selectingType;// 1 native language, 2 learning language
    /**
     * Read from the launch intent; it decides back-icon visibility, whether system back works,
     * where the back icon leads and which route follows a successful submit.
     */
    private boolean isFromMain;
    /**
     * Number of goals currently selected, recomputed by updateTagOkState on every goal toggle and
     * read when OK is tapped; it starts at 0.
     */
    private int selectedTagCount;

    /**
     * The picked language beans; nativeLang may already be filled from the profile in onCreate
     * before any list loads.
     */
    private WDTagBean nativeLang;
    private WDTagBean learnLang;
    /**
     * Flags feeding updateNextState; each is only ever set to true in this class.
     */
    private boolean nativeSelected = false;
    private boolean learnSelected = false;
    private boolean levelSelected = false;

    /**
     * Counts selected goals into selectedTagCount and enables the OK button only when at least one
     * is selected; for example three goals with two selected give a count of 2 and an enabled,
     * selected button.
     */
    private void updateTagOkState() {
        selectedTagCount = 0;
        for (int i = 0; i < learnGoalList.size(); i++) {
            if (learnGoalList.get(i).isSelect) {
                selectedTagCount++;
            }
        }
        if (selectedTagCount == 0) {
            mTvTagOk.setEnabled(false);
            mTvTagOk.setSelected(false);
        } else {
            mTvTagOk.setSelected(true);
            mTvTagOk.setEnabled(true);
        }
    }

    /**
     * Order matters here: the profile's native language must be copied into nativeLang before
     * setupLanguageList, which locks the native row when nativeLang has an id, and tagAdapter must
     * exist before loadLearningGoals can hand results to addLearningGoals.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_activity_choose_language);
        ButterKnife.bind(this);

        flowType = 1;
        isFromMain = getIntent().getBooleanExtra("extra_isfrommain", false);

        // Only a profile language with a non-empty id is copied, and its display text is used for
        // both display and name.
        WDIdentify wdIdentify = WDApplication.getInstance().getUserInfo().nativeLanguage;
        if (wdIdentify != null && !TextUtils.isEmpty(wdIdentify.id)) {
            if (nativeLang == null) {
                nativeLang = new WDTagBean();
            }
            nativeLang.id = wdIdentify.id;
            nativeLang.display = wdIdentify.display;
            nativeLang.name = wdIdentify.display;
        }

        // INVISIBLE rather than GONE keeps the icon's space reserved in the layout while hiding
        // it.
        if (isFromMain) {
            mImgBack.setVisibility(View.VISIBLE);
        } else {
            mImgBack.setVisibility(View.INVISIBLE);
        }

        // At this point learnSelected and levelSelected are false, so the next button starts
        // disabled whatever the profile holds.
        updateNextState();
        setupLanguageList();
        setupTagList();

        loadNativeLanguages();
        loadLearnLanguages();
        loadLearningGoals();
    }

    /**
     * A back press does nothing unless the screen was opened with isFromMain true.
     */
    @Override
    public void onBackPressed() {
        if (isFromMain) {
            super.onBackPressed();
        }
    }

    /**
     * 选择语言
     */
    private void setupLanguageList() {
        // With flowType 1, as onCreate sets it, the level row and its tip become visible; the
        // other branch only changes the server-language label.
        if (flowType == 1) {
            mTvLvTip.setVisibility(View.VISIBLE);
            mRlLv.setVisibility(View.VISIBLE);
        } else {
            mTvServeLng.setText(getString(R.string.wd_lng_server));
        }
        // A prefilled native language is shown and locked: the row is disabled and unclickable,
        // its arrow hidden, and nativeSelected set so it counts toward the next button.
        if (nativeLang != null && !TextUtils.isEmpty(nativeLang.id)) {
            mRlNative.setEnabled(false);
            mRlNative.setClickable(false);
            mImgNativeArrow.setVisibility(View.INVISIBLE);
            mTvNative.setText(nativeLang.display);
            nativeSelected = true;
        }

        // Non-hideable with a peek of the sheet's measured height keeps the sheet from being
        // dragged away while the user picks; item picks switch it to hideable with peek 0 before
        // hiding it.
        bottomSheetBehavior = BottomSheetBehavior.from(mBottomSheet);
        bottomSheetBehavior.setHideable(false);
        bottomSheetBehavior.setPeekHeight(mBottomSheet.getMeasuredHeight());
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // The mask shows only while the sheet is fully expanded; dragging and settling
                // states leave it as it is.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    mMask.setVisibility(View.VISIBLE);
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) {
                    mMask.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        WDContentLinearLayoutManager wdContentLinearLayoutManager = new WDContentLinearLayoutManager(this);
        mRecycler.setHasFixedSize(true);
        mRecycler.setItemAnimator(new DefaultItemAnimator());
        mRecycler.setLayoutManager(wdContentLinearLayoutManager);

        // Rows come from displayList; the head callbacks do nothing since no header items are
        // bound here.
        langAdapter = new ListSimpleAdapter<WDTagBean, String>(this, displayList, false, R.layout.user_item_choose_language) {
            @Override
            public void convertHead(SuperRecyclerHolder holder, String item, int viewType, int position) {
                bindHead(holder, item, viewType, position);
            }

            @Override
            public void convertItem(SuperRecyclerHolder holder, final WDTagBean item, int viewType, int position) {
                bindTag(holder, item, viewType, position);
            }

            public void bindTag(SuperRecyclerHolder holder, final WDTagBean item, int viewType, int position) {
                if (item == null) return;
                ImageView imgIcon = (ImageView) holder.getViewById(R.id.img_icon);
                TextView tvName = (TextView) holder.getViewById(R.id.tv_name);
                TextView tvDes = (TextView) holder.getViewById(R.id.tv_des);

                tvName.setText(item.display);
                // Both loaders set flag on every fetched item, so server languages show an icon;
                // rows without flag show the extra text instead.
                if (item.flag) {
                    imgIcon.setVisibility(View.VISIBLE);
                    // Flag items look up an icon resource by language id and unbox it as Integer;
                    // an id with no entry in the map yields null and leaves the icon empty.
                    Object icon = WDAppConfigsInfo.getInstance().getLngMap().get(item.id);
                    if (icon != null) {
                        imgIcon.setImageResource((Integer) icon);
                    } else {
                        imgIcon.setImageDrawable(null);
                    }
                    tvDes.setVisibility(View.GONE);
                } else {
                    imgIcon.setVisibility(View.GONE);
                    tvDes.setVisibility(View.VISIBLE);
                    tvDes.setText(item.extra);
                }

                // The listener captures this row's item, so a tap applies exactly that bean.
                holder.setOnItemClickListenner(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Hiding needs the behavior to be hideable first, and a zero peek keeps it
                        // from settling back at the collapsed height.
                        bottomSheetBehavior.setHideable(true);
                        bottomSheetBehavior.setPeekHeight(0);

                        // selectingType, set by the row tap that opened the sheet, decides which
                        // choice this pick fills; the chosen bean itself is stored as the
                        // selection.
                        if (selectingType == 1) {
                            nativeLang = item;
                            mTvNative.setText(item.display);
                            nativeSelected = true;
                            updateNextState();
                        } else if (selectingType == 2) {
                            learnLang = item;
                            mTvLearn.setText(item.display);
                            learnSelected = true;
                            updateNextState();
                        }

                        // Reaching the hidden state makes the sheet callback remove the mask.
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            public void bindHead(SuperRecyclerHolder holder, String item, int viewType, int position) {
            }
        };
        mRecycler.setAdapter(langAdapter);
    }

    /**
     * setup tag list
     */
    private void setupTagList() {
        // The tip states a minimum of 1, the same count checked when OK is tapped and on submit.
        mTvTagNumTip.setText(getString(R.string.user_select_tag_min_x, String.valueOf(1)));
        // Two goal tiles per row, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        mRecyclerTag.setHasFixedSize(true);
        mRecyclerTag.addItemDecoration(new WDMarginDecoration(this, 21, 2));
        mRecyclerTag.setItemAnimator(new DefaultItemAnimator());
        mRecyclerTag.setLayoutManager(gridLayoutManager);

        tagAdapter = new ListSimpleAdapter<LearnningGoalsRsp.LearningGoalBean, String>(this, learnGoalList, false, R.layout.user_item_choose_tags) {
            @Override
            public void convertHead(SuperRecyclerHolder holder, String item, int viewType, int position) {
                bindHead(holder, item, viewType, position);
            }

            @Override
            public void convertItem(SuperRecyclerHolder holder, final LearnningGoalsRsp.LearningGoalBean item, int viewType, final int position) {
                bindGoal(holder, item, viewType, position);
            }

            // Selected tiles use the main colour, the highlighted background and the bean's
            // clickImg2 image; unselected tiles use the normal image with a gray shape as
            // placeholder.
            public void bindGoal(SuperRecyclerHolder holder, final LearnningGoalsRsp.LearningGoalBean item, int viewType, final int position) {
                if (item == null) return;
                TextView tvTag = (TextView) holder.getViewById(R.id.tv_tag);
                ImageView imgIcon = (ImageView) holder.getViewById(R.id.img_icon);
                RelativeLayout rlBg = (RelativeLayout) holder.getViewById(R.id.rl_bg);

                tvTag.setText(item.display);
                if (item.isSelect) {
                    tvTag.setTextColor(ContextCompat.getColor(UserChooseLanguageActivity.this, R.color.clr_main));
                    rlBg.setBackgroundResource(R.drawable.wd_shape_main2_14p_20r);
                    WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(imgIcon, item.extra.clickImg2));
                } else {
                    tvTag.setTextColor(ContextCompat.getColor(UserChooseLanguageActivity.this, R.color.clr_text_h1));
                    rlBg.setBackgroundResource(R.drawable.wd_shape_gray_20r);
                    WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(imgIcon, item.extra.normalImg, R.drawable.wd_shape_gray_4r));
                }

                holder.setOnItemClickListenner(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Toggling mutates the bean inside learnGoalList, then rebinds only this
                        // position and recounts; levelSelected and the summary text change only
                        // when OK is tapped.
                        item.isSelect = !item.isSelect;
                        notifyItemChanged(position);
                        updateTagOkState();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            public void bindHead(SuperRecyclerHolder holder, String item, int viewType, int position) {
            }
        };
        mRecyclerTag.setAdapter(tagAdapter);
    }

    /**
     * 是否选择完整
     */
    private boolean isSelectionComplete() {
        if (nativeLang == null) {
            return false;
        }
        if (learnLang == null) {
            return false;
        }
        int selectSize = 0;
        for (int i = 0; i < learnGoalList.size(); i++) {
            if (learnGoalList.get(i).isSelect) {
                selectSize++;
            }
        }
        //至少选择1个
        if (selectSize == 0) {
            return false;
        }
        return true;
    }

    /**
     * 更新下一步
     */
    private void updateNextState() {
        // The button turns on only after all three picks; the level flag comes solely from
        // confirming goals with OK.
        boolean isNext = nativeSelected && learnSelected && levelSelected;
        if (isNext) {
            mTvNext.setEnabled(true);
            mTvNext.setSelected(true);
        } else {
            mTvNext.setEnabled(false);
            mTvNext.setSelected(false);
        }
    }

    /**
     * One handler for all bound clicks, dispatched on the view id.
     */
    @OnClick({R2.id.img_back, R2.id.tv_enterapp, R2.id.rl_native, R2.id.rl_learn, R2.id.rl_lv, R2.id.tv_tag_ok})
    public void onViewClicked(View view) {
        int i = view.getId();
        // Outside the main flow, leaving opens the login screen before closing this one.
        if (i == R.id.img_back) {
            if (isFromMain) {
                finish();
            } else {
                UserLoginActivity.start(this);
                finish();
            }
        } else if (i == R.id.tv_enterapp) {
            // Goal ids are joined with a space after each, so ids 3 and 7 become "3 7 "; that
            // trailing space is sent as it is.
            if (isSelectionComplete()) {
                trackClick("POSignStuLngTagConfirm");
                StringBuffer stringBuffer = new StringBuffer();
                for (LearnningGoalsRsp.LearningGoalBean learn : learnGoalList) {
                    if (learn.isSelect) {
                        stringBuffer.append(learn.id).append(" ");
                    }
                }
                submitUserInfo(stringBuffer.toString());
            } else {
                showToastByStr(getString(R.string.wd_please_put_info));
            }
        } else if (i == R.id.rl_native) {
            // The native row switches the sheet to the language list and hides the goal grid, its
            // tip and the OK button.
            selectingType = 1;
            mTvTagNumTip.setVisibility(View.GONE);
            mRecyclerTag.setVisibility(View.GONE);
            mTvLangTip.setVisibility(View.VISIBLE);
            mRecycler.setVisibility(View.VISIBLE);
            mTvTagOk.setVisibility(View.GONE);
            // An empty cache starts a load and leaves the sheet closed; the loader only fills
            // nativeLangList, so the list appears on the next tap of this row.
            if (nativeLangList == null || nativeLangList.size() == 0) {
                loadNativeLanguages();
            } else {
                // displayList is cleared and refilled so the shared adapter shows native
                // languages; after expanding, the sheet is made non-hideable with full peek so it
                // cannot be dragged away.
                displayList.clear();
                displayList.addAll(nativeLangList);
                langAdapter.notifyDataSetChanged();
                if (bottomSheetBehavior != null) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    bottomSheetBehavior.setHideable(false);
                    bottomSheetBehavior.setPeekHeight(mBottomSheet.getMeasuredHeight());
                }
            }
        } else if (i == R.id.rl_learn) {
            selectingType = 2;
            mTvTagNumTip.setVisibility(View.GONE);
            mRecycler.setVisibility(View.VISIBLE);
            mTvLangTip.setVisibility(View.VISIBLE);
            mRecyclerTag.setVisibility(View.GONE);
            mTvTagOk.setVisibility(View.GONE);
            // With flowType 1 the learn list comes from learnLangList, loaded the same lazy way as
            // the native list.
            if (1 == flowType) {
                if (learnLangList == null || learnLangList.size() == 0) {
                    loadLearnLanguages();
                } else {
                    displayList.clear();
                    displayList.addAll(learnLangList);
                    langAdapter.notifyDataSetChanged();
                    if (bottomSheetBehavior != null) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        bottomSheetBehavior.setHideable(false);
                        bottomSheetBehavior.setPeekHeight(mBottomSheet.getMeasuredHeight());
                    }
                }
            } else if (2 == flowType) {
                if (nativeLangList == null || nativeLangList.size() == 0) {
                    loadLearnLanguages();
                } else {
                    displayList.clear();
                    displayList.addAll(nativeLangList);
                    langAdapter.notifyDataSetChanged();
                    if (bottomSheetBehavior != null) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        bottomSheetBehavior.setHideable(false);
                        bottomSheetBehavior.setPeekHeight(mBottomSheet.getMeasuredHeight());
                    }
                }
            }
        } else if (i == R.id.rl_lv) {
            // The level row shows the goal grid in the same sheet; no copy is needed because
            // tagAdapter reads learnGoalList directly.
            mTvTagNumTip.setVisibility(View.VISIBLE);
            mRecyclerTag.setVisibility(View.VISIBLE);
            mRecycler.setVisibility(View.GONE);
            mTvLangTip.setVisibility(View.GONE);
            mTvTagOk.setVisibility(View.VISIBLE);
            // When no goals are held, a fresh load runs without a dialog and without opening the
            // sheet; addLearningGoals refreshes the grid when data arrives.
            if (learnGoalList == null || learnGoalList.size() == 0) {
                loadLearningGoals();
            } else {
                tagAdapter.notifyDataSetChanged();
                if (bottomSheetBehavior != null) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    bottomSheetBehavior.setHideable(false);
                    bottomSheetBehavior.setPeekHeight(mBottomSheet.getMeasuredHeight());
                }
            }
        } else if (i == R.id.tv_tag_ok) {
            // selectedTagCount is only updated by goal toggles, so before any toggle it is 0 and
            // this shows the minimum-one toast.
            if (selectedTagCount < 1) {
                showToastByStr(getString(R.string.user_select_tag_min_x, String.valueOf(1)));
            } else {
                StringBuffer tagBuffer = new StringBuffer();
                List<LearnningGoalsRsp.LearningGoalBean> list = new ArrayList<>();
                for (int k = 0; k < learnGoalList.size(); k++) {
                    if (learnGoalList.get(k).isSelect) {
                        list.add(learnGoalList.get(k));
                    }
                }
                // Displays are joined by commas with none after the last: A, B and C selected give
                // "A,B,C" in the level row.
                for (int l = 0; l < list.size(); l++) {
                    if (l == list.size() - 1) {
                        tagBuffer.append(list.get(l).display);
                    } else {
                        tagBuffer.append(list.get(l).display).append(",");
                    }
                }
                mTvLv.setText(tagBuffer.toString());
                // Same hide sequence as a language pick, after which the level flag may enable the
                // next button.
                bottomSheetBehavior.setHideable(true);
                bottomSheetBehavior.setPeekHeight(0);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                levelSelected = true;
                updateNextState();
            }
        }
    }

    /**
     * 获取母语
     */
    private void loadNativeLanguages() {
        // Requests native languages with empty params under a loading dialog; offline aborts with
        // a toast before any dialog appears.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }
        WDProgressDialogLoading.createDialog(this).show();

        HashMap<String, String> params = new HashMap<>();

        // On HTTP success with body code 200 the cache is replaced and every item's flag set so
        // rows show icons; another body code toasts its codemsg. A failed HTTP status or a null
        // body falls through to a toast of the HTTP message, and the dialog is dismissed on each
        // path.
        WDMainHttp.getInstance().postNativeLng(params, new WDBaseCallback<LanguageResponse>() {
            @Override
            public void onResponseResult(Call<LanguageResponse> call, Response<LanguageResponse> response) {
                if (response.isSuccessful()) {
                    LanguageResponse languageResponse = response.body();
                    if (languageResponse != null) { // 虽然是200，但仍有可能是错误
                        if (languageResponse.code == 200) { // 真正的200
                            nativeLangList.clear();
                            nativeLangList.addAll(languageResponse.result);
                            for (int i = 0; i < nativeLangList.size(); i++) {
                                nativeLangList.get(i).flag = true;
                            }
                        } else {
                            showRequestError(languageResponse.code, languageResponse.codemsg);
                        }
                        // Dismissal comes before the return so a body-level error still closes the
                        // dialog.
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }

                showRequestError(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailureResult(Call<LanguageResponse> call, Throwable t) {
                // Transport failures log the throwable and toast the fixed text passed to
                // showRequestError.
                WDL.e(WDBaseActivity.WD_TAG, "postUserDetail onFailure:", t);
                showRequestError(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();

            }
        });
    }

    /**
     * 获取学习语言
     */
    private void loadLearnLanguages() {
        // Same flow as loadNativeLanguages, but the result fills learnLangList.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }
        WDProgressDialogLoading.createDialog(this).show();

        HashMap<String, String> params = new HashMap<>();

        WDMainHttp.getInstance().postLearnLng(params, new WDBaseCallback<LanguageResponse>() {
            @Override
            public void onResponseResult(Call<LanguageResponse> call, Response<LanguageResponse> response) {
                if (response.isSuccessful()) {
                    LanguageResponse languageResponse = response.body();
                    if (languageResponse != null) { // 虽然是200，但仍有可能是错误
                        if (languageResponse.code == 200) { // 真正的200
                            learnLangList.clear();
                            learnLangList.addAll(languageResponse.result);
                            for (int i = 0; i < learnLangList.size(); i++) {
                                learnLangList.get(i).flag = true;
                            }
                        } else {
                            showRequestError(languageResponse.code, languageResponse.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                showRequestError(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailureResult(Call<LanguageResponse> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postUserDetail onFailure:", t);
                showRequestError(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();

            }
        });
    }

    private void loadLearningGoals() {
        // Fetches goals quietly: offline returns with no toast, no dialog is shown, and a plain
        // Retrofit callback is used; a code-200 body is handed to addLearningGoals.
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();

        WDMainHttp.getInstance().postLearnningGoals(params, new Callback<LearnningGoalsRsp>() {
            @Override
            public void onResponse(Call<LearnningGoalsRsp> call, Response<LearnningGoalsRsp> response) {
                if (response.isSuccessful()) {
                    LearnningGoalsRsp learnningGoalsRsp = response.body();
                    if (learnningGoalsRsp != null) { // 虽然是200，但仍有可能是错误
                        if (learnningGoalsRsp.code == 200) { // 真正的200
                            addLearningGoals(learnningGoalsRsp.result);

                        } else {
                            showRequestError(learnningGoalsRsp.code, learnningGoalsRsp.codemsg);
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

    /**
     * 获取到数据进行的UI操作
     */
    private void addLearningGoals(List<LearnningGoalsRsp.LearningGoalBean> datas) {
        // Skips UI work once the activity is finishing, since the response can arrive after the
        // user has left.
        if (isFinishingActivity()) {
            return;
        }
        // Null or empty results leave the grid as it was.
        if (datas == null || datas.size() == 0) {
            return;
        }
        // Results are appended to, not swapped for, whatever learnGoalList already holds.
        learnGoalList.addAll(datas);
        tagAdapter.notifyDataSetChanged();
    }

    /**
     * 提交服务器
     */
    private void submitUserInfo(String goals) {
        // Offline aborts before the dialog is shown or the request made.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }

        // userId and curUserIdentity "1" are always sent; goals and each language id only when
        // non-empty, so a missing language simply drops its key.
        Map<String, String> params = new HashMap<>();
        WDUserBasicDetailInfo userInfo = WDApplication.getInstance().getUserInfo();
        params.put("userId", userInfo.userId);
        if (!TextUtils.isEmpty(goals)) {
            params.put("learningGoals", goals);
        }
        if (nativeLang != null && !TextUtils.isEmpty(nativeLang.id)) {
            params.put("nativeLanguage", nativeLang.id);
        }
        if (learnLang != null && !TextUtils.isEmpty(learnLang.id)) {
            params.put("learningLanguage", learnLang.id);
        }
        params.put("curUserIdentity", "1");

        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_dialog_loading)).show();
        WDMainHttp.getInstance().postUpdateInfo(params, new Callback<LoginRegisterResponse>() {
            @Override
            public void onResponse(Call<LoginRegisterResponse> call, final Response<LoginRegisterResponse> response) {
                // Only a code-200 body with a non-null result leads on; a null result just closes
                // the dialog with no message, another body code toasts its codemsg, and a failed
                // status or null body toasts the fixed failure text.
                if (response.isSuccessful()) {
                    final LoginRegisterResponse loginRegisterResponse = response.body();
                    if (loginRegisterResponse != null) { // 虽然是200，但仍有可能是错误
                        if (loginRegisterResponse.code == 200) { // 真正的200
                            if (loginRegisterResponse.result != null) {
                                // Saving the profile runs in a worker runnable; navigation and
                                // dialog dismissal are posted back to the UI thread because they
                                // touch activities and views.
                                WDApplication.post2WorkRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            LoginRegisterResponse.LoginRegisterInfo info = loginRegisterResponse.result;
                                            // The identity is set to 1 before saving so the stored
                                            // config agrees with the curUserIdentity sent.
                                            info.config.curUserIdentity = 1;
                                            WDUserBasicDetailInfo detailInfo = WDCommonUtil.saveUserInfoByNet(info);

                                            // The saved detail is also stored as Gson JSON
                                            // together with the object itself.
                                            WDCommonUtil.saveSimpleUserInfo(new Gson().toJson(detailInfo), detailInfo);
                                            //主线程
                                            WDApplication.post2UIRunnable(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Main-flow users go to the /po/accsplash route;
                                                    // sign-up users go to /po/main with mSuccStuSign
                                                    // true. Either way this screen closes.
                                                    if (isFromMain) {
                                                        ARouter.getInstance().build("/po/accsplash").navigation();
                                                        finish();
                                                    } else {
                                                        ARouter.getInstance().build("/po/main")
                                                                .withBoolean("mSuccStuSign", true).navigation();
                                                        finish();
                                                    }
                                                }
                                            });
                                        } catch (Exception e) {
                                            // If saving throws, no navigation is posted and the
                                            // user stays on this screen once the dialog closes.
                                            WDL.e(WDBaseActivity.WD_TAG, "run: attemptLogin", e);
                                        } finally {
                                            // The finally block posts the dismiss on every path;
                                            // on success it is queued after the navigation
                                            // runnable.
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
                                WDProgressDialogLoading.dismissDialog();
                            }
                        } else {
                            showRequestError(loginRegisterResponse.code, loginRegisterResponse.codemsg);
                            WDProgressDialogLoading.dismissDialog();
                        }
                        return;
                    }
                }
                showRequestError(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailure(Call<LoginRegisterResponse> call, Throwable t) {
                // Transport failure: log, toast the fixed text, close the dialog.
                WDL.e(WDBaseActivity.WD_TAG, "postUpdateInfo onFailure: ", t);
                showRequestError(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * The toast text comes only from appMsg when it is non-empty, so fixed texts such as
     * "onFailure" appear verbatim; an empty or null message falls back to the generic
     * request-failure string. Nothing is shown once the activity is finishing.
     */
    private void showRequestError(int errorCode, String appMsg) {
        if (isFinishingActivity()) {
            return;
        }
        if (!TextUtils.isEmpty(appMsg)) {
            showToastByStr(appMsg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    /**
     * Static AspectJ join-point description used by trackClick, filled by initJoinPoints in the
     * static initializer before any instance exists.
     */
    private static JoinPoint.StaticPart setSensorDataJoinPoint;

    /**
     * Wraps eventName in a join point with this activity as both this and target and passes it to
     * the AspectUtils advice for this screen; any Throwable is rethrown unchecked through
     * sneakyThrow.
     */
    private void trackClick(String eventName) {
        try {
            JoinPoint joinPoint = Factory.makeJP(setSensorDataJoinPoint,
                    this, this, eventName);
            AspectUtils.aspectOf().onUserChooseLanguageActivity(joinPoint);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }


    /**
     * Launches the screen with isFromMain carried in the extra that onCreate reads.
     */
    public static void start(Activity activity, boolean isFromMain) {
        Intent intent = new Intent(activity, UserChooseLanguageActivity.class);
        intent.putExtra("extra_isfrommain", isFromMain);
        activity.startActivity(intent);
    }

    /**
     * Omits the extra, so onCreate reads false: the back icon is invisible, back presses are
     * ignored and a successful submit routes to the main page.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, UserChooseLanguageActivity.class);
        activity.startActivity(intent);
    }

    // Rethrows the throwable without declaring checked exceptions
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The method always throws; its RuntimeException return type lets trackClick write throw
        // sneakyThrow(...) so the compiler sees that branch end.
        throw (T) thrown;
    }

    private static void initJoinPoints() {
        // Describes a void method named setSensorData on this class, taking one String parameter
        // named click, as a method-execution join point; trackClick depends on this having run.
        Factory factory = new Factory("UserChooseLanguageActivity.java",
                UserChooseLanguageActivity.class);
        setSensorDataJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorData", "com.calvolio.andr.user.apply.UserChooseLanguageActivity", "java.lang.String", "click", "", "void"), 757);
    }

    static {
        // Runs once at class load so setSensorDataJoinPoint is ready before any instance calls
        // trackClick.
        initJoinPoints();
    }

}
