/* Stand-in for TuSDK (org.lasque.tusdk, not served by Maven Central): JSON parsing. */
package org.lasque.tusdk.core.utils.json;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {
    /** The object in the text, or null when it is not JSON. */
    public static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }
}
