/*
 * Shows the invitation to create a tribe, opened through start with no extras. Its three controls
 * share one click handler: close and later simply dismiss the screen, and create opens the first
 * step of tribe creation.
 */
package com.calvolio.andr.tribe.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.R2;
import com.calvolio.andr.tribe.TribeBaseActivity;
import com.calvolio.andr.tribe.setting.TribeCreate1Activity;

/**
 * 申请创建部落
 */
public class TribeTutorWelcomeActivity extends TribeBaseActivity {

    @BindView(R2.id.img_close)
    ImageView imgClose;
    @BindView(R2.id.tv_create)
    TextView tvCreate;
    @BindView(R2.id.tv_later)
    TextView tvLater;
    @BindView(R2.id.tv_content)
    TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tribe_activity_tutor_welcome);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, TribeTutorWelcomeActivity.class);
        activity.startActivity(intent);
    }

    @OnClick({R2.id.img_close, R2.id.tv_create, R2.id.tv_later})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.img_close) {
            finish();
        } else if (id == R.id.tv_create) {
            // This screen finishes right after launching the create flow, so going back from that
            // flow skips it.
            TribeCreate1Activity.start(this);
            finish();
        } else if (id == R.id.tv_later) {
            finish();
        }
    }
}
