/*
 * Public-field holder pairing a service name, target id and service language.
 */
package com.calvolio.rongcloud.entity;

public class WDRCServiceMsgContentInfo {

    public String service;
    public String targetId;
    public String serviceLanguage;//服务语言
}
