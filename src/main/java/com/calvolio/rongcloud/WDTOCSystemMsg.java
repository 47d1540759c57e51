/*
 * Declares a stored, unread-counted message type that adds one extra JSON field, "key", on top of
 * the shared body. Both decoding and encoding reach "key" through the readJson and writeJson
 * hooks, each calling super first so the common fields are handled identically.
 */
package com.calvolio.rongcloud;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.MessageTag;

/**
 * System notice to the user ("TOCSystemMessage"); key names the notice (e.g.
 * "ProviderLevelBeginUpdate2C", "SoftCourseWillStartStu2C") and is stored as its message type.
 */
@MessageTag(value = "WDTOCSystemMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class WDTOCSystemMsg extends WDRCMsgContent {
    /**
     * Must stay without an initializer. readJson assigns it during the superclass constructor, and
     * an initializer would then reset it to null afterwards.
     */
    private String key;

    public WDTOCSystemMsg(byte[] data) {
        super(data);
    }

    @Override
    protected void readJson(JSONObject json) {
        super.readJson(json);
        // A body without "key" leaves it null rather than "".
        key = json.optString("key", null);
    }

    @Override
    protected void writeJson(JSONObject json) throws JSONException {
        super.writeJson(json);
        // A null key is dropped from the encoded JSON, matching how the base fields behave.
        json.put("key", key);
    }

    /**
     * There is no setter, so the key only ever comes from decoded bytes.
     */
    public String getKey() {
        return key;
    }

    /**
     * The parcel path goes through the byte[] constructor, so "key" survives parcelling together
     * with the base fields.
     */
    public static final Parcelable.Creator<WDTOCSystemMsg> CREATOR = new Parcelable.Creator<WDTOCSystemMsg>() {
        @Override
        public WDTOCSystemMsg createFromParcel(Parcel source) {
            return new WDTOCSystemMsg(source.createByteArray());
        }

        @Override
        public WDTOCSystemMsg[] newArray(int size) {
            return new WDTOCSystemMsg[size];
        }
    };
}
