/*
 * Collects the current password and the new one twice, checks them on the device, posts them to
 * the server's change-password call and closes the screen on success. The "initial" extra is read
 * once in onCreate into the initial field. That one flag decides whether the current-password
 * field is shown, whether it must be filled in, and whether it is sent, so callers open the screen
 * through start. All submission happens in onViewClicked: validation first, then a loading dialog,
 * then the request, whose callback dismisses the dialog and reports the outcome.
 */
package com.calvolio.andr.popon.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.popon.R;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 修改密码: the current password and the new one twice. An account that never had a password
 * (initial) sets its first one and is not asked for the current one.
 */
public class PoChangePwdActivity extends WDBaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.edt_old_pwd)
    EditText mEdtOldPwd;
    @BindView(R.id.edt_new_pwd)
    EditText mEdtNewPwd;
    @BindView(R.id.edt_confirm_pwd)
    EditText mEdtConfirmPwd;
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;

    /**
     * Set only in onCreate. onViewClicked reads it to skip both the old-password check and the
     * oldPwd parameter.
     */
    private boolean initial;

    public static void start(Activity activity, boolean initial) {
        Intent intent = new Intent(activity, PoChangePwdActivity.class);
        intent.putExtra("initial", initial);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.po_activity_change_pwd);
        ButterKnife.bind(this);
        // Defaults to false, so an intent without the extra acts as a normal change with the
        // current password required.
        initial = getIntent().getBooleanExtra("initial", false);
        mToolbar.setTitle(getString(initial ? R.string.po_set_pwd : R.string.po_change_pwd));
        setSupportActionBar(mToolbar);
        // GONE rather than INVISIBLE, so the layout closes the gap the hidden field would leave.
        mEdtOldPwd.setVisibility(initial ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked(View view) {
        // All three values are trimmed, so a password of only spaces counts as empty and leading
        // or trailing spaces are never sent.
        String oldPwd = mEdtOldPwd.getText().toString().trim();
        String newPwd = mEdtNewPwd.getText().toString().trim();
        String confirmPwd = mEdtConfirmPwd.getText().toString().trim();
        // Example: with initial true, an empty old field and new "abc" passes this check. With
        // initial false, the same input shows the empty-password toast.
        if ((!initial && TextUtils.isEmpty(oldPwd)) || TextUtils.isEmpty(newPwd)) {
            showToastByID(R.string.po_pwd_empty);
            return;
        }
        // The comparison runs on trimmed text, so "abc " and "abc" count as equal.
        if (!newPwd.equals(confirmPwd)) {
            showToastByID(R.string.po_pwd_not_same);
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (!initial) {
            params.put("oldPwd", oldPwd);
        }
        params.put("pwd", newPwd);
        // Every branch of both callbacks dismisses this dialog, so it never outlives the request.
        WDProgressDialogLoading.createDialog(this).show();
        WDMainHttp.getInstance().postChangePwd(params, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                WDProgressDialogLoading.dismissDialog();
                WDBaseBeanJava body = response.body();
                // Success needs an HTTP 2xx, a parsed body and a body code of 200. An HTTP 2xx
                // whose body code is anything else falls through to the server's message, or to
                // the generic failure toast when that message is empty.
                if (response.isSuccessful() && body != null && body.code == 200) {
                    showToastByID(R.string.wd_operator_success);
                    finish();
                } else if (body != null && !TextUtils.isEmpty(body.codemsg)) {
                    showToastByStr(body.codemsg);
                } else {
                    showToastByID(R.string.wd_operator_fail);
                }
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WD_TAG, "postChangePwd onFailure: ", t);
                WDProgressDialogLoading.dismissDialog();
                showToastByID(R.string.wd_operator_fail);
            }
        });
    }
}
