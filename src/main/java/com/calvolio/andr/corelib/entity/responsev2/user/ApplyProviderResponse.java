/*
 * Holds a provider application reply: result carries the applyStatus and authType codes as plain
 * strings, as in the sample, with no conversion.
 */
package com.calvolio.andr.corelib.entity.responsev2.user;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

public class ApplyProviderResponse extends WDBaseBeanJava {


    /**
     * result : {"applyStatus":"NA","authType":"PV"}
     */

    public ResultBean result;

    public class ResultBean {
        /**
         * applyStatus : NA
         * authType : PV
         */

        public String applyStatus;
        public String authType;

    }
}
