/*
 * Mutable row entity for GDOrderCardInfoDao, with accessors named after the snake_case fields. The
 * DAO stores the two flags as 0 or 1 and reads back any non-zero value as true. send_time is a
 * primitive long, so an unset card is stored with 0.
 */
package com.calvolio.andr.corelib.entity.db;

/**
 * Row entity for an order card received over IM; content holds the card message as JSON,
 * send_time the time until which the card is valid.
 */
public class GDOrderCardInfo {

    /**
     * Boxed so a card not yet inserted can carry a null id until the DAO writes back the generated
     * key.
     */
    private Long id;
    private String user_id;
    private String target_id;
    private String service_code;
    private String content;
    private long send_time;
    private boolean is_expired;
    private boolean is_robbed;

    /**
     * Parameter order follows the DAO's column order, from index 0 (id) to 7 (is_robbed).
     */
    public GDOrderCardInfo(Long id, String user_id, String target_id, String service_code, String content, long send_time, boolean is_expired, boolean is_robbed) {
        this.id = id;
        this.user_id = user_id;
        this.target_id = target_id;
        this.service_code = service_code;
        this.content = content;
        this.send_time = send_time;
        this.is_expired = is_expired;
        this.is_robbed = is_robbed;
    }

    public GDOrderCardInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUser_id() {
        return this.user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTarget_id() {
        return this.target_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public String getService_code() {
        return this.service_code;
    }

    public void setService_code(String service_code) {
        this.service_code = service_code;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getSend_time() {
        return this.send_time;
    }

    public void setSend_time(long send_time) {
        this.send_time = send_time;
    }

    /**
     * Boolean getter named getIs_expired rather than isIs_expired. The DAO calls it by this name,
     * so a rename must change both.
     */
    public boolean getIs_expired() {
        return this.is_expired;
    }

    public void setIs_expired(boolean is_expired) {
        this.is_expired = is_expired;
    }

    public boolean getIs_robbed() {
        return this.is_robbed;
    }

    public void setIs_robbed(boolean is_robbed) {
        this.is_robbed = is_robbed;
    }

}
