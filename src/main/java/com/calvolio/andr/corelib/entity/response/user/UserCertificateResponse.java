package com.calvolio.andr.corelib.entity.response.user;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

public class UserCertificateResponse extends WDBaseBeanJava {
    public UserCertificate result;

    /**
     * authTypes lists which certification methods apply, and needAuthType names the permission
     * level needed.
     */
    public class UserCertificate {
        public String authTypes; //user      :由用户认证
        //recUser    :由推荐人认证
        //gender     :根据性别规则认证
        //idCard     :由身份证认证
        //                  email      :由邮箱认证
        //                  popuLab    :由社媒认证
        //                  popuLab_w  :由微信社媒认证
        //                  popuLab_f  :由facebook社媒认证
        //                  popuLab_g  :由google社媒认证
        //                  familyName :姓名认证

        public int needAuthType;//1:用户权限  2: 提供者权限 3：请求者权限
    }
}
