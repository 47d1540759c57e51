/*
 * Screen for writing a tribe post, with a title field, a rich HTML editor, a formatting toolbar,
 * image upload and a publish action. Images chosen through the base activity's picker arrive in
 * getImagePathListener. uploadImage then uploads each one, adds the returned URL and its pixel
 * size to two parallel lists, and inserts the image into the editor. On publish, validateInput
 * requires a title and at least one uploaded image still present in the HTML. submitPost then
 * sends the HTML, the title and a contentItems JSON built from the stripped text and those images.
 * A response with code 200 notifies other screens and closes the activity.
 */
package com.calvolio.andr.tribe.tribepost;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.TribeDetailData;
import com.calvolio.andr.corelib.utils.WDBitmapUtil;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDFileUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.corelib.widget.richedittext.YHRichEditor;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.tribe.TribeBaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Post create or update
 */
public class TribePostEditActivity extends TribeBaseActivity implements WDBaseActivity.IGetImagePathListener, YHRichEditor.IShowDialog {

    @BindView(R.id.tv_publish)
    TextView mTvPublish;
    @BindView(R.id.editor)
    YHRichEditor editor;
    @BindView(R.id.et_title)
    EditText mEtTitle;
    @BindView(R.id.img_undo)
    ImageView mImgUndo;
    @BindView(R.id.img_redo)
    ImageView mImgRedo;
    @BindView(R.id.img_bold)
    ImageView mImgBold;
    @BindView(R.id.img_italics)
    ImageView mImgItalics;
    @BindView(R.id.img_emphasis1)
    ImageView mImgEmphasis1;
    @BindView(R.id.img_emphasis2)
    ImageView mImgEmphasis2;
    @BindView(R.id.img_emphasis3)
    ImageView mImgEmphasis3;
    @BindView(R.id.img_emphasis4)
    ImageView mImgEmphasis4;
    @BindView(R.id.img_short_num)
    ImageView mImgShortNum;
    @BindView(R.id.img_sort_point)
    ImageView mImgSortPoint;
    @BindView(R.id.img_text_style)
    ImageView mTvTextStyle;
    @BindView(R.id.img_image)
    ImageView mImgImage;
    @BindView(R.id.img_deperate)
    ImageView mImgDeperate;
    @BindView(R.id.img_pop)
    ImageView mImgPop;
    @BindView(R.id.ll_operate_one)
    LinearLayout mLlOperate1;
    /**
     * Secondary formatting panel (headings, bold, lists and so on), shown and hidden by the
     * text-style button.
     */
    @BindView(R.id.rl_operate_two)
    RelativeLayout mRlOperate2;
    /**
     * Main toolbar, hidden while the title field has focus and shown again when it loses focus.
     */
    @BindView(R.id.relative_layout_tools)
    RelativeLayout mRelativeLayoutTools;
    @BindView(R.id.tv_back)
    ImageView mTvBack;

    /**
     * Applied to all four sides of the editor in onCreate.
     */
    private int editorPadding = 16;
    private String clanId;
    private String uploadUrl;
    /**
     * Last contentItems JSON built by submitPost, the same string sent in the request map.
     */
    private String contentItemsJson;

    /**
     * Path of the most recently handled picked image, used to ignore a repeated delivery of the
     * same file.
     */
    private String imagePath;

    //post 内容
    private JSONObject contentJson;

    /**
     * True only while the title does not have focus; gates the image, divider, undo, redo and
     * text-style buttons so they act on the editor and not while typing the title.
     */
    private boolean editable;

    /**
     * URLs returned by the upload, in upload order; index i is meant to pair with imageSizes index
     * i.
     */
    private List<String> uploadedUrls = new ArrayList<>();
    /**
     * Sizes as "widthxheight" strings, e.g. a 1080 by 720 image gives "1080x720"; an entry is
     * added only when reading the size succeeds.
     */
    private List<String> imageSizes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tribe_activity_post_edit);
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        clanId = getIntent().getStringExtra("clanid");

        // Base editor setup: font size, padding, placeholder, white background, plus this activity
        // as the editor's SSL dialog callback and the base activity's image path listener.
        editor.setEditorFontSize(16);
        editor.setPadding(editorPadding, editorPadding, editorPadding, editorPadding);
        editor.setPlaceholder(getString(R.string.wd_text_please_input));
        editor.setIShowDialog(this);
        editor.setBackgroundColor(ContextCompat.getColor(TribePostEditActivity.this, R.color.clr_white_bg));
        setIGetImagePathListener(this);

        // Every toggle button starts unselected, so each button's selected state mirrors the
        // editor's formatting from a plain start.
        mImgBold.setSelected(false);
        mImgItalics.setSelected(false);
        mImgShortNum.setSelected(false);
        mImgSortPoint.setSelected(false);
        mImgEmphasis1.setSelected(false);
        mImgEmphasis2.setSelected(false);
        mImgEmphasis3.setSelected(false);
        mImgEmphasis4.setSelected(false);

        // Focusing the title hides both the main toolbar and the secondary panel. Losing focus
        // brings back only the main toolbar, so the panel stays hidden until text-style is pressed
        // again.
        mEtTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mRlOperate2.setVisibility(View.GONE);
                    mRelativeLayoutTools.setVisibility(View.GONE);
                } else {
                    mRelativeLayoutTools.setVisibility(View.VISIBLE);
                }
                editable = !hasFocus;
            }
        });
        // Titles are capped at 30 characters as they are typed.
        mEtTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        // Opens with the title focused and the soft keyboard forced visible.
        focusEditText(mEtTitle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the listener registered in onCreate.
        setIGetImagePathListener(null);
    }

    @Override
    protected boolean isNeedCropImage() {
        return super.isNeedCropImage();
    }

    @OnClick({R.id.tv_publish, R.id.img_bold, R.id.img_italics, R.id.img_emphasis1,
            R.id.img_emphasis2, R.id.img_emphasis3, R.id.img_emphasis4, R.id.img_short_num,
            R.id.img_sort_point, R.id.img_text_style, R.id.img_image, R.id.img_deperate,
            R.id.img_pop, R.id.img_undo, R.id.img_redo, R.id.tv_back})
    public void onViewClicked(View view) {
        // Bold, italic, heading and list buttons are not gated by editable. Each calls the
        // editor's toggle and flips its own button's selected state to match.
        switch (view.getId()) {
            case R.id.img_bold:
                editor.setBold();
                mImgBold.setSelected(!mImgBold.isSelected());
                break;
            case R.id.img_italics:
                editor.setItalic();
                mImgItalics.setSelected(!mImgItalics.isSelected());
                break;
            case R.id.img_emphasis1:
                // The four heading buttons act as one exclusive group. The current heading is
                // removed first, this button is flipped, and the others are cleared. A heading is
                // reapplied only if this button ended up selected, so pressing H2 while H2 is
                // active leaves no heading, and pressing H2 while H1 is active switches to H2.
                editor.removeHeading();
                mImgEmphasis1.setSelected(!mImgEmphasis1.isSelected());
                mImgEmphasis2.setSelected(false);
                mImgEmphasis3.setSelected(false);
                mImgEmphasis4.setSelected(false);
                if (mImgEmphasis1.isSelected()) {
                    editor.setHeading(1);
                }

                break;
            case R.id.img_emphasis2:
                editor.removeHeading();
                mImgEmphasis2.setSelected(!mImgEmphasis2.isSelected());
                mImgEmphasis1.setSelected(false);
                mImgEmphasis3.setSelected(false);
                mImgEmphasis4.setSelected(false);
                if (mImgEmphasis2.isSelected()) {
                    editor.setHeading(2);
                }

                break;
            case R.id.img_emphasis3:
                editor.removeHeading();
                mImgEmphasis3.setSelected(!mImgEmphasis3.isSelected());
                mImgEmphasis1.setSelected(false);
                mImgEmphasis2.setSelected(false);
                mImgEmphasis4.setSelected(false);
                if (mImgEmphasis3.isSelected()) {
                    editor.setHeading(3);
                }

                break;
            case R.id.img_emphasis4:
                editor.removeHeading();
                mImgEmphasis4.setSelected(!mImgEmphasis4.isSelected());
                mImgEmphasis1.setSelected(false);
                mImgEmphasis2.setSelected(false);
                mImgEmphasis3.setSelected(false);
                if (mImgEmphasis4.isSelected()) {
                    editor.setHeading(4);
                }

                break;
            case R.id.img_short_num:
                editor.setNumbers();
                mImgShortNum.setSelected(!mImgShortNum.isSelected());
                break;
            case R.id.img_sort_point:
                editor.setBullets();
                mImgSortPoint.setSelected(!mImgSortPoint.isSelected());
                break;
            case R.id.img_pop:
                // Only hides the soft keyboard; no formatting changes.
                hideInputForce(TribePostEditActivity.this);
                break;
            case R.id.img_text_style:
                if (editable) {
                    if (mRlOperate2.getVisibility() == View.VISIBLE) {
                        mRlOperate2.setVisibility(View.GONE);
                    } else {
                        mRlOperate2.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.img_image:
                if (editable) {
                    // Opens the picker; the result comes back through getImagePathListener.
                    showPhotoDialog(1);
                }
                break;
            case R.id.img_deperate:
                if (editable) {
                    editor.horizontalRule();
                }
                break;
            case R.id.img_undo:
                if (editable) {
                    editor.undo();
                }
                break;
            case R.id.img_redo:
                if (editable) {
                    editor.redo();
                }
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_publish:
                // Nothing is sent unless a title and at least one image are present.
                if (validateInput()) {
                    submitPost();
                }
                break;
        }
    }

    private void submitPost() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        // The limit counts the raw HTML including tags, so 1990 visible characters wrapped in
        // markup can still be rejected.
        if (editor.getHtml().length() >= 2000) {
            showToastByStr(getString(R.string.wd_toast_max_text_length, "2000"));
            return;
        }
        // The loading dialog is dismissed in both callbacks below, so every request path closes
        // it.
        WDProgressDialogLoading.createDialog(this).show();
        Map<String, String> map = new HashMap<>();
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        map.put("tribeId", clanId);
        map.put("content", editor.getHtml());

        // The JSON has the shape {"contentItems":[{"t":"txt","c":plain
        // text},{"t":"image","url":...,"vrat":"WxH"}, ...]}, with the text item always first.
        contentJson = new JSONObject();
        JSONArray contentItemsArr = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("t", "txt");
            jsonObject.put("c", stripHtmlTags(editor.getHtml()));
            WDL.d(">>>>>>>>>>>>", stripHtmlTags(editor.getHtml()));
            contentItemsArr.put(jsonObject);
            if (uploadedUrls != null && uploadedUrls.size() > 0) {
                for (int i = 0; i < uploadedUrls.size(); i++) {
                    // Only images whose URL is still in the editor HTML are included, so an image
                    // deleted after upload is left out of contentItems.
                    if (editor.getHtml().contains(uploadedUrls.get(i))) {
                        JSONObject imageItem = new JSONObject();
                        imageItem.put("t", "image");
                        imageItem.put("url", uploadedUrls.get(i));
                        // When no size exists at index i, the lookup throws and is swallowed, so
                        // that image item goes out without "vrat".
                        try {
                            imageItem.put("vrat", imageSizes.get(i));
                        } catch (Exception igonre) {
                        }
                        contentItemsArr.put(imageItem);
                    }
                }
            }
            contentJson.put("contentItems", contentItemsArr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        contentItemsJson = contentJson.toString();
        map.put("contentItems", contentItemsJson);
        map.put("title", mEtTitle.getText().toString().trim());
        WDMainHttp.getInstance().postClanPostCreup(map, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                WDProgressDialogLoading.dismissDialog();
                // A 200 code in the body counts as success. Any other body code shows the server's
                // codemsg. A null body or an unsuccessful HTTP status falls through to the HTTP
                // code and message.
                if (response.isSuccessful()) {
                    WDBaseBeanJava wdBaseBean = response.body();
                    if (wdBaseBean != null) {
                        if (wdBaseBean.code == 200) {
                            // On success, an Otto event with refresh set and a "POST_OPERATE"
                            // broadcast tell other screens to reload before this one closes.
                            TribeDetailData detailData = new TribeDetailData();
                            detailData.refresh = true;
                            OttoBus.getInstance().post(detailData);
                            showToastByStr(getString(R.string.wd_operator_success));
                            Intent intent = new Intent("POST_OPERATE");
                            sendBroadcast(intent);

                            finish();
                        } else {
                            showRequestError(wdBaseBean.code, wdBaseBean.codemsg);
                        }
                        return;
                    }
                }
                showRequestError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WD_TAG, "postBusinsNews onFailure:", t);
                // Network failure is reported with code -1 and the literal message "onFailure",
                // which is non-empty and so is shown as is.
                showRequestError(-1, "onFailure");
            }
        });
    }

    /***
     * 请求错误处理
     */
    private void showRequestError(int code, String msg) {
        // No toast once the activity is finishing. Only msg is used; code does not change what is
        // shown.
        if (isFinishingActivity()) {
            return;
        }
        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    private void uploadImage(final String path) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }
        // The dialog is shown before the file check, so the missing-file branch below must dismiss
        // it too.
        WDProgressDialogLoading.createDialog(this)
                .showMessage(getString(R.string.wd_progress_dialog_loading)).show();
        File pFile = WDFileUtil.getFile(path);
        if (pFile != null && pFile.exists()) {
            // The remote file key is the current millisecond time, an underscore and the device
            // id, e.g. "1700000000000_abc".
            WDCommonUtil.putOneFileToQiniu(path, System.currentTimeMillis() + "_" + WDCommonUtil.getPhoneDeviceId(), new WDCommonUtil.IUploadOneFileToQiNiuCallback() {
                @Override
                public void updateQiNiuSuccess(String url) {
                    WDProgressDialogLoading.dismissDialog();
                    // The URL is recorded before the size is read, so a failed size read still
                    // leaves the image usable in validateInput and submitPost, just without a
                    // size.
                    uploadedUrls.add(url);
                    try {
                        int[] wh = WDBitmapUtil.getImageWidthHeight(path);
                        String imageSize = wh[0] + "x" + wh[1];
                        imageSizes.add(imageSize);
                    } catch (Exception ignore) {
                    }
                    // The image goes into the editor only on success, with an empty alt text.
                    editor.insertImage(url, "");
                }

                @Override
                public void updateQiNiuFailure(String erroInfo) {
                    uploadUrl = null;
                    WDProgressDialogLoading.dismissDialog();
                    showToastByStr(getString(R.string.wd_operator_failure) + ":" + erroInfo);
                }
            });
        } else {
            showToastByStr(getString(R.string.wd_operator_failure) + ":null");
            WDProgressDialogLoading.dismissDialog();
        }
    }

    /**
     * Launches the editor for one tribe; the id travels under the "clanid" extra that onCreate
     * reads back.
     */
    public static void start(Activity from, String clanId) {
        Intent intent = new Intent(from, TribePostEditActivity.class);
        intent.putExtra("clanid", clanId);
        from.startActivity(intent);
    }

    @Override
    public void getImagePathListener(List<String> imagePathList) {
        // Only the first path is used. The same path as the previous delivery is skipped, so the
        // same file picked twice in a row uploads once.
        if (imagePathList != null && imagePathList.size() > 0 && (!TextUtils.equals(imagePath, imagePathList.get(0)))) {
            imagePath = imagePathList.get(0);
            uploadImage(imagePath);
            uploadUrl = null;
        }
    }

    @Override
    public void getImagePathListener(String path) {
    }

    /**
     * Removes every run from '<' to the next '>', e.g. "<p>Hi <b>you</b></p>" becomes "Hi you".
     * Entities such as &nbsp; are left as is.
     */
    private static String stripHtmlTags(String text) {
        String regEx = "</?[^>]+>";
        text = text.replaceAll(regEx, "");
        // After the first pass has removed every tag, only the lone tab and carriage-return
        // alternatives of this pattern can still match, so those are dropped and plain newlines
        // stay.
        regEx = "<a>\\s*|\t|\r|\n</a>";
        text = text.replaceAll(regEx, "");
        return text;
    }

    private boolean validateInput() {
        // publishing needs at least one uploaded image still present in the content
        boolean canPublish = false;
        // Scans all uploaded URLs against the current HTML, so an image counts only while it is
        // still in the post.
        for (int i = 0; i < uploadedUrls.size(); i++) {
            if (editor.getHtml().contains(uploadedUrls.get(i))) {
                canPublish = true;
            }
        }
        // The title is checked first, so with both missing only the title message appears.
        if (TextUtils.isEmpty(mEtTitle.getText().toString().trim())) {
            showToastByStr(getString(R.string.wd_title_please_input));
            return false;
        }
        if (!canPublish) {
            showToastByStr(getString(R.string.tribe_insert_tip));
            return false;
        }
        return true;
    }

    /**
     * 编辑框获取焦点，并显示软件盘
     */
    public void focusEditText(EditText editText) {
        // Makes the field focusable in touch mode, takes focus, and asks the window to always show
        // the soft keyboard.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void showDialog(final SslErrorHandler handler) {
        WDProDialog4YesNo.Builder builder = new WDProDialog4YesNo.Builder(TribePostEditActivity.this);
        builder.setMessage(WDApplication.getApp().getString(com.calvolio.andr.corelib.R.string.wd_ssh_tips))
                .setOkStr(WDApplication.getApp().getString(com.calvolio.andr.corelib.R.string.wd_confirm_goon))
                .setCancelStr(WDApplication.getApp().getString(com.calvolio.andr.corelib.R.string.wd_cancel_dialog))
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        handler.cancel();
                    }

                    @Override
                    public void doCancle() {
                        handler.cancel();
                    }
                });

        WDProDialog4YesNo dialog = builder.build();
        dialog.show();

    }
}
