// Stand-in for RongCloud IMLib's io.rong.message.ImageMessage (RongCloud is not served by Maven
// Central): an image message, object name "RC:ImgMsg", encoded as JSON {thumUri, remoteUri,
// extra, user}. With no file server the image is not uploaded; its uris are sent as they are.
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

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ImageMessage extends MessageContent {
    private Uri thumUri;
    private Uri remoteUri;
    private String extra;

    private ImageMessage() {
    }

    /** With no file server to upload to, the local image stands as the remote one too. */
    public static ImageMessage obtain(Uri thumUri, Uri localUri) {
        ImageMessage message = new ImageMessage();
        message.thumUri = thumUri;
        message.remoteUri = localUri;
        return message;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public ImageMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            thumUri = toUri(json.optString("thumUri", null));
            remoteUri = toUri(json.optString("remoteUri", null));
            extra = json.optString("extra", null);
            setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
        } catch (JSONException e) {
            // not an image message body: stays empty
        }
    }

    private static Uri toUri(String value) {
        return TextUtils.isEmpty(value) ? null : Uri.parse(value);
    }

    @Override
    public byte[] encode() {
        // RongCloud's ImageMessage sends the thumbnail as base64 under "content" and the image
        // address under "imageUri", while this stub writes the thumbnail and remote uris under its
        // own keys.
        JSONObject json = new JSONObject();
        try {
            json.put("thumUri", thumUri == null ? null : thumUri.toString());
            json.put("remoteUri", remoteUri == null ? null : remoteUri.toString());
            json.put("extra", extra);
            json.put("user", getJSONUserInfo());
        } catch (JSONException e) {
            // put only fails for non-finite numbers
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }

    public String getExtra() {
        return extra;
    }

    public static final Parcelable.Creator<ImageMessage> CREATOR = new Parcelable.Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel source) {
            return new ImageMessage(source.createByteArray());
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };
}
