/*
 * Event object pairing a user id with a type. USER_WALLET is the one type defined here.
 */
package com.calvolio.andr.corelib.external.otto.eventbusdata;

public class UserInfoData {

    public static final String USER_WALLET = "user_wallet";

    public UserInfoData() {
    }

    /**
     * Takes userId first and then type.
     */
    public UserInfoData(String userId, String type) {
        this.userId = userId;
        this.type = type;
    }

    public String type;

    public String userId;
}
