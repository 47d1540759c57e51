// Stand-in for RongCloud push's io.rong.push.PushType (RongCloud is not served by Maven Central):
// the channel a push came through. With no push server there is only RongCloud's own channel.
package io.rong.push;

public enum PushType {
    RONG("RONG");

    private final String name;

    PushType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
