/*
 * Holds a reply with mobile, region and cc strings, a display text, and a hint list typed as
 * LoginRegisterResponse.Hint, the same type the login reply uses.
 */
package com.calvolio.andr.corelib.entity.responsev2.user;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

public class SendVerResponse extends WDBaseBeanJava {

    /**
     * {
     * "result": {
     * "region": "86",
     * "cc": "6214"
     * }
     * }
     */

    public Verification result;

    public class Verification {
        public String mobile;
        public String region;
        public String cc;
        public String dispaly;
        public List<LoginRegisterResponse.Hint> hint;
    }
}
