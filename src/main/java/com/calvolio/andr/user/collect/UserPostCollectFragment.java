/*
 * Lists the posts the logged-in user has saved, as the second page of the collection screen.
 * Paging follows the same path as the course list: apiMethod calls loadCollectedPosts, which
 * requests pages of 20 and feeds postOnSuccess or postOnFailure, and adapterItemView then binds
 * each row. A post's text and picture are not plain fields of the bean. They are parsed, row by
 * row at bind time, from a JSON string held in contentItems.
 */
package com.calvolio.andr.user.collect;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleFragment;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.WDContentItemsBean;
import com.calvolio.andr.corelib.entity.response.clan.post.ClanPostListRes;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.user.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class UserPostCollectFragment extends ListSimpleFragment {

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, Object itemData, int viewType, int position) {
        // Each item delivered through loadCollectedPosts is cast here to the post list bean before
        // binding.
        bindItemView(holder, (ClanPostListRes.ClanPostListItemBean) itemData, viewType, position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAdapter.setmEmptyImg(R.drawable.wd_img_empty);
        // Unlike the course list, this empty state has no button and does not depend on the user's
        // identity.
        mAdapter.setmEmptyTips(getString(R.string.user_collection_post_empty));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public static UserPostCollectFragment newInstance(String param1, String param2) {
        UserPostCollectFragment fragment = new UserPostCollectFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void apiMethod(int pageNo) {
        loadCollectedPosts(pageNo);
    }

    @Override
    protected int itemLayoutId() {
        // This reuses the course row layout, and bindItemView also writes tv_date, so that id must
        // exist in it.
        return R.layout.wd_item_course_list;
    }

    protected void bindItemView(SuperRecyclerHolder holder, final ClanPostListRes.ClanPostListItemBean mItemData, int viewType, int position) {
        if (mItemData == null) {
            return;
        }
        ClanPostListRes.ClanPostListItemBean data = mItemData;

        // Empty defaults let a post without parsable content still bind, with blank text and an
        // empty image URL.
        String title = "";
        String text = "";
        String imgUrl = "";

        if (data != null) {
            title = data.title;
            if (data.contentItems != null) {
                try {
                    // contentItems holds a JSON object whose "contentItems" key is an array, which
                    // is re-serialized and handed to Gson to get typed beans. A missing key or
                    // malformed JSON throws, is swallowed, and leaves text and imgUrl empty.
                    JSONObject json = new JSONObject(data.contentItems);
                    String itemsJson = json.getJSONArray("contentItems").toString();

                    List<WDContentItemsBean> items = new Gson().fromJson(itemsJson, new TypeToken<List<WDContentItemsBean>>() {
                    }.getType());
                    if (items != null && items.size() > 0) {
                        // the first failing item ends the scan
                        try {
                            // Each matching item overwrites the earlier one, so the last "txt" and
                            // last "image" items win, and type names match case-insensitively. For
                            // example, txt "a", image u1, txt "b" gives text "b" and imgUrl u1.
                            for (int i = 0; i < items.size(); i++) {
                                if ("txt".equalsIgnoreCase(items.get(i).t)) {
                                    text = items.get(i).c;
                                }
                                if ("image".equalsIgnoreCase(items.get(i).t)) {
                                    imgUrl = items.get(i).url;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        ImageView imgView = holder.getViewById(R.id.img_cover);
        TextView tvTitle = holder.getViewById(R.id.tv_title);
        TextView tvContact = holder.getViewById(R.id.tv_c_nums);
        TextView tvSubnum = holder.getViewById(R.id.tv_s_nums);
        TextView tvDate = holder.getViewById(R.id.tv_date);

        // Unlike the course list, which skips this call when there is no cover, the image is
        // requested on every bind.
        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(imgView, imgUrl, R.drawable.wd_shape_img_10r, 10));
        tvTitle.setText(title);
        tvContact.setText(text);
        // The source line is the wd_from text followed by the tribe name, or the text alone when
        // the post has no tribe.
        tvSubnum.setText(getText(R.string.wd_from) + (data.tribe != null ? data.tribe.name : ""));
        // createdAtStamp is shown in the fixed pattern yyyy/MM/dd HH:mm.
        tvDate.setText(WDDateFormatUtils.getCustomFormatDate("yyyy/MM/dd HH:mm", data.createdAtStamp));

        holder.setOnItemClickListenner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mItemData and data refer to the same bean. The post route receives both the post
                // id and the id of the tribe it belongs to.
                ARouter.getInstance().build("/tribe/post").withString("postId", mItemData.id).withString("clanid", mItemData.tribeId).navigation();
            }
        });
    }

    private void loadCollectedPosts(int pageNumber) {
        boolean isOk = WDCommonUtil.checkNetwork();
        if (!isOk) {
            networkError();
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        // The page size is 20, the same as the course list.
        paramsMap.put("ps", String.valueOf(20));
        paramsMap.put("pn", String.valueOf(pageNumber));
        paramsMap.put("userId", WDApplication.getInstance().getLoginUserId());
        // userId and targetUserId both carry the logged-in id, so this list always shows the
        // viewer's own saved posts.
        paramsMap.put("targetUserId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postCollectPostpage(paramsMap, new WDBaseCallback<ClanPostListRes>() {
            @Override
            public void onResponseResult(Call<ClanPostListRes> call, Response<ClanPostListRes> response) {
                // The outcomes match the course list: code 200 with a result delivers the page,
                // another body code reports that code, and an HTTP error or empty body reports the
                // HTTP status.
                if (response.isSuccessful()) {
                    ClanPostListRes res = response.body();
                    if (res != null) {
                        if (res.code == 200 && res.result != null) {
                            postOnSuccess(res.result.totalItemsCount, res.result.lastPage,
                                    res.result.items);
                        } else {
                            postOnFailure(res.code, res.codemsg);
                        }
                        return;
                    }
                }
                postOnFailure(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<ClanPostListRes> call, Throwable t) {
                WDL.e(WD_TAG, "postCampPage onFailure:", t);
                // Transport failures become code -1 with the timeout text.
                postOnFailure(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }
}
