/*
 * Makes deep copies by serializing an object to an in-memory byte array and reading it back, so
 * the object and everything it references must be Serializable. The two methods differ on failure.
 * clone prints the error and returns null, while deepCopy prints it and throws an unchecked
 * exception wrapping it.
 */
package com.calvolio.andr.corelib.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WDCloneUtils {

    /**
     * A failure such as NotSerializableException is printed and null is returned. A null input
     * also yields null, so callers cannot tell the two cases apart.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T clone(T obj) {
        T cloneObj = null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream obs = new ObjectOutputStream(out);
            obs.writeObject(obj);
            obs.close();

            ByteArrayInputStream ios = new ByteArrayInputStream(out.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(ios);
            cloneObj = (T) ois.readObject();
            ois.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cloneObj;
    }

    /**
     * The list and its elements must be Serializable. On failure an unchecked exception is thrown
     * with the original error as its cause.
     */
    public static <E> List<E> deepCopy(List<E> src) {
        List<E> dest = null;
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(src);

            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);
            // Serialization keeps the list's runtime class, so an ArrayList comes back as a new
            // ArrayList holding copied elements.
            dest = (List<E>) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("Deep copy of list failed", e);
        }
        return dest;
    }
}
