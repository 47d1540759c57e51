// Stand-in for ShareSDK's cn.sharesdk.google.GooglePlus (not served by Maven Central): the platform's name.
package cn.sharesdk.google;

public class GooglePlus {
    public static final String NAME = "GooglePlus";
}
