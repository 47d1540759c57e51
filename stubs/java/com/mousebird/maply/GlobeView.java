// Stand-in for WhirlyGlobe-Maply's com.mousebird.maply.GlobeView (not served by Maven Central): the globe's viewpoint and its animation.
package com.mousebird.maply;

public class GlobeView {
    private boolean animating;

    void setAnimating(boolean animating) {
        this.animating = animating;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void cancelAnimation() {
        animating = false;
    }
}
