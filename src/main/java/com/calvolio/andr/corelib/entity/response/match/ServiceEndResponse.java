/*
 * Result of ending a service: the call length in seconds as an int and its fee as a String.
 */
package com.calvolio.andr.corelib.entity.response.match;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

public class ServiceEndResponse extends WDBaseBeanJava {

    public ServiceEndJavaInfo result;

    public class ServiceEndJavaInfo {

        public int duration; //通话秒数
        public String price; //通话费用
    }
}
