/*
 * About screen that shows the app version and links to an intro page, the privacy policy, the
 * terms of service and social pages, each opened in PoWebViewActivity with a type string and an
 * optional extra. onCreate binds the views, sets up the immersive status bar and the toolbar, and
 * fills in the texts. It shows the Facebook and Twitter links only when the app's utm source
 * equals google, ignoring case. Clicks on the bound views reach onClick through the generated
 * binding, which maps each view id to a page type and then reports the click to the analytics
 * helper.
 */
package com.calvolio.andr.popon.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDAppInfo;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.common.MyBaseActivity;
import com.calvolio.andr.popon.activity.web.PoWebViewActivity;

/**
 * About UI
 */
public class PoAboutActivity extends MyBaseActivity implements View.OnClickListener {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @BindView(R.id.tv_what_popin)
    TextView mTvWhatPopin;
    @BindView(R.id.tv_private_policy)
    TextView mTvPrivatePolicy;
    @BindView(R.id.tv_terms_service)
    TextView mTvTermsService;
    @BindView(R.id.tv_facebook)
    TextView mTvFacebook;
    @BindView(R.id.tv_twitter)
    TextView mTvTwitter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.po_activity_about);
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        mToolbar.setTitle(getString(R.string.po_about));
        setSupportActionBar(mToolbar);
        // The version name from WDAppInfo is shown in parentheses after a "v".
        mTvVersion.setText("(v " + WDAppInfo.getVersionName(this) + ")");
        // The u tags make Html.fromHtml render the intro title underlined.
        mTvWhatPopin.setText(Html.fromHtml("<u>"+getString(R.string.po_popon_what_is)+"</u>"));
        // Each title is wrapped in CJK title brackets. The privacy view shows the privacy-policy
        // string and the terms view shows the service-items string, matching their click types
        // which follow the view ids.
        mTvPrivatePolicy.setText("\u300a"+getString(R.string.wd_user_privacy_policy)+"\u300b");
        mTvTermsService.setText("\u300a"+getString(R.string.wd_serve_items)+"\u300b");
        // Calling equalsIgnoreCase on the literal keeps a null utm source from throwing, and any
        // value other than google hides both links.
        if("google".equalsIgnoreCase(WDApplication.getInstance().getmUtmSource())){
            mTvFacebook.setVisibility(View.VISIBLE);
            mTvTwitter.setVisibility(View.VISIBLE);
        }else{
            mTvFacebook.setVisibility(View.GONE);
            mTvTwitter.setVisibility(View.GONE);
        }
    }

    @Override
    @OnClick({R.id.tv_what_popin, R.id.tv_facebook, R.id.tv_twitter, R.id.tv_sinaweibo, R.id.tv_private_policy, R.id.tv_terms_service})
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_what_popin:
                PoWebViewActivity.start(PoAboutActivity.this, "type_about_poptutor");
                break;
            case R.id.tv_facebook:
                PoWebViewActivity.start(PoAboutActivity.this, "type_link", "facebook");
                break;
            case R.id.tv_twitter:
                PoWebViewActivity.start(PoAboutActivity.this, "type_link", "twitter");
                break;
            case R.id.tv_sinaweibo:
                PoWebViewActivity.start(PoAboutActivity.this, "type_link", "weibo");
                break;
            case R.id.tv_private_policy:
                PoWebViewActivity.start(PoAboutActivity.this, "type_privite");
                break;
            // Both legal views open type_privite, and only the extra type_items tells the terms
            // page apart from the privacy page.
            case R.id.tv_terms_service:
                PoWebViewActivity.start(PoAboutActivity.this, "type_privite", "type_items");
                break;
            default:
                break;
        }
        // The analytics report runs after the switch for every click, including ids that fall into
        // default.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Starts the screen from the given activity with an intent that carries no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PoAboutActivity.class);
        activity.startActivity(intent);
    }
}
