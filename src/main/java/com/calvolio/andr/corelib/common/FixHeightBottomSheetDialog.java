/*
 * Bottom-sheet dialog that adjusts the sheet holding its content view each time it starts. It sets
 * a fixed peek height on the sheet's BottomSheetBehavior and anchors the sheet to the top,
 * horizontally centered. The two setContentView overrides keep a reference to the view so
 * fixHeight can later find its parent.
 */
package com.calvolio.andr.corelib.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.calvolio.andr.corelib.utils.WDL;

public class FixHeightBottomSheetDialog extends BottomSheetDialog {
    /**
     * Set only by the two View overloads of setContentView. Content set by layout id leaves this
     * null, and fixHeight then does nothing.
     */
    private View mContentView;

    public FixHeightBottomSheetDialog(@NonNull Context context) {
        super(context);
    }

    public FixHeightBottomSheetDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onStart() {
        super.onStart();
        fixHeight();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        mContentView = view;
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        mContentView = view;
    }

    private void fixHeight() {
        if (mContentView == null) {
            return;
        }
        View parent = (View) mContentView.getParent();
        // from() needs parent to carry a BottomSheetBehavior in CoordinatorLayout params, and the
        // cast below relies on the same params.
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        //TODO处理高度问题，使BottomSheet达到期望高度
        mContentView.measure(0, 0);
        behavior.setPeekHeight(2000);

        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        parent.setLayoutParams(layoutParams);

        WDL.i("xxxxxxx", "fixHeight=" + mContentView.getMeasuredHeight());
    }
}
