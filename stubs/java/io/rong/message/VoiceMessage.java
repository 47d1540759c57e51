// Stand-in for RongCloud IMLib's io.rong.message.VoiceMessage (RongCloud is not served by Maven
// Central): a voice message, object name "RC:VcMsg", encoded as JSON {uri, duration, extra,
// user}; the recording itself stays where its uri points.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:VcMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class VoiceMessage extends MessageContent {
    private Uri uri;
    private int duration;
    private String extra;

    private VoiceMessage() {
    }

    /** A recording at uri lasting duration seconds. */
    public static VoiceMessage obtain(Uri uri, int duration) {
        VoiceMessage message = new VoiceMessage();
        message.uri = uri;
        message.duration = duration;
        return message;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public VoiceMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            String uriString = json.optString("uri", null);
            uri = TextUtils.isEmpty(uriString) ? null : Uri.parse(uriString);
            duration = json.optInt("duration");
            extra = json.optString("extra", null);
            setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
        } catch (JSONException e) {
            // not a voice message body: stays empty
        }
    }

    @Override
    public byte[] encode() {
        // RongCloud's VoiceMessage puts the recorded audio itself, base64-encoded, under
        // "content", while this stub writes only the uri, under its own key.
        JSONObject json = new JSONObject();
        try {
            json.put("uri", uri == null ? null : uri.toString());
            json.put("duration", duration);
            json.put("extra", extra);
            json.put("user", getJSONUserInfo());
        } catch (JSONException e) {
            // put only fails for non-finite numbers
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public Uri getUri() {
        return uri;
    }

    /** Length in seconds. */
    public int getDuration() {
        return duration;
    }

    public String getExtra() {
        return extra;
    }

    public static final Parcelable.Creator<VoiceMessage> CREATOR = new Parcelable.Creator<VoiceMessage>() {
        @Override
        public VoiceMessage createFromParcel(Parcel source) {
            return new VoiceMessage(source.createByteArray());
        }

        @Override
        public VoiceMessage[] newArray(int size) {
            return new VoiceMessage[size];
        }
    };
}
