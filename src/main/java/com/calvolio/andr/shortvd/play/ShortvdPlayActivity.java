/*
 * Starts the short-video player in one of two ways. With no page info but an id, loadVideo fetches
 * that video and shows it as a one-item "shortvd_list_one" list. Otherwise the page info JSON is
 * parsed into a FLowBean and, with the list type, tribe id, context, position and last-page flag,
 * handed to ShortvdPlayListFragment in fl_content. Either way, the fragment does all the playing.
 */
package com.calvolio.andr.shortvd.play;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.responsev2.shortvd.ShortVdDetailResponse;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeFlowRsp;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.shortvd.R;
import com.calvolio.andr.shortvd.ShortVdBaseActivity;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The short-video player (route /shortvd/play): hosts the player list. The callers pass the kind of
 * list ("shortvd_list_*"), the tribe or feed it comes from, the position and the item opened (as JSON),
 * and whether no further page exists; a video shared in a chat passes only its id.
 */
@Route(path = "/shortvd/play")
public class ShortvdPlayActivity extends ShortVdBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shortvd_activity_play);
        // On a restore the FragmentManager brings back the earlier fragment, and replacing it
        // again would start the list over.
        if (savedInstanceState != null) {
            return;
        }
        String pageInfo = getIntent().getStringExtra("extra_video_page_info");
        String videoId = getIntent().getStringExtra("id");
        // The id is used only when page info is empty; when both are present, the page info wins.
        if (TextUtils.isEmpty(pageInfo) && !TextUtils.isEmpty(videoId)) {
            // A video shared in a chat comes by its id alone: fetch it and play it by itself.
            loadVideo(videoId);
            return;
        }
        // Empty page info gives a null bean, and the list is opened from the other extras alone.
        TribeFlowRsp.FLowBean bean = TextUtils.isEmpty(pageInfo) ? null : new Gson().fromJson(pageInfo, TribeFlowRsp.FLowBean.class);
        // A missing position defaults to 0, and a missing last-page flag defaults to true, meaning
        // no further pages are loaded.
        showList(getIntent().getStringExtra("extra_video_list_type"),
                getIntent().getStringExtra("extra_video_tribe_id"),
                getIntent().getStringExtra("extra_video_context"),
                getIntent().getIntExtra("extra_video_page_position", 0),
                getIntent().getBooleanExtra("extra_video_last_page", true),
                bean);
    }

    private void showList(String listType, String tribeId, String context, int position, boolean lastPage, TribeFlowRsp.FLowBean bean) {
        ShortvdPlayListFragment fragment = ShortvdPlayListFragment.newInstance(listType, tribeId, context, position, lastPage, bean);
        // commitAllowingStateLoss lets this also run from the network reply, which may come after
        // the state was saved, where a plain commit would throw IllegalStateException.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commitAllowingStateLoss();
    }

    private void loadVideo(String videoId) {
        Map<String, String> params = new HashMap<>();
        params.put("id", videoId);
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postShortVdDetails(params, new Callback<ShortVdDetailResponse>() {
            @Override
            public void onResponse(Call<ShortVdDetailResponse> call, Response<ShortVdDetailResponse> response) {
                // A reply for a closing screen is dropped before any fragment or toast is shown.
                if (isFinishing()) {
                    return;
                }
                ShortVdDetailResponse body = response.body();
                if (response.isSuccessful() && body != null && body.code == 200) {
                    // The fetched video is wrapped as the single item's vo, so the same list
                    // fragment plays it at position 0, with no further pages.
                    TribeFlowRsp.FLowBean bean = new TribeFlowRsp.FLowBean();
                    bean.vo = body.result;
                    showList("shortvd_list_one", null, null, 0, true, bean);
                } else {
                    showToastByStr(body != null ? body.codemsg : response.message());
                }
            }

            @Override
            public void onFailure(Call<ShortVdDetailResponse> call, Throwable t) {
                // Failure is only logged, with no toast, so the screen stays blank.
                WDL.e(WD_TAG, "postShortVdDetails onFailure:", t);
            }
        });
    }

    @Override
    protected boolean isSupportOrderEnter() {
        return false;
    }
}
