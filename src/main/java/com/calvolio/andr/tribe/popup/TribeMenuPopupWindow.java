/*
 * Builds the tribe overflow-menu popup, choosing which rows to show from a type code and a delete
 * permission, dimming the activity while it is open, and sending taps to one of two optional
 * listeners. The constructor first scans the permission tags for a dealt-feedback flag, then
 * inflates and binds the layout and configures the window. Top, delete and report taps go to
 * ItemListener, while rank, setting and feedback taps go to OwnerListener. Every handled tap then
 * dismisses the popup, whose callback restores the window alpha.
 */
package com.calvolio.andr.tribe.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.corelib.entity.appself.WDTagBean;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.R2;
import com.calvolio.andr.tribe.TribeConstants;

import java.util.List;

public class TribeMenuPopupWindow extends PopupWindow {


    @BindView(R2.id.tv_top)
    TextView tvTop;
    @BindView(R2.id.tv_delete)
    TextView tvDelete;
    @BindView(R2.id.tv_report)
    TextView tvReport;

    @BindView(R2.id.tv_rank)
    TextView tvRank;
    @BindView(R2.id.tv_setting)
    TextView tvSetting;
    @BindView(R2.id.tv_feedback)
    TextView tvFeedback;

    private Activity activity;

    /**
     * Layout selector read only in initView: 1 for an item menu, 2 for an owner menu.
     */
    private int type;
    /**
     * Permission tags supplied by the caller. They may be null, in which case the scan in the
     * constructor is skipped.
     */
    private List<WDTagBean> tags;
    /**
     * Consulted only for type 1, where it keeps the delete row visible.
     */
    private boolean canDelete;
    /**
     * True when a tag with the FeedBackDeal key carries extra equal to "true", ignoring case.
     */
    private boolean feedbackDealt;

    ItemListener itemListener;
    OwnerListener ownerListener;

    /**
     * Receives taps on the item actions top, delete and report.
     */
    public interface ItemListener {
        public void onTopClick();

        public void onDeleteClick();

        public void onReportClick();
    }

    /**
     * Receives taps on the owner actions rank, setting and feedback.
     */
    public interface OwnerListener {
        public void onRankClick();

        public void onSettingClick();

        public void onFeedbackClick();
    }

    public TribeMenuPopupWindow(Activity activity, int type, List<WDTagBean> tags, boolean canDelete) {
        super(activity);
        this.activity = activity;
        this.type = type;
        this.tags = tags;
        this.canDelete = canDelete;

        // The scan stops at the first matching tag whose extra is true; a matching tag with any
        // other extra does not stop it. Example: tags [FeedBackDeal/"false", FeedBackDeal/"TRUE"]
        // give feedbackDealt true. Each tag's id and extra must be non-null, or equalsIgnoreCase
        // throws.
        if (null != this.tags) {
            for (int i = 0; i < this.tags.size(); i++) {
                if (this.tags.get(i).id.equalsIgnoreCase(TribeConstants.TribePermission.FeedBackDeal.getkey())) {
                    if (this.tags.get(i).extra.equalsIgnoreCase("true")) {
                        feedbackDealt = true;
                        break;
                    }
                }
            }
        }

        // Runs after the scan so that feedbackDealt is ready when initView reads it.
        initView(this.activity);
    }


    private void initView(final Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.tribe_pop_menu, null);
        // Fills the view fields the type switch relies on, so it must come before that switch.
        ButterKnife.bind(this, view);
        setContentView(view);

        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The activity dims as soon as the popup is constructed, before any show call.
        setWindowAlpha(activity, 0.5f);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal, including the one at the end of onViewClicked, returns the
                // window to full opacity.
                setWindowAlpha(activity, 1f);
            }
        });

        // In type 1 every row but delete is hidden, and delete is hidden too unless canDelete is
        // set. So a type 1 menu without delete permission shows none of these six rows. Types
        // other than 1 and 2 keep the layout defaults.
        if (1 == type) {
            tvRank.setVisibility(View.GONE);
            tvSetting.setVisibility(View.GONE);
            tvFeedback.setVisibility(View.GONE);

            tvTop.setVisibility(View.GONE);

            if (!canDelete) {
                tvDelete.setVisibility(View.GONE);
            }
            tvReport.setVisibility(View.GONE);
        } else if (2 == type) {
            if (!feedbackDealt) {
                tvFeedback.setText(this.activity.getString(R.string.tribe_camp_feedback));
            }
            tvFeedback.setText(this.activity.getString(R.string.tribe_camp_feedback));

            // Type 2 hides the item rows, leaving rank, setting and feedback as the layout sets
            // them.
            tvTop.setVisibility(View.GONE);
            tvDelete.setVisibility(View.GONE);
            tvReport.setVisibility(View.GONE);
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void setWindowAlpha(Activity activity, float bgAlpha) {
        // Changes the alpha of the whole activity window; the params take effect only when
        // setAttributes writes them back.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Rows map to listeners by id. A null listener just skips the callback, and the popup still
     * dismisses.
     */
    @OnClick({R2.id.tv_top, R2.id.tv_delete, R2.id.tv_rank, R2.id.tv_setting, R2.id.tv_feedback, R2.id.tv_report})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_top) {
            if (null != itemListener) {
                itemListener.onTopClick();
            }
        } else if (view.getId() == R.id.tv_delete) {
            if (null != itemListener) {
                itemListener.onDeleteClick();
            }
        } else if (view.getId() == R.id.tv_report) {
            if (null != itemListener) {
                itemListener.onReportClick();
            }
        } else if (view.getId() == R.id.tv_rank) {
            if (null != ownerListener) {
                ownerListener.onRankClick();
            }
        } else if (view.getId() == R.id.tv_setting) {
            if (null != ownerListener) {
                ownerListener.onSettingClick();
            }
        } else if (view.getId() == R.id.tv_feedback) {
            if (null != ownerListener) {
                ownerListener.onFeedbackClick();
            }
        }

        dismiss();
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setOwnerListener(OwnerListener ownerListener) {
        this.ownerListener = ownerListener;
    }
}
