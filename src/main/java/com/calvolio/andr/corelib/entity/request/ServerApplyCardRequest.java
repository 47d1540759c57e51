/*
 * Plain public-field holder for one certification application, with no validation.
 */
package com.calvolio.andr.corelib.entity.request;

/**
 * 作用：申请财务服务者认证请求参数
 */

public class ServerApplyCardRequest {

    public String userId;
    public String certificateNo;
    public String certificateName;
    public String certificateImages;
    public String authType;//认证的证件类型
}
