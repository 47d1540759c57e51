/*
 * Holds one location client, configured once in the constructor to include address details and
 * deliver a single fix per start. Callers attach and detach listeners, then start or stop the
 * client. start and stop check the client's running state under a lock, so repeated calls do
 * nothing.
 */
package com.calvolio.andr.corelib.service;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务
 * Wraps the Baidu LocationClient: callers register a listener, start, and get the fix (with
 * country, province and city) in onReceiveLocation; stop ends it.
 */
public class LocationService {
    private final LocationClient client;
    /**
     * Guards construction and the check-then-act in start and stop, so another thread cannot slip
     * between a state check and its start or stop. register and unregister do not take this lock.
     */
    private final Object objLock = new Object();

    public LocationService(Context locationContext) {
        synchronized (objLock) {
            client = new LocationClient(locationContext);
            LocationClientOption option = new LocationClientOption();
            option.setIsNeedAddress(true);
            // 0: a single fix per start
            option.setScanSpan(0);
            client.setLocOption(option);
        }
    }

    /**
     * Returns false and registers nothing for null, otherwise true.
     */
    public boolean registerListener(BDAbstractLocationListener listener) {
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    public void start() {
        synchronized (objLock) {
            // isStarted makes repeated start calls do nothing while the client is running.
            if (client != null && !client.isStarted()) {
                client.start();
            }
        }
    }

    public void stop() {
        synchronized (objLock) {
            // Stops only a running client, so stopping twice, or before start, is harmless.
            if (client != null && client.isStarted()) {
                client.stop();
            }
        }
    }
}
