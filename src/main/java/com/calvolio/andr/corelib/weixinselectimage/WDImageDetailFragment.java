/*
 * Full-screen page for a single image, local or remote, with pinch zoom through PhotoViewAttacher.
 * newInstance puts the URL and a close flag in the arguments. onCreate reads them, onCreateView
 * finds the image and progress views, and onActivityCreated attaches zoom, tap and long-press
 * handling and starts the load. The loader callback hides the progress bar and keeps the decoded
 * Bitmap in mBitmap. The long-press menu later saves that bitmap on a worker thread into the
 * download folder, and the media scanner is then told about the file. The close flag decides
 * whether a tap finishes the activity, with saving available, or toggles the host's toolbar.
 */
package com.calvolio.andr.corelib.weixinselectimage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.request.target.Target;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoadListener;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.external.imageloader.options.WDImageLoaderOptions;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.corelib.utils.WDL;

import java.io.File;
import java.io.FileOutputStream;

import uk.co.senab.photoview.PhotoViewAttacher;

public class WDImageDetailFragment extends WDBaseFragment {
    private static final String TAG = "ImageDetailFragment";
    private static final String ARG_URL = "img_url";
    private static final String ARG_IS_CLOSE = "arg_is_close";

    private String mImageUrl;
    /**
     * When true, a tap finishes the host activity and a long press offers saving; when false, a
     * tap asks mHideOrShowToolbar to toggle and a long press does nothing.
     */
    private boolean mIsClose;
    private ImageView mImg;
    private ProgressBar mProgressBar;
    private PhotoViewAttacher mAttacher;

    /**
     * Set only when the loader delivers a Bitmap; it stays null for other resource types or on
     * failure, which keeps the save menu from appearing.
     */
    private Bitmap mBitmap;

    private IHideOrShowToolbar mHideOrShowToolbar;

    public static WDImageDetailFragment newInstance(String imageUrl, boolean isClose) {
        final WDImageDetailFragment f = new WDImageDetailFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_URL, imageUrl);
        args.putBoolean(ARG_IS_CLOSE, isClose);
        f.setArguments(args);
        return f;
    }

    public WDImageDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the URL stays null and the close flag false, so onActivityCreated
        // falls back to the placeholder image.
        if (getArguments() != null) {
            mImageUrl = getArguments().getString(ARG_URL);
            mIsClose = getArguments().getBoolean(ARG_IS_CLOSE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.wd_fragment_image_pager, container, false);
        mImg = (ImageView) v.findViewById(R.id.image);
        mProgressBar = (ProgressBar) v.findViewById(R.id.loading);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mProgressBar.setVisibility(View.VISIBLE);

        // Needs mImg from onCreateView, and has to exist before showNetPicture starts because the
        // loader callback calls update on it.
        mAttacher = new PhotoViewAttacher(mImg);
        mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // With close off and no listener set, a tap is ignored.
                if(!mIsClose && mHideOrShowToolbar != null) {
                    mHideOrShowToolbar.iHideOrShowToolbar();
                }else{
                    if(mIsClose && getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        });

        mAttacher.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(mIsClose && mBitmap != null) {
                    showDialog();
                }
                // Returning false leaves the long-press event unconsumed.
                return false;
            }
        });

        if (!TextUtils.isEmpty(mImageUrl)) {
            if (!(mImageUrl.startsWith("http") || mImageUrl.startsWith("https"))) {
                showNetPicture("file://" + mImageUrl);
            } else {
                showNetPicture(mImageUrl);
            }
        } else {
            mImg.setImageResource(R.drawable.wd_default_empty);
        }
    }

    private void showNetPicture(String imgurl) {
        WDImageLoaderOptions build = new WDImageLoaderOptions.Builder(mImg, imgurl)
                .setListener(new WDImageLoadListener() {
                    @Override
                    public void onException(Exception e, Object model, Target target, boolean isFirstResource) {
                        // On failure mBitmap keeps its earlier value, so long press stays
                        // unavailable if nothing loaded before.
                        mProgressBar.setVisibility(View.GONE);
                        WDL.e(TAG, "onException() returned: ", e);
                    }

                    @Override
                    public void onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                        mProgressBar.setVisibility(View.GONE);
                        if (resource instanceof Bitmap) {
                            Bitmap bitmap = (Bitmap) resource;
                            mImg.setImageBitmap(bitmap);
                            mBitmap = bitmap;
                        }
                        // Tells the attacher the drawable changed so its zoom bounds match the new
                        // image.
                        mAttacher.update();
                    }
                })
                .build();

        WDImageLoaderManager.getInstance().showImage(build);
    }

    private void showDialog() {
        // A single-item menu; index 0 is the only choice and starts the save.
        final String[] items = new String[]{
                getActivity().getString(R.string.wd_save)};
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    saveToFile();
                }
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        AlertDialog al = alertDialog.create();
        al.show();
    }

    private void saveToFile() {
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    // Checked again on the worker thread, returning without any toast if nothing
                    // has loaded.
                    if (TextUtils.isEmpty(mImageUrl) || null == mBitmap) {
                        return;
                    }
                    File dirFile = new File(WDFileContants.FilePathDownloadPic);
                    if (!dirFile.exists()) {
                        // mkdir creates only the last directory level, so the parent of the
                        // download folder must already exist.
                        dirFile.mkdir();
                    }

                    // A millisecond timestamp keeps file names distinct between saves.
                    String dt = System.currentTimeMillis() + "";
                    String fileName = "popon" + dt + ".png";
                    File picFile = new File(dirFile, fileName);
                    try {
                        FileOutputStream fos = new FileOutputStream(picFile);
                        // Written as JPEG at quality 100; the stream is flushed and closed before
                        // the success toast is queued.
                        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();

                        // getActivity() is null once the fragment is detached, so this toast is
                        // skipped then.
                        WDApplication.post2UIRunnable(new Runnable() {
                            @Override
                            public void run() {
                                Activity activity = getActivity();
                                if (activity == null) {
                                    return;
                                }
                                Toast.makeText(activity, activity.getString(R.string.wd_other_save) +
                                        WDFileContants.FilePathDownloadPic, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (Exception e) {
                        // "保存失败"
                        e.printStackTrace();
                    }

                    // 广播系统本地多媒体数据库
                    WDApplication.post2UIRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // The scan broadcast is queued even when the write above threw,
                            // because it sits outside the inner try.
                            Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            activity.sendBroadcast(new Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(
                                    picFile.getPath()))));
                        }
                    });

                } catch (Exception e) {
                    // Empty
                }
            }
        });
    }

    /**
     * Only consulted while the close flag is false; with no listener set, taps do nothing.
     */
    public void setHideOrShowToolbar(IHideOrShowToolbar hideOrShowToolbar) {
        this.mHideOrShowToolbar = hideOrShowToolbar;
    }

    /**
     * Callback the host implements to toggle its toolbar on each tap of a page that is not in
     * close mode.
     */
    interface IHideOrShowToolbar {
        void iHideOrShowToolbar();
    }
}
