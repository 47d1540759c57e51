// Stand-in for BeeCloud's cn.beecloud.BCQuery (not served by Maven Central): no bill is ever made
// here, so a query answers that none was found.
package cn.beecloud;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCQueryBillResult;

public class BCQuery {
    private static final BCQuery INSTANCE = new BCQuery();

    public static BCQuery getInstance() {
        return INSTANCE;
    }

    /**
     * Calls back at once on the caller's thread, while BeeCloud's query answers later from a
     * worker thread.
     */
    public void queryBillByIDAsync(String id, BCCallback callback) {
        callback.done(new BCQueryBillResult(-1, "BILL_NOT_FOUND", "no bill " + id, null));
    }
}
