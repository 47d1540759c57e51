// Stand-in for UnionPay's com.unionpay.UPPayAssistEx (not served by Maven Central): there is no
// UnionPay plugin to install; the request returns false.
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {
    public static boolean installUPPayPlugin(Context context) {
        return false;
    }
}
