// Stand-in for JPush's cn.jpush.android.api.JPushMessage (not served by Maven Central): the result
// of a tag, alias or mobile-number operation.
package cn.jpush.android.api;

public class JPushMessage {
    private int sequence;
    private int errorCode;
    private String alias;

    public int getSequence() {
        return sequence;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getAlias() {
        return alias;
    }
}
