/*
 * Plain mutable holder. Every field, including send_time and type, is text, so callers format the
 * values before setting them, and nothing is checked here.
 */
package com.calvolio.andr.corelib.entity.request;

/**
 * One chat message of a service order, as uploaded to the server.
 */
public class ChatOrderMsgRequest {
    private String send_user_id;
    private String content;
    private String im_msg_id;
    /**
     * Time held as a String, not a number, so its format is whatever the caller sets.
     */
    private String send_time;
    private String type;

    public String getSend_user_id() {
        return send_user_id;
    }

    public void setSend_user_id(String send_user_id) {
        this.send_user_id = send_user_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIm_msg_id() {
        return im_msg_id;
    }

    public void setIm_msg_id(String im_msg_id) {
        this.im_msg_id = im_msg_id;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
