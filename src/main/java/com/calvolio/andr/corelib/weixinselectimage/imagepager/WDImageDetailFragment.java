/*
 * Shows one zoomable image whose source comes from a "url" argument holding up to two
 * comma-separated entries: the first is loaded over the network through the image loader, and the
 * second is a local file shown when there is no network. A tap on the image closes the host
 * activity. A long press, once a network load has stored the bitmap, scans the displayed image for
 * a QR code and opens a dialog to save the picture and, if a code was found, to follow it by
 * routing to a screen chosen from the code's query string. Saving is handed to a worker runnable
 * that posts the toast and media-scan broadcast back through UI runnables, and the remaining
 * overrides forward lifecycle events to the analytics helper.
 */
package com.calvolio.andr.corelib.weixinselectimage.imagepager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.request.target.Target;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoadListener;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.external.imageloader.options.WDImageLoaderOptions;
import com.calvolio.andr.corelib.utils.WDBitmapUtil;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.corelib.utils.WDL;

import java.io.File;
import java.io.FileOutputStream;
import java.net.MalformedURLException;
import java.net.URL;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 大图浏览Fragment
 */
public class WDImageDetailFragment extends Fragment {
    private static final String TAG = "WDImageDetailFragment";
    private ImageView mImageView;
    private PhotoViewAttacher mAttacher;
    private String mImageUrl;
    private ProgressBar mProgressBar;
    /**
     * Set only when the network load delivers a Bitmap; it gates the long-press dialog and is what
     * saveToFile writes, so an offline thumbnail can be neither scanned nor saved.
     */
    private Bitmap mBitmap;

    /**
     * 创建Fragment
     *
     * @param imageUrl 大图URL
     * @return Fragment
     */
    public static WDImageDetailFragment newInstance(final String imageUrl) {
        // The raw, possibly comma-joined string is stored under "url" for onCreate to read back; a
        // null or empty value ends in the placeholder image.
        final WDImageDetailFragment f = new WDImageDetailFragment();
        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the URL stays null, and onActivityCreated then shows the placeholder.
        mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.wd_fragment_image_pager, container, false);
        mImageView = (ImageView) v.findViewById(R.id.image);
        mProgressBar = (ProgressBar) v.findViewById(R.id.loading);
        // The spinner starts visible and is hidden only by the two loader callbacks below.
        mProgressBar.setVisibility(View.VISIBLE);
        // The attacher adds pinch zoom and panning to the ImageView and carries the tap and
        // long-press listeners set next.
        mAttacher = new PhotoViewAttacher(mImageView);

        mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

            @Override
            public void onViewTap(View view, float x, float y) {
                // The fragment may already be detached when the tap arrives, so the activity is
                // checked before finishing.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        mAttacher.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Until the network image arrives mBitmap is null and the long press does nothing;
                // returning false leaves the event unconsumed.
                if (mBitmap != null) {
                    showDialog();
                }
                return false;
            }
        });
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!TextUtils.isEmpty(mImageUrl)) {
            final String imageMedium;
            String imageThumb = "";
            String[] imageUrlArray = mImageUrl.split(",");
            // A string made only of commas, such as ",", splits into an empty array, which is why
            // the length is checked.
            if (imageUrlArray.length > 0) {
                imageMedium = imageUrlArray[0];
            } else {
                imageMedium = "";
            }
            if (imageUrlArray.length > 1) {
                imageThumb = imageUrlArray[1];
            }

            if (!WDCommonUtil.checkNetwork()) {
                if (!TextUtils.isEmpty(imageThumb)) {
                    //没网情况下示例较小大图
                    Bitmap bitmap;//对于一些比较大的图片，我们需要进行适当的压缩
                    bitmap = WDBitmapUtil.getBitmapBySampleSize(imageThumb.replace("file://", ""), 2);
                    mImageView.setImageBitmap(bitmap);
                } else {
                    mImageView.setImageResource(R.drawable.wd_default_empty);
                }
                return;
            }

            WDImageLoaderOptions options = new WDImageLoaderOptions.Builder(mImageView, imageMedium).setListener(new WDImageLoadListener() {

                @Override
                public void onException(Exception e, Object model, Target target, boolean isFirstResource) {
                    mProgressBar.setVisibility(View.GONE);
                    WDL.e(TAG, "onException() returned: ", e);
                }

                @Override
                public void onResourceReady(Object resource, Object model, Target target,
                                            boolean isFromMemoryCache, boolean isFirstResource) {
                    mProgressBar.setVisibility(View.GONE);

                    // Any resource type other than Bitmap leaves mBitmap null, so that image
                    // cannot be scanned or saved.
                    if (resource instanceof Bitmap) {
                        Bitmap bmp = (Bitmap) resource;
                        mImageView.setImageBitmap(bmp);
                        mBitmap = bmp;
                    }
                    // Makes the attacher recompute its zoom state for the new drawable size.
                    mAttacher.update();

                }

            }).build();
            WDImageLoaderManager.getInstance().showImage(options);
        } else {
            mImageView.setImageResource(R.drawable.wd_default_empty);
        }
    }

    /**
     * 保存二维码到本地或者弹出说别二维码
     */
    private void showDialog() {
        if (getActivity() == null) return;
        // Scans the drawable currently shown rather than mBitmap; the cast requires the ImageView
        // to hold a BitmapDrawable.
        BitmapDrawable drawable = (BitmapDrawable) mImageView.getDrawable();
        final Bitmap scanBitmap = drawable.getBitmap();
        // 获取Bitmap的宽 高
        int width = scanBitmap.getWidth();
        int height = scanBitmap.getHeight();
        // 获取指定Bitmap中的所有像素点
        int pixels[] = new int[width * height];
        scanBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // 将每个像素映射为RGB的格式  如果有需要的话 
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        // HybridBinarizer turns the luminance values into black and white, and QRCodeReader then
        // looks for a single QR code in that.
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        Result result = null;// 表示解码
        // Any decode failure is logged and leaves result null, which selects the save-only dialog
        // below.
        try {
            result = reader.decode(binaryBitmap);
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }
        if (result == null) {
            // Only one item exists, so index 0 saves; the dialog is dismissed after any choice.
            final String[] items = {getActivity().getString(R.string.wd_save)};
            AlertDialog imageDialog = new AlertDialog.Builder(getActivity()).setItems(items, new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int item) {
                    if (item == 0) {
                        saveToFile();
                    }
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, item);
                }
            }).create();
            imageDialog.show();
        } else {
            final Result finalResult = result;
            // Item 0 saves the picture and item 1 follows the decoded code.
            final String[] items = {getActivity().getString(R.string.wd_save), getString(R.string.wd_identify_qr_code)};
            AlertDialog qrDialog = new AlertDialog.Builder(getActivity()).setItems(items, new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int item) {
                    if (item == 0) {
                        saveToFile();
                    } else if (1 == item) {
                        URL url = null;
                        try {
                            // The decoded text must parse as a URL; otherwise
                            // MalformedURLException is logged and the dialog simply closes.
                            url = new URL(finalResult.toString());
                            String query = url.getQuery();
                            // Only queries containing at least one & are handled; any other code
                            // closes the dialog without navigating.
                            if (!TextUtils.isEmpty(query) && query.contains("&")) {
                                String[] querryArray = query.split("&");
                                String param = "";
                                String paramUser = "";
                                // For query "C_TB&tribeId=42" the second part sets param to 42; a
                                // later matching part overwrites an earlier one, the first branch
                                // wins over userId=, and "k=a=b" keeps only a.
                                for (String aQuerryArray : querryArray) {
                                    if (aQuerryArray.contains("=") && (aQuerryArray.contains("tribeId") || aQuerryArray.contains("courseId=") || aQuerryArray.contains("aId=") || aQuerryArray.contains("postId=") || aQuerryArray.contains("campId="))) {
                                        String[] tribeidParamArray = aQuerryArray.split("=");
                                        if (tribeidParamArray.length > 1) {
                                            param = tribeidParamArray[1];
                                        }
                                    } else if (aQuerryArray.contains("=") && aQuerryArray.contains("userId=")) {
                                        String[] userIdParamArray = aQuerryArray.split("=");
                                        if (userIdParamArray.length > 1) {
                                            paramUser = userIdParamArray[1];
                                        }
                                    }
                                }

                                // && binds tighter than ?:, so when the first part contains C_UR
                                // the user id must be present and otherwise param must be; if the
                                // needed value is empty the event is tracked and the handler
                                // returns before dismiss() is reached.
                                if (querryArray.length > 0 && querryArray[0].contains("C_UR") ? TextUtils.isEmpty(paramUser) : TextUtils.isEmpty(param)) {
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, item);
                                    return;
                                }
                                // "a&" splits into a single part, so this check matters; the first
                                // part picks the route by the first prefix it contains, in the
                                // order tested, and passes param, or paramUser for C_UR, under the
                                // key that destination reads.
                                if (querryArray.length > 1) {
                                    if (querryArray[0].contains("C_AY")) {
                                        ARouter.getInstance()
                                                .build("/tribe/eventdetail")
                                                .withString("eventid", param)
                                                .navigation();
                                    } else if (querryArray[0].contains("C_CP")) {
                                        ARouter.getInstance()
                                                .build("/tribe/campdetail")
                                                .withString("id", param)
                                                .navigation();
                                    } else if (querryArray[0].contains("C_TB")) {
                                        ARouter.getInstance()
                                                .build("/tribe/detailv2")
                                                .withString("extra_tribe_id", param)
                                                .navigation();
                                    } else if (querryArray[0].contains("C_TP")) {
                                        ARouter.getInstance()
                                                .build("/tribe/post")
                                                .withString("postId", param)
                                                .navigation();
                                    } else if (querryArray[0].contains("C_CE")) {
                                        ARouter.getInstance()
                                                .build("/course/detail")
                                                .withString("id", param)
                                                .navigation();
                                    } else if (querryArray[0].contains("C_UR")) {
                                        ARouter.getInstance()
                                                .build("/user/personal")
                                                .withString("extra_target_userid", paramUser)
                                                .navigation();
                                    }
                                    // The viewer is closed after routing, including when no prefix
                                    // matched and nothing opened.
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                }
                            }
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    }
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, item);
                }
            }).create();
            qrDialog.show();
            qrDialog.setCanceledOnTouchOutside(true);
        }
    }

    /**
     * 保存到文件
     */
    private void saveToFile() {

        // The whole save is wrapped in a runnable handed to post2WorkRunnable, and its two UI
        // steps are handed back through post2UIRunnable.
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    // Rechecked inside the runnable because mBitmap is read only when the runnable
                    // executes.
                    if (TextUtils.isEmpty(mImageUrl) || mBitmap == null) return;
                    // The name is "popon" plus the current epoch milliseconds, so two saves in the
                    // same millisecond share a name.
                    String saveFileName = "popon" + System.currentTimeMillis() + ".png";
                    File filePath = new File(WDFileContants.FilePathDownloadPic);
                    if (!filePath.exists()) {
                        // mkdir creates only the last directory level, so the parent of
                        // FilePathDownloadPic must already exist.
                        filePath.mkdir();
                    }
                    final File file = new File(filePath, saveFileName);

                    try {
                        FileOutputStream out = new FileOutputStream(file);
                        // A failure while writing is logged and skips the success toast, but the
                        // media-scan broadcast below is still posted.
                        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                        out.close();
                        WDApplication.post2UIRunnable(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null) return;
                                Toast.makeText(getActivity(), getActivity().getString(R.string.wd_other_save) + WDFileContants.FilePathDownloadPic, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Posted whether or not the write succeeded, asking the media scanner to index
                    // the new file so it shows in the gallery.
                    WDApplication.post2UIRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // This UI runnable can run after the fragment detaches, so a null
                            // activity skips it.
                            if (getActivity() == null) return;
                            // 通知图库更新
                            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
                        }
                    });
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * This and the three overrides after it keep the base behaviour and forward each lifecycle or
     * visibility event to the analytics helper.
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
