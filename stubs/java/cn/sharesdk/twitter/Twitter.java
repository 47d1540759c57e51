// Stand-in for ShareSDK's cn.sharesdk.twitter.Twitter (not served by Maven Central): the platform's name.
package cn.sharesdk.twitter;

public class Twitter {
    public static final String NAME = "Twitter";
}
