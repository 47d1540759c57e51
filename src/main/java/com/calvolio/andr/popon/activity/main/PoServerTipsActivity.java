package com.calvolio.andr.popon.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.common.MyBaseActivity;

/**
 * Tells a tutor that tutoring is not offered in this app (the remote setting
 * tutor_popon_login_enable is "false"); "I know" closes it.
 */
public class PoServerTipsActivity extends MyBaseActivity {
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_i_know)
    TextView mTvIKnow;

    public static void start(Context context) {
        Intent intent = new Intent(context, PoServerTipsActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.po_activity_server_tips);
        ButterKnife.bind(this);
        // The notice text comes from one string resource and never changes.
        mTvContent.setText(R.string.po_server_tips);
    }

    @OnClick(R.id.tv_i_know)
    public void onViewClicked(View view) {
        finish();
    }
}
