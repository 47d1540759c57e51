/*
 * Collects a title and a text for the tribe whose id arrives under "extra_tribe_id", and posts
 * them with the logged-in user's id. The menu item checks the title first and then the text, and
 * prompts for the first one that is blank. Only when both pass does submit check the network and
 * enqueue the request. A 200 code in a successful response shows a success toast and closes the
 * screen. Any other outcome shows the server's codemsg or a generic failure, and the screen stays
 * open with the input intact so the user can submit again.
 */
package com.calvolio.andr.tribe.announcement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDRetrofitManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeBaseActivity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Writes a new announcement of a tribe: a title and its text, sent with the menu's submit item.
 */
public class TribeAnnouncementCreatActivity extends TribeBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.edt_title)
    EditText mEdtTitle;
    @BindView(R.id.edt_content)
    EditText mEdtContent;

    private String tribeId;

    /**
     * The id is stored under the same key that onCreate reads. A null id is kept and later goes
     * into the request map as it is.
     */
    public static void start(Activity activity, String tribeId) {
        Intent intent = new Intent(activity, TribeAnnouncementCreatActivity.class);
        intent.putExtra("extra_tribe_id", tribeId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tribe_activity_announcement_creat);
        ButterKnife.bind(this);
        // If the extra is missing, tribeId stays null and is sent that way.
        tribeId = getIntent().getStringExtra("extra_tribe_id");
        mToolbar.setTitle(getString(R.string.tribe_creat_notice));
        setSupportActionBar(mToolbar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_text, menu);
        // The shared text menu's single item is retitled as submit, and onOptionsItemSelected
        // matches the same action_text id.
        menu.findItem(R.id.action_text).setTitle(getString(R.string.wd_submit));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_text) {
            // Trimming makes whitespace-only input count as empty: "  " becomes "", which triggers
            // the title prompt.
            String title = mEdtTitle.getText().toString().trim();
            String content = mEdtContent.getText().toString().trim();
            if (TextUtils.isEmpty(title)) {
                showToastByStr(getString(R.string.wd_title_please_input));
            } else if (TextUtils.isEmpty(content)) {
                showToastByStr(getString(R.string.wd_text_please_input));
            } else {
                submit(title, content);
            }
            // The event is consumed whether or not validation passed, so it never reaches super
            // for this item.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void submit(String title, String content) {
        // When offline, nothing is built or sent and the screen stays as it is.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("tribeId", tribeId);
        params.put("title", title);
        params.put("content", content);
        // The call is enqueued, so the callback runs later, after this method has returned.
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                .postTribeAnnouncementCreUp(params), new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                // Drops the response when isFinishingActivity() reports true, so no toast or
                // finish runs on a closing screen.
                if (isFinishingActivity()) return;
                WDBaseBeanJava bean = response.body();
                // All three conditions must hold: HTTP success, a body, and code 200. For example,
                // HTTP 200 with body code 500 and codemsg "x" falls through and shows "x".
                if (response.isSuccessful() && bean != null && bean.code == 200) {
                    showToastByStr(getString(R.string.wd_operator_success));
                    finish();
                } else if (bean != null && !TextUtils.isEmpty(bean.codemsg)) {
                    showToastByStr(bean.codemsg);
                } else {
                    showToastByStr(getString(R.string.wd_request_fail));
                }
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                // The failure is always logged, but the toast appears only while the screen is
                // still active.
                WDL.e(WDBaseActivity.WD_TAG, "postTribeAnnouncementCreUp onFailure:", t);
                if (!isFinishingActivity()) {
                    showToastByStr(getString(R.string.wd_request_fail));
                }
            }
        });
    }
}
