// Stand-in for WhirlyGlobe-Maply's com.mousebird.maply.ComponentObject (not served by Maven Central): a handle to what was added to the globe.
package com.mousebird.maply;

public class ComponentObject {
}
