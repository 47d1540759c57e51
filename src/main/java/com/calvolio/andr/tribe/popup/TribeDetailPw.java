/*
 * Shows a small popup of tribe detail actions whose visible rows depend on a type code, dims the
 * host activity while it is up, and forwards taps to an optional ActionListener. The constructor
 * inflates the layout, binds views, sets size and focus, dims the window and picks rows. Every
 * handled tap calls the listener if one is set and then dismisses the popup, whose callback
 * restores full opacity.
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

import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.R2;

public class TribeDetailPw extends PopupWindow {
    @BindView(R2.id.tv_announcement)
    TextView tvAnnouncement;
    @BindView(R2.id.v_line_post)
    View vLinePset;
    @BindView(R2.id.tv_post)
    TextView tvPost;
    @BindView(R2.id.tv_apply)
    TextView tvApply;
    @BindView(R2.id.tv_apply_ing)
    TextView tvApplyIng;

    /**
     * Host activity, used for inflation and for dimming its window.
     */
    private Activity activity;

    /**
     * Row selector: 1 for announcement and post, 2 for apply, 3 for applying. It is set once in
     * the constructor and read only in initView.
     */
    private int type;

    /**
     * Optional and set through setListener; onViewClicked tolerates null.
     */
    ActionListener listener;

    public TribeDetailPw(Activity activity, int type) {
        super(activity);
        this.activity = activity;
        this.type = type;
        initView(activity);
    }

    private void initView(final Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.tribe_detail_pw, null);
        // Binding must come before the type switch below, because it fills the view fields that
        // the switch uses.
        ButterKnife.bind(this, view);
        setContentView(view);

        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With focus on and a non-null background set, the popup can close on an outside touch or
        // a back press.
        setFocusable(true);
        setTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Dimming happens here at construction, not at show time, so the activity stays at half
        // alpha from now until this popup is dismissed.
        setWindowAlpha(activity, 0.5f);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissal by any route, including the one in onViewClicked, lands here and
                // brings the window back to alpha 1.
                setWindowAlpha(activity, 1f);
            }
        });

        // Only the rows for the given type are made visible; any other value leaves the layout's
        // own visibility untouched. Example: with type 2, tvApply is the only row changed.
        if (1 == type) {
            tvAnnouncement.setVisibility(View.VISIBLE);
            vLinePset.setVisibility(View.VISIBLE);
            tvPost.setVisibility(View.VISIBLE);
        } else if (2 == type) {
            tvApply.setVisibility(View.VISIBLE);
        } else if (3 == type) {
            tvApplyIng.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void setWindowAlpha(Activity activity, float bgAlpha) {
        // The alpha applies to the whole activity window, and it takes effect only once
        // setAttributes writes the modified params back.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Handles three of the rows. The dismiss at the end runs whether or not a listener is set.
     */
    @OnClick({R2.id.tv_announcement, R2.id.tv_post, R2.id.tv_apply})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_announcement) {
            if (null != listener) {
                listener.onAnnouncementClick();
            }
        } else if (view.getId() == R.id.tv_post) {
            if (null != listener) {
                listener.onPostClick();
            }
        } else if (view.getId() == R.id.tv_apply) {
            if (null != listener) {
                listener.onApplyClick();
            }
        }

        dismiss();
    }

    /**
     * Callbacks for the three actionable rows, each invoked just before the popup dismisses
     * itself.
     */
    public interface ActionListener {
        void onAnnouncementClick();

        void onPostClick();

        void onApplyClick();
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }
}
