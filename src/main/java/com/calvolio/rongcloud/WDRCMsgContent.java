/*
 * Every custom message type gets its wire format here: encode() builds a JSONObject through the
 * overridable writeJson, and the byte[] constructor decodes UTF-8 JSON through the overridable
 * readJson. Subclasses add keys by overriding both hooks and calling super first, as
 * WDTOCSystemMsg does with "key".
 */
package com.calvolio.rongcloud;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.model.MessageContent;

/**
 * Common body of the app's own RongCloud message types: content, extra and type strings plus the
 * sender's user info, written by encode() as one UTF-8 JSON object
 * {"content", "extra", "type", "user"} and read back by the byte[] constructor each registered
 * type passes on. A body that is not JSON leaves every field null.
 */
public abstract class WDRCMsgContent extends MessageContent {
    private String content;
    private String extra;
    private String type;

    protected WDRCMsgContent() {
    }

    /**
     * readJson runs inside this superclass constructor, before any subclass field initializer. A
     * subclass field set in readJson must therefore have no initializer, or the initializer would
     * overwrite the decoded value.
     */
    protected WDRCMsgContent(byte[] data) {
        try {
            readJson(new JSONObject(new String(data, StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            // not a message body of this app
        }
    }

    protected void readJson(JSONObject json) {
        // The null fallback means a missing key reads back as null, not as an empty string.
        content = json.optString("content", null);
        extra = json.optString("extra", null);
        type = json.optString("type", null);
        setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
    }

    protected void writeJson(JSONObject json) throws JSONException {
        // Android's JSONObject.put removes the key when the value is null, so null fields are
        // omitted on encode and come back as null through the optString fallback.
        json.put("content", content);
        json.put("extra", extra);
        json.put("type", type);
        json.put("user", getJSONUserInfo());
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            writeJson(json);
        } catch (JSONException e) {
            // put only fails for non-finite numbers
        }
        // A body is returned even if writeJson stopped partway. In that case it holds only the
        // keys written before the failure.
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
