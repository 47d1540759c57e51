// Stand-in for RongCloud push's io.rong.push.notification.PushNotificationMessage (RongCloud is
// not served by Maven Central): the pushed notification, named by its message's object name.
package io.rong.push.notification;

public class PushNotificationMessage {
    private final String objectName;

    public PushNotificationMessage(String objectName) {
        this.objectName = objectName;
    }

    public String getObjectName() {
        return objectName;
    }
}
