/*
 * Wallet payload pairing a channel string with a withdrawal amount stored as a double.
 */
package com.calvolio.andr.corelib.entity.sensorstrack;

public class SensorsWallet extends BaseSensorsModel {
    public String channelStr;
    public double amount; // 提现金额
}
