/* Stand-in for PLDroidShortVideo's PLVideoFilterListener under its shrunk name (not served by Maven Central). */
package com.qiniu.pili.droid.shortvideo;

public interface ab {
    /** onSurfaceCreated */
    void c();

    /** onSurfaceChanged */
    void a(int width, int height);

    /** onSurfaceDestroy */
    void d();

    /** onDrawFrame: returns the texture to draw */
    int a(int texId, int texWidth, int texHeight, long timestampNs, float[] transformMatrix);
}
