package com.calvolio.andr.shortvd.play;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeFlowRsp;
import com.calvolio.andr.shortvd.R;
import com.calvolio.andr.shortvd.ShortVdBaseActivity;
import com.google.gson.Gson;

/**
 * The short-video player (route /shortvd/play): hosts the player list. The callers pass the kind of
 * list ("shortvd_list_*"), the tribe or feed it comes from, the position and the item opened (as JSON),
 * and whether no further page exists.
 */
@Route(path = "/shortvd/play")
public class ShortvdPlayActivity extends ShortVdBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shortvd_activity_play);
        if (savedInstanceState != null) {
            return;
        }
        String pageInfo = getIntent().getStringExtra("extra_video_page_info");
        TribeFlowRsp.FLowBean bean = TextUtils.isEmpty(pageInfo) ? null : new Gson().fromJson(pageInfo, TribeFlowRsp.FLowBean.class);
        ShortvdPlayListFragment fragment = ShortvdPlayListFragment.newInstance(
                getIntent().getStringExtra("extra_video_list_type"),
                getIntent().getStringExtra("extra_video_tribe_id"),
                getIntent().getStringExtra("extra_video_context"),
                getIntent().getIntExtra("extra_video_page_position", 0),
                getIntent().getBooleanExtra("extra_video_last_page", true),
                bean);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
    }

    @Override
    protected boolean isSupportOrderEnter() {
        return false;
    }
}
