// Stand-in for RongCloud IMLib's io.rong.imlib.MessageTag (RongCloud is not served by Maven
// Central). Marks a MessageContent class with the object name it travels under and whether the
// in-process RongIMClient stand-in stores it in history (ISPERSISTED) and counts it as unread
// (ISCOUNTED).
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface MessageTag {
    int NONE = 0;
    int ISPERSISTED = 1;
    int ISCOUNTED = 2;

    String value();

    int flag() default NONE;
}
