/*
 * Audio player screen: it inflates po_activity_audio, binds the toolbar, app bar, title, cover,
 * time labels and three control images through ButterKnife, and sends clicks on the control, last
 * and next images to one handler that switches on the view id.
 */
package com.calvolio.andr.popon.hdlaudio;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.common.MyBaseActivity;

public class PoAudioActivity extends MyBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_cover)
    ImageView mImgCover;
    @BindView(R.id.img_control)
    ImageView mImgControl;
    @BindView(R.id.img_last)
    ImageView mImgLast;
    @BindView(R.id.img_next)
    ImageView mImgNext;
    @BindView(R.id.tv_time1)
    TextView mTvTime1;
    @BindView(R.id.tv_time2)
    TextView mTvTime2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.po_activity_audio);
        // Must follow setContentView, because the generated binding finds each view in the
        // inflated layout and fails on any id that is not there.
        ButterKnife.bind(this);

    }

    @OnClick({R.id.img_control, R.id.img_last, R.id.img_next})
    public void onViewClicked(View view) {
        // The case ids match the three ids listed in the @OnClick annotation; any other view never
        // reaches this method.
        switch (view.getId()) {
            case R.id.img_control:
                break;
            case R.id.img_last:
                break;
            case R.id.img_next:
                break;
        }
    }
}
