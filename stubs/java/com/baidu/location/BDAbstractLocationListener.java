// Stand-in for Baidu Location SDK's com.baidu.location.BDAbstractLocationListener (not served by
// Maven Central): receives the fixes a LocationClient delivers.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);

    public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
    }
}
