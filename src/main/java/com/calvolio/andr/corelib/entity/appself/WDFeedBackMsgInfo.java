/*
 * Holds two text fields and a list of screenshot strings, with no behavior.
 */
package com.calvolio.andr.corelib.entity.appself;

import java.util.List;

public class WDFeedBackMsgInfo {
    public List<String> screenShots;
    public String content;
    public String feedbackContent;
}
