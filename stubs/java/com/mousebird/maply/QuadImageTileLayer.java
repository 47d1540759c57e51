// Stand-in for WhirlyGlobe-Maply's com.mousebird.maply.QuadImageTileLayer (not served by Maven Central): a layer of image tiles; keeps its settings (nothing is rendered here).
package com.mousebird.maply;

public class QuadImageTileLayer extends Layer {
    private int imageDepth = 1;
    private boolean singleLevelLoading;
    private boolean useTargetZoomLevel;
    private boolean coverPoles;
    private boolean handleEdges;

    /**
     * All three arguments are ignored and the setters only store values, so no tiles are loaded or
     * drawn.
     */
    public QuadImageTileLayer(MaplyBaseController control, SphericalMercatorCoordSystem coordSys, MBTilesImageSource source) {
    }

    public void setImageDepth(int imageDepth) {
        this.imageDepth = imageDepth;
    }

    public void setSingleLevelLoading(boolean singleLevelLoading) {
        this.singleLevelLoading = singleLevelLoading;
    }

    public void setUseTargetZoomLevel(boolean useTargetZoomLevel) {
        this.useTargetZoomLevel = useTargetZoomLevel;
    }

    public void setCoverPoles(boolean coverPoles) {
        this.coverPoles = coverPoles;
    }

    public void setHandleEdges(boolean handleEdges) {
        this.handleEdges = handleEdges;
    }
}
