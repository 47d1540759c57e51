/*
 * Search screen for picking a camp, course or activity inside a tribe, opened through start() with
 * a type and a tribe id. The type chooses the hint text and which select fragment fills
 * fra_container, and every fragment is created in "search" mode. When the keyboard's search action
 * fires, the trimmed text goes to whichever fragment was created. The clear icon is shown only
 * while the field has text.
 */
package com.calvolio.andr.tribe.select;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.corelib.utils.WDKeyboardUtils;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.R2;
import com.calvolio.andr.tribe.TribeBaseActivity;

public class TribeSelectSearchActivity extends TribeBaseActivity {

    @BindView(R2.id.edt_search)
    EditText mEdtSearch;
    @BindView(R2.id.img_clear)
    ImageView mImgClear;
    @BindView(R2.id.fra_container)
    FrameLayout mFraContainer;
    private String type;
    private String tribeId;
    /**
     * At most one of these three fragments is non-null, depending on type. An unknown type leaves
     * all of them null, and search() then does nothing.
     */
    private TribeSelectCampFragment campFragment;
    private TribeSelectCourseFragment courseFragment;
    private TribeSelectActivityFragment activityFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tribe_activity_select_search);
        ButterKnife.bind(this);

        StatusBarUtil.setImmersiveStatusBar(this, true);
        type = getIntent().getStringExtra("extra_type");
        tribeId = getIntent().getStringExtra("extra_tribe_id");

        if (TextUtils.equals(type, "camp")) {
            mEdtSearch.setHint(getString(R.string.tribe_train_search));
            campFragment = TribeSelectCampFragment.newInstance(tribeId, "search");
            replaceFragment(R.id.fra_container, campFragment);
        } else if (TextUtils.equals(type, "course")) {
            mEdtSearch.setHint(getString(R.string.tribe_course_search));
            courseFragment = TribeSelectCourseFragment.newInstance(tribeId, "search");
            replaceFragment(R.id.fra_container, courseFragment);
        } else if (TextUtils.equals(type, "activity")) {
            mEdtSearch.setHint(getString(R.string.tribe_activity_search));
            activityFragment = TribeSelectActivityFragment.newInstance(tribeId, "search");
            replaceFragment(R.id.fra_container, activityFragment);
        }
        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The clear icon follows the field's length, so emptying the field by any means hides
            // it.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mImgClear.setVisibility(View.VISIBLE);
                } else {
                    mImgClear.setVisibility(View.GONE);
                }
            }
        });
        //搜索
        mEdtSearch.setOnEditorActionListener((v, actionId, event) -> {
            // The search action is consumed even when the text is blank, so blank or
            // whitespace-only input neither searches nor hides the keyboard. Other editor actions
            // return false and keep their default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //处理事件
                if (!TextUtils.isEmpty(mEdtSearch.getText().toString().trim())) {
                    search(mEdtSearch.getText().toString().trim());
                    WDKeyboardUtils.hideSoftInput(this);
                }
                return true;
            }
            return false;
        });
    }

    @OnClick({R2.id.img_clear, R2.id.tv_cancel})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.img_clear) {
            // Clearing the field only hides the icon through the watcher. It starts no new search,
            // so the last results stay shown.
            mEdtSearch.setText("");
        } else if (i == R.id.tv_cancel) {
            finish();
        }
    }

    /**
     * The branch order matches the single fragment created in onCreate. The course fragment takes
     * search(), while camp and activity take setQuery().
     */
    private void search(String key) {
        if(campFragment!=null){
            campFragment.setQuery(key);
        }else if(courseFragment!=null){
            courseFragment.search(key);
        }else if(activityFragment!=null){
            activityFragment.setQuery(key);
        }

    }

    /**
     * The extra keys must match the ones onCreate reads. The type must be "camp", "course" or
     * "activity" for anything to show.
     */
    public static void start(Activity activity, String type, String tribeId) {
        Intent intent = new Intent(activity, TribeSelectSearchActivity.class);
        intent.putExtra("extra_type", type);
        intent.putExtra("extra_tribe_id",tribeId);
        activity.startActivity(intent);
    }
}
