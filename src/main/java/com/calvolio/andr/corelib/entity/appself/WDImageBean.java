/*
 * Mutable holder whose two paths are independent: nothing here links them or checks that either is
 * non-null.
 */
package com.calvolio.andr.corelib.entity.appself;

/**
 * An image attached to a comment: its local path before upload and its remote key after.
 */
public class WDImageBean {
    private String imageLocal;
    /**
     * Stays null until a remote key is stored through setImageRemote.
     */
    private String imageRemote;

    public String getImageLocal() {
        return imageLocal;
    }

    public void setImageLocal(String imageLocal) {
        this.imageLocal = imageLocal;
    }

    public String getImageRemote() {
        return imageRemote;
    }

    public void setImageRemote(String imageRemote) {
        this.imageRemote = imageRemote;
    }
}
