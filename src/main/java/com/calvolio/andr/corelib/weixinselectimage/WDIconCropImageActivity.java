/*
 * Shows a picked image in a clipping layout and returns the clipped region as a file path.
 * onCreate reads the source path from the launching intent and measures the screen. init then
 * decodes the file scaled down to the screen, rotates it by its EXIF orientation and shows it. A
 * save click clips the layout, compresses the result at quality 50 into a fixed temp file and
 * returns that path under the same extra key with RESULT_OK; cancel finishes without setting a
 * result.
 */
package com.calvolio.andr.corelib.weixinselectimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.utils.WDBitmapUtil;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.corelib.widget.photo.ClipImageLayout;
import com.calvolio.andr.popon.R;

import java.io.File;
import java.io.IOException;

public class WDIconCropImageActivity extends WDBaseActivity {

    /**
     * Key used both for the incoming source path and for the outgoing clipped-file path in the
     * result intent.
     */
    public static final String EXTRA_IMAGE_PATH = "extra_image_path";

    private String mImagePath;

    @BindView(R.id.img_modify_avatar_image)
    ClipImageLayout mImgModifyAvatarImage;
    @BindView(R.id.tv_cancel)
    TextView mTvModifyAvatarCancel;
    @BindView(R.id.tv_save)
    TextView mTvModifyAvatarSave;
    @BindView(R.id.tv_save_top)
    TextView mTvSaveTop;
    @BindView(R.id.img_cancel)
    ImageView mImgCancel;

    /**
     * Screen size in pixels, filled by getWindowWH before init and used as the decode bound in
     * createBitmap.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    private Bitmap mBitmap;

    public WDIconCropImageActivity() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.calvolio.andr.corelib.R.layout.wd_activity_iconcrop_image);
        ButterKnife.bind(this);
        mImagePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        // Runs before init so createBitmap receives the real screen size as its bound rather than
        // the fields' default of 0.
        getWindowWH();
        init();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only drops the reference held by the activity; the bitmap already handed to the clipping
        // layout is not touched here.
        if (mBitmap != null) {
            mBitmap = null;
        }
    }

    private void init() {

        try {
            /** 设置显示图片 **/
            mBitmap = createBitmap(mImagePath, mScreenWidth, mScreenHeight);
            // createBitmap returns null both for an unreadable file and for any exception inside
            // it, so both cases end here with the not-found toast and a finish without a result.
            if (mBitmap == null) {
                // not found
                showToastByID(com.calvolio.andr.corelib.R.string.wd_not_found_photo);
                finish();
            } else {
                mImgModifyAvatarImage.setImageBitmap(mBitmap);
            }

        } catch (Exception e) {
            showToastByID(com.calvolio.andr.corelib.R.string.wd_not_found_photo);
            finish();
        }

    }

    @OnClick({R.id.tv_cancel, R.id.tv_save, R.id.tv_save_top, R.id.img_cancel})
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        // Both cancel controls close without calling setResult.
        if (id == com.calvolio.andr.corelib.R.id.tv_cancel || id == com.calvolio.andr.corelib.R.id.img_cancel) {
            finish();
        } else if (id == com.calvolio.andr.corelib.R.id.tv_save || id == com.calvolio.andr.corelib.R.id.tv_save_top) {
            WDProgressDialogLoading.createDialog(this).showMessage("").show();
            try {
                String path = null;
                try {
                    // The temp directory and the file inside it share one name, so each save
                    // overwrites the previous clip at the same path.
                    File file = new File(WDFileContants.FilePathTmp, "avar_tmp");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    File mFile = new File(file, "avar_tmp");
                    path = mFile.getPath();

                    // clip image and compress
                    Bitmap bmp_res = mImgModifyAvatarImage.clip();
                    WDBitmapUtil.saveBitmap(bmp_res, path, 50);

                    // Only reached when clip and save did not throw; on failure the toast below
                    // shows and the activity stays open for another attempt.
                    Intent dataIntent = new Intent();
                    dataIntent.putExtra(EXTRA_IMAGE_PATH, path);
                    setResult(RESULT_OK, dataIntent);
                    if (mBitmap != null) {
                        mBitmap = null;
                    }
                    finish();
                } catch (Exception e) {
                    showToastByID(com.calvolio.andr.corelib.R.string.wd_operator_failure);
                }
            } finally {
                // Runs after either outcome, so the loading dialog shown above is dismissed
                // whether the save finished or failed.
                WDProgressDialogLoading.dismissDialog();
            }
        }
        // Reached for every click, cancel included, after the branch above.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void getWindowWH() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
    }

    /**
     * Bounds are read first without decoding pixels. Only when the image exceeds w and h on both
     * sides is scale set to the ratio of the longer side. For a 4000x3000 photo on a 1080x1920
     * screen, width is larger, scale = 4000/1080 ≈ 3.70, and inSampleSize becomes 3+1 = 4, giving
     * a 1000x750 decode. When either side fits, scale stays 0 and inSampleSize is 1, a full-size
     * decode. A missing file makes decodeFile return null, rotaingImageView then throws, and the
     * catch turns that into null.
     */
    private Bitmap createBitmap(String path, int w, int h) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            int width = opts.outWidth;
            int height = opts.outHeight;
            int outWidth = width;
            int outHeight = height;
            double scale = 0;
            if (width > w && height > h) {
                if (width > height) {
                    scale = (double) width / w;
                    outWidth = w;
                    outHeight = (int) (height / scale);
                } else {
                    scale = (double) height / h;
                    outHeight = h;
                    outWidth = (int) (width / scale);
                }
            }
            int degree = readPictureDegree(path);//获取相片拍摄角度
            opts.inSampleSize = (int) scale + 1;
            opts.inJustDecodeBounds = false;
            opts.outHeight = outHeight;
            opts.outWidth = outWidth;
            return rotaingImageView(degree, BitmapFactory.decodeFile(path, opts));//旋转图片

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 读取照片exif信息中的旋转角度
     *
     * @param path 照片路径
     * @return角度
     */
    private int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // 读取图片中相机方向信息
            int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations map to a degree; normal, undefined and mirrored
            // orientations, and any IOException while reading the file, leave 0.
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 旋转照片
     *
     * @param angle      角度
     * @param bitmap 照片
     * @return bitmap
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        //旋转图片 动作
        Matrix matrix = new Matrix();
        // Bitmap.createBitmap sizes the output to the rotated bounds, so 90 or 270 swaps width and
        // height; the final true enables filtering while resampling.
        matrix.postRotate(angle);
        System.out.println("angle2=" + angle);

        // 创建新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }

}
