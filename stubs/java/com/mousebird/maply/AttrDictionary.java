// Stand-in for WhirlyGlobe-Maply's com.mousebird.maply.AttrDictionary (not served by Maven Central): a vector object's attributes.
package com.mousebird.maply;

import java.util.HashMap;
import java.util.Map;

public class AttrDictionary {
    private final Map<String, String> values = new HashMap<>();

    public String getString(String key) {
        return values.get(key);
    }

    public void setString(String key, String value) {
        values.put(key, value);
    }
}
