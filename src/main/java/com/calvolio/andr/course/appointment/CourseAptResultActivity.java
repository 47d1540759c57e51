/*
 * Shows the outcome of a booking: the tutor's avatar and name, the course title and the slot text,
 * all taken from extras written by launch. The boolean "dialog" extra picks which of two layouts
 * is inflated before ButterKnife binds the fields. The three buttons open a help web page, a
 * private chat with the course creator, or the main route with a source extra set. Only the chat
 * button also closes this screen.
 */
package com.calvolio.andr.course.appointment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.response.subscribe.CoursesSoftRsp;
import com.calvolio.andr.corelib.finals.mobconstants.ChatConstants;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.course.CourseBaseActivity;
import com.calvolio.andr.course.R2;
import com.calvolio.andr.popon.R;

/**
 * The imported R belongs to another module. Layouts and ids here use com.calvolio.andr.course.R
 * explicitly.
 */
public class CourseAptResultActivity extends CourseBaseActivity {

    @BindView(R2.id.civ_avatar)
    WDCircleImageView mCivAvatar;
    @BindView(R2.id.tv_name)
    TextView mTvName;
    @BindView(R2.id.tv_course_title)
    TextView mTvCourseTitle;
    @BindView(R2.id.tv_hint1)
    TextView mTvHint1;
    @BindView(R2.id.tv_hint2)
    TextView mTvHint2;
    @BindView(R2.id.img_help)
    ImageView mImgHelp;
    @BindView(R2.id.tv_contact)
    TextView mTvContact;
    @BindView(R2.id.tv_goto_learn)
    TextView mTvGotoLearn;

    private boolean showDialog;

    private CoursesSoftRsp.CourseSoftInfo courseInfo;

    private String timeText;

    private String tutorName;

    private String avatarUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView because it selects the layout; both layouts must contain
        // every id bound below, since a missing required view makes bind throw.
        showDialog = getIntent().getBooleanExtra("dialog", false);
        setContentView(showDialog ? com.calvolio.andr.course.R.layout.course_activity_appointment_result
                : com.calvolio.andr.course.R.layout.course_activity_appointment_result2);
        ButterKnife.bind(this);

        // Uses the same extra keys as launch; the avatar and name arrive as separate strings
        // rather than from courseInfo.
        courseInfo = (CoursesSoftRsp.CourseSoftInfo) getIntent().getSerializableExtra("info");
        timeText = getIntent().getStringExtra("time");
        tutorName = getIntent().getStringExtra("name");
        avatarUrl = getIntent().getStringExtra("ava");

        showResultInfo();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * CourseAptConfirmActivity calls this with showDialog set to false, which selects
     * course_activity_appointment_result2.
     */
    public static void launch(Activity activity, CoursesSoftRsp.CourseSoftInfo courseInfo,
                              String timeText, boolean showDialog, String tutorName, String avatarUrl) {
        Intent intent = new Intent(activity, CourseAptResultActivity.class);
        intent.putExtra("info", courseInfo);
        intent.putExtra("time", timeText);
        intent.putExtra("dialog", showDialog);
        intent.putExtra("name", tutorName);
        intent.putExtra("ava", avatarUrl);
        activity.startActivity(intent);
    }

    private void showResultInfo() {
        // courseInfo is dereferenced here, so a missing "info" extra fails as soon as the screen
        // opens.
        WDCommonUtil.getUPic(this, avatarUrl, mCivAvatar);
        mTvName.setText(tutorName);
        mTvCourseTitle.setText(courseInfo.name);
        mTvHint2.setText(timeText);
    }

    @OnClick({R2.id.img_help, R2.id.tv_contact, R2.id.tv_goto_learn})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == com.calvolio.andr.course.R.id.img_help) {
            ARouter.getInstance().build("/po/userwebview").withString("wd_extra_h5_type", "type_book_stu")
                    .navigation();
        } else if (id == com.calvolio.andr.course.R.id.tv_contact) {
            // True only when the config value equals "false" ignoring case; a null config value
            // gives false.
            boolean ssEnable = "false".equalsIgnoreCase(WDApplication.getInstance().getConfigsInfo().tutor_popon_login_enable);
            boolean isSS = false;
            // isSS needs a non-null creatorInfo with a non-empty server level, and the flag sent
            // combines it with ssEnable. For example, a level that is set with config "FALSE"
            // gives true, while config "true" gives false.
            if (null != courseInfo.creatorInfo && !TextUtils.isEmpty(courseInfo.creatorInfo.getServerLevel())) {
                isSS = true;
            }
            // A null creatorInfo sends empty name and avatar strings instead of failing.
            ARouter.getInstance().build("/chat/msg").withString("extra_userid", courseInfo.creator)
                    .withString("extra_username", courseInfo.creatorInfo == null ? "" : courseInfo.creatorInfo.name)
                    .withString("extra_userhead", courseInfo.creatorInfo == null ? "" : courseInfo.creatorInfo.avatar)
                    .withString("extra_chat_type", ChatConstants.ChatType.PRIVATE.name())
                    .withBoolean("extra_is_ss", isSS && ssEnable)
                    .navigation();
            // Only the chat path finishes this screen; help and learn leave it on the back stack.
            finish();
        } else if (id == com.calvolio.andr.course.R.id.tv_goto_learn) {
            ARouter.getInstance().build("/po/main").withString("extra_from_type", "popon://courseLearn")
                    .navigation();
        }
    }
}
