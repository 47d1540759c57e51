/*
 * Shows a tribe's name, description, cover image and formatted creation time, all taken from
 * intent extras that start fills in. For 1.5 seconds a progress bar and the first cover image
 * show. A delayed task then swaps them for the title, description, rounded cover and time. The
 * content is set right away but stays hidden until that swap.
 */
package com.calvolio.andr.tribe.details;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.R2;
import com.calvolio.andr.tribe.TribeBaseActivity;

public class TribeDescAcitvity extends TribeBaseActivity {
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.ll_content)
    LinearLayout mLLContent;
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.tv_tips)
    TextView mTvTips;
    @BindView(R2.id.img_cover)
    ImageView mImgCover;
    @BindView(R2.id.img_cover_2)
    ImageView mImgCover2;
    @BindView(R2.id.tv_desc)
    TextView mTvDesc;
    @BindView(R2.id.progress_bar)
    ProgressBar mPbBar;
    private String tribeId;
    private String tribeName;
    private String tribeCover;
    private String tribeDesc;
    /**
     * Defaults to 0 when the extra is absent, and is then formatted like any other timestamp.
     */
    private long creatTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tribe_activity_announcement);
        ButterKnife.bind(this);

        mToolbar.setTitle(getString(R.string.tribe_desc));
        setSupportActionBar(mToolbar);

        tribeId = getIntent().getStringExtra("extra_tribe_id");
        tribeName = getIntent().getStringExtra("extra_tribe_name");
        tribeCover = getIntent().getStringExtra("extra_tribe_cover");
        tribeDesc = getIntent().getStringExtra("extra_tribe_desc");
        creatTime = getIntent().getLongExtra("extra_creat_time", 0);

        // After 1500 ms this hides the progress bar and the first cover, and reveals the views
        // filled in below.
        WDApplication.post2UIDelayed(new Runnable() {
            @Override
            public void run() {
                mPbBar.setVisibility(View.GONE);
                mImgCover.setVisibility(View.GONE);
                mTvTitle.setVisibility(View.VISIBLE);
                mTvDesc.setVisibility(View.VISIBLE);
                mImgCover2.setVisibility(View.VISIBLE);
                mTvTips.setVisibility(View.VISIBLE);
            }
        }, 1500);
        mTvTitle.setText(tribeName);
        mTvDesc.setText(tribeDesc);
        // Loads the cover into the second image with rounded corners of radius 10, using the
        // rounded shape drawable as placeholder.
        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(mImgCover2, tribeCover, R.drawable.wd_shape_img_10r, 10));
        mTvTips.setText(WDCommonUtil.getTimeTypeByLanguage(creatTime));
    }

    /**
     * The extra keys here must match the ones read in onCreate.
     */
    public static void start(Activity activity, String tribeId, String tribeName, String tribeCover, String tribeDesc, long creatTime) {
        Intent intent = new Intent(activity, TribeDescAcitvity.class);
        intent.putExtra("extra_tribe_id", tribeId);
        intent.putExtra("extra_tribe_name", tribeName);
        intent.putExtra("extra_tribe_cover", tribeCover);
        intent.putExtra("extra_tribe_desc", tribeDesc);
        intent.putExtra("extra_creat_time", creatTime);
        activity.startActivity(intent);
    }
}
