/*
 * Shows a dialog built around one inflated view, with size, style and cancel rules set through a
 * chained Builder. The Builder inflates the layout first, so its view setters can fill in texts,
 * images, backgrounds and click listeners before build copies every setting into the fragment.
 * When the fragment creates its dialog, it wraps that view in an AlertDialog and blocks the back
 * key unless allowed. onStart then sizes the window from fixed pixels or screen fractions, and
 * show adds the fragment by tag in its own transaction.
 */
package com.calvolio.andr.corelib.common;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.utils.WDWebPUtils;

public class WDCustomDialogFrg extends DialogFragment {
    private static final String TAG = "WDCustomDialogFrg";
    /**
     * These settings are copied from the Builder and live only in these fields, not in fragment
     * arguments, so an instance made by the no-arg constructor has a null view, zero sizes and
     * style -1.
     */
    private float widthScale, heightScale;
    private int height, width;
    private boolean cancelTouchout, cancelBackout;
    private View view;
    private int resStyle = -1;

    public WDCustomDialogFrg() {
    }

    @SuppressLint("ValidFragment")
    private WDCustomDialogFrg(Builder builder) {
        this.height = builder.height;
        this.width = builder.width;
        this.heightScale = builder.heightScale;
        this.widthScale = builder.widthScale;
        this.cancelTouchout = builder.cancelTouchout;
        this.cancelBackout = builder.cancelBackout;
        this.view = builder.view;
        this.resStyle = builder.resStyle;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // resStyle is used as the dialog theme; the Builder defaults it to WDFullHeightDialog.
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), resStyle).setView(view).create();
        dialog.setCanceledOnTouchOutside(cancelTouchout);
        //禁止返回键取消
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            // Returning true consumes the event, so the back key is swallowed only while
            // cancelBackout is false; returning false lets the dialog cancel as usual. Other keys
            // always pass through.
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //禁止返回取消，默认 不取消
                return keyCode == KeyEvent.KEYCODE_BACK && !cancelBackout;

            }
        });
        return dialog;
    }

    /**
     * Looks up a child of the content view by id; returns null when no view was set, and also when
     * the id is not found.
     */
    public View getContainerView(int r) {
        if (view != null) {
            return view.findViewById(r);
        }
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int widthC = width;
            int heightC = height;
            // An explicit width in pixels wins, and only a zero width falls back to the screen
            // fraction. Example: width 0 and widthScale 0.8 on a 1080-pixel screen give 864. If
            // the scale is also 0, or the product truncates to 0, WRAP_CONTENT is used.
            if (0 == widthC) {
                //设置Dialog宽高  默认宽高为 WRAP_CONTENT
                widthC = (int) (displayMetrics.widthPixels * widthScale);
                if (0 == widthC) {
                    widthC = WindowManager.LayoutParams.WRAP_CONTENT;
                }
            }
            // Height follows the same rule with the screen height; for example, heightScale 0.5 on
            // 1920 pixels gives 960.
            if (0 == heightC) {
                heightC = (int) (displayMetrics.heightPixels * heightScale);
                if (0 == heightC) {
                    heightC = WindowManager.LayoutParams.WRAP_CONTENT;
                }
            }
            if (null != dialog.getWindow()) {
                dialog.getWindow().setLayout(widthC, heightC);
            }
        }

    }

    public void show(FragmentManager manager) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, TAG);
        // Allowing state loss avoids an exception when show runs after the activity has saved its
        // state, at the cost that the add may be dropped if that state is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Collects the dialog settings. Call view first, because every setter that takes a view id
     * looks it up in the inflated view and throws on a null view or a missing id.
     */
    public static class Builder {
        private Context context;
        private float widthScale, heightScale;
        private int height, width;
        private boolean cancelTouchout, cancelBackout;
        private int resStyle = R.style.WDFullHeightDialog;
        private View view;

        public Builder(Context context) {
            this.context = context;
        }


        public Builder view(int resView) {
            // The layout is inflated with no parent, so its root's layout parameters are not
            // resolved against a container.
            view = LayoutInflater.from(context).inflate(resView, null);
            return this;
        }

        /**
         * The value is stored as is and later passed to setLayout, which takes pixels; any nonzero
         * value overrides heightScale.
         */
        public Builder heightdp(int val) {
            height = val;
            return this;
        }

        public Builder widthdp(int val) {
            width = val;
            return this;
        }

        public Builder heightDimenRes(int dimenRes) {
            // Converts a dimension resource to whole pixels, truncating the fraction.
            height = context.getResources().getDimensionPixelOffset(dimenRes);
            return this;
        }

        public Builder widthDimenRes(int dimenRes) {
            width = context.getResources().getDimensionPixelOffset(dimenRes);
            return this;
        }

        public Builder heightScale(float val) {
            heightScale = val;
            return this;
        }


        public Builder widthScale(float val) {
            widthScale = val;
            return this;
        }

        public Builder style(int styleRes) {
            resStyle = styleRes;
            return this;
        }


        public Builder cancelTouchout(boolean val) {
            cancelTouchout = val;
            return this;
        }

        public Builder cancelBackout(boolean val) {
            cancelBackout = val;
            return this;
        }


        /**
         * direct picks the side: 0 is left, 1 is top, 2 is right and any other value is bottom.
         * setCompoundDrawables draws nothing for a drawable without bounds, hence setBounds to its
         * minimum size; the padding between text and drawable is 20 pixels.
         */
        public Builder setTvTextAndDrawable(int id, int direct, int strId, int drawId) {
            TextView tr = (TextView) view.findViewById(id);
            tr.setText(strId);

            Drawable drawable = ContextCompat.getDrawable(context, drawId);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            if (direct == 0) {
                tr.setCompoundDrawables(drawable, null, null, null);
            } else if (direct == 1) {
                tr.setCompoundDrawables(null, drawable, null, null);
            } else if (direct == 2) {
                tr.setCompoundDrawables(null, null, drawable, null);
            } else {
                tr.setCompoundDrawables(null, null, null, drawable);
            }
            tr.setCompoundDrawablePadding(20);
            return this;
        }

        public Builder setVisibility(int id, int visible) {
            view.findViewById(id).setVisibility(visible);
            return this;
        }

        public Builder setBackgroundResource(int id, int resId) {
            view.findViewById(id).setBackgroundResource(resId);
            return this;
        }

        public Builder setBackground(int id, GradientDrawable resourceBackground) {
            view.findViewById(id).setBackground(resourceBackground);
            return this;
        }

        public Builder setImageResource(int id, int resId) {
            ImageView imageView = (ImageView) view.findViewById(id);
            imageView.setImageResource(resId);
            return this;
        }

        public Builder setBackgroundWebP(int id, int resId) {
            ImageView imageView = (ImageView) view.findViewById(id);
            // Decodes the resource through WDWebPUtils and sets it as the image content, not the
            // background.
            Drawable drawable = WDWebPUtils.getInstance().getBitmapDrawableFromResource(context, resId);
            imageView.setImageDrawable(drawable);
            return this;
        }

        public Builder setTvContent(int id, int resId) {
            TextView tv = (TextView) view.findViewById(id);
            tv.setText(resId);
            return this;
        }

        public Builder setTvContent(int viewId, String content) {
            TextView tv = (TextView) view.findViewById(viewId);
            tv.setText(content);
            return this;
        }

        public Builder addViewOnclick(int id, View.OnClickListener listener) {
            view.findViewById(id).setOnClickListener(listener);
            return this;
        }


        /**
         * Copies the current settings, so later Builder changes do not reach an already built
         * fragment, but the view object itself is shared.
         */
        public WDCustomDialogFrg build() {
            return new WDCustomDialogFrg(this);
        }
    }


    /**
     * This override and the next three call the framework first and then report the same lifecycle
     * event to the Sensors Data analytics helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, rootView, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
