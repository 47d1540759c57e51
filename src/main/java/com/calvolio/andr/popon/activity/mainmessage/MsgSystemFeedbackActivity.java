/*
 * Previews a feedback message as chat-style bubbles, using a JSON payload and a timestamp that
 * start passes as intent extras. onCreate formats the time into the header, then parses the
 * payload. It shows the reply content on the left and reveals up to four bubbles on the right,
 * each carrying the signed-in user's avatar: one for the text and three for screenshots. The menu
 * offers a single action that opens the feedback form again.
 */
package com.calvolio.andr.popon.activity.mainmessage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDFeedBackMsgInfo;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDRoundAngleImageView;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.common.MyBaseActivity;
import com.calvolio.andr.user.set.UserFeedBackActivity;

/**
* @file MsgSystemFeedbackActivity
*
* @brief 用户反馈预览页
*
*/
public class MsgSystemFeedbackActivity extends MyBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_time)
    TextView mTvTime;

    @BindView(R.id.civ_avatar_1)
    WDCircleImageView mCivAvatar1;
    @BindView(R.id.tv_text_1)
    TextView mTvText1;
    @BindView(R.id.ll_text_1)
    LinearLayout mLlText1;
    @BindView(R.id.rela_pp_1)
    RelativeLayout mRelaPp1;

    @BindView(R.id.civ_avatar_2)
    WDCircleImageView mCivAvatar2;
    @BindView(R.id.riv_pic_2)
    WDRoundAngleImageView mRivPic2;
    @BindView(R.id.rela_pic_2)
    RelativeLayout mRelaPic2;
    @BindView(R.id.rela_pp_2)
    RelativeLayout mRelaPp2;

    @BindView(R.id.civ_avatar_3)
    WDCircleImageView mCivAvatar3;
    @BindView(R.id.riv_pic_3)
    WDRoundAngleImageView mRivPic3;
    @BindView(R.id.rela_pic_3)
    RelativeLayout mRelaPic3;
    @BindView(R.id.rela_pp_3)
    RelativeLayout mRelaPp3;

    @BindView(R.id.civ_avatar_4)
    WDCircleImageView mCivAvatar4;
    @BindView(R.id.riv_pic_4)
    WDRoundAngleImageView mRivPic4;
    @BindView(R.id.rela_pic_4)
    RelativeLayout mRelaPic4;
    @BindView(R.id.rela_pp_4)
    RelativeLayout mRelaPp4;

    @BindView(R.id.tv_text_left)
    TextView mTvTextLeft;

    /**
     * The time extra uses the literal "extra_time" both here and in start, so the two must stay in
     * step.
     */
    private static final String EXTRA_TEXT = "extra_text";

    private String text;
    private long time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.po_activity_msg_system_feedback);

        //初始化注解
        ButterKnife.bind(this);
        mToolbar.setTitle(getString(R.string.wd_problem_feed));
        setSupportActionBar(mToolbar);
        //透明状态栏
        StatusBarUtil.setImmersiveStatusBar(MsgSystemFeedbackActivity.this, true);

        text = getIntent().getStringExtra(EXTRA_TEXT);
        // A missing time extra defaults to 0, which is still passed to the date formatter.
        time = getIntent().getLongExtra("extra_time", 0);

        // The pattern begins with a space, so the formatted time is shown with one leading space.
        mTvTime.setText(WDDateFormatUtils.getCustomFormatDate(" yyyy/MM/dd HH:mm", time));

        // An empty or null payload skips parsing entirely, and every bubble keeps the visibility
        // the layout gives it.
        if (!TextUtils.isEmpty(text)) {
            try {
                WDFeedBackMsgInfo wdFeedBackMsgInfo = new Gson().fromJson(text, WDFeedBackMsgInfo.class);

                // The left text is set whether or not content is empty. Content then also decides
                // whether bubble 1, which shows feedbackContent, is made visible.
                mTvTextLeft.setText(wdFeedBackMsgInfo.content);
                if (!TextUtils.isEmpty(wdFeedBackMsgInfo.content)) {
                    mRelaPp1.setVisibility(View.VISIBLE);
                    //头像
                    WDCommonUtil.getUPic(this, WDApplication.getInstance().getUserInfo().userAvatar, mCivAvatar1);
                    mTvText1.setText(wdFeedBackMsgInfo.feedbackContent);
                }
                // The first screenshot always goes to bubble 2. A count of 2 adds bubble 3, and a
                // count of 3 adds bubbles 3 and 4. Any larger count shows only bubble 2, because
                // neither branch below matches it.
                if (wdFeedBackMsgInfo.screenShots != null && wdFeedBackMsgInfo.screenShots.size() > 0) {
                    mRelaPp2.setVisibility(View.VISIBLE);
                    //头像
                    WDCommonUtil.getUPic(this, WDApplication.getInstance().getUserInfo().userAvatar, mCivAvatar2);
                    WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(mRivPic2, wdFeedBackMsgInfo.screenShots.get(0)));

                    if (wdFeedBackMsgInfo.screenShots.size() == 2) {
                        mRelaPp3.setVisibility(View.VISIBLE);
                        //头像
                        WDCommonUtil.getUPic(this, WDApplication.getInstance().getUserInfo().userAvatar, mCivAvatar3);
                        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(mRivPic3, wdFeedBackMsgInfo.screenShots.get(1)));
                    } else if (wdFeedBackMsgInfo.screenShots.size() == 3) {
                        mRelaPp3.setVisibility(View.VISIBLE);
                        //头像
                        WDCommonUtil.getUPic(this, WDApplication.getInstance().getUserInfo().userAvatar, mCivAvatar3);
                        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(mRivPic3, wdFeedBackMsgInfo.screenShots.get(1)));
                        mRelaPp4.setVisibility(View.VISIBLE);
                        //头像
                        WDCommonUtil.getUPic(this, WDApplication.getInstance().getUserInfo().userAvatar, mCivAvatar4);
                        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(mRivPic4, wdFeedBackMsgInfo.screenShots.get(2)));
                    }
                }

            } catch (Exception e) {

            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The shared text menu is reused, and its single action is retitled to the
        // continue-feedback string.
        getMenuInflater().inflate(R.menu.menu_text, menu);
        if (menu != null) {
            menu.findItem(R.id.action_text).setTitle(getString(R.string.po_goon_feeback));
        }
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action item opens the feedback form. Every selection, handled here or passed to the
        // superclass, is reported to the analytics helper before returning.
        if (item.getItemId() == R.id.action_text) {
            UserFeedBackActivity.start(this);
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        // Other items, such as the toolbar's home button, are left to the base activity, and its
        // result is returned unchanged.
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    /**
     * 打开用户反馈预览页
     */
    public static void start(Activity activity, String text, long time) {
        // Writes the payload under EXTRA_TEXT and the time under the literal key that onCreate
        // reads, then starts the preview page.
        Intent intent = new Intent(activity, MsgSystemFeedbackActivity.class);
        intent.putExtra(EXTRA_TEXT, text);
        intent.putExtra("extra_time", time);
        activity.startActivity(intent);
    }
}
