/*
 * A free-form crop screen. onCreate decodes the source through createBitmap, which downsamples by
 * powers of two and rotates according to EXIF. The bitmap goes to the inner CropView, and the
 * screen closes with a toast when nothing can be decoded. CropView fits the bitmap into its bounds
 * and keeps the crop frame, in view coordinates, inside the image rectangle. On save it maps that
 * frame back to bitmap pixels, and save writes the result to a fixed temporary file and returns
 * its path.
 */
package com.calvolio.andr.corelib.weixinselectimage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.utils.WDBitmapUtil;
import com.calvolio.andr.corelib.utils.WDFileContants;

import java.io.File;
import java.io.IOException;

/**
 * Crops any part of an image (not the square avatar of WDIconCropImageActivity): the source path
 * comes in EXTRA_IMAGE_PATH, the user drags the frame or its corners, and the cropped file's path
 * goes back under the same key with RESULT_OK.
 */
public class WDCropImageActivity extends WDBaseActivity {

    public static final String EXTRA_IMAGE_PATH = "extra_image_path";
    /** Longest side the source is decoded at. */
    private static final int MAX_SIDE = 2048;

    private CropView mCropView;
    /**
     * The decoded, upright source; CropView draws and crops from this same bitmap.
     */
    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wd_select_images_activity_crop);

        FrameLayout flCrop = (FrameLayout) findViewById(R.id.fl_crop);
        TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);
        TextView tvSave = (TextView) findViewById(R.id.tv_save);

        // A missing extra yields null here and takes the not-found path.
        mBitmap = createBitmap(getIntent().getStringExtra(EXTRA_IMAGE_PATH));
        if (mBitmap == null) {
            showToastByID(R.string.wd_not_found_photo);
            finish();
            return;
        }
        mCropView = new CropView(this);
        mCropView.setImageBitmap(mBitmap);
        flCrop.addView(mCropView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        try {
            File dir = new File(WDFileContants.FilePathTmp);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Every save overwrites the same file.
            String path = new File(dir, "crop_tmp").getPath();
            // The crop is taken at the full decoded resolution and passed to
            // WDBitmapUtil.saveBitmap with quality 80.
            WDBitmapUtil.saveBitmap(mCropView.getCroppedBitmap(), path, 80);

            Intent dataIntent = new Intent();
            dataIntent.putExtra(EXTRA_IMAGE_PATH, path);
            setResult(RESULT_OK, dataIntent);
            finish();
        } catch (Exception e) {
            showToastByID(R.string.wd_operator_failure);
        }
    }

    /**
     * Decodes the file with its longest side at most MAX_SIDE, turned upright per EXIF; null when
     * it can't be read.
     */
    private Bitmap createBitmap(String path) {
        if (path == null) {
            return null;
        }
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first pass reads only the dimensions, without allocating pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            int sample = 1;
            // Doubles the sample size until the longest side fits. A 4000x3000 photo fails at 1
            // (4000 > 2048) and stops at 2 (2000), so it decodes at 2000x1500. If the bounds can't
            // be read, the dimensions are negative, the loop stops at 1 and the real decode
            // returns null.
            while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
            if (bitmap == null) {
                return null;
            }
            int degree = readPictureDegree(path);
            // Only an image with a nonzero angle is passed, with that angle, to
            // WDIconCropImageActivity.rotaingImageView.
            return degree == 0 ? bitmap : WDIconCropImageActivity.rotaingImageView(degree, bitmap);
        } catch (Exception e) {
            // Any exception during decoding or rotation is treated as an unreadable image.
            return null;
        }
    }

    /**
     * The rotation the camera wrote in the EXIF data; 0 when there is none or it can't be read.
     */
    private int readPictureDegree(String path) {
        try {
            int ori = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations are mapped. Mirrored orientations and unknown values
            // count as 0.
            if (ori == ExifInterface.ORIENTATION_ROTATE_90) {
                return 90;
            } else if (ori == ExifInterface.ORIENTATION_ROTATE_180) {
                return 180;
            } else if (ori == ExifInterface.ORIENTATION_ROTATE_270) {
                return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Shows the bitmap fitted in the view with a movable, resizable crop frame over it.
     */
    static class CropView extends View {
        /**
         * The touch mode is chosen on ACTION_DOWN: NONE ignores the gesture, MOVE drags the whole
         * frame and each corner mode drags that corner.
         */
        private static final int NONE = 0;
        private static final int MOVE = 1;
        private static final int LEFT_TOP = 2;
        private static final int RIGHT_TOP = 3;
        private static final int LEFT_BOTTOM = 4;
        private static final int RIGHT_BOTTOM = 5;

        private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mShadePaint = new Paint();
        /**
         * Where the fitted bitmap is drawn, in view pixels; it stays empty until the view is laid
         * out.
         */
        private final RectF mImageRect = new RectF();
        /**
         * The crop frame in view pixels. drag keeps it inside mImageRect with each side at least
         * mMinSize.
         */
        private final RectF mCropRect = new RectF();
        private final float mTouchSlop;
        private final float mMinSize;
        private Bitmap mBitmap;
        private int mMode = NONE;
        private float mLastX;
        private float mLastY;

        CropView(Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            // Sets a 24dp grab distance around each edge and a 48dp minimum frame side.
            mTouchSlop = 24 * density;
            mMinSize = 48 * density;
            mFramePaint.setStyle(Paint.Style.STROKE);
            mFramePaint.setColor(Color.WHITE);
            mFramePaint.setStrokeWidth(2 * density);
            // Translucent black painted over the image outside the frame.
            mShadePaint.setColor(0x99000000);
        }

        void setImageBitmap(Bitmap bitmap) {
            mBitmap = bitmap;
            // Before the first layout the size is 0 and layoutImage returns at once; onSizeChanged
            // does the work later.
            layoutImage(getWidth(), getHeight());
            invalidate();
        }

        RectF getCropRect() {
            // Returns the live rectangle, not a copy, so changing it moves the frame.
            return mCropRect;
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Any size change resets the frame to its default and drops the user's adjustments.
            layoutImage(w, h);
        }

        /** Fits the image in the view and puts the frame over its middle 80%. */
        private void layoutImage(int w, int h) {
            if (mBitmap == null || w == 0 || h == 0) {
                return;
            }
            // The smaller ratio keeps the whole bitmap visible. For example, a 1000x1000 view and
            // a 2000x1000 bitmap give a scale of 0.5 and an image of 1000x500 at (0, 250, 1000,
            // 750). The 10% inset then gives a frame at (100, 300, 900, 700).
            float scale = Math.min((float) w / mBitmap.getWidth(), (float) h / mBitmap.getHeight());
            float iw = mBitmap.getWidth() * scale;
            float ih = mBitmap.getHeight() * scale;
            mImageRect.set((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
            mCropRect.set(mImageRect);
            mCropRect.inset(iw * 0.1f, ih * 0.1f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (mBitmap == null || mImageRect.isEmpty()) {
                return;
            }
            canvas.drawBitmap(mBitmap, null, mImageRect, null);
            // Four bands shade the image outside the frame. Full-width strips go above and below
            // it. Side strips cover only the span between the frame's top and bottom, so no area
            // is shaded twice.
            canvas.drawRect(mImageRect.left, mImageRect.top, mImageRect.right, mCropRect.top, mShadePaint);
            canvas.drawRect(mImageRect.left, mCropRect.bottom, mImageRect.right, mImageRect.bottom, mShadePaint);
            canvas.drawRect(mImageRect.left, mCropRect.top, mCropRect.left, mCropRect.bottom, mShadePaint);
            canvas.drawRect(mCropRect.right, mCropRect.top, mImageRect.right, mCropRect.bottom, mShadePaint);
            // The outline is drawn last so that it sits on top of the shading.
            canvas.drawRect(mCropRect, mFramePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mMode = hitTest(x, y);
                    mLastX = x;
                    mLastY = y;
                    // Returning false for a touch away from the frame and its corners means no
                    // further events of that gesture arrive here.
                    return mMode != NONE;
                case MotionEvent.ACTION_MOVE:
                    // Each move applies the distance since the previous event, so each step is
                    // relative to the frame's current position.
                    drag(x - mLastX, y - mLastY);
                    mLastX = x;
                    mLastY = y;
                    invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mMode = NONE;
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }

        /**
         * Corners take priority over moving. A touch within mTouchSlop of both a vertical and a
         * horizontal edge picks that corner, checked in the order shown. A touch near only one
         * edge, or anywhere else inside the frame, moves the frame; anything else is NONE. On a
         * small frame the corner zones can overlap, and the first match wins.
         */
        private int hitTest(float x, float y) {
            boolean left = Math.abs(x - mCropRect.left) < mTouchSlop;
            boolean right = Math.abs(x - mCropRect.right) < mTouchSlop;
            boolean top = Math.abs(y - mCropRect.top) < mTouchSlop;
            boolean bottom = Math.abs(y - mCropRect.bottom) < mTouchSlop;
            if (left && top) {
                return LEFT_TOP;
            } else if (right && top) {
                return RIGHT_TOP;
            } else if (left && bottom) {
                return LEFT_BOTTOM;
            } else if (right && bottom) {
                return RIGHT_BOTTOM;
            } else if (mCropRect.contains(x, y)) {
                return MOVE;
            }
            return NONE;
        }

        private void drag(float dx, float dy) {
            RectF r = mCropRect;
            if (mMode == MOVE) {
                // Clamps the step so the frame stays inside the image. For example, a frame whose
                // left edge is at 100 over an image starting at 0 can move left by at most 100.
                dx = Math.max(mImageRect.left - r.left, Math.min(dx, mImageRect.right - r.right));
                dy = Math.max(mImageRect.top - r.top, Math.min(dy, mImageRect.bottom - r.bottom));
                r.offset(dx, dy);
                return;
            }
            if (mMode == LEFT_TOP || mMode == LEFT_BOTTOM) {
                // The left edge stays between the image's left and mMinSize short of the right
                // edge; the other three edges follow the same rule.
                r.left = Math.max(mImageRect.left, Math.min(r.left + dx, r.right - mMinSize));
            } else if (mMode == RIGHT_TOP || mMode == RIGHT_BOTTOM) {
                r.right = Math.min(mImageRect.right, Math.max(r.right + dx, r.left + mMinSize));
            }
            // A corner mode changes one horizontal and one vertical edge, so the opposite corner
            // stays fixed.
            if (mMode == LEFT_TOP || mMode == RIGHT_TOP) {
                r.top = Math.max(mImageRect.top, Math.min(r.top + dy, r.bottom - mMinSize));
            } else if (mMode == LEFT_BOTTOM || mMode == RIGHT_BOTTOM) {
                r.bottom = Math.min(mImageRect.bottom, Math.max(r.bottom + dy, r.top + mMinSize));
            }
        }

        /** The part of the bitmap under the frame; the whole bitmap before the view is laid out. */
        Bitmap getCroppedBitmap() {
            if (mImageRect.isEmpty()) {
                // Before layout the source bitmap itself is returned.
                return mBitmap;
            }
            // One factor serves both axes because layoutImage scaled the bitmap uniformly.
            float scale = mBitmap.getWidth() / mImageRect.width();
            // Continuing the layout example with a scale of 2: the frame (100, 300, 900, 700) maps
            // to left 200, top 100, width 1600 and height 800 in the 2000x1000 bitmap.
            int left = Math.max(0, Math.round((mCropRect.left - mImageRect.left) * scale));
            int top = Math.max(0, Math.round((mCropRect.top - mImageRect.top) * scale));
            // Rounding can push the right or bottom edge a pixel past the bitmap; the min trims it
            // so createBitmap stays in bounds.
            int width = Math.min(mBitmap.getWidth() - left, Math.round(mCropRect.width() * scale));
            int height = Math.min(mBitmap.getHeight() - top, Math.round(mCropRect.height() * scale));
            return Bitmap.createBitmap(mBitmap, left, top, width, height);
        }
    }
}
