package com.calvolio.rongcloud.entity;

import java.io.Serializable;

/**
 * Serializable, so renaming or retyping these fields changes the serialized form that existing
 * data relies on.
 */
public class WDMsgContentCouponInfo implements Serializable {

    public String num;//领取数量

    /**
     * 红包类型
     * WDEnumEntity: RedEnvelopeEnum
     */
    public String couponType;

    public String amount;//金额

    public long endTime;//过期时间戳

}
