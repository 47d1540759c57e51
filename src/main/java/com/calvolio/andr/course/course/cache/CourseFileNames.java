/*
 * Reads the course resource directory path and extracts a resource id from a file name's second
 * underscore-separated part.
 */
package com.calvolio.andr.course.course.cache;

import com.calvolio.andr.corelib.utils.WDFileContants;

import java.io.File;

/**
 * 声明课程资源路径
 * 资源文件名以 "_" 分隔，第二段为资源 id
 */

public class CourseFileNames {
    public static final String courseResourcePath = WDFileContants.FilePathCourseResourse;

    public static String getFileId(File file) {
        String[] names = file.getName().split("_");
        String id = "";
        // Example: "a_123_b.mp4" gives "123"; a name without "_" gives an empty string.
        if (names.length < 2) {
            return id;
        }

        id = names[1];
        return id;
    }
}
