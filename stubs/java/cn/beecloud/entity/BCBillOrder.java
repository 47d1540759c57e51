// Stand-in for BeeCloud's cn.beecloud.entity.BCBillOrder (not served by Maven Central): one bill as
// the query finds it. Nothing is ever paid here, so a bill is never paid, reverted or refunded.
package cn.beecloud.entity;

public class BCBillOrder {
    private final String billNum;

    public BCBillOrder(String billNum) {
        this.billNum = billNum;
    }

    public String getBillNum() {
        return billNum;
    }

    /**
     * Always UN_APP (getSubChannel too) whatever the bill, while BeeCloud's order gives the bill's
     * own channel.
     */
    public String getChannel() {
        return BCReqParams.BCChannelTypes.UN_APP.name();
    }

    public String getSubChannel() {
        return BCReqParams.BCChannelTypes.UN_APP.name();
    }

    public int getTotalFee() {
        return 0;
    }

    public String getTradeNum() {
        return null;
    }

    public boolean getPayResult() {
        return false;
    }

    public boolean getRevertResult() {
        return false;
    }

    public boolean getRefundResult() {
        return false;
    }

    public long getCreatedTime() {
        return 0L;
    }

    public String getOptional() {
        return null;
    }

    public String getMessageDetail() {
        return null;
    }
}
