/*
 * Shows the logged-in user's photos in a three-column grid and lets the user upload new photos and
 * delete selected ones. Photos are fetched from the server into photoList. In normal mode that
 * list has a blank placeholder at index 0, drawn as the add-photo cell. Entering select mode
 * removes the placeholder and leaving select mode puts it back, so setSelectMode calls must
 * alternate. Uploads go from the picker callback to uploadPhoto (file to Qiniu), then savePhoto
 * (URL to the server), then requestPhotos, and a successful delete also ends in requestPhotos. The
 * requesting flag and the swipe spinner are cleared through finishLoading whenever a load
 * succeeds, fails or finds no network.
 */
package com.calvolio.andr.user.profileedit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.user.MyPhotoResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDFileUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.weixinselectimage.WDGalleryViewActivity;
import com.calvolio.andr.corelib.widget.WDMarginDecoration;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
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

/**
 * Acts as its own pull-to-refresh listener, wired in initView, and as its own image-path callback,
 * registered in onCreate.
 */
public class PersonalAlbumActivity extends UserBaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, WDBaseActivity.IGetImagePathListener {
    /**
     * Built in initView over photoList itself, so changing photoList and then calling a notify
     * method is how the grid is updated.
     */
    private ListSimpleAdapter adapter;
    /**
     * Shared with the adapter. In normal mode with photos, index 0 is a blank PhotoInfo used only
     * as the add cell. In select mode every entry is a real photo, so the delete loop and the
     * selected count can read isSelect on every entry.
     */
    private List<MyPhotoResponse.PhotoInfo> photoList = new ArrayList<>();
    /**
     * Read by bindPhoto at bind time, so a change shows only after the notifyDataSetChanged in
     * setSelectMode.
     */
    private boolean selectMode = false;
    /**
     * True from the start of requestPhotos until showPhotos, showLoadError or the offline branch
     * clears it. onRefresh checks it so that no second list request starts.
     */
    private boolean requesting;
    /**
     * Holds the latest picker result, and uploadPhoto reads its entries by index.
     */
    private List<String> imagePaths = new ArrayList<>();
    /**
     * Stays -1 until showPhotos runs once, and finish returns it to the caller.
     */
    private int photoCount = -1;
    /**
     * Null until onCreateOptionsMenu runs, so every use checks for null first.
     */
    MenuItem editMenuItem;
    /**
     * Always set together with selectMode. The menu handler reads it to decide whether a tap
     * enters or leaves select mode.
     */
    boolean editMode;

    @BindView(R2.id.tv_hint)
    TextView mTvHint;
    @BindView(R2.id.tv_upload)
    TextView mTvUpload;
    @BindView(R2.id.tv_delete)
    TextView mTvDelete;
    @BindView(R2.id.swipe_refresh_widget)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R2.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R2.id.rl_delete)
    RelativeLayout mRlDelete;
    @BindView(R2.id.rl_nodata)
    RelativeLayout mNoDataRl;
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_personal_album);
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        //toolbar
        mToolbar.setTitle(getString(R.string.user_my_photo));
        setSupportActionBar(mToolbar);

        //imgpicker onclick
        setIGetImagePathListener(this);

        // initView has to run before loadPhotos, because the request path reports results through
        // the adapter and the swipe layout that initView sets up.
        initView();
        loadPhotos();
    }

    @Override
    public void finish() {
        Intent result = new Intent();
        // Result code 41 with "num" tells the starting activity how many photos the server last
        // reported, or -1 while no load has succeeded. It is set in finish, so it reflects the final
        // load.
        result.putExtra("num", photoCount);
        this.setResult(41, result);
        super.finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The edit item is shown only when photos exist. showPhotos also toggles it, but only once
        // editMenuItem is set. If the load finishes before the menu is built, this check on
        // photoList is what decides visibility.
        getMenuInflater().inflate(R.menu.menu_text, menu);
        if (menu != null) {
            editMenuItem = menu.findItem(R.id.action_text);
            editMenuItem.setTitle(getString(R.string.wd_edit));
            if (photoList != null && photoList.size() > 0) {
                editMenuItem.setVisible(true);
                editMenuItem.setEnabled(true);
            } else {
                editMenuItem.setVisible(false);
                editMenuItem.setEnabled(false);
            }
        }
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_text) {
            // Leaving edit mode clears every selection first, so photos ticked in an earlier
            // selection are not still marked the next time select mode opens.
            if (editMode) {
                if (photoList != null) {
                    for (int i = 0; i < photoList.size(); i++) {
                        photoList.get(i).isSelect = false;
                    }
                }
                setSelectMode(false);
            } else {
                setSelectMode(true);
            }
            // Both return paths report the menu tap to tracking before returning.
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean result = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return result;
    }

    /**
     * Upload opens the picker. Delete collects the selected ids and sends them in one request.
     */
    @OnClick({R2.id.tv_upload, R2.id.tv_delete})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.tv_upload) {
            showPhotoDialog(9);

        } else if (i == R.id.tv_delete) {
            // Joins the ids of the selected photos with commas, then drops the trailing comma. For
            // example, selected ids 12 and 40 give "12,40," and then "12,40".
            StringBuilder sb = new StringBuilder();
            for (int j = 0; j < photoList.size(); j++) {
                if (photoList.get(j).isSelect) {
                    sb.append(photoList.get(j).id + ",");
                }
            }
            String ids = sb.toString();
            if (ids.endsWith(",")) {
                ids = ids.substring(0, ids.length() - 1);
                deletePhotos(ids);
            } else {
                deletePhotos(ids);
            }
        }
    }

    private void loadPhotos() {
        requestPhotos();
    }

    private void initView() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.clr_main);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Posted so that it runs once the view is attached. finishLoading also posts its
        // setRefreshing(false), which therefore queues behind this call, so the spinner ends
        // hidden.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });

        // Delete stays disabled until handlePhotoClick counts at least one selected photo.
        mTvDelete.setEnabled(false);

        // The adapter calls convertHead or convertItem, and each casts the item to the type its
        // binder expects.
        adapter = new ListSimpleAdapter(this, photoList, false, R.layout.user_item_album_photo) {
            @Override
            public void convertHead(SuperRecyclerHolder holder, final Object item, int viewType, int position) {
                bindHeader(holder, (String) item, viewType, position);
            }

            @Override
            public void convertItem(SuperRecyclerHolder holder, final Object item, int viewType, int position) {
                bindPhoto(holder, (MyPhotoResponse.PhotoInfo) item, viewType, position);
            }

            public void bindHeader(SuperRecyclerHolder holder, String item, int viewType, int position) {
            }

            // Sets the visibility of the cover, checkbox and add cell on every bind, because
            // holders are recycled and a holder that showed the add cell may next show a photo.
            public void bindPhoto(SuperRecyclerHolder holder, final MyPhotoResponse.PhotoInfo item, int viewType, final int position) {
                final ImageView imgCover = (ImageView) holder.getViewById(R.id.img_cover);
                ImageView imgSelect = (ImageView) holder.getViewById(R.id.img_select);
                ImageView imgAdd = (ImageView) holder.getViewById(R.id.img_add);
                ConstraintLayout clAdd = (ConstraintLayout) holder.getViewById(R.id.cl_add);

                // In select mode the placeholder has been removed, so position 0 is a real photo
                // and gets a checkbox like the others.
                if (selectMode) {
                    imgSelect.setVisibility(View.VISIBLE);
                    clAdd.setVisibility(View.GONE);
                    imgCover.setVisibility(View.VISIBLE);
                    if (item.isSelect) {
                        imgSelect.setSelected(true);
                    } else {
                        imgSelect.setSelected(false);
                    }
                } else {
                    imgSelect.setVisibility(View.GONE);
                    // The first entry is the placeholder for the add-photo cell
                    if (position == 0) {
                        clAdd.setVisibility(View.VISIBLE);
                        imgCover.setVisibility(View.GONE);
                    } else {
                        clAdd.setVisibility(View.GONE);
                        imgCover.setVisibility(View.VISIBLE);
                    }
                }

                // imgAdd sits inside the add cell, which is visible only for the placeholder at
                // position 0 in normal mode.
                imgAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick(v);
                    }
                });

                imgSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The captured position is the adapter position at bind time. handlePhotoClick
                        // uses it only to refresh that one cell.
                        handlePhotoClick(item, position, v);
                    }
                });

                // Appends Qiniu's thumbnail query so the grid loads a 300x300 version. The viewer
                // opened below gets the full item.url.
                WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(imgCover, item.url + "?imageMogr2/thumbnail/300x300"));

                //图片详情
                imgCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // In select mode a tap on the cover only reports the tap; selection goes
                        // through imgSelect.
                        if (selectMode) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }

                        // The viewer receives a one-element list starting at index 0, so it shows
                        // only this photo.
                        List<String> urls = new ArrayList<>();
                        urls.add(item.url);
                        Intent intent = new Intent(PersonalAlbumActivity.this, WDGalleryViewActivity.class);
                        intent.putExtra("extra_index", 0);
                        intent.putStringArrayListExtra("extra_image_urls", (ArrayList<String>) urls);
                        PersonalAlbumActivity.this.startActivity(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

            }
        };

        // Three columns. The lookup gives one column to item, network-error and null cells, and
        // the full row to any other view type, so such a cell fills all three columns.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (adapter.getItemViewType(position) == ListSimpleAdapter.TYPE_ITEM_ITEM || adapter.getItemViewType(position) == ListSimpleAdapter.TYPE_ITEM_NETWORK || adapter.getItemViewType(position) == ListSimpleAdapter.TYPE_ITEM_NULL) ? 1 : layoutManager.getSpanCount();
            }
        });

        mRecyclerView.addItemDecoration(new WDMarginDecoration(this, 16, 3, 8));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Opens the same picker as the upload button.
     */
    final void handleClick(View view) {
        showPhotoDialog(9);
    }

    /**
     * Toggles the photo and redraws only its cell, then recounts every entry so the delete button
     * matches. For example, selecting two photos and then unselecting one leaves a count of 1, so
     * delete stays enabled.
     */
    final void handlePhotoClick(MyPhotoResponse.PhotoInfo item, int position, View view) {
        item.isSelect = !item.isSelect;
        adapter.notifyItemChanged(position);

        int selectedCount = 0;
        for (int i = 0; i < photoList.size(); i++) {
            if (photoList.get(i).isSelect) {
                selectedCount++;
            }
        }

        if (selectedCount > 0) {
            mTvDelete.setEnabled(true);
        } else {
            mTvDelete.setEnabled(false);
        }
    }

    /**
     * Pull-to-refresh is off while selecting. A reload then would put a placeholder back while
     * selectMode stays true, and leaving select mode would add a second one.
     */
    private void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        mRlDelete.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        mSwipeRefreshLayout.setEnabled(!selectMode);
        editMode = selectMode;
        if (editMenuItem != null) {
            if (selectMode) {
                editMenuItem.setTitle(getString(R.string.wd_cancel_dialog));
            } else {
                editMenuItem.setTitle(getString(R.string.wd_edit));
            }
        }

        // Each call removes or adds the placeholder at index 0, so the argument must be the
        // opposite of the current mode. Because the edit item is hidden while the list is empty,
        // remove(0) is not reached with no entries.
        if (selectMode) {
            photoList.remove(0);
        } else {
            photoList.add(0, new MyPhotoResponse.PhotoInfo());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Single-path results are ignored; uploads start only from the list callback below.
     */
    @Override
    public void getImagePathListener(String uri) {
    }

    /**
     * Starts one upload per picked path. The uploads run independently and each successful save
     * calls requestPhotos, so picking three images leads to three saves and three reloads.
     */
    @Override
    public void getImagePathListener(List<String> uris) {
        imagePaths.clear();
        imagePaths = uris;
        for (int i = 0; i < uris.size(); i++) {
            uploadPhoto(i);
        }
    }

    private void requestPhotos() {
        requesting = true;

        // Offline: stop the spinner and clear requesting at once. The list switches to the
        // network-error cell only when nothing is on screen, so photos already shown stay visible.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            finishLoading("");
            requesting = false;

            if (photoList == null || photoList.size() <= 0) {
                if (adapter != null) {
                    adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_NETWORK);
                    adapter.setmCodeMsg(getString(R.string.wd_empty_not_network));
                    adapter.notifyDataSetChanged();
                }
            }
            return;
        }

        // Requests with "pn" set to 1 and "ps" set to 30; this class sends no other values for
        // them.
        Map<String, String> params = new HashMap<>();
        String userId = WDApplication.getInstance().getLoginUserId();
        params.put("userId", userId);
        params.put("pn", String.valueOf(1));
        params.put("ps", "30");

        WDMainHttp.getInstance().postMyPhoto(params, new WDBaseCallback<MyPhotoResponse>() {
            @Override
            public void onResponseResult(Call<MyPhotoResponse> call, Response<MyPhotoResponse> response) {
                // HTTP success alone is not enough: the body must exist and carry code 200. Every
                // other case goes to showLoadError with the most specific code and message
                // available.
                if (response.isSuccessful()) {
                    MyPhotoResponse responseBean = response.body();
                    if (responseBean == null) {
                        showLoadError(response.code(), response.message());
                    } else {
                        if (responseBean.code == 200) {
                            showPhotos(responseBean.result.items);
                        } else {
                            showLoadError(responseBean.code, responseBean.codemsg);
                        }
                    }
                } else {
                    showLoadError(response.code(), response.message());
                }
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailureResult(Call<MyPhotoResponse> call, Throwable t) {
                WDL.e(WD_TAG, "postUserDetail onFailure:", t);
                showLoadError(-1, "onFailure");

                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * Skipped once the activity is finishing, so a late response does not touch views that are
     * being torn down.
     */
    protected void showPhotos(List<MyPhotoResponse.PhotoInfo> items) {
        if (isFinishingActivity()) {
            return;
        }

        // Clears the loading state, then rebuilds photoList from scratch, so selection flags on
        // the old entries are dropped with them.
        requesting = false;
        finishLoading("");
        photoList.clear();
        // photoCount is the server's item count, excluding the placeholder. finish returns it
        // to the caller as "num".
        photoCount = items.size();
        // On an empty result, photoList is left cleared with no placeholder and the adapter is
        // notified. The no-data layout covers the list and the edit menu is hidden, so select mode
        // cannot be entered from this state.
        if (items.size() == 0) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            mNoDataRl.setVisibility(View.VISIBLE);
            if (editMenuItem != null) {
                editMenuItem.setEnabled(false);
                editMenuItem.setVisible(false);
            }
            return;
        } else {
            mNoDataRl.setVisibility(View.GONE);
            if (editMenuItem != null) {
                editMenuItem.setEnabled(true);
                editMenuItem.setVisible(true);
            }
        }

        // Worked example: four items give five entries, the placeholder at index 0 plus the four
        // photos, while photoCount stays 4.
        photoList.addAll(items);
        photoList.add(0, new MyPhotoResponse.PhotoInfo());

        if (adapter != null) {
            if (photoList == null || photoList.size() <= 0) {
                adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_EMPTY);
            } else {
                adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_ITEM);
            }
            adapter.notifyDataSetChanged();
        }

        finishLoading(null);
    }

    /**
     * Leaves photoList as it is, so a failed refresh keeps the current photos on screen. Only an
     * empty list switches to the network-error cell, showing the server's message or the default
     * failure text.
     */
    protected void showLoadError(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }
        requesting = false;
        finishLoading(getString(R.string.wd_request_fail));
        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }

        if (photoList == null || photoList.size() <= 0) {
            if (adapter != null) {
                adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_NETWORK);
                if (!TextUtils.isEmpty(msg)) {
                    adapter.setmCodeMsg(msg);
                } else {
                    adapter.setmCodeMsg(getString(R.string.wd_request_fail));
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void deletePhotos(String ids) {
        // Offline returns before the progress dialog is shown, so there is nothing to dismiss.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }

        WDProgressDialogLoading.createDialog(this).show();
        Map<String, String> params = new HashMap<>();
        String userId = WDApplication.getInstance().getLoginUserId();
        params.put("userId", userId);
        params.put("ids", ids);

        WDMainHttp.getInstance().postDelPhoto(params, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava responseBean = response.body();
                    if (responseBean == null) {
                        showDeleteError(response.code(), response.message());
                    } else {
                        if (responseBean.code == 200) {
                            // On success: clear the selections, leave select mode (which re-adds
                            // the placeholder), mark user info as changed in the app-wide config,
                            // then reload from the server.
                            if (isFinishingActivity()) {
                                return;
                            }
                            if (photoList != null) {
                                for (int i = 0; i < photoList.size(); i++) {
                                    photoList.get(i).isSelect = false;
                                }
                            }
                            setSelectMode(false);
                            showToastByStr(getString(R.string.wd_success));
                            WDAppConfigsInfo.getInstance().setIsUpdateUserInfo(true);
                            WDAppConfigsInfo.getInstance().setUpdateUserInfoDetail(true);
                            requestPhotos();
                        } else {
                            showDeleteError(responseBean.code, responseBean.codemsg);
                        }
                    }
                } else {
                    showDeleteError(response.code(), response.message());
                }
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WD_TAG, "postDelPhoto onFailure:", t);
                showDeleteError(-1, "onFailure");

                WDProgressDialogLoading.dismissDialog();
            }
        });
    }


    /**
     * Runs after a file reaches Qiniu and records its URL on the server. The offline branch
     * dismisses the dialog that uploadPhoto showed.
     */
    private void savePhoto(String url) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            WDProgressDialogLoading.dismissDialog();
            return;
        }

        Map<String, String> params = new HashMap<>();
        String userId = WDApplication.getInstance().getLoginUserId();
        params.put("userId", userId);
        params.put("url", url);
        // suffix, memorySize and resolutionRatio are fixed strings, sent the same for every image.
        params.put("suffix", "png");
        params.put("memorySize", "384");
        params.put("resolutionRatio", "800x480");

        WDMainHttp.getInstance().postSavePhoto(params, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava responseBean = response.body();
                    if (responseBean == null) {
                        showSaveError(response.code(), response.message());
                    } else {
                        if (responseBean.code == 200) {
                            if (isFinishingActivity()) {
                                return;
                            }
                            showToastByStr(getString(R.string.wd_success));
                            WDAppConfigsInfo.getInstance().setIsUpdateUserInfo(true);
                            WDAppConfigsInfo.getInstance().setUpdateUserInfoDetail(true);
                            // Each successful save reloads the list, so the new photo appears once
                            // the server returns it.
                            requestPhotos();
                        } else {
                            showSaveError(responseBean.code, responseBean.codemsg);
                        }
                    }
                } else {
                    showSaveError(response.code(), response.message());
                }
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WD_TAG, "postUserDetail onFailure:", t);
                showSaveError(-1, "onFailure");

                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * Leaves requesting, photoList and select mode untouched; it only stops the spinner and shows
     * a toast.
     */
    private void showSaveError(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }

        finishLoading(getString(R.string.wd_request_fail));
        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    /**
     * Any delete failure also clears all selections and ends select mode, which restores the
     * placeholder, so the user starts over from the normal grid.
     */
    private void showDeleteError(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }

        if (photoList != null) {
            for (int i = 0; i < photoList.size(); i++) {
                photoList.get(i).isSelect = false;
            }
        }
        setSelectMode(false);
        finishLoading(getString(R.string.wd_request_fail));
        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    /**
     * Stops the pull spinner through post, so it runs after any pending setRefreshing(true) from
     * initView. It also passes the hint to the adapter. Callers pass an empty string or null after
     * a successful load and the failure text after errors.
     */
    protected void finishLoading(String hint) {
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        if (adapter != null) {
            adapter.setLoading(false);
            adapter.setLoadedHint(hint);
        }
    }

    /**
     * Each call shows the shared loading dialog. A missing file dismisses the dialog and skips
     * that path without a message.
     */
    private void uploadPhoto(final int i) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }
        WDProgressDialogLoading.createDialog(this)
                .showMessage(getString(R.string.wd_dialog_loading)).show();

        File file = WDFileUtil.getFile(imagePaths.get(i));
        if (file == null || !file.exists()) {
            WDProgressDialogLoading.dismissDialog();
            return;
        }

        // Names combine the current time in milliseconds and the device id.
        String fileName = System.currentTimeMillis() + "_" + WDCommonUtil.getPhoneDeviceId();
        WDCommonUtil.putOneFileToQiniu(imagePaths.get(i), fileName, new WDCommonUtil.IUploadOneFileToQiNiuCallback() {
            @Override
            public void updateQiNiuSuccess(String fullUrl) {
                savePhoto(fullUrl);
            }

            // An upload failure only dismisses the dialog: no toast is shown and no save is
            // attempted.
            @Override
            public void updateQiNiuFailure(String msg) {
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * While a load is running, a pull only stops the spinner and leaves the running request to
     * update the list.
     */
    @Override
    public void onRefresh() {
        if (requesting) {
            finishLoading(null);
        } else {
            requestPhotos();
        }
    }

    /**
     * Launches the activity for a result. finish always replies with result code 41 and the photo
     * count under "num", whatever requestCode the caller passed.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PersonalAlbumActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
