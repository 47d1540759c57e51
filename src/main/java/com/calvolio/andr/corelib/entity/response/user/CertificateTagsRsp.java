/*
 * Response bean whose result is a flat list of flag beans for certificate tags, with no other
 * fields.
 */
package com.calvolio.andr.corelib.entity.response.user;

import com.calvolio.andr.corelib.entity.appself.WDFlagBean;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

/**
 * 标签承载类
 */
public class CertificateTagsRsp extends WDBaseBeanJava {

    public List<WDFlagBean> result;

}
