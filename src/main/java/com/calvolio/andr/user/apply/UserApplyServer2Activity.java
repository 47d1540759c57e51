/*
 * Runs the form screen for applying to become a provider: it collects gender, certificate type
 * with its pictures, country, target language, skill tags, a real name, a certificate number and a
 * recorded voice introduction, then posts them in a single request. Each picked picture and the
 * recorded audio are uploaded first, and the returned URLs are stored in fields. The shared
 * uploadTarget field decides which field receives the URL when an upload finishes. Submission runs
 * only after isFormValid passes. Playback of the local recording goes through a lazily built
 * WDMediaUtil, whose listeners and the global WDAppConfigsInfo playing flag together decide
 * whether a prepared player starts or stops.
 */
package com.calvolio.andr.user.apply;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.responsev2.user.ApplyProviderResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDAppManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDFileUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMediaUtil;
import com.calvolio.andr.corelib.widget.WDCommonYesNoDialog;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.UserBaseActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements the image-path listener so that the photo picker opened by showPhotoDialog hands
 * picked files back to getImagePathListener, which uploads them.
 */
public class UserApplyServer2Activity extends UserBaseActivity implements WDBaseActivity.IGetImagePathListener {
    @BindView(R2.id.abl_appbar)
    AppBarLayout mAppbar;
    @BindView(R2.id.tl_toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.tv_add)
    TextView mTvAdd;
    @BindView(R2.id.tv_male)
    TextView mTvMale;
    @BindView(R2.id.tv_female)
    TextView mTvFemale;
    @BindView(R2.id.tv_audio_duration)
    TextView mTvAudioDuration;
    @BindView(R2.id.img_audio)
    ImageView mImgAudio;
    @BindView(R2.id.tv_re_record)
    TextView mTvReRecord;
    @BindView(R2.id.tv_country)
    TextView mTvCountry;
    @BindView(R2.id.tv_id)
    TextView mTvId;
    @BindView(R2.id.tv_passport)
    TextView mTvPassport;
    @BindView(R2.id.img_pic)
    ImageView mImgPic;
    @BindView(R2.id.rl_learn)
    RelativeLayout mRlLearn;
    @BindView(R2.id.tv_learn)
    TextView mTvLearn;
    @BindView(R2.id.rl_country)
    RelativeLayout mRlCountry;
    @BindView(R2.id.rl_pic)
    RelativeLayout mRlPic;
    @BindView(R2.id.tv_serve_lng)
    TextView mTvServeLng;
    @BindView(R2.id.tv_lv_tip)
    TextView mTvLvTip;
    @BindView(R2.id.rl_lv)
    RelativeLayout mRlLv;
    @BindView(R2.id.tv_lv)
    TextView mTvLv;
    @BindView(R2.id.img_tag_arrow)
    ImageView mImgTagArrow;
    @BindView(R2.id.et_name)
    EditText mEtName;
    @BindView(R2.id.et_number)
    EditText mEtNumber;
    @BindView(R2.id.rl_add)
    RelativeLayout mRlAdd;
    @BindView(R2.id.tv_apply)
    TextView mTvApply;
    @BindView(R2.id.rl_a_side)
    RelativeLayout mRlASide;
    @BindView(R2.id.rl_b_side)
    RelativeLayout mRlBSide;
    @BindView(R2.id.img_pic_a_side)
    ImageView mImgPicASide;
    @BindView(R2.id.img_pic_b_side)
    ImageView mImgPicBSide;
    @BindView(R2.id.one_pic)
    CardView mOnePic;
    @BindView(R2.id.two_pic)
    RelativeLayout mTwoPic;
    @BindView(R2.id.a_side)
    CardView mASide;
    @BindView(R2.id.b_side)
    CardView mBSide;
    /**
     * The three player listeners are created once in initMediaPlayer and reused for as long as
     * mediaUtil exists.
     */
    private ErrorListener errorListener;
    private CompletionListener completionListener;
    private PreparedListener preparedListener;
    private WDMediaUtil mediaUtil;
    private AnimationDrawable audioAnimation;
    /**
     * Screen-level toggle driven by taps on the duration or audio icon; it is separate from the
     * global playing flag that the player listeners read.
     */
    private boolean isAudioPlaying;
    /**
     * Remote URL of the uploaded recording, set only by a successful upload with uploadTarget 4;
     * while it is empty, isFormValid fails.
     */
    private String selfIntroVoice = "";
    /**
     * Local file written by the recorder, played back from disk by playAudio with isFilePath true.
     */
    private String audioPath;
    // 1: male, 2: female
    private int gender = 1;
    // 1: ID, 2: passport
    private int certType = 1;
    /**
     * Both country values come from the chooser result; the name is only displayed, and the code
     * is what is validated and sent.
     */
    private String countryName;
    private String countryCode;
    /**
     * Selected tag ids, each followed by a space, so ids 3 and 7 give "3 7 "; it stays empty until
     * the tag dialog returns.
     */
    private String skillTagIds = "";
    /**
     * The three image fields hold upload URLs; the certType value decides which ones isFormValid
     * requires.
     */
    private String idASideImage;
    private String idBSideImage;
    private String passportImage;
    /**
     * Recording length in seconds, as reported by the recorder; 0 fails validation.
     */
    private int audioDuration;
    // 1: passport, 2: ID-A, 3: ID-B, 4: audio
    private int uploadTarget;
    /**
     * Reused on every submit: cleared and refilled with exactly one certificate before being
     * serialised.
     */
    private List<UserDetailResponse.CertificateInfo> certificates = new ArrayList<>();
    /**
     * Null until a language is picked, which blocks submission.
     */
    private WDIdentify selectedLanguage;
    /**
     * Passed back into the tag dialog so it can open with the current choices.
     */
    private List<WDIdentify> selectedTags = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_apply_server_fill);
        ButterKnife.bind(this);
        mToolbar.setTitle(getString(R.string.user_be_provider));
        setSupportActionBar(mToolbar);
        // Registers this screen to receive picked image paths; onDestroy undoes this.
        setIGetImagePathListener(this);

        // Styles the tabs to match the defaults gender = 1 and certType = 1.
        initTabStyles();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any playback and frees the player so nothing keeps playing after the screen is
        // gone.
        resetAudioUi();
        releaseMedia();
        // Clears the shared listener only when it is still an instance of this class, so a
        // listener set by another kind of screen is left in place.
        if (getIGetImagePathListener() instanceof UserApplyServer2Activity) {
            setIGetImagePathListener(null);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; only the confirm button of the quit dialog calls
        // finish.
        showQuitDialog();
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow goes through the same quit dialog; the analytics helper records the
        // tap on both branches before returning.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    /**
     * The Male and ID tabs start selected because gender and certType both start at 1.
     */
    private void initTabStyles() {
        setSelectedStyle(mTvMale);
        setUnselectedStyle(mTvFemale);
        setSelectedStyle(mTvId);
        setUnselectedStyle(mTvPassport);
    }

    private void setSelectedStyle(TextView tv) {
        // The selected tab gets a filled teal rounded shape with radius 20 and white text;
        // setUnselectedStyle swaps in the light fill and the secondary text colour.
        tv.setBackground(WDCommonUtil.getShapeBackgroud("#FF20B5C0", "#FF20B5C0", 20.0F));
        tv.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    private void setUnselectedStyle(TextView tv) {
        tv.setBackground(WDCommonUtil.getShapeBackgroud("#FFF8F4EF", "#FFF8F4EF", 20.0F));
        tv.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h3));
    }

    private void showQuitDialog() {
        // Only doConfirm acts; cancelling leaves the form and everything entered untouched.
        new WDCommonYesNoDialog.Builder(this)
                .setTitle(getString(R.string.user_ask_quite))
                .setMessage(getString(R.string.user_ask_quite_info))
                .setCancelStr(getString(R.string.wd_cancel_dialog))
                .setOkStr(getString(R.string.wd_confirm_dialog))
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

    private void showTagSelector() {
        UserSelectTagFrgment tagFrgment = UserSelectTagFrgment.newInstance(selectedTags);
        tagFrgment.show(getSupportFragmentManager(), "dialog");
        tagFrgment.setCancelable(true);
        tagFrgment.setListener(new UserSelectTagFrgment.TagSelectListener() {
            @Override
            public void onTagsSelected(List<WDIdentify> selectedTagsIn) {
                // Replaces the whole selection with the dialog's list and rebuilds both strings
                // from it, e.g. tags A(3) and B(7) give the display "A,B" and the ids "3 7 ".
                selectedTags = selectedTagsIn;
                StringBuilder tagsDisplay = new StringBuilder();
                StringBuilder tagIds = new StringBuilder();
                for (int i = 0; i < selectedTags.size(); i++) {
                    // The last tag gets no trailing comma, while every id is followed by a space.
                    if (i == selectedTags.size() - 1) {
                        tagsDisplay.append(selectedTags.get(i).display);
                    } else {
                        tagsDisplay.append(selectedTags.get(i).display);
                        tagsDisplay.append(",");
                    }

                    tagIds.append(selectedTags.get(i).id);
                    tagIds.append(" ");
                }
                mTvLv.setText(tagsDisplay.toString());
                // An empty selection leaves skillTagIds empty, which fails validation and omits
                // skillTag from the request.
                skillTagIds = tagIds.toString();
            }
        });
    }

    private void showLanguageSelector() {
        UserSelectTarLangFrgment tarLangFrgment = UserSelectTarLangFrgment.newInstance();
        tarLangFrgment.show(getSupportFragmentManager(), "dialog");
        tarLangFrgment.setCancelable(true);
        tarLangFrgment.setListener(new UserSelectTarLangFrgment.LangSelectListener() {
            @Override
            public void onLanguageSelected(WDIdentify language) {
                // Shows the chosen language's display text and keeps the object; its id is what
                // gets submitted.
                mTvLearn.setText(language.display);
                selectedLanguage = language;
            }
        });
    }

    /**
     * Returns false at the first missing item. Gender is not checked because it always holds 1 or
     * 2. Name and number count as missing when they are blank after trimming.
     */
    private boolean isFormValid() {
        if (selectedLanguage == null) {
            return false;
        }

        if (TextUtils.isEmpty(skillTagIds)) {
            return false;
        }

        // Needs both an uploaded URL and a nonzero length, so a recording whose upload failed
        // still blocks submission.
        if (TextUtils.isEmpty(selfIntroVoice) || audioDuration == 0) {
            return false;
        }

        if (TextUtils.isEmpty(mEtName.getText().toString().trim())) {
            return false;
        }

        if (TextUtils.isEmpty(mEtNumber.getText().toString().trim())) {
            return false;
        }

        // An ID needs both sides uploaded; a passport needs its single picture.
        if (certType == 1) {
            if (TextUtils.isEmpty(idBSideImage) || TextUtils.isEmpty(idASideImage)) {
                return false;
            }
        } else {
            if (TextUtils.isEmpty(passportImage)) {
                return false;
            }
        }

        if (TextUtils.isEmpty(countryCode)) {
            return false;
        }

        return true;
    }

    private void submitApply() {
        // Checks the connection before the loading dialog opens, so an offline tap shows only a
        // toast.
        if (!WDCommonUtil.checkNetwork()) {
            showNetworkError();
            return;
        }

        WDProgressDialogLoading.createDialog(UserApplyServer2Activity.this).show();

        Map<String, String> params = new HashMap<>();
        // Sent as a fixed value on every request, as is "wanted".
        params.put("applyToLv", "1");

        if (countryCode != null) {
            params.put("country", countryCode);
        }

        UserDetailResponse.CertificateInfo certificate;
        // An ID becomes authType "2" with a JSON array holding the A-side URL then the B-side URL;
        // a passport becomes authType "3" with a one-element array. Both use the trimmed number
        // field.
        if (1 == certType) {
            List<String> certificateImages = new ArrayList<>();
            certificateImages.add(idASideImage); // left is the A side.
            certificateImages.add(idBSideImage);
            // ID
            certificate = new UserDetailResponse.CertificateInfo();
            certificate.authType = "2";
            certificate.certificateImages = new Gson().toJson(certificateImages);
            certificate.certificateNo = mEtNumber.getText().toString().trim();
        } else {
            List<String> certificateImages = new ArrayList<>();
            certificateImages.add(passportImage);
            // Passport
            certificate = new UserDetailResponse.CertificateInfo();
            certificate.authType = "3";
            certificate.certificateImages = new Gson().toJson(certificateImages);
            certificate.certificateNo = mEtNumber.getText().toString().trim();
        }
        // Clearing first means that repeated taps on apply still send a single certificate.
        certificates.clear();
        certificates.add(certificate);

        // identityImage carries a JSON array holding one CertificateInfo object, whose
        // certificateImages field is itself a JSON string.
        params.put("identityImage", new Gson().toJson(certificates));

        if (selectedLanguage != null && selectedLanguage.id != null) {
            params.put("language", selectedLanguage.id);
        }
        // The native language is read from the logged-in user's profile held by the application,
        // not from this form.
        params.put("nativeLanguage", WDApplication.getInstance().getUserInfo().nativeLanguage.id);
        params.put("realName", mEtName.getText().toString().trim());
        // Sent as a decimal string, e.g. a 42-second recording gives "42".
        params.put("selfIntroductionDuration", String.valueOf(audioDuration));
        params.put("selfIntroductionVoice", selfIntroVoice);

        // gender 1 maps to "Male" and any other value maps to "Female".
        if (gender == 1) {
            params.put("sex", "Male");
        } else {
            params.put("sex", "Female");
        }

        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("wanted", "1");

        // Added only when tags exist; isFormValid already requires them, so this branch always
        // runs on a validated submit.
        if (!TextUtils.isEmpty(skillTagIds)) {
            params.put("skillTag", skillTagIds);
        }
        WDMainHttp.getInstance().postApplyProvider(params, new WDBaseCallback<ApplyProviderResponse>() {

            @Override
            public void onResponseResult(Call<ApplyProviderResponse> call, Response<ApplyProviderResponse> response) {
                // A 2xx reply with a body is handled here. Any other HTTP status, or an empty
                // body, falls through to showError with the HTTP code and message.
                if (response.isSuccessful()) {
                    ApplyProviderResponse wdResponse = response.body();
                    if (wdResponse != null) {
                        // On server code 200 it closes the first application step and this screen,
                        // then broadcasts "intent_apply_server" with data 2 for any registered
                        // receiver.
                        if (wdResponse.code == 200) {
                            // Success
                            WDAppManager.getAppManager().finishActivity(UserApplyServer1Activity.class);
                            finish();

                            Intent intent = new Intent("intent_apply_server");
                            intent.putExtra("data", 2);
                            sendBroadcast(intent);
                        } else {
                            // A non-200 server code shows the server's message text; showError
                            // also dismisses the loading dialog.
                            showError(wdResponse.code, wdResponse.codemsg);
                        }

                        // The dialog is dismissed here only when isFinishingActivity reports
                        // false.
                        if (isFinishingActivity()) {
                            return;
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                showError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<ApplyProviderResponse> call, Throwable throwable) {
                // A transport failure is logged and then reported through showError with the
                // literal text "onFailure" as the message.
                WDL.e(WD_TAG, "postTagCategorys onFailure:", throwable);
                showError(-1, "onFailure");
            }
        });
    }

    private void showNetworkError() {
        // Skips the toast when isFinishingActivity reports true.
        if (isFinishingActivity()) {
            return;
        }

        showToastByStr(getString(R.string.wd_network_not_tip));
    }

    /**
     * Dismisses the loading dialog, then toasts the given message, or the generic request-failed
     * text when the message is empty.
     */
    private void showError(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }

        WDProgressDialogLoading.dismissDialog();
        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    /**
     * A single handler serves all bound views and branches on the clicked view's id.
     */
    @OnClick({R2.id.tv_add, R2.id.tv_re_record, R2.id.tv_male, R2.id.tv_audio_duration, R2.id.img_audio,
            R2.id.tv_female, R2.id.rl_country, R2.id.tv_id, R2.id.tv_passport,
            R2.id.rl_pic, R2.id.img_pic, R2.id.rl_add, R2.id.tv_apply, R2.id.rl_learn, R2.id.rl_lv,
            R2.id.rl_a_side, R2.id.rl_b_side, R2.id.img_pic_a_side, R2.id.img_pic_b_side,
            2131493236, 2131492871, 2131492917})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_add || id == R.id.rl_add) {
            // Marks the next upload as audio before asking for record permission; the startRecord
            // override then opens the recorder.
            uploadTarget = 4;
            checkRecordPermission();
        } else if (id == R.id.tv_re_record) {
            // A recording that is playing is stopped before a new one is made.
            if (isAudioPlaying) {
                isAudioPlaying = false;
                resetAudioUi();
                stopAudio();
            }
            uploadTarget = 4;
            checkRecordPermission();
        } else if (id == R.id.tv_audio_duration || id == R.id.img_audio) {
            // Toggles playback of the local recording and swaps the icon between the animated
            // drawable and the idle image.
            if (isAudioPlaying) {
                isAudioPlaying = false;
                resetAudioUi();
                stopAudio();
            } else {
                isAudioPlaying = true;
                playAudio(audioPath, true);

                mImgAudio.setImageResource(R.drawable.wd_animation_audio_play);
                audioAnimation = (AnimationDrawable) mImgAudio.getDrawable();
                audioAnimation.start();
            }
        } else if (id == R.id.tv_male) {
            // Tapping the tab that is already selected does nothing, so the styles are not
            // reapplied.
            if (1 == gender) {
                return;
            }
            gender = 1;
            setSelectedStyle(mTvMale);
            setUnselectedStyle(mTvFemale);
        } else if (id == R.id.tv_female) {
            if (2 == gender) {
                return;
            }
            gender = 2;
            setSelectedStyle(mTvFemale);
            setUnselectedStyle(mTvMale);
        } else if (id == R.id.rl_country) {
            // Country
            UserApplyChooseCountryActivity.startForResult(this, 1234);
        } else if (id == R.id.tv_id) {
            if (1 == certType) {
                return;
            }
            certType = 1;
            setSelectedStyle(mTvId);
            setUnselectedStyle(mTvPassport);
            // The ID layout shows the two-sided picture group and hides the single passport card;
            // the passport branch does the reverse.
            mOnePic.setVisibility(View.GONE);
            mTwoPic.setVisibility(View.VISIBLE);
        } else if (id == R.id.tv_passport) {
            if (2 == certType) {
                return;
            }
            certType = 2;
            setSelectedStyle(mTvPassport);
            setUnselectedStyle(mTvId);
            mOnePic.setVisibility(View.VISIBLE);
            mTwoPic.setVisibility(View.GONE);
        } else if (id == R.id.rl_pic || id == R.id.img_pic) {
            // Sets uploadTarget before the picker opens, because the upload callback reads it only
            // when the upload ends.
            uploadTarget = 1;
            showPhotoDialog(1);
        } else if (id == R.id.rl_learn) {
            showLanguageSelector();
        } else if (id == R.id.rl_lv) {
            showTagSelector();
        } else if (id == R.id.tv_apply) {
            // The analytics event is recorded before validation, so every tap on apply is counted.
            setSensorData("POMeApplyProviderConfirm");
            // Apply
            if (isFormValid()) {
                submitApply();
            } else {
                showToastByStr(getString(R.string.wd_please_put_info));
            }
        } else if (id == R.id.rl_a_side || id == R.id.img_pic_a_side) {
            // The A and B sides differ only in their uploadTarget, 2 or 3.
            uploadTarget = 2;
            showPhotoDialog(1);
        } else if (id == R.id.rl_b_side || id == R.id.img_pic_b_side) {
            uploadTarget = 3;
            showPhotoDialog(1);
        }
    }

    @Override
    protected void startRecord() {
        // Opens the recording dialog after the base class's start-record step.
        super.startRecord();
        showRecordDialog();
    }

    @Override
    public void getImagePathListener(String string) {

    }

    @Override
    public void getImagePathListener(List<String> stringList) {
        // Only the first picked path is uploaded.
        uploadFile(stringList.get(0));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser, or one with no data, keeps the previous country.
        if (requestCode == 1234) {
            if (resultCode == RESULT_OK && data != null) {
                // Choose country
                countryName = data.getStringExtra("extra_country_name");
                countryCode = data.getStringExtra("extra_country_code");
                mTvCountry.setText(countryName);

            }
        }
    }

    /**
     * Checks the network and that the file exists, then uploads it under a generated key and
     * routes the returned URL by uploadTarget.
     */
    private void uploadFile(String path) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }

        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_dialog_loading)).show();
        File file = WDFileUtil.getFile(path);
        // A missing file only closes the loading dialog; no toast is shown and no field changes.
        if (file == null || !file.exists()) {
            WDProgressDialogLoading.dismissDialog();
            return;
        }

        // The remote key is the current time in milliseconds, an underscore and the device id, in
        // the form "<millis>_<deviceId>".
        String pathQiNiu = System.currentTimeMillis() + "_" + WDCommonUtil.getPhoneDeviceId();

        WDCommonUtil.putOneFileToQiniu(path, pathQiNiu, new WDCommonUtil.IUploadOneFileToQiNiuCallback() {
            @Override
            public void updateQiNiuSuccess(String url) {
                // A screen that is finishing ignores the result.
                if (isFinishingActivity()) {
                    return;
                }

                WDProgressDialogLoading.dismissDialog();

                // One callback serves every picker and the recorder, so the field written depends
                // on uploadTarget as it stands when the upload finishes: 1 passport, 2 ID A side, 3
                // ID B side, 4 audio. Another target chosen before an earlier upload returns will
                // receive that earlier URL.
                switch (uploadTarget) {
                    case 1:
                        // Passport picture
                        passportImage = url;
                        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(mImgPic, url));
                        break;
                    case 2:
                        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(mImgPicASide, url));
                        idASideImage = url;
                        break;
                    case 3:
                        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(mImgPicBSide, url));
                        idBSideImage = url;
                        break;
                    case 4:
                        // Audio
                        selfIntroVoice = url;
                        // After the recording uploads, the add button gives way to the duration,
                        // play and re-record controls.
                        mTvAdd.setVisibility(View.GONE);
                        mTvAudioDuration.setVisibility(View.VISIBLE);
                        mImgAudio.setVisibility(View.VISIBLE);
                        mTvReRecord.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void updateQiNiuFailure(String error) {
                if (isFinishingActivity()) {
                    return;
                }

                // On failure the dialog closes and the target field keeps any URL it held before.
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    private void showRecordDialog() {
        UserRecordDialogFrgment recordDialog = UserRecordDialogFrgment.newInstance(60, "aac");
        recordDialog.show(getSupportFragmentManager(), "dialog");
        recordDialog.setCancelable(true);
        // The recorder reports the local path and the length in seconds once recording ends.
        recordDialog.setCallback(new UserRecordDialogFrgment.RecordCallback() {
            @Override
            public void onRecordFinished(String pathIn, int seconds) {
                audioPath = pathIn;
                audioDuration = seconds;
                // The duration is shown even if the path is empty, but only a non-empty path is
                // uploaded and can fill selfIntroVoice.
                mTvAudioDuration.setText(getString(R.string.wd_audio_time, String.valueOf(audioDuration)));
                if (!TextUtils.isEmpty(audioPath)) {
                    uploadFile(audioPath);
                }
            }
        });

    }

    /**
     * Builds the player once on the music stream and attaches the shared listeners; later calls
     * return at once while mediaUtil exists.
     */
    private void initMediaPlayer() {
        if (mediaUtil != null)
            return;
        mediaUtil = new WDMediaUtil(AudioManager.STREAM_MUSIC);
        if (errorListener == null) {
            errorListener = new ErrorListener(this);// 加载错误
        }
        if (completionListener == null) {
            completionListener = new CompletionListener(this);// 加载完成
        }
        if (preparedListener == null) {
            preparedListener = new PreparedListener();// 准备完成
        }

        mediaUtil.setOnErrorListener(errorListener);
        mediaUtil.setOnCompletionListener(completionListener);
        mediaUtil.setOnPreparedListener(preparedListener);
    }

    /**
     * An empty path only shows a toast. An existing player is switched to the speaker, otherwise
     * one is built. The global flag is set before the async start so that PreparedListener starts
     * playback.
     */
    public void playAudio(String filePath, boolean isFilePath) {
        if (TextUtils.isEmpty(filePath)) {
            showToastByStr("path == nulll");
            return;
        }
        if (mediaUtil != null) {
            mediaUtil.setSpeaker();
        } else {
            initMediaPlayer();
        }

        try {
            if (null != mediaUtil) {
                WDAppConfigsInfo.getInstance().setPlayingAudio(true);
                if (isFilePath) {
                    mediaUtil.startsWithFPathAsync(filePath);
                } else {
                    mediaUtil.startsWithURLAsync(filePath);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Acts only while the global flag says audio is playing; it clears the flag, stops the player
     * and resets the icon.
     */
    public void stopAudio() {
        try {
            if (null != mediaUtil && WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                WDAppConfigsInfo.getInstance().setPlayingAudio(false);
                mediaUtil.stops();
                resetAudioUi();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Null-checked because it runs from onDestroy and from posted runnables, where the animation
     * or view may already be gone.
     */
    public void resetAudioUi() {
        if (audioAnimation != null) {
            audioAnimation.stop();
            audioAnimation = null;
        }
        if (mImgAudio != null) {
            mImgAudio.setImageResource(R.drawable.wd_audio_play3);
        }
    }

    /**
     * Stops first, so the playing flag is cleared, then releases the player and nulls it so that
     * the next play builds a new one.
     */
    public void releaseMedia() {
        try {
            stopAudio();
            if (null != mediaUtil) {
                mediaUtil.release();
                mediaUtil = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Static and holding only a weak reference, so the player does not keep the activity alive.
     */
    static class ErrorListener implements MediaPlayer.OnErrorListener {
        WeakReference<UserApplyServer2Activity> activityRef;

        public ErrorListener(UserApplyServer2Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // The global flag is cleared even when the activity is gone.
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (null == activityRef) {
                return false;
            }
            final UserApplyServer2Activity activity = this.activityRef.get();
            if (null == activity) {
                return false;
            }
            if (null != activity.mediaUtil) {
                try {
                    // Resets the player after an error so the same instance can load the next
                    // file.
                    activity.mediaUtil.reset();
                } catch (Exception e) {

                }
            }
            // UI changes are posted to the main thread through the application's helper.
            WDApplication.post2UIRunnable(() -> activity.resetAudioUi());
            // Returning false tells MediaPlayer the error was not handled, so the completion
            // listener runs as well.
            return false;
        }
    }

    class CompletionListener implements MediaPlayer.OnCompletionListener {
        WeakReference<UserApplyServer2Activity> activityRef;

        public CompletionListener(UserApplyServer2Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Sets the play icon right away; the posted resetAudioUi later replaces it with the
            // idle image.
            mImgAudio.setImageResource(R.drawable.wd_audio_play);
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (null == activityRef) {
                return;
            }
            final UserApplyServer2Activity activity = this.activityRef.get();
            if (null == activity) {
                return;
            }
            WDApplication.post2UIRunnable(() -> activity.resetAudioUi());
        }
    }

    /**
     * Prepared playback starts only if the global flag is still set; if a stop cleared it during
     * preparation, a player that is playing is stopped and reset instead.
     */
    static class PreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (null != mp) {
                try {
                    if (WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                        mp.start();
                    } else {
                        if (mp.isPlaying()) {
                            mp.stop();
                            mp.reset();
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    // Reported by the AspectUtils advice woven into this method at build time.
    private void setSensorData(String click) {
    }

    /**
     * Opens this screen from any activity; no extras are passed.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, UserApplyServer2Activity.class);
        activity.startActivity(intent);
    }
}
