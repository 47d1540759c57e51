/*
 * Models the dynamics feed: result splits into a list of official dynamics and a normal-dynamics
 * block that carries its own payload list and score bounds. Payload is the shared per-post shape:
 * DynamicViewResponse reuses it and DynamicDetailJavaResponse extends it. It nests Statistics and
 * PublisherInfo, which the comment types also reuse. Payload.getImage decodes the image field from
 * a JSON string array.
 */
package com.calvolio.andr.corelib.entity.response.dynamic;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.utils.WDL;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DynamicsJavaResponse extends WDBaseBeanJava {

    public DynamicsInfo result;

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing
     * DynamicsJavaResponse.
     */
    public class DynamicsInfo {
        public List<Payload> officialDynamics;
        public NormalDynamics normalDynamics;//普通动态
    }

    public class NormalDynamics {
        public long scoreMin;
        public long scoreMax;
        public boolean self;
        public List<Payload> payload;
    }

    /**
     * Static, so it can be created without an enclosing DynamicsJavaResponse and subclassed from
     * other files.
     */
    public static class Payload implements Serializable {

        public String id;
        public String publisher;
        public String content;
        public String contentExt;
        public String voice;
        public String voiceTime;
        public String voiceSize;
        public String voiceExtension;
        public String image;
        public String address;
        public String longitude;
        public String latitude;
        public int status;
        public String scope;
        public String targetLanguage;
        public boolean canComment;
        public long updatedAt;
        public boolean top;
        public boolean liked;
        public Statistics statistics;
        public PublisherInfo publisherInfo;
        //audio
        public boolean isPlaying;

        /**
         * Yields an empty list when image is null, empty or malformed JSON, because the syntax
         * error is only logged. For image = ["x.png"] it gives a one-element list.
         */
        public List<String> getImage() {
            List<String> imgList = new ArrayList<>();
            if (!TextUtils.isEmpty(image)) {
                try {
                    Type type = new TypeToken<List<String>>(){}.getType();
                    Gson gson = new Gson();
                    imgList = gson.fromJson(image, type);
                } catch (JsonSyntaxException e) {
                    WDL.e("", "getImage: ", e);
                }
            }
            return imgList;
        }
    }

    public static class Statistics implements Serializable {
        public int likeCount;  //喜欢
        public int commentCount; //评论数
    }

    public static class PublisherInfo implements Serializable {
        public String userId;
        public String userNickName;
        public String userAvatar;
        public boolean followed;
    }
}
