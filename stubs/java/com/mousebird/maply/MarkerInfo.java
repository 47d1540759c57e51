// Stand-in for WhirlyGlobe-Maply's com.mousebird.maply.MarkerInfo (not served by Maven Central): how markers are drawn.
package com.mousebird.maply;

public class MarkerInfo {
}
