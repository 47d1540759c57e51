// Stand-in for the FloatingView library (com.imuxuan:floatingview), not served by Maven Central:
// the callback interface of the floating view, with the calls the project makes.
package com.imuxuan.floatingview;

public interface MagnetViewListener {

    void onRemove(FloatingMagnetView magnetView);

    void onClick(FloatingMagnetView magnetView);
}
