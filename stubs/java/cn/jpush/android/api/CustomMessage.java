// Stand-in for JPush's cn.jpush.android.api.CustomMessage (not served by Maven Central): a custom
// (pass-through) message with its text and extras.
package cn.jpush.android.api;

public class CustomMessage {
    public String message;
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{message='" + message + "', extra='" + extra + "'}";
    }
}
