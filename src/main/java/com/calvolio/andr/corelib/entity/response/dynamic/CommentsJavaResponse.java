/*
 * Models a paged list of comments on a dynamic: result holds a page descriptor whose items each
 * pair a comment with the comment it answers. Comment entries reuse the publisher and statistics
 * types from DynamicsJavaResponse. Current.getImage turns the image field, a JSON array kept as a
 * string, into a list.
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

public class CommentsJavaResponse extends WDBaseBeanJava {

    private static final String TAG = "CommentsJavaResponse";
    public CommentData result;

    public class ToUserInfo implements Serializable {

        public String userId;
        public String userNickName;
        public String userAvatar;
        public boolean followed;
    }


    public class Current implements Serializable {


        public String id;
        public String dynamicId;
        public String parentCommentId;
        public boolean root;
        public String rootCommentId;
        public String content;
        public String voice;
        public String voiceExtension;
        public String voiceSize;
        public String voiceTime;
        public boolean liked;
        public String image;
        public String address;
        public String publisher;
        public long updatedAt;
        public int status;
        public DynamicsJavaResponse.PublisherInfo publisherInfo;
        public ToUserInfo lastCommentUserInfo;
        public DynamicsJavaResponse.Statistics statistics;

        /**
         * Returns a fresh empty list when image is null, empty or not valid JSON, because the
         * JsonSyntaxException is only logged. For image = ["a.jpg","b.jpg"] it returns those two
         * strings. A new Gson and TypeToken are built on every call.
         */
        public List<String> getImage() {
            List<String> imgList = new ArrayList<>();
            if (!TextUtils.isEmpty(image)) {
                try {
                    Type type = new TypeToken<List<String>>(){}.getType();
                    Gson gson = new Gson();
                    imgList = gson.fromJson(image, type);
                } catch (JsonSyntaxException e) {
                    WDL.e(TAG, "getImage: ", e);
                }
            }
            return imgList;
        }
    }

    public class Items implements Serializable {

        public Current current;
        /**
         * Uses the same Current shape as current, so getImage works on it too.
         */
        public Current parent;
        //audio
        public boolean isPlaying;
    }

    public class CommentData {

        public int totalItemsCount;
        public boolean lastPage;
        public List<Items> items;

    }
}
