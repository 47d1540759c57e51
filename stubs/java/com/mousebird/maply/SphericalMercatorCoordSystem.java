// Stand-in for WhirlyGlobe-Maply's com.mousebird.maply.SphericalMercatorCoordSystem (not served by Maven Central): the web-map coordinate system.
package com.mousebird.maply;

public class SphericalMercatorCoordSystem {
}
