/*
 * Lets the user edit one profile text field and send it to the server; the field is name,
 * signature, school or occupation, picked by the type extra. start packs the type, current value
 * and byte limit into the Intent. onCreate reads them back, sets the heading, prefills the field
 * and registers the activity as its own TextWatcher. While the user types, the watcher keeps a GBK
 * byte count in currentLength, trims input past maxLength and enables the next button for
 * non-blank text. The next button calls submitUpdate, which posts the value and stores the
 * returned profile on a worker thread, then finishes with the type and content as a RESULT_OK
 * result.
 */
package com.calvolio.andr.user.profileedit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.UserBaseActivity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 编辑用户资料文本：名字、签名、学校或工作
 */
public class ProfileEditTextActivity extends UserBaseActivity implements TextWatcher {
    @BindView(R2.id.img_back)
    ImageView mImgBack;
    @BindView(R2.id.tv_next)
    TextView mTvNext;
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.tv_tips)
    TextView mTvTips;
    @BindView(R2.id.edt)
    EditText mEdt;
    @BindView(R2.id.tv_num_1)
    TextView mTvNum;

    /**
     * Profile field key from the extra_type extra; it decides the heading, the request parameter
     * name and which local field is overwritten after saving.
     */
    private String type;
    /**
     * Trimmed text of the field, refreshed after each edit; it is the value sent to the server and
     * the one returned in the result Intent.
     */
    private String content = "";
    /**
     * Falls back to 60 when the caller passes no extra_max_lg value.
     */
    private int maxLength;// 最大长度

    // 计算当前数量
    private int currentLength;
    /**
     * Cursor range read only while trimming; the character just before selectionStart is the one
     * removed.
     */
    private int selectionStart;
    private int selectionEnd;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s == null) {
            return;
        }
        // limit max length,use gbk encoding format
        // The counter uses the GBK byte length from WDCommonUtil, not the character count, and the
        // limits in trimToMaxLength and submitUpdate use the same measure.
        currentLength = WDCommonUtil.getByteLengthByGBK(s.toString());// 数量
        // Shows bytes, not characters: with the default limit of 60, a two-character Chinese entry
        // shows 4/60 because each such character counts two GBK bytes.
        mTvNum.setText(currentLength + "/" + maxLength);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s == null) {
            return;
        }
        /**Limit to the width of the CHINESE English*/
        trimToMaxLength(maxLength, s);

        // Read after trimming so content holds the shortened text; blank input leaves content
        // empty and disables next.
        content = mEdt.getText().toString().trim();
        updateNextState();
    }

    /**
     * Runs when the byte count from onTextChanged exceeds maxLength and removes the character
     * before the cursor. For example, with maxLength 60, typing a character that lifts the count
     * to 61 at the end of the text deletes that character. If the cursor is at position 0, nothing
     * is removed.
     */
    private void trimToMaxLength(int maxLength, Editable s) {
        if (s == null) {
            return;
        }
        if (currentLength > maxLength) {// 超过最大长度时，删除光标前的一个字符
            try {
                selectionStart = mEdt.getSelectionStart();
                selectionEnd = mEdt.getSelectionEnd();
                if (selectionStart == 0 || selectionEnd == 0) {
                    return;
                }
                // Deletes from one before the selection start through the selection end, so a
                // selected range is removed together with that character.
                s.delete(selectionStart - 1, selectionEnd);
                // setText notifies this watcher again, so onTextChanged recounts the shortened
                // text.
                mEdt.setText(s);
                // Keeps the cursor restore within the text length.
                if (s.length() >= (selectionStart - 1)) {
                    mEdt.setSelection(selectionStart - 1);
                }

            } catch (Exception e) {
                WDL.e(WD_TAG, "afterTextChanged: ", e);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_profile_edit_text);
        ButterKnife.bind(this);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        // These keys must match the ones written by start.
        type = getIntent().getStringExtra("extra_type");
        content = getIntent().getStringExtra("extra_content");
        maxLength = getIntent().getIntExtra("extra_max_lg", 60);
        // 名字
        if ("profile_name".equalsIgnoreCase(type)) {
            // 标题
            mTvTips.setText(getString(R.string.user_profile_name));
            // hint
            mEdt.setHint(getString(R.string.user_please_input_hint));
        }
        // 签名
        else if ("profile_signature".equalsIgnoreCase(type)) {
            // 标题
            mTvTips.setText(getString(R.string.user_profile_signature));
            // hint
            mEdt.setHint(getString(R.string.user_please_input_hint));
        }
        // 学校
        else if ("profile_school".equalsIgnoreCase(type)) {
            // 标题
            mTvTips.setText(getString(R.string.user_profile_school));
            // hint
            mEdt.setHint(getString(R.string.user_please_input_hint));
        }
        // 工作
        else if ("profile_occupation".equalsIgnoreCase(type)) {
            // 标题
            mTvTips.setText(getString(R.string.user_profile_job));
            // hint
            mEdt.setHint(getString(R.string.user_please_input_hint));
        } else {
            // An unrecognised type keeps the heading and hint from the layout.
            mToolbar.setTitle("");
        }
        // init content，数量
        if (!TextUtils.isEmpty(content)) {
            mEdt.setText(content);
            mEdt.setSelection(content.length());
            // count number words
            int wordNum = WDCommonUtil.getByteLengthByGBK(content);
            mTvNum.setText(wordNum + "/" + maxLength);
        } else {
            mTvNum.setText("0" + "/" + maxLength);
        }
        // listener
        mEdt.addTextChangedListener(this);
    }

    @OnClick({R2.id.img_back, R2.id.tv_next})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.img_back) {
            finish();
        } else if (i == R.id.tv_next) {
            submitUpdate();
        }
    }

    /**
     * 提交更新
     */
    private void submitUpdate() {
        // 没网络
        if (!WDCommonUtil.checkNetwork()) {
            // Without a network connection, no request is made and the dialog is never shown.
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }
        Map<String, String> params = new HashMap<>();
        // userId
        params.put("userId", WDApplication.getInstance().getUserInfo().userId);
        // 名字
        if ("profile_name".equalsIgnoreCase(type)) {
            // The parameter is added before the length check; a rejected value returns before any
            // request is sent.
            params.put("name", content);
            // limit string length
            if (!TextUtils.isEmpty(content) && currentLength > 32) {
                showToastByStr(getString(R.string.wd_toast_max_text_length, "32"));
                return;
            }
        }
        // 签名
        else if ("profile_signature".equalsIgnoreCase(type)) {
            params.put("signature", content);
            // limit string length
            if (!TextUtils.isEmpty(content) && currentLength > 60) {
                showToastByStr(getString(R.string.wd_toast_max_text_length, "60"));
                return;
            }
        }
        // 学校
        else if ("profile_school".equalsIgnoreCase(type)) {
            params.put("school", content);
            // limit string length
            if (!TextUtils.isEmpty(content) && currentLength > 40) {
                showToastByStr(getString(R.string.wd_toast_max_text_length, "40"));
                return;
            }
        }
        // 工作
        else if ("profile_occupation".equalsIgnoreCase(type)) {
            params.put("job", content);
            // limit string length
            if (!TextUtils.isEmpty(content) && currentLength > 40) {
                showToastByStr(getString(R.string.wd_toast_max_text_length, "40"));
                return;
            }
        } else {
            // Any other type sends nothing.
            return;
        }
        // loading
        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_dialog_loading)).show();
        // http
        WDMainHttp.getInstance().postUpdateInfo(params, new Callback<LoginRegisterResponse>() {
            @Override
            public void onResponse(Call<LoginRegisterResponse> call, Response<LoginRegisterResponse> response) {
                // Dismissed before any branch, so every outcome of the response closes the dialog.
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    final LoginRegisterResponse body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            if (null != body.result) {
                                // Saving runs on a worker thread; finishing the activity is then
                                // posted back to the UI thread.
                                WDApplication.post2WorkRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // The server reply is stored first; school or job is
                                            // then replaced with the local text and the profile is
                                            // saved again as JSON.
                                            final WDUserBasicDetailInfo basicDetailInfo = WDCommonUtil.saveUserInfoByNet(body.result);
                                            // 学校
                                            if ("profile_school".equalsIgnoreCase(type)) {
                                                basicDetailInfo.school = content;
                                            }
                                            // 工作
                                            else if ("profile_occupation".equalsIgnoreCase(type)) {
                                                basicDetailInfo.job = content;
                                            }
                                            // save
                                            String json = new Gson().toJson(basicDetailInfo);
                                            WDCommonUtil.saveSimpleUserInfo(json, basicDetailInfo);
                                            // for needUpdate
                                            WDAppConfigsInfo.getInstance().setIsUpdateUserInfo(true);
                                            WDAppConfigsInfo.getInstance().setUpdateUserInfoDetail(true);
                                            // refresh ui
                                            WDApplication.post2UIRunnable(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The save can complete after the user has left, so
                                                    // no result is set on a finishing activity.
                                                    if (isFinishingActivity()) {
                                                        return;
                                                    }
                                                    Intent intent = new Intent();
                                                    intent.putExtra("extra_type", type);
                                                    intent.putExtra("extra_content", content);
                                                    setResult(RESULT_OK, intent);
                                                    finish();
                                                }
                                            });
                                        } catch (Exception e) {
                                            WDL.e(WDBaseActivity.WD_TAG, "run: attemptLogin", e);
                                        }
                                    }
                                });
                            } else {
                                // A success code with no result body gets the generic failure
                                // toast and no save.
                                showToastByStr("onFailure:-1");
                            }
                            // code error
                        } else {
                            if (isFinishingActivity()) {
                                return;
                            }
                            // Shows the server's own message for non-200 codes.
                            showToastByStr(body.codemsg);
                        }
                    }
                } else {
                    // An unsuccessful HTTP status gets the same generic toast; a successful status
                    // with a null body shows nothing.
                    showToastByStr("onFailure:-1");
                }
            }

            @Override
            public void onFailure(Call<LoginRegisterResponse> call, Throwable t) {
                // Covers network and conversion errors, which never reach onResponse.
                WDL.e(WDBaseActivity.WD_TAG, "postUpdateInfo onFailure: ", t);
                showToastByStr("onFailure:-1");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    private void updateNextState() {
        // Whitespace-only text counts as empty, which matches the trimmed content that would be
        // sent.
        if (TextUtils.isEmpty(mEdt.getText().toString().trim())) {
            mTvNext.setEnabled(false);
        } else {
            mTvNext.setEnabled(true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The keyboard is hidden whenever isTouchOutsideInput returns false, which includes
            // having no focused view and any focused view that is not a TextInputLayout.
            if (!isTouchOutsideInput(getCurrentFocus(), ev)) {
                hideInputForce(this);
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 是否点击在Input以外的区域
     */
    public boolean isTouchOutsideInput(View view, MotionEvent ev) {
        if (view == null) {
            return false;
        }
        if (view instanceof TextInputLayout) {
            int id = view.getId();
            // A focused TextInputLayout carrying the edit field's id is never treated as outside.
            if (id == R.id.edt) {
                return false;
            }
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            // The inequalities are strict, so edges count as outside: with left 10 and width 100,
            // x of 10 or 110 is outside and 50 is inside, provided y is also within range.
            return !(ev.getX() > left) || !(ev.getX() < right)
                    || !(ev.getY() > top) || !(ev.getY() < bottom);
        }
        return false;
    }

    /**
     * start activity
     */
    public static void start(Activity activity, String type, String content, int maxLength, int requestCode) {
        // Uses startActivityForResult so the caller receives the saved type and content through
        // requestCode.
        Intent intent = new Intent(activity, ProfileEditTextActivity.class);
        intent.putExtra("extra_type", type);
        intent.putExtra("extra_content", content);
        intent.putExtra("extra_max_lg", maxLength);
        activity.startActivityForResult(intent, requestCode);
    }
}
