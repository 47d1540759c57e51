/*
 * Reply carrying third-party tokens for a user id: one for instant messaging and one for push
 * registration.
 */
package com.calvolio.andr.corelib.entity.response;

/**
 * @Description: 第三方token
 */
public class WDThirdTokenResponse extends WDBaseBeanJava {

    public ThirdTokenBean result;

    public class ThirdTokenBean {
        public String id;
        public String imToken;//融云token
        public String pushRegId;//推送token
    }
}
