/*
 * Lists recharge banners, each with a cover image, a link url, a related resource id and a type
 * code. The type is stored as a string, so comparisons against the codes must use text.
 */
package com.calvolio.andr.corelib.entity.response.wallet;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

public class WdcBannerRechargeRsp extends WDBaseBeanJava {

    public List<WdcBannerRecharge> result;

    public class WdcBannerRecharge {
        public String resourceId;   //关联功能ID
        public String cover;   //封面
        public String type;  //1:web/报名 2:喵克动态 3:直播间 4:第三方未知
        public String url;  //url
    }
}
