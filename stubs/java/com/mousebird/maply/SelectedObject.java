// Stand-in for WhirlyGlobe-Maply's com.mousebird.maply.SelectedObject (not served by Maven Central): one thing under a tap.
package com.mousebird.maply;

public class SelectedObject {
    public Object selObj;

    public SelectedObject(Object selObj) {
        this.selObj = selObj;
    }
}
