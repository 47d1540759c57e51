/*
 * A WhirlyGlobe globe fragment that draws an offline MBTiles base layer and a star background, and
 * places clickable screen markers for RecentItemsInfo entries. Once the control has started,
 * controlHasStarted builds the tile layer and then queues the stars for after the render surface
 * exists. addMarker renders a marker layout to a bitmap through updateMarkerView and
 * captureViewBitmap, then createMarker places it at the item's coordinates. This happens at once
 * when no image URL exists, or otherwise after the avatar or cover image finishes loading. A tap
 * on such a marker is passed to the MarkerSelectedListener set with setSelectionListener.
 * tilesFile has to be set before the control starts, because it is only read then.
 */
package com.calvolio.andr.popon.activity.mainearth;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.Target;
import com.mousebird.maply.ComponentObject;
import com.mousebird.maply.GlobeController;
import com.mousebird.maply.GlobeMapFragment;
import com.mousebird.maply.LayerThread;
import com.mousebird.maply.MBTiles;
import com.mousebird.maply.MBTilesImageSource;
import com.mousebird.maply.MaplyBaseController;
import com.mousebird.maply.MaplyStarModel;
import com.mousebird.maply.MarkerInfo;
import com.mousebird.maply.Point2d;
import com.mousebird.maply.Point3d;
import com.mousebird.maply.QuadImageTileLayer;
import com.mousebird.maply.ScreenMarker;
import com.mousebird.maply.SelectedObject;
import com.mousebird.maply.SphericalMercatorCoordSystem;
import com.mousebird.maply.VectorObject;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.RecentItemsInfo;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoadListener;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.external.imageloader.options.WDImageLoaderOptions;
import com.calvolio.andr.corelib.external.qiniu.WDCdnConstants;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDensityUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.popon.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Hello Globe framgment in Java
 */

public class HelloGlobeFragment extends GlobeMapFragment {

    private static String logTag = "HelloGlobeFragment";

    /**
     * MBTiles file read by setupTileLayer; a null or missing file means no base layer is added.
     */
    File tilesFile = null;
    /**
     * Filled from the controller inside the post-surface runnable of addStarBackground.
     */
    LayerThread workingThread = null;
    /**
     * Kept after it is added so the star model stays referenced by the fragment.
     */
    MaplyStarModel starModel = null;

    public HelloGlobeFragment() {
        super();
        this.globeSettings.clearColor = 0xFF021523;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass builds the controller, and its content view is returned instead of the
        // superclass result.
        super.onCreateView(inflater, container, savedInstanceState);
        return baseControl.getContentView();
    }

    @Override
    protected GlobeMapFragment.MapDisplayType chooseDisplayType() {
        return GlobeMapFragment.MapDisplayType.Globe;
    }

    @Override
    protected void controlHasStarted() {
        setupTileLayer();

        try {
            addStarBackground();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void userDidSelect(GlobeController view, SelectedObject[] selObjs, Point2d loc2d, Point2d screenLoc) {
        for (int ii = selObjs.length - 1; ii >= 0; ii--) {    //make sure markers is topmost layer
            SelectedObject selObj = selObjs[ii];
            if (selObj.selObj instanceof VectorObject) {
                VectorObject vec = (VectorObject) selObj.selObj;
                vec.getAttributes().getString("ADMIN");
            } else if (selObj.selObj instanceof ScreenMarker) {
                ScreenMarker marker = (ScreenMarker) selObj.selObj;
                if (marker.userObject != null) {
                    RecentItemsInfo itemsInfo = (RecentItemsInfo) marker.userObject;
                    if (itemsInfo != null) {
                        if (selectionListener != null) {
                            selectionListener.onMarkerSelected(itemsInfo);
                        }
                        // The break also happens when no listener is set, so at most one marker is
                        // handled per tap.
                        break;
                    }
                }
            }

        }
    }

    @Override
    public void globeDidMove(GlobeController control, Point3d[] corners, boolean userMotion) {
        WDL.i(logTag, "globeDidMove");
    }

    @Override
    public void userDidLongPress(GlobeController control, SelectedObject[] selObjs, Point2d loc2d, Point2d screenLoc){
        if(loc2d == null || screenLoc == null || control == null || selObjs == null) return;

        super.userDidLongPress(control, selObjs, loc2d, screenLoc);
    }

    public void setTilesFile(File smapTiles) {
        this.tilesFile = smapTiles;
    }

    /**
     * Does nothing until the controller exists; the arguments go to the controller unchanged.
     */
    public void setAutoRotate(float vel, float maxdelta) {
        if (globeControl == null) return;
        globeControl.setAutoRotate(vel, maxdelta);
    }

    /**
     * Both the controller and its globe view must exist; otherwise the call is ignored.
     */
    public void cancelGlobeAnimation(){
        if (globeControl == null) return;
        if(globeControl.getGlobeView() == null) return;

        globeControl.getGlobeView().cancelAnimation();
    }

    /***
     * 添加星星背景
     *
     * @throws Exception
     */
    public void addStarBackground() throws Exception {
        // Returns without queuing anything when the controller has not been created yet.
        if (globeControl == null) return;

        globeControl.addPostSurfaceRunnable(new Runnable() {
            @Override
            public void run() {
                // The runnable runs after the render surface exists, so the working thread and
                // controller are usable here.
                workingThread = globeControl.getWorkingThread();
                // 星群
                try {
                    starModel = new MaplyStarModel("starcatalog_orig.txt", "star_background.png", getActivity());
                    // ThreadCurrent adds the stars on whichever thread is running this runnable; a
                    // failed catalog or image read is logged and leaves the globe without stars.
                    starModel.addToViewc(globeControl, MaplyBaseController.ThreadMode.ThreadCurrent);
                } catch (IOException e) {
                    e.printStackTrace();
                    WDL.e(logTag, "addToViewc", e);
                }
            }
        });
    }

    /***
     * flyToPosition 飞到指定位置
     */
    public void flyToPosition(double x, double y) {
        // x is longitude and y is latitude in degrees, as with createMarker. FromDegrees turns
        // them into the radians animatePositionGeo expects, and the last two arguments match
        // flyToDefaultPosition and setupTileLayer.
        if (globeControl != null) {
            Point2d centerPos = Point2d.FromDegrees(x, y);
            if (centerPos != null) {
                globeControl.animatePositionGeo(centerPos.getX(), centerPos.getY(), 1.2, 0.1);
            }
        }
    }

    /***
     * flyToDefaultPosition 飞到默认位置
     */
    public void flyToDefaultPosition() {
        if (globeControl != null) {
            // Same radian-converted longitude and latitude, height and duration as the start
            // position in setupTileLayer.
            globeControl.animatePositionGeo(Math.toRadians(-3.6704803), Math.toRadians(40.5023056), 1.2, 0.1);
        }
    }

    /**
     * Set through setSelectionListener; userDidSelect skips the callback while it is null.
     */
    private MarkerSelectedListener selectionListener;

    public interface MarkerSelectedListener{
        void onMarkerSelected(RecentItemsInfo info);
    }

    /**
     * Receives the ComponentObject of a marker that was added, which callers can later pass to
     * removeMarkers.
     */
    public interface MarkerCreatedListener{
        void onMarkerCreated(RecentItemsInfo info, ComponentObject marker);
    }

    /***
     * 添加点击用户头像的，聚集点
     *
     * @param info
     */
    public void addMarker(final RecentItemsInfo info, final boolean select, final MarkerCreatedListener listener) {
        // Stops at once if the fragment is detached or its activity is finishing, because the
        // layout inflation and image loading below need a live activity.
        if(!isFragmentActive()){
            return;
        }

        if (info == null) return;

        View custom_pop = LayoutInflater.from(getActivity()).inflate(R.layout.po_customer_marker, null);

        final View marker = custom_pop;

        if(info.t == 100){
           return;
        }

        RelativeLayout rl_user = (RelativeLayout) custom_pop.findViewById(R.id.rl_user);
        RelativeLayout rl_tribe = (RelativeLayout) custom_pop.findViewById(R.id.rl_tribe);
        RelativeLayout rl_video = (RelativeLayout) custom_pop.findViewById(R.id.rl_video);
        // Type 1 or 6 uses the user section, 2 the tribe section and 5 the video section. Other
        // values show none of them here.
        if(info.t == 1 || info.t == 6){
            rl_user.setVisibility(View.VISIBLE);
        }else if(info.t == 2){
            rl_tribe.setVisibility(View.VISIBLE);
        }else if(info.t == 5){
            rl_video.setVisibility(View.VISIBLE);
        }

        // With neither an avatar nor a cover URL, a default head image is set and the marker is
        // built right away, with no network load.
        if(TextUtils.isEmpty(info.userAvatar) && TextUtils.isEmpty(info.cover)){
            Bitmap defaultHeadBitmap = WDCommonUtil.getUserDefaultHeadByGender2(getActivity());
            if (info.t == 1 || info.t == 6) {
                ImageView img_user = (ImageView) custom_pop.findViewById(R.id.img_user_icon);
                img_user.setImageBitmap(defaultHeadBitmap);
            }else if(info.t == 2){
                ImageView img_clan = (ImageView) custom_pop.findViewById(R.id.img_clan_icon);
                img_clan.setImageBitmap(defaultHeadBitmap);
            }else if (info.t == 5) {
                ImageView img_video = (ImageView) custom_pop.findViewById(R.id.img_video_icon);
                img_video.setImageBitmap(defaultHeadBitmap);
            }
            // A marker is still built and reported in this branch for types outside 1, 2, 5 and 6,
            // with all sections hidden by updateMarkerView.
            updateMarkerView(info, select, marker);
            ComponentObject comp = createMarker(info, marker);
            if (comp != null && listener != null) {
                listener.onMarkerCreated(info, comp);
            }
        } else {
            // 50dp in pixels; for example, at density 3.0 this is 150. It is used both for the CDN
            // resize suffix on the URL and for the requested decode size.
            int size = WDDensityUtil.getInstance(getActivity()).dip2px(50.0F);
            final String imgUrl;
            ImageView imgView = null;
            if (info.t == 1 || info.t == 6) {
                imgView = (ImageView) custom_pop.findViewById(R.id.img_user_icon);
                imgUrl = info.userAvatar;
            } else if (info.t == 5) {
                imgView = (ImageView) custom_pop.findViewById(R.id.img_video_icon);
                imgUrl = info.cover;
            } else if (info.t == 2) {
                imgView = (ImageView) custom_pop.findViewById(R.id.img_clan_icon);
                imgUrl = info.cover;
            } else {
                imgUrl = null;
            }

            // With an image URL present, a type other than 1, 2, 5 or 6 leaves imgView null, so no
            // marker is created and the listener is never called.
            if (imgView == null) return;
            final ImageView finalImgView = imgView;
            WDImageLoaderOptions options = new WDImageLoaderOptions.Builder(finalImgView, imgUrl + WDCdnConstants.getImageMogr2BySize(size, size))
                    .setImageSize(new WDImageLoaderOptions.ImageSize(size, size, true))
                    .setListener(new WDImageLoadListener() {
                        @Override
                        public void onResourceReady(Object target, Object model, Target glideTarget, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Image callbacks can arrive after the fragment is detached, so
                            // activity state is checked again before touching views.
                            if(!isFragmentActive()) return;
                            // A result that is not a Bitmap falls back to the default head, and
                            // the marker is still built.
                            if (target == null || !(target instanceof Bitmap)) {
                                Bitmap defaultHeadBitmap = WDCommonUtil.getUserDefaultHeadByGender2(getActivity());
                                finalImgView.setImageBitmap(defaultHeadBitmap);
                            }
                            // Marker creation is posted to the UI thread because updateMarkerView
                            // changes view visibility and captureViewBitmap lays out and draws the
                            // view.
                            WDApplication.post2UIRunnable(() -> {
                                updateMarkerView(info, select, marker);
                                ComponentObject comp = createMarker(info, marker);
                                if (comp != null && listener != null) {
                                    listener.onMarkerCreated(info, comp);
                                }
                            });
                        }

                        @Override
                        public void onException(Exception e, Object model, Target target, boolean isFirstResource) {
                            // A failed load also falls back to the default head, so every live
                            // load still ends with a marker attempt.
                            if(!isFragmentActive()) return;
                            Bitmap defaultHeadBitmap = WDCommonUtil.getUserDefaultHeadByGender2(getActivity());
                            finalImgView.setImageBitmap(defaultHeadBitmap);
                            updateMarkerView(info, select, marker);
                            ComponentObject comp = createMarker(info, marker);
                            if (comp != null && listener != null) {
                                listener.onMarkerCreated(info, comp);
                            }
                        }
                    })
                    .setSkipMemoryCache(false)
                    .build();
            WDImageLoaderManager.getInstance().showImage(options);
        }
    }

    /**
     * Hides all three sections and then shows one again only when select is false, so a selected
     * marker is captured with none of them visible. The tribe name text is set only on that
     * unselected path.
     */
    private void updateMarkerView(RecentItemsInfo info, boolean select, View marker){
        if(marker == null || getActivity() == null){
            return;
        }

        RelativeLayout rl_user = (RelativeLayout) marker.findViewById(R.id.rl_user);
        ImageView img_user = (ImageView) marker.findViewById(R.id.img_user_icon);
        RelativeLayout rl_tribe = (RelativeLayout) marker.findViewById(R.id.rl_tribe);
        ImageView img_clan = (ImageView) marker.findViewById(R.id.img_clan_icon);
        TextView tv_clan = (TextView) marker.findViewById(R.id.tv_clan_name);
        RelativeLayout rl_video = (RelativeLayout) marker.findViewById(R.id.rl_video);
        ImageView img_video = (ImageView) marker.findViewById(R.id.img_video_icon);

        rl_user.setVisibility(View.GONE);
        rl_tribe.setVisibility(View.GONE);
        rl_video.setVisibility(View.GONE);

        if(!select) {
            if (info.t == 2) {
                rl_tribe.setVisibility(View.VISIBLE);
                tv_clan.setText(info.name);
            } else if (info.t == 1 || info.t == 6) {
                rl_user.setVisibility(View.VISIBLE);
            } else if (info.t == 5) {
                rl_video.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Turns the layout into a bitmap and places it at the item's location. If the capture fails,
     * it returns null and no marker is added.
     */
    private ComponentObject createMarker(RecentItemsInfo info, View marker) {
        if (marker == null) return null;

        Bitmap bitmap = captureViewBitmap(marker);
        if(bitmap == null){
            return null;
        }
        int h = bitmap.getHeight();
        int w = bitmap.getWidth();

        // Both strings go through Double.parseDouble, so a null or non-numeric coordinate throws
        // here instead of returning null.
        double x = Double.parseDouble(info.locationLon);
        double y = Double.parseDouble(info.locationLat);

        MarkerInfo markerInfo = new MarkerInfo();
        Point2d size = new Point2d(w, h);
        // Only the vertical offset is set, to half the bitmap height; for example, a 120px-high
        // capture gives an offset of (0, 60).
        Point2d point2d = new Point2d(0, h/2);    // w 不需要, 设为0
        ScreenMarker screenMarker = new ScreenMarker();
        screenMarker.loc = Point2d.FromDegrees(x, y);
        screenMarker.image = bitmap;
        screenMarker.size = size;
        // The userObject is what userDidSelect later casts back to RecentItemsInfo.
        screenMarker.userObject = info;
        screenMarker.selectable = true;
        screenMarker.offset = point2d;
        // ThreadAny lets the controller add the marker on whatever thread it chooses, and the
        // returned object identifies the marker for removeMarkers.
        return globeControl.addScreenMarker(screenMarker, markerInfo, MaplyBaseController.ThreadMode.ThreadAny);
    }

    public void removeMarkers(List<ComponentObject> markers) {
        if (globeControl == null) return;

        // A null or empty list, or a call before the controller exists, removes nothing.
        if(markers != null && markers.size() > 0){
            globeControl.removeObjects(markers, MaplyBaseController.ThreadMode.ThreadAny);
        }
    }

    /***
     * 添加本地瓦片图层
     */
    private void setupTileLayer() {
        // Permission is judged only by WRITE_EXTERNAL_STORAGE. When it is missing, both storage
        // permissions are requested and no layer is added in this call.
        FragmentActivity activity = getActivity();
        String perms[] = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int permsRequestCode = 1;

        int checkWritePermission =
                ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (checkWritePermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, perms, permsRequestCode);
        } else {
            // With permission but no usable tiles file, nothing is added and the camera keeps its
            // start position.
            if (tilesFile == null || !tilesFile.exists()) return;

            MBTiles mbTiles = new MBTiles(tilesFile);
            MBTilesImageSource tileSource = new MBTilesImageSource(mbTiles);
            SphericalMercatorCoordSystem coordSys = new SphericalMercatorCoordSystem();
            QuadImageTileLayer tileLayer = new QuadImageTileLayer(globeControl, coordSys, tileSource);
            //initial display only one layer, other layers will be loaded when zoomin
            tileLayer.setImageDepth(1);
            // Combined with an image depth of 1, these settings let deeper tile levels load as the
            // user zooms instead of all at once.
            tileLayer.setSingleLevelLoading(false);
            tileLayer.setUseTargetZoomLevel(false);
            tileLayer.setCoverPoles(true);
            tileLayer.setHandleEdges(true);
            globeControl.addLayer(tileLayer);
            // start map location
            globeControl.animatePositionGeo(Math.toRadians(-3.6704803), Math.toRadians(40.5023056), 1.2, 0.1);
            // min and max zoom height
            globeControl.setZoomLimits(0.3, 1.5);

            // This registration happens only on the branch where the tile layer is added.
            globeControl.gestureDelegate = this;
        }
    }

    /**
     * Measuring with UNSPECIFIED lets the view take its natural content size, so the bitmap
     * matches the layout. The cache is copied by createBitmap before destroyDrawingCache runs, and
     * any exception returns null.
     */
    private Bitmap captureViewBitmap(View view) {
        if (view == null) return null;
        Bitmap bitmap = null;
        try {
            view.setDrawingCacheEnabled(true);
            view.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                    .makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(),
                    view.getMeasuredHeight());
            view.buildDrawingCache();
            bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.destroyDrawingCache();
        } catch (Exception e) {
        }

        return bitmap;
    }

    public void setSelectionListener(MarkerSelectedListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    private boolean isFragmentActive(){
        // All three checks must hold: an activity exists, it is not finishing, and the fragment is
        // added.
        return getActivity() != null && !getActivity().isFinishing()  && isAdded();
    }
}
