/*
 * Holds one public field: a user's service level as a String.
 */
package com.calvolio.rongcloud.entity;

public class WDMsgUserExtraInfo  {


    public String serviceLevel;


}
