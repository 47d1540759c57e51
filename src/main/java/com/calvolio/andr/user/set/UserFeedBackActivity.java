/*
 * Collects a feedback report (text of up to 300 characters, a required type and up to three
 * images) and submits it. Images arrive through getImagePathListener; waitingForGallery decides
 * whether they replace the list after a gallery preview or extend it after the picker. imagePaths
 * is shared with the grid adapter and the counter label. Submitting uploads each image file, then
 * postFeedback sends the upload results, the type id and the optional order id. Every outcome
 * dismisses the loading dialog and either finishes the activity or shows a toast.
 */
package com.calvolio.andr.user.set;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.common.WDImageAddAdapter;
import com.calvolio.andr.corelib.entity.appself.WDFlagBean;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDFileUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.weixinselectimage.WDGalleryActivity;
import com.calvolio.andr.corelib.widget.WDNoScrollRecyclerView;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.corelib.widget.WDScrollEditText;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.UserBaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

@Route(path = "/user/feedback")
public class UserFeedBackActivity extends UserBaseActivity
		implements WDBaseActivity.IGetImagePathListener,WDImageAddAdapter.IImageAddAdapterListener {
	/**
	 * Adapter for the type list; its click handler refers back to it to redraw every row after a
	 * selection.
	 */
	private ListSimpleAdapter<WDFlagBean, String> typeAdapter;
	@BindView(R2.id.toolbar)
	Toolbar mToolbar;
	@BindView(R2.id.edt_content)
	WDScrollEditText mEdtContent;
	@BindView(R2.id.recycler_view)
	WDNoScrollRecyclerView mRecyclerView;
	@BindView(R2.id.tv_pic_num)
	TextView mTvPicNum;
	@BindView(R2.id.rv_type)
	WDNoScrollRecyclerView mRvType;

	/**
	 * Shared with imageAdapter and the counter label, so every change is followed by
	 * notifyDataSetChanged and a label update. It is created as an ArrayList, which the casts in
	 * onItemClickListener depend on.
	 */
	private List<String> imagePaths;
	private WDImageAddAdapter imageAdapter;
	/**
	 * True after the gallery preview is opened and false after the picker is opened; tells
	 * getImagePathListener whether incoming paths replace imagePaths or extend it.
	 */
	private boolean waitingForGallery;
	private List<WDFlagBean> typeList = new ArrayList<>();
	/**
	 * Null until a type row is tapped; submission is refused while it stays null.
	 */
	private WDFlagBean selectedType;
	/**
	 * Captured from the editor at submit time and read again by postFeedback after any upload
	 * finishes.
	 */
	private String content;
	/**
	 * Filled by ARouter from the launching intent; an empty or null value means no order is
	 * attached.
	 */
	@Autowired(name = "extra_order_id")
	String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.user_activity_feedback);
		ButterKnife.bind(this);
		mToolbar.setTitle(getString(R.string.user_feedback));
		setSupportActionBar(mToolbar);
		StatusBarUtil.setImmersiveStatusBar(this, true);
		// Injection must come before initTypeList, which reads orderId to decide whether to offer
		// the third type.
		ARouter.getInstance().inject(this);

		imagePaths = new ArrayList<>();
		// Registers this activity as the image-path listener; onDestroy unregisters it.
		setIGetImagePathListener(this);
		InputFilter[] contentFilters = new InputFilter[1];
		// Caps the feedback text at 300 characters as it is typed.
		contentFilters[0] = new InputFilter.LengthFilter(300);
		mEdtContent.setFilters(contentFilters);

		GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setLayoutManager(gridLayoutManager);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		// The adapter is given the same list instance and a limit of three, matching the "/3"
		// counter and the check in showPhotoPicker.
		imageAdapter = new WDImageAddAdapter(this,imagePaths,3);
		imageAdapter.setListener(this);
		mRecyclerView.setAdapter(imageAdapter);
		mTvPicNum.setText("0/3");

		initTypeList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the listener only when it still points at an instance of this class, leaving any
		// other registration alone.
		if(getIGetImagePathListener() instanceof UserFeedBackActivity){
			setIGetImagePathListener(null);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_text, menu);
		if (menu != null) {
			MenuItem item = menu.findItem(R.id.action_text);
			item.setTitle(getString(R.string.wd_submit));
		}
		return true;
	}

	@Override
	@SensorsDataInstrumented
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's up button asks for confirmation, the same as the back button.
		if (item.getItemId() == android.R.id.home) {
			showQuitDialog();
			SensorsDataAutoTrackHelper.trackMenuItem(this, item);
			return true;
		} else if (item.getItemId() == R.id.action_text) {
			content = mEdtContent.getText().toString();
			// Submitting needs non-empty text and a chosen type. postFeedback relies on
			// selectedType being non-null.
			if(!TextUtils.isEmpty(content) && selectedType != null){
				// The live imagePaths list is passed; when it is empty, the upload step is
				// skipped.
				submitFeedback(imagePaths);
			}else{
				showToastByStr(getString(R.string.wd_toast_please_fill));
			}
			SensorsDataAutoTrackHelper.trackMenuItem(this, item);
			return true;
		}

		boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
		SensorsDataAutoTrackHelper.trackMenuItem(this, item);
		return onOptionsItemSelected;
	}

	@Override
	public void onBackPressed() {
		showQuitDialog();
	}

	private void showQuitDialog() {
		// Confirm finishes the activity without submitting; cancel leaves everything as it is.
		final WDProDialog4YesNo.Builder builder = new WDProDialog4YesNo.Builder(this);
		builder.setMessage(getString(R.string.wd_dialog_edit_quit_title))
				.setOkStr(getString(R.string.wd_dialog_edit_quit_ok))
				.setCancelStr(getString(R.string.wd_dialog_edit_quit_no))
				.setListener(new WDProDialog4YesNo.ClickListenerInterface() {

					@Override
					public void doConfirm() {
						finish();
					}

					@Override
					public void doCancle() {

					}
				}).build().show();
	}

	@Override
	public void getImagePathListener(String path) {

	}

	@Override
	public void getImagePathListener(List<String> paths) {
		if(paths != null){
			// Returning from the gallery preview: replace the list only if the count changed
			if(waitingForGallery && imagePaths.size() > 0){
				int prePicNum = imagePaths.size();
				int curPicNum = paths.size();
				if(prePicNum == curPicNum){
					return;
				}else{
					imagePaths.clear();
				}
			}
			imagePaths.addAll(paths);
			if(imageAdapter != null){
				imageAdapter.notifyDataSetChanged();
			}
			mTvPicNum.setText(imagePaths.size()+ "/3");
		}
	}

	@Override
	public void onFootClickListener() {
		// A tap that comes too soon after the previous one is dropped.
		if (!WDCommonUtil.isNotFastDoubleClick()) {
			return;
		}

		showPhotoPicker();
	}

	@Override
	public void onItemClickListener(int position) {
		if (!WDCommonUtil.isNotFastDoubleClick()) {
			return;
		}

		waitingForGallery = true;
		Intent intent = new Intent(this, WDGalleryActivity.class);
		intent.putExtra("extra_type", "preview_publish");
		intent.putExtra("extra_index", position);
		// The same list is sent as both all images and selected images, so the preview starts with
		// every image selected. The casts hold because imagePaths is an ArrayList.
		intent.putStringArrayListExtra("extra_image_urls", (ArrayList<String>) imagePaths);
		intent.putStringArrayListExtra("extra_image_selected_urls", (ArrayList<String>) imagePaths);
		startActivityForResult(intent, CHOOSE_MULTIPLE_PHOTO_CODE);
	}

	@Override
	public void onItemDeleteListener(int position) {
		// Ignores a position past the end, such as a stale tap after the list has shrunk.
		if (imagePaths == null || imagePaths.size() <= position) {
			return;
		}

		imagePaths.remove(position);
		if(imageAdapter != null){
			imageAdapter.notifyDataSetChanged();
		}
		mTvPicNum.setText(imagePaths.size()+ "/3");
	}

	@Override
	public void onAddFailure() {
		showToastByStr(getString(R.string.wd_not_found_photo));
	}

	private void submitFeedback(final List<String> images) {
		// Without a network, no request is made and the text stays in the editor.
		if (!WDCommonUtil.checkNetwork()) {
			showToastByID(R.string.wd_network_not_tip);
			return;
		}

		WDProgressDialogLoading dialog = WDProgressDialogLoading.createDialog(this, true);
		dialog.showMessage(getString(R.string.wd_progress_dialog_loading)).show();

		// With no images, the text is posted straight away, with no upload step.
		if(images == null || images.size() ==0){
			postFeedback(images);
		}else{
			List<File> fileList = new ArrayList<>();
			List<String> keyList = new ArrayList<>();
			for (int k = 0; k < images.size(); k++) {
				// Any file that cannot be resolved or is missing aborts the whole submission
				// before anything is uploaded, and closes the dialog opened above.
				File file = WDFileUtil.getFile(images.get(k));
				if (file != null && file.exists()) {
					// Each key combines the current time, the device id and the index, ending in
					// _image_0, _image_1 and so on, so files in one batch get distinct keys.
					String key = System.currentTimeMillis() + "_" +
							WDCommonUtil.getPhoneDeviceId() + "_image_" + k;
					fileList.add(file);
					keyList.add(key);
				} else {
					WDProgressDialogLoading.dismissDialog();
					showToastByStr(getString(R.string.wd_not_found_photo));
					return;
				}
			}


			WDCommonUtil.putMoreFileToQiniu(fileList, keyList, new WDCommonUtil.IUploadMoreFileToQiNiuCallback() {
				@Override
				public void updateQiNiuSuccess(List<String> list) {
					// Only a result with exactly one entry per image is posted; any other count is
					// reported as failure code -2.
					if (list != null && list.size() == images.size()) {
						postFeedback(list);
					} else {
						onFeedbackFailure(-2,"images failure");
						WDProgressDialogLoading.dismissDialog();
					}
				}

				@Override
				public void updateQiNiuFailure(String error) {
					onFeedbackFailure(-2,"images failure:"
							+ error);
					WDProgressDialogLoading.dismissDialog();
				}
			});
		}
	}

	private void postFeedback(final List<String> images) {
		Map<String, String> map = new HashMap<>();
		// Request fields are the user id, a JSON array of the uploaded image entries when there
		// are any, the order id when present, the type id and the text.
		map.put("userId", WDApplication.getInstance().getLoginUserId());
		if(images != null && images.size() > 0){
			Gson gson = new Gson();
			String snapshots = gson.toJson(images);
			map.put("screenShots", snapshots);
		}
		if(!TextUtils.isEmpty(orderId)){
			map.put("exceptionOrderId", orderId);
		}
		map.put("feedbackType", selectedType.id);
		map.put("content", content);
		WDMainHttp.getInstance().postFeedback(map, new WDBaseCallback<WDBaseBeanJava>() {
			@Override
			public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
				// Three failure cases are checked in order: an HTTP error, an empty body, then an
				// application code other than 200. Each one shows a toast and closes the dialog.
				if (!response.isSuccessful()) {
					onFeedbackFailure(response.code(), response.message());
					WDProgressDialogLoading.dismissDialog();
					return;
				}

				WDBaseBeanJava body = response.body();
				if(body == null){
					onFeedbackFailure(response.code(), response.message());
					WDProgressDialogLoading.dismissDialog();
					return;
				}

				if (body.code != 200) {
					onFeedbackFailure(body.code, body.codemsg);
					WDProgressDialogLoading.dismissDialog();
					return;
				}
				onFeedbackSuccess();
				WDProgressDialogLoading.dismissDialog();
			}

			@Override
			public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
				WDL.e(WDBaseActivity.WD_TAG, "onFailure: ", t);
				// Transport failures are logged and reported with code -1.
				onFeedbackFailure(-1,"onFailure");
				WDProgressDialogLoading.dismissDialog();
			}
		});
	}

	private void onFeedbackSuccess() {
		// A result that arrives after the screen has begun closing is dropped, so there is no
		// toast and no second finish.
		if (isFinishingActivity()) {
			return;
		}

		showToastByStr(getString(R.string.user_thanks_feedback));
		this.finish();
	}

	private void onFeedbackFailure(int code, String message) {
		if (isFinishingActivity()) {
			return;
		}
		// Only the message is shown; the code is not displayed.
		showToastByStr(message);
	}

	private void initTypeList(){
		// Builds the two fixed types, with ids "1" and "2".
		for(int i=0;i<2;i++){
			WDFlagBean typeFlag = new WDFlagBean();
			if(i == 0){
				typeFlag.id = "1";
				typeFlag.display = getString(R.string.user_bug);
			}else {
				typeFlag.id = "2";
				typeFlag.display = getString(R.string.user_suggestion);
			}
			typeList.add(typeFlag);
		}

		// The third type, id "3", is offered only when an order id came with the launch.
		if(!TextUtils.isEmpty(orderId)){
			WDFlagBean typeFlag = new WDFlagBean();
			typeFlag.id = "3";
			typeFlag.display = getString(R.string.user_interrupted_call);
			typeList.add(typeFlag);
		}

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		mRvType.setHasFixedSize(true);
		mRvType.setItemAnimator(new DefaultItemAnimator());
		mRvType.setLayoutManager(linearLayoutManager);

		typeAdapter = new ListSimpleAdapter<WDFlagBean, String>(this,typeList,false,R.layout.user_item_feedback) {
			@Override
			public void convertHead(SuperRecyclerHolder holder, String str, int type, int position) {
				bindHead(holder,str,type,position);
			}

			@Override
			public void convertItem(SuperRecyclerHolder holder, WDFlagBean typeFlag, int type, int position) {
				bindFlag(holder,typeFlag,type,position);
			}

			public void bindHead(SuperRecyclerHolder holder, final String msg, final int type, int position){

			}
			public void bindFlag(SuperRecyclerHolder holder, final WDFlagBean typeFlag, int type, final int position){
				TextView tvType = (TextView)holder.getViewById(R.id.tv_type);
				ImageView imgSelet = (ImageView)holder.getViewById(R.id.img_selet);
				View vLine = holder.getViewById(R.id.v_line);
				tvType.setText(typeFlag.display);
				// The row's check image mirrors the bean's flag, and the click handler below keeps
				// that flag true for at most one bean.
				imgSelet.setSelected(typeFlag.flag);

				// The divider is hidden under the last row only.
				if (position == typeList.size() - 1) {
					vLine.setVisibility(View.GONE);
				} else {
					vLine.setVisibility(View.VISIBLE);
				}

				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@SensorsDataInstrumented
					@Override
					public void onClick(View v) {
						// Tapping the row that is already selected does nothing, so a choice can
						// be changed but not cleared.
						if (!typeFlag.flag) {
							for (WDFlagBean actionBean : typeList) {
								actionBean.flag = false;
							}
							// All flags are reset before the tapped one is set, so exactly one row
							// is marked and selectedType points at it.
							typeList.get(position).flag = true;
							selectedType = typeList.get(position);
							typeAdapter.notifyDataSetChanged();
						}
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});
			}
		};
		mRvType.setAdapter(typeAdapter);
	}
	private void showPhotoPicker() {
		// Resets the mode so that the picker's result is appended instead of being compared with
		// the current list.
		waitingForGallery = false;
		if(imagePaths != null && imagePaths.size() < 3){
			// Asks only for the free slots; for example, one image already chosen allows two more.
			showPhotoDialog(3 - imagePaths.size());
		}else {
			showToastByStr(getString(R.string.wd_toast_max_pic,"3"));
		}
	}
	/**
	 * Opens the screen without an order id, so only the two fixed types are listed.
	 */
	public static void start(Activity context) {
		Intent intent = new Intent(context, UserFeedBackActivity.class);
		context.startActivity(intent);
	}
}
