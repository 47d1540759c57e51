/*
 * Holds a single string key used to tag post operations.
 */
package com.calvolio.andr.corelib.finals.mobconstants;

public class DiscoverConstants {
    // 帖子操作 点赞、分享、评论
    public static final String POST_OPERATE = "POST_OPERATE";
}
