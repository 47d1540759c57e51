// Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WXMediaMessage (not served by Maven Central): a
// message WeChat hands to the app.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public Object mediaObject;
}
