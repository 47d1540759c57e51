// Stand-in for JPush's cn.jpush.android.api.NotificationMessage (not served by Maven Central): a
// notification with its text and extras.
package cn.jpush.android.api;

public class NotificationMessage {
    public String message;
    public String extra;

    @Override
    public String toString() {
        return "NotificationMessage{message='" + message + "', extra='" + extra + "'}";
    }
}
