/*
 * First step of a two-screen creation flow. It collects a cover image, a name of up to 20
 * characters and an intro of up to 80, and enables the next button only once all three are
 * present. The cover comes through the base activity's image picker, which calls back
 * getImagePathListener; the first path is uploaded and the returned URL is kept. The two text
 * watchers and the upload callback each set one of three flags and then re-run updateNextButton.
 * Tapping next puts the trimmed name, the trimmed intro and the cover URL into a Bundle for
 * TribeCreate2Activity.
 */
package com.calvolio.andr.tribe.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDFileUtil;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.R2;
import com.calvolio.andr.tribe.TribeBaseActivity;

import java.io.File;
import java.util.List;

public class TribeCreate1Activity extends TribeBaseActivity implements WDBaseActivity.IGetImagePathListener {

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.appbar)
    AppBarLayout appbar;
    @BindView(R2.id.img_cover)
    ImageView imgCover;
    @BindView(R2.id.fra_cover)
    FrameLayout fraCover;
    @BindView(R2.id.et_tribe_name)
    EditText etTribeName;
    @BindView(R2.id.et_tribe_intro)
    EditText etTribeIntro;
    @BindView(R2.id.tv_next)
    TextView tvNext;

    /**
     * Remote URL returned by a successful upload. It stays null until then, and the next button
     * stays disabled for that whole time.
     */
    private String coverUrl;
    /**
     * Each flag tracks one requirement for moving on. updateNextButton reads all three and enables
     * the button only when every one is true.
     */
    private boolean hasCover, hasName, hasIntro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tribe_activity_create_1);
        ButterKnife.bind(this);

        //状态栏
        StatusBarUtil.setImmersiveStatusBar(this, true);
        toolbar.setTitle(getString(R.string.tribe_create));
        setSupportActionBar(toolbar);

        // Registers this activity so that paths chosen in the image picker come back to
        // getImagePathListener.
        setIGetImagePathListener(this);

        initListeners();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        etTribeName.addTextChangedListener(null);
        etTribeIntro.addTextChangedListener(null);
    }

    private void initListeners() {

        // Runs once before any input arrives. All three flags start false, so the button starts
        // disabled and unselected.
        updateNextButton();

        etTribeIntro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only zero-length text counts as empty here. An intro made only of spaces
                // therefore sets hasIntro, while the value bundled on next is trimmed.
                if(TextUtils.isEmpty(editable.toString())) {
                    hasIntro = false;
                } else {
                    hasIntro = true;
                }

                updateNextButton();

            }
        });

        //限制输入字数
        etTribeName.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});
        // setFilters replaces any filters already on the field. LengthFilter caps typed and pasted
        // text alike, so a 100-character paste keeps only the first 80.
        etTribeIntro.setFilters(new InputFilter[] {new InputFilter.LengthFilter(80)});

        etTribeName.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                if(TextUtils.isEmpty(editable.toString())) {
                    hasName = false;
                } else {
                    hasName = true;
                }

                updateNextButton();

            }

        });

    }

    public static void start(Activity context) {
        Intent starter = new Intent(context, TribeCreate1Activity.class);
        context.startActivity(starter);
    }

    @Override
    public void getImagePathListener(List<String> imagePathList) {
        // Only the first path is used. A null or empty list does nothing, so the existing cover
        // and hasCover stay as they were.
        if(imagePathList != null && imagePathList.size() != 0) {
            uploadCover(imagePathList.get(0));
        }

    }

    @Override
    public void getImagePathListener(String imagePath) {

    }

    @OnClick({R2.id.fra_cover, R2.id.tv_next})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.fra_cover) {
            // Requests a single photo; the result arrives later through getImagePathListener.
            choosePhoto(1);
        } else if (id == R.id.tv_next) {

            Bundle bundle = new Bundle();
            // Trimmed text is sent, so the next screen never sees leading or trailing spaces.
            bundle.putString("name", etTribeName.getText().toString().trim());
            bundle.putString("intro", etTribeIntro.getText().toString().trim());
            bundle.putString("url", coverUrl);
            TribeCreate2Activity.start(this, bundle);

        }
    }

    /**
     * setSelected changes the drawn state, while setEnabled blocks clicks; both are kept in step.
     */
    private void updateNextButton() {
        if(hasCover && hasName && hasIntro) {
            tvNext.setSelected(true);
            tvNext.setEnabled(true);
        } else {
            tvNext.setSelected(false);
            tvNext.setEnabled(false);
        }
    }

    private void uploadCover(String path) {

        // Checks the network before the loading dialog appears, so no dialog is left open when
        // offline.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }

        //显示圈圈
        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_dialog_loading)).show();

        File file = WDFileUtil.getFile(path);
        // A missing or unreadable file only closes the dialog and leaves hasCover untouched.
        if (file != null && file.exists()) {
            long timeStamp = System.currentTimeMillis();
            String headName = WDCommonUtil.getPhoneDeviceId();
            // Builds the stored name from the time and the device id; for example, time 1700 and
            // device id "abc" give "1700_abc".
            String avatarName = timeStamp + "_" + headName;
            WDCommonUtil.putOneFileToQiniu(path, avatarName, new WDCommonUtil.IUploadOneFileToQiNiuCallback() {
                @Override
                public void updateQiNiuSuccess(String url) {
                    // On success the URL is stored, the preview is loaded and the flag is set.
                    // After that the button is re-evaluated and the dialog is closed.
                    coverUrl = url;
                    WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(imgCover, coverUrl));
                    hasCover = true;
                    updateNextButton();
                    WDProgressDialogLoading.dismissDialog();
                    WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(imgCover, url));
                }

                @Override
                public void updateQiNiuFailure(String failString) {
                    // On failure only the dialog closes. A cover uploaded earlier in the same
                    // session still counts, because coverUrl and hasCover are left unchanged.
                    WDProgressDialogLoading.dismissDialog();
                }
            });
        } else {
            WDProgressDialogLoading.dismissDialog();
        }
    }
}
