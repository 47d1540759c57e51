// Stand-in for BeeCloud's cn.beecloud.entity.BCReqParams (not served by Maven Central): the payment
// channels and their readable names.
package cn.beecloud.entity;

public class BCReqParams {
    public enum BCChannelTypes {
        WX_APP, ALI_APP, UN_APP;

        public static String getTranslatedChannelName(String channel) {
            if (WX_APP.name().equals(channel)) {
                return "WeChat Pay";
            } else if (ALI_APP.name().equals(channel)) {
                return "Alipay";
            } else if (UN_APP.name().equals(channel)) {
                return "UnionPay";
            }
            return channel;
        }
    }
}
