package com.calvolio.andr.corelib.entity.response.course;

import android.text.SpannableStringBuilder;

import java.io.Serializable;

/**
 * 为了便于序列化，继承系统SpannableStringBuilder，并实现Serializable
 */
public class WDSpannableStringBuilder extends SpannableStringBuilder implements Serializable {

    /**
     * SpannableStringBuilder does not implement Serializable. Java serialization writes only this
     * subclass's fields, so text and spans are not saved. On read, this no-argument superclass
     * constructor runs instead.
     */
    public WDSpannableStringBuilder() {
        super();
    }

    public WDSpannableStringBuilder(CharSequence text) {
        super(text);
    }

    public WDSpannableStringBuilder(CharSequence text, int start, int end) {
        super(text, start, end);
    }
}
