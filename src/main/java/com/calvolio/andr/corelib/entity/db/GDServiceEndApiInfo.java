/*
 * Mutable row entity holding one queued call: the user it belongs to, a service code, its JSON
 * parameters and a nullable database id. Nothing here parses or checks content; it is stored
 * exactly as given.
 */
package com.calvolio.andr.corelib.entity.db;

/**
 * Row entity for a service-end API call that has not been sent yet; content holds its
 * parameters as JSON.
 */
public class GDServiceEndApiInfo {

    /**
     * Null for a row not yet stored; boxed so that state can be represented.
     */
    private Long id;
    private String userId;
    private String serviceCode;
    private String content;

    public GDServiceEndApiInfo(Long id, String userId, String serviceCode, String content) {
        this.id = id;
        this.userId = userId;
        this.serviceCode = serviceCode;
        this.content = content;
    }

    public GDServiceEndApiInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getServiceCode() {
        return this.serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
