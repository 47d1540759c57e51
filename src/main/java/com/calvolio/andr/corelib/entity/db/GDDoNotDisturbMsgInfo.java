/*
 * Mutable row entity. The full constructor takes every field in one call, and the no-argument one
 * lets callers fill fields through setters.
 */
package com.calvolio.andr.corelib.entity.db;

/**
 * Row entity for the do-not-disturb message count of one conversation target and logged-in user.
 */
public class GDDoNotDisturbMsgInfo {

    /**
     * Boxed Long so a row that has not been stored yet can carry a null id.
     */
    private Long id;
    private String targetId;
    private String loginUserId;
    /**
     * Primitive int, so it starts at 0 and never holds null.
     */
    private int count;

    public GDDoNotDisturbMsgInfo(Long id, String targetId, String loginUserId, int count) {
        this.id = id;
        this.targetId = targetId;
        this.loginUserId = loginUserId;
        this.count = count;
    }

    public GDDoNotDisturbMsgInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTargetId() {
        return this.targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getLoginUserId() {
        return this.loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
