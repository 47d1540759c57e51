// Stand-in for BeeCloud's cn.beecloud.async.BCCallback (not served by Maven Central).
package cn.beecloud.async;

public interface BCCallback {
    void done(BCResult result);
}
