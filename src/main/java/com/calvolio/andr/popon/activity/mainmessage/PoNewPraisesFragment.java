/*
 * Shows a paged list of praise notifications aimed at the logged-in user, each naming the person
 * and the liked video or post. The base list fragment calls apiMethod, and fetchPraisesList
 * queries with action "Praise" and passes the result to postOnSuccess or postOnFailure. Items are
 * then drawn through adapterItemView and bindPraiseView. A video row's tap first fetches the full
 * video record with loadShortVideoDetail, and on success openShortVideo opens the player with that
 * single video. A post row's tap routes straight to the post page by id. Reply handlers check
 * checkActivityAttached before showing a message or navigating.
 */
package com.calvolio.andr.popon.activity.mainmessage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleFragment;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.WDContentItemsBean;
import com.calvolio.andr.corelib.entity.responsev2.CommnetQueryRsp;
import com.calvolio.andr.corelib.entity.responsev2.shortvd.ShortVdDetailResponse;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeFlowRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.popon.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PoNewPraisesFragment extends ListSimpleFragment {
    private String param1;
    private String param2;

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, Object item, int viewType, int position) {
        // The cast relies on the base list holding only the items that fetchPraisesList delivered.
        CommnetQueryRsp.CommnetQueryInfo info = (CommnetQueryRsp.CommnetQueryInfo)item;
        bindPraiseView(holder, info, viewType, position);
    }

    public PoNewPraisesFragment() {
        // Required empty public constructor
    }

    /**
     * The two strings are kept in the arguments bundle so they survive re-creation, and onCreate
     * reads them back under the same keys.
     */
    public static PoNewPraisesFragment newInstance(String param1, String param2) {
        PoNewPraisesFragment fragment = new PoNewPraisesFragment();
        Bundle args = new Bundle();
        args.putString("arg_param1", param1);
        args.putString("arg_param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment was built with the plain constructor there are no arguments, and both
        // fields stay null.
        if (getArguments() != null) {
            param1 = getArguments().getString("arg_param1");
            param2 = getArguments().getString("arg_param2");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.po_item_new_praises;
    }

    @Override
    protected void apiMethod(int pageNum) {
        // The page number comes from the inherited mPageNum field rather than the pageNum
        // argument.
        fetchPraisesList();
    }

    /**
     * Draws one praise row. The avatar and name come from the publisher fields, and an avatar tap
     * opens the profile route for info.publisher. The type field then decides which preview panel
     * appears. A null info returns before any view is touched.
     */
    protected void bindPraiseView(SuperRecyclerHolder holder, final CommnetQueryRsp.CommnetQueryInfo info, int viewType, int position) {
        if(info == null){
            return;
        }
        WDCircleImageView avatar = holder.getViewById(R.id.civ_avatar);
        TextView tv_nickname = holder.getViewById(R.id.tv_nickname);
        TextView tv_time = holder.getViewById(R.id.tv_time);
        TextView tv_tips = holder.getViewById(R.id.tv_tips);

        RelativeLayout rela_video = holder.getViewById(R.id.rela_video);
        ImageView img_video_cover = holder.getViewById(R.id.img_video_cover);
        RelativeLayout rela_post = holder.getViewById(R.id.rela_post);
        TextView tv_post_title = holder.getViewById(R.id.tv_post_title);
        TextView tv_post_content = holder.getViewById(R.id.tv_post_content);
        ImageView img_post_cover = holder.getViewById(R.id.img_post_cover);

        WDCommonUtil.getUPic(getContext(), info.publisherAvatar, avatar);
        tv_nickname.setText(info.publisherName);
        tv_time.setText(WDCommonUtil.getTimeTypeByLanguage(info.createdAtStamp));
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                //个人页
                ARouter.getInstance().build("/user/personal")
                    .withString("extra_target_userid", info.publisher)
                    .navigation();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        rela_video.setVisibility(View.GONE);
        // Both panels are hidden on every bind so a reused row never shows the previous item's
        // panel. Types 4 and 5 reveal the video panel, types 2 and 3 reveal the post panel, and
        // any other type shows neither.
        rela_post.setVisibility(View.GONE);
        // Video: type 4 or 5
        if (info.type == 4 || info.type == 5) {
            tv_tips.setText(getString(R.string.po_like_video));
            rela_video.setVisibility(View.VISIBLE);
            WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(img_video_cover, info.rootVoCoverUrl));
            // Tapping a video row requests its details by rootId instead of navigating directly,
            // because openShortVideo hands the player the full record returned by that request.
            rela_video.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    //视频播放
                    loadShortVideoDetail(info.rootId);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        // Post: type 2 or 3
        else if (info.type == 2 || info.type == 3) {
            tv_tips.setText(getString(R.string.po_like_post));
            rela_post.setVisibility(View.VISIBLE);
            tv_post_title.setText(info.rootTitle);
            // Both values start empty, so a post without a text part or an image part shows blank
            // content or an empty image URL.
            String content = "";
            String imgUrl = "";
            try {
                if (info.rootContentItems != null) {
                    // rootContentItems is a JSON string holding an object whose contentItems array
                    // lists typed parts: t gives the kind, c the text and url an image address.
                    // getJSONArray throws JSONException when the key is missing, which is caught
                    // below and leaves both values empty.
                    JSONObject jsonObject = new JSONObject(info.rootContentItems);
                    String contentItems = jsonObject.getJSONArray("contentItems").toString();
                    List<WDContentItemsBean> contentItemsBeanList = new Gson().fromJson(contentItems, new TypeToken<List<WDContentItemsBean>>() {
                    }.getType());
                    // Later matches overwrite earlier ones, so the last text part and the last
                    // image part are used, and the type comparison ignores case. For example, [txt
                    // "Hi", image u1, TXT "Bye", image u2] gives content "Bye" and imgUrl u2.
                    for (int i = 0; i < contentItemsBeanList.size(); i++) {
                        if ("txt".equalsIgnoreCase(contentItemsBeanList.get(i).t)) {
                            content = contentItemsBeanList.get(i).c;
                        }
                        if ("image".equalsIgnoreCase(contentItemsBeanList.get(i).t)) {
                            imgUrl = contentItemsBeanList.get(i).url;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            tv_post_content.setText(content);
            WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(img_post_cover, imgUrl));

            // A post tap sends no request; it routes to the post page by rootId alone.
            rela_post.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    //贴子详情页
                    ARouter.getInstance()
                        .build("/tribe/post").withString("postId", info.rootId)
                        .navigation();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    /**
     * Requests page mPageNum of 20 "Praise" records targeting the logged-in user; without network
     * it calls networkError and sends nothing. A body with code 200 and a non-null result goes to
     * postOnSuccess. Any other body code, or a null result, fails with the server's code and
     * codemsg.
     */
    private void fetchPraisesList(){
        if(!WDCommonUtil.checkNetwork()){
            networkError();
            return;
        }
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("ps", "20");
        mapParams.put("pn", String.valueOf(mPageNum));
        mapParams.put("action", "Praise");
        mapParams.put("targetUserId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postCommnetChaosQueryV2(mapParams, new WDBaseCallback<CommnetQueryRsp>() {
            @Override
            public void onResponseResult(Call<CommnetQueryRsp> call, Response<CommnetQueryRsp> response) {
                if (response.isSuccessful()) {
                    CommnetQueryRsp baseBean = response.body();
                    if (baseBean != null) {
                        if (baseBean.code == 200
                            && baseBean.result != null) {
                            postOnSuccess(baseBean.result.totalItemsCount
                                , baseBean.result.lastPage, baseBean.result.items);
                        } else {
                            postOnFailure(baseBean.code, baseBean.codemsg);
                        }
                        // The return keeps a parsed body from also being reported by the
                        // HTTP-level failure below.
                        return;
                    }
                }
                // Reached on an HTTP error status or an empty body, and reports the HTTP status
                // and message.
                postOnFailure(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<CommnetQueryRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postCommnetChaosQuery onFailure:", t);
                // -1 marks a failure that produced no HTTP response.
                postOnFailure(-1, "onFailure");
            }
        });
    }

    /**
     * 短视频详情
     */
    private void loadShortVideoDetail(String shortVdId) {
        if (!WDCommonUtil.checkNetwork()) {
            // Without network only a toast appears; no dialog opens and no request is sent.
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        // Every callback path below dismisses this loading dialog. On success the dismissal comes
        // after openShortVideo has started navigation.
        WDProgressDialogLoading.createDialog(getContext()).showMessage(getString(R.string.wd_progress_dialog_loading)).show();

        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("id", shortVdId);
        mapParams.put("userId", WDApplication.getInstance().getLoginUserId());


        WDMainHttp.getInstance().postShortVdDetails(mapParams, new Callback<ShortVdDetailResponse>() {
            @Override
            public void onResponse(Call<ShortVdDetailResponse> call, Response<ShortVdDetailResponse> response) {
                if (response.isSuccessful()) {
                    ShortVdDetailResponse baseBean = response.body();
                    if (baseBean != null) {
                        // Only body code 200 opens the player, and result is handed over
                        // unchecked; any other code shows the server message.
                        if (baseBean.code == 200) {
                            openShortVideo(baseBean.result);
                        } else {
                            showFailure(baseBean.code, baseBean.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                WDProgressDialogLoading.dismissDialog();
                showFailure(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<ShortVdDetailResponse> call, Throwable t) {
                WDL.e(WD_TAG, "postShortVdDetails onFailure:", t);

                WDProgressDialogLoading.dismissDialog();
                showFailure(-1, "onFailure");
            }
        });
    }

    /**
     * Wraps the one video in a flow item and passes it to the player route as JSON. It describes a
     * one-item list: list type "shortvd_list_one", page position 0 and last page true.
     */
    private void openShortVideo(TribeFlowRsp.VOBean result) {
        // Skips navigation if the details reply arrives after the fragment has left its activity.
        if (!checkActivityAttached()) {
            return;
        }
        TribeFlowRsp.FLowBean flowResultBean = new TribeFlowRsp.FLowBean();
        flowResultBean.vo = result;
        ARouter.getInstance().build("/shortvd/play")
            .withString("extra_video_list_type", "shortvd_list_one")
            .withInt("extra_video_page_position", 0)
            .withBoolean("extra_video_last_page", true)
            .withString("extra_video_page_info", new Gson().toJson(flowResultBean))
            .navigation();
    }

    /**
     * Only codeMsg is shown; code is not displayed. Nothing is shown once the fragment is
     * detached.
     */
    private void showFailure(int code, String codeMsg) {
        if (!checkActivityAttached()) {
            return;
        }
        showToastByStr(codeMsg);
    }
}
