/*
 * Shows the text of one system message, chosen by a type string and a text payload that arrive as
 * intent extras set by start. onCreate binds the views and sets up the toolbar and status bar,
 * then picks a branch by type. Each branch parses the JSON payload in its own way and writes the
 * result into one text view. Unknown types show the raw text.
 */
package com.calvolio.andr.popon.activity.mainmessage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvolio.andr.corelib.entity.appself.WDJPushDataInfo;
import com.calvolio.andr.corelib.entity.appself.WDSysMsgServciceLevelInfo;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.common.MyBaseActivity;

import java.lang.reflect.Type;
import java.util.Map;

/**
* @file MsgSystemDetailActivity
*
* @brief 系统消息详情页
*
*/
public class MsgSystemDetailActivity extends MyBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_text)
    TextView mTvText;

    /**
     * These keys are shared by start, which writes the extras, and onCreate, which reads them
     * back, so both sides must use the same values.
     */
    private static final String EXTRA_TEXT = "extra_text";
    private static final String EXTRA_TYPE = "extra_type";

    private String text;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.po_activity_msg_system_detail);

        //初始化注解
        ButterKnife.bind(this);
        mToolbar.setTitle(getString(R.string.wd_system_info));
        setSupportActionBar(mToolbar);
        //透明状态栏
        StatusBarUtil.setImmersiveStatusBar(MsgSystemDetailActivity.this, true);

        text = getIntent().getStringExtra(EXTRA_TEXT);
        type = getIntent().getStringExtra(EXTRA_TYPE);
        // Types are compared ignoring case, and a null type matches no branch, so it falls through
        // to showing the raw text.
        if ("ServerApplyForSuccessed".equalsIgnoreCase(type)) {
            try {
                // The payload is parsed as JSON. A parse error or a null result is caught by the
                // empty handler below, and the text view is then left as the layout set it.
                WDSysMsgServciceLevelInfo wdSysMsgServciceLevelInfo = new Gson().fromJson(text, WDSysMsgServciceLevelInfo.class);
                if (!TextUtils.isEmpty(wdSysMsgServciceLevelInfo.reason)) {
                    mTvText.setText(wdSysMsgServciceLevelInfo.reason);
                } else {
                    // With no reason given, the level field fills the success string resource; the
                    // failure branch below does the same with its own resource.
                    mTvText.setText(getString(R.string.po_server_succ, wdSysMsgServciceLevelInfo.level));
                }
            } catch (Exception e) {

            }
        } else if ("ServerApplyForFailed".equalsIgnoreCase(type)) {
            try {
                WDSysMsgServciceLevelInfo wdSysMsgServciceLevelInfo = new Gson().fromJson(text, WDSysMsgServciceLevelInfo.class);
                if (!TextUtils.isEmpty(wdSysMsgServciceLevelInfo.reason)) {
                    mTvText.setText(wdSysMsgServciceLevelInfo.reason);
                } else {
                    mTvText.setText(getString(R.string.po_server_fail, wdSysMsgServciceLevelInfo.level));
                }
            } catch (Exception e) {

            }
        } else if ("jpush_message".equalsIgnoreCase(type)) {
            try {
                WDJPushDataInfo wdjPushDataInfo = new Gson().fromJson(text, WDJPushDataInfo.class);
                mTvText.setText(wdjPushDataInfo.content);
            } catch (Exception e) {

            }
        } else if ("TOCSystemMessage".equalsIgnoreCase(type)) {
            try {
                // This local Type variable hides the String field of the same name inside this
                // block only, so the field keeps the message type.
                Type type = new TypeToken<Map<String, String>>() {
                }.getType();
                Map<String, String> sysMsg = new Gson().fromJson(text, type);
                // The payload must be a flat string-to-string JSON object with a displayText key;
                // if it lacks one, nothing is written to the view.
                if (sysMsg != null && sysMsg.size() > 0 && sysMsg.containsKey("displayText")) {
                    String displayText = String.valueOf(sysMsg.get("displayText"));
                    // replace "#xxxAtStamp#" placeholders with formatted dates
                    if (!TextUtils.isEmpty(displayText) && displayText.contains("#")) {
                        // Each map key is tried as a "#key#" placeholder, but only keys ending in
                        // AtStamp are replaced. For example, with displayText "Paid #payAtStamp#"
                        // and payAtStamp "123", the placeholder becomes 123 formatted with the
                        // pattern, and other placeholders stay as they are.
                        for (Map.Entry<String, String> entry : sysMsg.entrySet()) {
                            String name = entry.getKey();
                            String value = String.valueOf(entry.getValue());
                            String key = "#" + name + "#";
                            if (value != null && displayText.contains(key)) {
                                if (name.endsWith("AtStamp")) {
                                    // Long.valueOf throws on a value that is not a number; the
                                    // handler below logs it and the view stays unset.
                                    displayText = displayText.replace(key, WDDateFormatUtils.getCustomFormatDate("yyyy/MM/dd HH:mm", Long.valueOf(value)));
                                }
                            }
                        }
                    }
                    mTvText.setText(displayText);
                }
            } catch (Exception e) {
                WDL.e(WD_TAG, "TypeToken:", e);
            }
        } else {
            // Any other type, including jpush-like payloads under another name, is shown as the
            // raw text exactly as passed in.
            mTvText.setText(text);
        }
    }

    /**
     * 打开系统消息详情页
     */
    public static void start(Activity activity, String text, String type) {
        // The text and type are passed as extras under the keys onCreate reads, and the caller's
        // activity starts the page.
        Intent intent = new Intent(activity, MsgSystemDetailActivity.class);
        intent.putExtra(EXTRA_TEXT, text);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivity(intent);
    }
}
