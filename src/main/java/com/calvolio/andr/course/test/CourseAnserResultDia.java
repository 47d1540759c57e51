/*
 * A centred dialog, half the display's width, that can play a frame animation once and then close
 * itself. The nested Builder holds the context and an image resource, and build() creates the
 * dialog with the full-height dialog style. onCreate sets the layout and window size. When an
 * image is set, it adds up the frame durations, starts the animation and schedules a Timer task
 * that ends the dialog after that total. Without an image the dialog stays open until the user
 * cancels it.
 */
package com.calvolio.andr.course.test;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.calvolio.andr.course.R;

import java.util.Timer;
import java.util.TimerTask;

public class CourseAnserResultDia extends Dialog {
    private Builder builder;

    /**
     * Builder-only constructor that applies the full-height dialog theme; callers get here only
     * through Builder.build().
     */
    private CourseAnserResultDia(Builder builder) {
        this(builder, R.style.WDFullHeightDialog);
    }

    private CourseAnserResultDia(Builder builder, int themeResId) {
        super(builder.context, themeResId);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_test_reuslt_dia);
        Window window = getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        WindowManager m = (WindowManager) builder.context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The width is half the default display's width in pixels, truncated. For example, 1080
        // becomes 540, and an odd width such as 1081 gives 540.5, cut to 540.
        attrs.width = (int) (0.5 * d.getWidth());
        window.setAttributes(attrs);
        setCancelable(true);
        ImageView img = (ImageView) findViewById(R.id.img_anim);
        // An imageRes of 0, the default when setImageRes was never called, skips the animation and
        // the auto-dismiss. The dialog then closes only when cancelled.
        if (builder.imageRes > 0) {
            img.setImageResource(builder.imageRes);
            // The resource must be an animation-list drawable, or this cast throws
            // ClassCastException.
            AnimationDrawable anim = (AnimationDrawable) img.getDrawable();
            anim.setOneShot(true);
            int duration = 0;
            // The total play time is the sum of every frame's duration. For example, three frames
            // of 100 ms give a delay of 300 ms.
            for (int i = 0; i < anim.getNumberOfFrames(); i++) {
                duration += anim.getDuration(i);
            }
            anim.start();
            // dismiss the dialog once the one-shot animation has played through
            Timer timer = new Timer();
            // Inside this anonymous TimerTask, cancel() resolves to TimerTask.cancel() and stops
            // this task, not the dialog. dismiss() is the call that closes the dialog.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    cancel();
                    dismiss();
                }
            }, duration);
        }
    }

    public static class Builder {
        private Context context;
        private int imageRes;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setImageRes(int res) {
            this.imageRes = res;
            return this;
        }

        public CourseAnserResultDia build() {
            return new CourseAnserResultDia(this);
        }
    }
}
