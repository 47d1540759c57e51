/*
 * Test screen that hosts a tribe feed fragment in a frame container and passes touches that reach
 * that container to a gesture detector. onCreate inflates the layout, binds the views, links the
 * detector to a GestureListener and installs the fragment. The container's touch listener then
 * feeds each MotionEvent to the detector, which calls back into GestureListener for double taps,
 * confirmed single taps and horizontal flings.
 */
package com.calvolio.andr.popon.activity.mytest;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.common.MyBaseActivity;
import com.calvolio.andr.tribe.find.TribeFeedFlowFragment;

import java.net.URL;

public class PoMyTestActivity extends MyBaseActivity {
    GestureDetector gestureDetector;

    GestureListener gestureListener;

    @BindView(R.id.fra_container)
    FrameLayout mFraContainer;
    @BindView(R.id.tv_test)
    TextView mTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up fra_container
        // and tv_test in it and fails if either is absent.
        setContentView(R.layout.po_activity_my_test);
        ButterKnife.bind(this);

        gestureListener = new GestureListener();
        // The detector keeps the same listener instance as the gestureListener field, so the touch
        // listener can reach it through that field.
        gestureDetector = new GestureDetector(this, gestureListener);
        replaceFragment(R.id.fra_container, TribeFeedFlowFragment.newInstance(""));

        mTv.setText(Html.fromHtml(""));
        // Being clickable makes the container's own onTouchEvent accept the down event when the
        // detector returns false for it, so the rest of the gesture keeps reaching the touch
        // listener.
        mFraContainer.setClickable(true);
        mFraContainer.setFocusable(true);

        mFraContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureListener.setState(0);
                // Returning the detector's result lets events it does not handle fall through to
                // the view's default touch handling.
                return gestureDetector.onTouchEvent(event);
            }
        });



        new Html.ImageGetter(){

            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = null;

                try {
                    URL url = new URL(source);
                    drawable = Drawable.createFromStream(url.openStream(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }

                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                return drawable;
            }
        };
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        int state;

        public void setState(int state) {
            this.state = state;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // 双击的第二下Touch down时触发
            e.getRawX();
            e.getRawY();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            boolean ret = false;

            // A fling counts as horizontal once the x positions differ by more than 50 pixels:
            // moving from x=300 to x=200 gives 100, a right-to-left swipe; moving from 200 to 230
            // gives 30, so neither branch matches.
            if ((e1.getX() - e2.getX()) > 50) {
                // right to left swipe
                ret = true;
            } else if ((e2.getX() - e1.getX()) > 50) {
                // left to right swipe
                onSwipe();
                ret = true;
            }

            // Only flings under the threshold reach the base listener, which reports them as not
            // handled.
            if (!ret)
                ret = super.onFling(e1, e2, velocityX, velocityY);

            return ret;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // 十分确认是单击触发，防止双击的第一下
            return true;
        }

    }

    private void onSwipe() {

    }

}
