/*
 * Screen that lists chat conversations of one type, chosen by the "extra_type" Intent extra. That
 * value picks the toolbar title and is passed to the ChatMsgListFragment that fills the container.
 */
package com.calvolio.andr.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvolio.andr.corelib.finals.mobconstants.ChatConstants;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;

@Route(path = "/chat/msglist")
public class ChatMsgListActivity extends ChatBaseActivity {
    /**
     * 聊天类型
     */
    @Autowired(name = "extra_type")
    String extraType;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_msg_list);
        // Must follow setContentView, because binding looks up R.id.toolbar in the content view
        // just set.
        ButterKnife.bind(this);
        com.alibaba.android.arouter.launcher.ARouter.getInstance().inject(this);
        extraType = getIntent().getStringExtra("extra_type");
        // TextUtils.equals accepts null, so a missing extra falls to the else branch. Only the
        // string "GROUP", the enum constant's name, selects the clan title.
        if (TextUtils.equals(extraType, ChatConstants.ChatType.GROUP.name())) {
            mToolbar.setTitle(getString(R.string.chat_msg_clan));
        } else {
            mToolbar.setTitle(getString(R.string.wd_msg_private));
        }
        setSupportActionBar(mToolbar);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        // Title and action bar are set up before the fragment is placed.
        replaceFragment(R.id.fra_container, ChatMsgListFragment.newInstance(extraType, ""));
    }

    /**
     * Puts extraType under the same "extra_type" key that onCreate and ARouter injection read
     * back.
     */
    public static void launch(Activity activity, String extraType) {
        Intent intent = new Intent(activity, ChatMsgListActivity.class);
        intent.putExtra("extra_type", extraType);
        activity.startActivity(intent);
    }
}
