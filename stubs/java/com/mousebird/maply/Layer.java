// Stand-in for WhirlyGlobe-Maply's com.mousebird.maply.Layer (not served by Maven Central): something that adds content to the globe.
package com.mousebird.maply;

public class Layer {
}
