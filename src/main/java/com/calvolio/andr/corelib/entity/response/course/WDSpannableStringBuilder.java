/*
 * Makes a SpannableStringBuilder Java-serializable by passing its content through an Android
 * Parcel. writeObject flattens the text into a pooled Parcel and stores the marshalled bytes as a
 * single byte-array object. readObject reads that array back, rebuilds a CharSequence from it and
 * appends it to the builder, which starts out empty.
 */
package com.calvolio.andr.corelib.entity.response.course;

import android.os.Parcel;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 为了便于序列化，继承系统SpannableStringBuilder，并实现Serializable
 */
public class WDSpannableStringBuilder extends SpannableStringBuilder implements Serializable {

    /**
     * SpannableStringBuilder does not implement Serializable, so writeObject and readObject carry
     * the text and its parcelable spans; on read, the no-argument superclass constructor runs first.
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

    private void writeObject(ObjectOutputStream out) throws IOException {
        Parcel parcel = Parcel.obtain();
        TextUtils.writeToParcel(this, parcel, 0);
        out.writeObject(parcel.marshall());
        parcel.recycle();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        byte[] data = (byte[]) in.readObject();
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(data, 0, data.length);
        // unmarshall leaves the read position at the end of the data, so it must be reset before
        // createFromParcel can read anything.
        parcel.setDataPosition(0);
        append(TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }
}
