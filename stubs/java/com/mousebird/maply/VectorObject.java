// Stand-in for WhirlyGlobe-Maply's com.mousebird.maply.VectorObject (not served by Maven Central): a vector shape with attributes.
package com.mousebird.maply;

public class VectorObject {
    private final AttrDictionary attributes = new AttrDictionary();

    public AttrDictionary getAttributes() {
        return attributes;
    }
}
