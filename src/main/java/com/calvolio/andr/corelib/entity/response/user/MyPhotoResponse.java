/*
 * Response beans for a paged list of the user's photos: result holds the empty and last-page
 * flags, a total count and photo entries with url, suffix, size, resolution ratio and creation
 * time.
 */
package com.calvolio.andr.corelib.entity.response.user;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

public class MyPhotoResponse extends WDBaseBeanJava {
    public MyPhotoInfo result;

    public class MyPhotoInfo {
        public boolean empty;
        public boolean lastPage;
        public int totalItemsCount;
        public List<PhotoInfo> items;
    }

    public static class PhotoInfo {
        public String id;
        public String url;
        public String suffix;
        public int memorySize;
        public String resolutionRatio;
        public String createdAt;//创建时间
        public boolean isSelect;//选择
    }
}
