// Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WXAppExtendObject (not served by Maven
// Central): an app message's extra text.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
    public String extInfo;
}
