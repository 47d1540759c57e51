/*
 * Shows a camp settings screen whose rows open the base-info, role-management and cover-and-name
 * screens. The static start method packs a role tag list, a camp id and a camp object into the
 * Intent, and onCreate reads them back under the same keys before setting up the toolbar.
 * updateVisibilityByRoles then hides the base-info and role-management rows and shows each one
 * again only if the tag list grants it. The nickname row is not changed here. Clicks on the three
 * rows go through onViewClicked, which passes the same camp id and camp object to the next screen.
 */
package com.calvolio.andr.tribe.camp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.corelib.entity.appself.WDTagBean;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampDetailRsp;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeBaseActivity;
import com.calvolio.andr.tribe.TribeConstants;

import java.io.Serializable;
import java.util.List;

public class TribeCampSettingActivity extends TribeBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.appbar)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.rl_base_info)
    RelativeLayout mRlBaseInfo;
    @BindView(R.id.rl_role_manage)
    RelativeLayout mRlRoleManage;
    @BindView(R.id.rl_change_nickname)
    RelativeLayout mRlChangeNickname;

    private List<WDTagBean> tagList;
    private String campId;
    private TribeCampDetailRsp.CampBean campInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tribe_activity_camp_setting);
        ButterKnife.bind(this);
        // The keys "type", "id" and "info" must match the ones written in start. A missing "type"
        // extra leaves tagList null, and updateVisibilityByRoles then fails on tagList.size().
        tagList = (List<WDTagBean>) getIntent().getSerializableExtra("type");
        campId = getIntent().getStringExtra("id");
        campInfo = (TribeCampDetailRsp.CampBean) getIntent().getSerializableExtra("info");
        mToolbar.setTitle(getString(R.string.wd_setting));
        setSupportActionBar(mToolbar);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        updateVisibilityByRoles();

    }

    /**
     * A permission is granted by the first tag whose id matches the billing key, ignoring case,
     * and whose extra equals "true" in any case. Every id and extra that is read must be non-null.
     */
    private void updateVisibilityByRoles() {
        // Hide the base info and role management entries
        mRlRoleManage.setVisibility(View.GONE);
        mRlBaseInfo.setVisibility(View.GONE);

        //===========update by roles======
        boolean baseInfo = false;
        boolean roleManage = false;
        for(int i = 0; i< tagList.size(); i++) {
            if(tagList.get(i).id.equalsIgnoreCase(TribeConstants.BillingController.InformationMaintenance.getkey())) {
                if(tagList.get(i).extra.equalsIgnoreCase("true")) {
                    baseInfo = true;
                    break;
                }
            }
        }

        // This repeats the scan for the role-management key. A tag with a matching id but extra
        // "false" does not stop the search, so a later duplicate with "true" still grants the row.
        for(int i = 0; i< tagList.size(); i++) {
            if(tagList.get(i).id.equalsIgnoreCase(TribeConstants.BillingController.RoleManagement.getkey())) {
                if(tagList.get(i).extra.equalsIgnoreCase("true")) {
                    roleManage = true;
                    break;
                }
            }
        }

        if(baseInfo)
            mRlBaseInfo.setVisibility(View.VISIBLE);

        if(roleManage)
            mRlRoleManage.setVisibility(View.VISIBLE);
    }

    /**
     * The role list is cast to Serializable, so the caller must pass a serializable List such as
     * ArrayList, or the cast throws ClassCastException.
     */
    public static void start(Activity activity, List<WDTagBean> wdRoles, String id, TribeCampDetailRsp.CampBean campInfo) {
        Intent intent = new Intent(activity, TribeCampSettingActivity.class);
        intent.putExtra("type", (Serializable)wdRoles);
        intent.putExtra("id",id);
        intent.putExtra("info",campInfo);
        activity.startActivity(intent);
    }

    @OnClick({R.id.rl_base_info, R.id.rl_role_manage, R.id.rl_change_nickname})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.rl_base_info) {
            //基本信息
            TribeCampBaseInfoActivity.start(this, campId, campInfo);
        } else if (id == R.id.rl_role_manage) {
            //角色管理
            TribeCampRoleListActivity.start(this, campId, campInfo);
        } else if (id == R.id.rl_change_nickname) {
            //修改部族头像和封面
            TribeCampCoverAndNameActivity.start(this, 3, campId, campInfo);
        }
    }
}
