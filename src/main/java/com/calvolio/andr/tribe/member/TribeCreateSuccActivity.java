/*
 * Shows the screen reached after a tribe is created. start packs a TribeDetailInfo into the Intent
 * under the key "info"; onCreate binds the views, titles the toolbar and reads that object back;
 * loadTribeInfo then fills the cover, ID, name and tag line from it. The single button opens the
 * details of the first tribe in the logged-in user's info when that tribe has a non-empty id, and
 * it closes this screen in either case.
 */
package com.calvolio.andr.tribe.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeDetailRsp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.R2;
import com.calvolio.andr.tribe.TribeBaseActivity;
import com.calvolio.andr.tribe.details.TribeDetailsV2Activity;

/**
 * 部落创建成功页面
 */
public class TribeCreateSuccActivity extends TribeBaseActivity {

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.appbar)
    AppBarLayout appbar;
    @BindView(R2.id.img_cover)
    ImageView imgCover;
    @BindView(R2.id.tv_name)
    TextView tvName;
    @BindView(R2.id.tv_id)
    TextView tvId;
    @BindView(R2.id.tv_tags)
    TextView tvTags;
    @BindView(R2.id.card)
    CardView card;
    @BindView(R2.id.tv_start_tirbe)
    TextView tvStartTirbe;

    private TribeDetailRsp.TribeDetailInfo tribeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tribe_activity_create_succ);
        ButterKnife.bind(this);
        toolbar.setTitle(getString(R.string.tribe_create_succ));
        setSupportActionBar(toolbar);
        // The cast must match what start stored under the same "info" key. A missing extra leaves
        // tribeInfo null, and loadTribeInfo then returns early, so the screen keeps its layout
        // defaults.
        tribeInfo = (TribeDetailRsp.TribeDetailInfo) getIntent().getSerializableExtra("info");
        loadTribeInfo();
    }

    private void loadTribeInfo() {
        if (tribeInfo == null) {
            return;
        }
        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(imgCover, tribeInfo.cover));
        tvId.setText("ID " + tribeInfo.id);
        // Each tag gets a leading "#" and there is no separator, so tags displayed as "music" and
        // "art" become "#music#art".
        StringBuilder tags = new StringBuilder();
        for (int i = 0; i < tribeInfo.tags.size(); i++) {
            tags.append("#");
            tags.append(tribeInfo.tags.get(i).display);
        }
        tvTags.setText(tags.toString());
        tvName.setText(tribeInfo.name);
    }

    public static void start(Activity activity, TribeDetailRsp.TribeDetailInfo info) {
        Intent intent = new Intent(activity, TribeCreateSuccActivity.class);
        intent.putExtra("info", info);
        activity.startActivity(intent);
    }

    @OnClick(R2.id.tv_start_tirbe)
    public void onViewClicked() {
        // Each check guards the get(0) after it: a null or empty tribe list, or an empty first id,
        // skips navigation.
        if (WDApplication.getInstance().getUserInfo().tribes != null
                && WDApplication.getInstance().getUserInfo().tribes.size() > 0
                && !TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().tribes.get(0).id)) {
            TribeDetailsV2Activity.startTribeDetails(this, WDApplication.getInstance().getUserInfo().tribes.get(0).id, null);
        }
        // finish runs on both branches, so a click always leaves this screen.
        finish();
    }
}
