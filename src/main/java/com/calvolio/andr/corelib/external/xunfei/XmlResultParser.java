/*
 * Pulls the overall score out of an ISE XML result with an XmlPullParser and returns it as an
 * XFResult. It walks start tags until it meets rec_paper. It then takes total_score from the first
 * later element that has a non-empty value, and stops there.
 */
package com.calvolio.andr.corelib.external.xunfei;

import android.text.TextUtils;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * 讯飞语音评测 xml 结果解析: reads total_score from the first element under rec_paper
 * (read_chapter / read_sentence / read_word) that carries it.
 */
public class XmlResultParser {

    public XFResult parse(String xml) {
        XFResult result = new XFResult();
        // Null or empty input returns a result whose score is 0.
        if (TextUtils.isEmpty(xml)) {
            return result;
        }
        try {
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(new StringReader(xml));
            boolean inRecPaper = false;
            int eventType = pullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if ("rec_paper".equals(pullParser.getName())) {
                        // The flag is never cleared, so elements after rec_paper closes are
                        // searched too.
                        inRecPaper = true;
                    } else if (inRecPaper) {
                        String score = pullParser.getAttributeValue(null, "total_score");
                        if (!TextUtils.isEmpty(score)) {
                            // A non-numeric value throws NumberFormatException, which is caught
                            // below and leaves the score at 0.
                            result.total_score = Float.parseFloat(score);
                            // Tags are read in document order, so an outer read_chapter's score is
                            // taken before any read_sentence or read_word nested inside it.
                            break;
                        }
                    }
                }
                eventType = pullParser.next();
            }
        } catch (Exception e) {
            // a malformed result leaves the score at 0
        }
        return result;
    }
}
