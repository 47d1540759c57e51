// Stand-in for Baidu Location SDK's com.baidu.location.LocationClientOption (not served by Maven
// Central): the request options of a LocationClient.
package com.baidu.location;

public class LocationClientOption {
    private boolean isNeedAddress;
    private int scanSpan;

    /** Whether the fix carries country, province and city. */
    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public boolean isNeedAddress() {
        return isNeedAddress;
    }

    /** Milliseconds between fixes; below 1000 a single fix is delivered. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }
}
