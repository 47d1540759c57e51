/*
 * Lets the user choose and order a set of entry tags shown in two four-column grids that share
 * state. The top grid shows selectedTags, seeded from the cached user info, and the bottom grid
 * shows availableTags, filled from a server tag request minus the tags already chosen. Tapping the
 * button turns on editMode, which reveals delete and add icons, allows long-press dragging in the
 * top grid and shows the completion menu item. Completing posts the selected ids to the server
 * and, on success, leaves edit mode and writes the new list back into the cached user info.
 */
package com.calvolio.andr.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDTagBean;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.responsev2.user.BizTagsRsp;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

@Route(path = "/course/entry")
public class CourseEntrysActivity extends CourseBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.appbar)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.recycler_view_top)
    RecyclerView mRecyclerViewTop;
    @BindView(R.id.recycler_view_bottom)
    RecyclerView mRecyclerViewBottom;
    @BindView(R.id.tv_btn)
    TextView mTvBtn;
    @BindView(R.id.tv_hint)
    TextView mTvHint;

    /**
     * When true, bound cells show their delete or add icon, the top grid accepts long-press drags
     * and the menu item is visible; setEditMode is the only writer and refreshes each of these.
     */
    private boolean editMode;
    /**
     * Captured when the menu is prepared so updateMenuVisibility can toggle the item later; while
     * it is still null, visibility updates are skipped.
     */
    private Menu menu;
    /**
     * Tags the user has chosen, in display order; drags reorder it and the add icon stops adding
     * once it holds seven entries.
     */
    private List<WDTagBean> selectedTags = new ArrayList<>();
    /**
     * Tags offered for adding; when loaded it excludes anything in selectedTags, and a tag moves
     * between the two lists on delete or add.
     */
    private List<WDTagBean> availableTags = new ArrayList<>();

    private ListSimpleAdapter<WDTagBean, String> topAdapter;
    private ListSimpleAdapter<WDTagBean, String> bottomAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_activity_entrys);
        ButterKnife.bind(this);

        // Immersive Status Bar
        StatusBarUtil.setImmersiveStatusBar(this, true);

        // Toolbar
        mToolbar.setTitle(getString(R.string.course_quick_entry));
        setSupportActionBar(mToolbar);

        // setupViews must run first because loadEntryTags notifies topAdapter, which would
        // otherwise still be null.
        setupViews();

        loadEntryTags();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Storing the menu lets setEditMode change the item later, and each time the menu is
        // prepared its visibility is re-synced with editMode.
        this.menu = menu;
        updateMenuVisibility();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // updateMenuVisibility toggles the item at index 0; the action item's title is replaced
        // with the completion text.
        getMenuInflater().inflate(com.calvolio.andr.corelib.R.menu.menu_text, menu);
        if (menu != null) {
            menu.findItem(com.calvolio.andr.corelib.R.id.action_text).setTitle(getString(R.string.wd_complete));
        }
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The completion item saves the current order: each id is followed by a space, so ids 3
        // and 7 give "3 7 " and an empty selection gives an empty string.
        if (item.getItemId() == com.calvolio.andr.corelib.R.id.action_text) {
            StringBuffer buffer = new StringBuffer();
            for (WDTagBean tag : selectedTags) {
                buffer.append(tag.id);
                buffer.append(" ");
            }
            saveEntryTags(buffer.toString());
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }

        // Any other item goes to the base handling; tracking is recorded on both paths before
        // returning.
        boolean flag = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return flag;
    }

    private void loadEntryTags() {
        // Clearing first makes the reload replace rather than append to an earlier selection; a
        // null cached list leaves the selection empty.
        selectedTags.clear();
        if (WDApplication.getInstance().getUserInfo().entryTags != null) {
            selectedTags.addAll(WDApplication.getInstance().getUserInfo().entryTags);
        }
        topAdapter.notifyDataSetChanged();
        // The server request comes after the selection is filled because onBizTagsLoaded removes
        // selected tags from what it offers.
        requestBizTags();
    }

    private void setupViews() {
        mTvHint.setText(getString(R.string.course_entry_hint2));
        // Top
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        mRecyclerViewTop.setHasFixedSize(true);
        mRecyclerViewTop.setItemAnimator(new DefaultItemAnimator());
        mRecyclerViewTop.setLayoutManager(layoutManager);
        // Binds selectedTags with no header content; each cell shows the tag's image and text,
        // plus a delete icon only in edit mode.
        topAdapter = new ListSimpleAdapter<WDTagBean, String>(this, selectedTags, false, R.layout.course_item_entry_tag) {
            @Override
            public void convertHead(SuperRecyclerHolder holder, String head, int viewType, int position) {
                bindHeader(holder, head, viewType, position);
            }

            @Override
            public void convertItem(SuperRecyclerHolder holder, WDTagBean selectedTag, int type, int position) {
                bindTag(holder, selectedTag, position, type);
            }

            public void bindHeader(SuperRecyclerHolder holder, String head, int viewType, int position) {
            }

            public void bindTag(final SuperRecyclerHolder holder, final WDTagBean tag, final int position, int type) {
                if (tag == null)
                    return;
                ImageView imgTag = (ImageView) holder.getViewById(R.id.img_tag);
                TextView tvTag = (TextView) holder.getViewById(R.id.tv_tag);
                ImageView imgDelete = (ImageView) holder.getViewById(R.id.img_delete);
                ImageView imgAdd = (ImageView) holder.getViewById(R.id.img_add);
                // Both icons are hidden before editMode is checked because reused cells may still
                // carry a previous binding's visibility.
                imgDelete.setVisibility(View.GONE);
                imgAdd.setVisibility(View.GONE);
                tvTag.setText(tag.display);
                if (editMode) {
                    imgDelete.setVisibility(View.VISIBLE);
                }
                // tag.extra is handed to the image loader as the image source for this cell.
                WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(imgTag, tag.extra));
                imgDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Guards a stale click whose bound position is past the end of the list;
                        // the position captured at bind time is otherwise used directly.
                        if (position >= selectedTags.size()) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }

                        // Deleting moves the tag back to the offered grid, appended at its end.
                        availableTags.add(tag);
                        bottomAdapter.notifyDataSetChanged();

                        selectedTags.remove(position);
                        // Items after the removed one have shifted down, so the range refresh
                        // rebinds them with their new positions; removing index 2 from five tags
                        // leaves four and rebinds indices 2 and 3.
                        topAdapter.notifyItemRemoved(position);
                        topAdapter.notifyItemRangeChanged(position, selectedTags.size() - position);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        };
        topAdapter.setmEmptyImg(R.drawable.wd_img_empty);
        topAdapter.setmEmptyTips(getString(R.string.course_entry_hint3));
        mRecyclerViewTop.setAdapter(topAdapter);

        // Reordering for the top grid: drags in all four directions, no swiping, and only in edit
        // mode.
        ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Only a grid layout gets drag directions; any other layout manager gets 0, which
                // disables dragging, and swipe flags are 0 in both cases.
                int flag = recyclerView.getLayoutManager() instanceof GridLayoutManager ?
                    ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                        ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0;
                return makeMovementFlags(flag, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Moves the dragged tag by adjacent swaps so the others shift one place: dragging
                // from 1 to 3 swaps (1,2) then (2,3), putting the tag at 3 and moving the tags at
                // 2 and 3 to 1 and 2.
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(selectedTags, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(selectedTags, i, i - 1);
                    }
                }
                topAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                if (editMode) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            // Gives a 70 ms vibration whenever a drag starts, that is, whenever the state leaves
            // idle.
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(70);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);

                viewHolder.itemView.setBackgroundColor(0);
                topAdapter.notifyDataSetChanged();
            }
        });
        touchHelper.attachToRecyclerView(mRecyclerViewTop);

        // Bottom
        GridLayoutManager layoutManager2 = new GridLayoutManager(this, 4);
        // Same four-column grid as the top one, but with no drag support attached.
        mRecyclerViewBottom.setHasFixedSize(true);
        mRecyclerViewBottom.setItemAnimator(new DefaultItemAnimator());
        mRecyclerViewBottom.setLayoutManager(layoutManager2);
        // Binds availableTags; each cell shows an add icon only in edit mode.
        bottomAdapter = new ListSimpleAdapter<WDTagBean, String>(this, availableTags, false, R.layout.course_item_entry_tag) {
            @Override
            public void convertHead(SuperRecyclerHolder holder, String head, int viewType, int position) {
                bindHeader(holder, head, viewType, position);
            }

            @Override
            public void convertItem(SuperRecyclerHolder holder, WDTagBean availableTag, int type, int position) {
                bindTag(holder, availableTag, position, type);
            }

            public void bindHeader(SuperRecyclerHolder holder, String head, int viewType, int position) {
            }

            public void bindTag(SuperRecyclerHolder holder, final WDTagBean tag, final int position, int type) {
                if (tag == null)
                    return;
                ImageView imgTag = (ImageView) holder.getViewById(R.id.img_tag);
                TextView tvTag = (TextView) holder.getViewById(R.id.tv_tag);
                ImageView imgDelete = (ImageView) holder.getViewById(R.id.img_delete);
                ImageView imgAdd = (ImageView) holder.getViewById(R.id.img_add);
                imgDelete.setVisibility(View.GONE);
                imgAdd.setVisibility(View.GONE);

                WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(imgTag, tag.extra));
                tvTag.setText(tag.display);
                if (editMode) {
                    imgAdd.setVisibility(View.VISIBLE);
                }
                imgAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Adding is ignored once seven tags are selected, and for a stale position
                        // past the end of the offered list.
                        if (selectedTags.size() == 7) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        if (position >= availableTags.size()) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }

                        // The tag is appended to the end of the selection, and the range refresh
                        // rebinds later offered cells with their shifted positions.
                        selectedTags.add(tag);
                        availableTags.remove(position);
                        topAdapter.notifyDataSetChanged();

                        bottomAdapter.notifyItemRemoved(position);
                        bottomAdapter.notifyItemRangeChanged(position, availableTags.size() - position);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        };
        bottomAdapter.setmEmptyImg(R.drawable.wd_empty_entrys);
        bottomAdapter.setmEmptyTips(getString(R.string.course_entry_hint3));
        mRecyclerViewBottom.setAdapter(bottomAdapter);
    }

    private void updateMenuVisibility() {
        // Does nothing until the menu has been prepared; the item at index 0 is visible only in
        // edit mode.
        if (menu != null) {
            if (editMode) {
                menu.getItem(0).setVisible(true);
            } else {
                menu.getItem(0).setVisible(false);
            }
        }
    }

    /**
     * Starts this screen from the given activity with no extras.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, CourseEntrysActivity.class);
        context.startActivity(intent);
    }

    @OnClick(R.id.tv_btn)
    public void onViewClicked() {
        setEditMode(true);
    }

    /**
     * Syncs every piece of UI tied to editMode: menu item, edit button, both grids' icons and the
     * hint text. Both adapters are refreshed so already bound cells show or hide their icons.
     */
    private void setEditMode(boolean mode) {
        editMode = mode;

        updateMenuVisibility();
        mTvBtn.setVisibility(editMode ? View.GONE : View.VISIBLE);

        bottomAdapter.notifyDataSetChanged();
        topAdapter.notifyDataSetChanged();

        mTvHint.setText(getString(editMode ? R.string.course_entry_hint1 : R.string.course_entry_hint2));
    }

    private void requestBizTags() {
        // Without a network no request is made and the offered grid stays empty.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        // Asks for the user's course tags in the learning language; userId and the language id
        // come from the cached user info.
        Map<String, String> map = new HashMap<>();
        map.put("userId", WDApplication.getInstance().getUserInfo().userId);
        map.put("tagBizType", "Course");
        map.put("supportLanguage", WDApplication.getInstance().getUserInfo().learningLanguage.id);

        WDMainHttp.getInstance().postBizTags(map, new retrofit2.Callback<BizTagsRsp>() {
            @Override
            public void onResponse(Call<BizTagsRsp> call, Response<BizTagsRsp> response) {
                // A body code of 200 loads the tags; any other body code reports the body's
                // message, and an unsuccessful HTTP response or a null body reports the HTTP code
                // and message.
                if (response.isSuccessful()) {
                    BizTagsRsp rsp = response.body();
                    if (rsp != null) {
                        if (rsp.code == 200) {
                            onBizTagsLoaded(rsp.result);
                        } else {
                            onBizTagsFailed(rsp.code, rsp.codemsg);
                        }
                        return;
                    }
                }
                onBizTagsFailed(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<BizTagsRsp> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postTagCategorys onFailure:", t);
                // The literal text "onFailure" is non-empty, so the toast shows it rather than the
                // generic failure string.
                onBizTagsFailed(-1, "onFailure");
            }
        });
    }

    private void onBizTagsLoaded(List<BizTagsRsp.TagsBean> data) {
        // Results arriving after the activity has started finishing are dropped.
        if (isFinishingActivity()) return;

        if (data == null || data.size() == 0) {
            return;
        }

        // Flattens each group's extra list into availableTags; two groups of three and two tags
        // offer five before filtering.
        for (int i = 0; i < data.size(); i++) {
            for (int j = 0; j < data.get(i).extra.size(); j++) {
                availableTags.add(data.get(i).extra.get(j));
            }
        }
        // Removes tags already selected, matched by WDTagBean equality, so at load time a tag does
        // not appear in both grids.
        availableTags.removeAll(selectedTags);
        bottomAdapter.notifyDataSetChanged();
    }

    private void onBizTagsFailed(int code, String codemsg) {
        // A non-empty server message is shown as is; otherwise the generic failure text is shown.
        if (isFinishingActivity()) return;

        if (!TextUtils.isEmpty(codemsg)) {
            showToastByStr(codemsg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    /**
     * tagIds is the space-separated id string built in onOptionsItemSelected.
     */
    private void saveEntryTags(final String tagIds) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("userId", WDApplication.getInstance().getUserInfo().userId);
        map.put("entryTags", tagIds);

        // Every path through the callbacks below dismisses this dialog.
        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_dialog_loading)).show();
        WDMainHttp.getInstance().postUpdateInfo(map, new retrofit2.Callback<LoginRegisterResponse>() {
            @Override
            public void onResponse(Call<LoginRegisterResponse> call, Response<LoginRegisterResponse> response) {
                // Only a successful HTTP response whose body has code 200 leaves edit mode; every
                // other outcome reports a failure and keeps the user editing.
                if (response.isSuccessful()) {
                    LoginRegisterResponse rsp = response.body();
                    if (rsp != null) {
                        if (rsp.code == 200) {
                            setEditMode(false);
                            if (rsp.result != null) {

                                // The cached user info is updated on a worker thread: its entry
                                // tag list is replaced with selectedTags in their current order,
                                // saved as JSON, and the study screen is flagged to refresh. The
                                // finally block posts back to the UI thread to dismiss the dialog
                                // even if saving throws.
                                WDApplication.post2WorkRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            WDUserBasicDetailInfo data = WDApplication.getInstance().getUserInfo();
                                            // A missing list is created so that clear and addAll
                                            // have a list to work on.
                                            if (data.entryTags == null) {
                                                data.entryTags = new ArrayList<>();
                                            }
                                            data.entryTags.clear();
                                            data.entryTags.addAll(selectedTags);
                                            WDCommonUtil.saveSimpleUserInfo(new Gson().toJson(data), data);

                                            WDAppConfigsInfo.getInstance().setRefreshStudyFrag(true);

                                        } catch (Exception e) {
                                            WDL.e(WDBaseActivity.WD_TAG, "run: attemptLogin", e);
                                        } finally {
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
                                // With a null result the save still counts as done and edit mode
                                // has ended, but the cached user info is left unchanged.
                                WDProgressDialogLoading.dismissDialog();
                            }

                        } else {
                            onSaveFailed(rsp.code, rsp.codemsg);
                            WDProgressDialogLoading.dismissDialog();
                        }
                    } else {
                        onSaveFailed(-1, "onFailure");
                        WDProgressDialogLoading.dismissDialog();
                    }
                } else {
                    onSaveFailed(response.code(), response.message());
                    WDProgressDialogLoading.dismissDialog();
                }
            }

            @Override
            public void onFailure(Call<LoginRegisterResponse> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postUpdateInfo onFailure: ", t);
                onSaveFailed(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * Same message choice as onBizTagsFailed, skipped once the activity is finishing.
     */
    private void onSaveFailed(int code, String codemsg) {
        if (isFinishingActivity()) return;

        if (!TextUtils.isEmpty(codemsg)) {
            showToastByStr(codemsg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }
}
