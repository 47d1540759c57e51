/*
 * Adds a fixed set of headers to every request through an OkHttp client and logs each exchange.
 * The constructor fills the header map once from the current user token, UI language, and device
 * and app details. intercept copies that map onto each request, so values such as the token or
 * network type stay as they were when the interceptor was built.
 */
package com.calvolio.andr.corelib.external.http.interceptor;

import android.os.Build;
import android.text.TextUtils;

import com.calvolio.andr.corelib.app.WDAppInfo;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.external.http.constants.WDHttpConstants;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDNetwork;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class WDCoreInterceptor implements Interceptor {
    private static final String TAG = WDCoreInterceptor.class.getSimpleName();

    // Headers
    private Map<String, String> headers = new HashMap<>();

    public WDCoreInterceptor() {
        WDUserBasicDetailInfo userBasicDetailInfo = WDApplication.getInstance().getUserInfo();
        // The token header is left out entirely when the access token is null or empty.
        if (!TextUtils.isEmpty(userBasicDetailInfo.accessToken)) {
            headers.put(WDHttpConstants.TOKEN_HEADER, userBasicDetailInfo.accessToken);
        }
        // Accept-Language
        headers.put("Accept-Language", WDCommonUtil.getUILanCode());
        // TOKEN_TYPE
        headers.put("A-Token-Prefix", "C");

        // User-Agent = Popon/<版本> (<机型>;ANDROID <SDK>;Build 20;Network <网络类型>;Market <渠道>;TimeZone <时区>;<设备id>)
        headers.put("User-Agent", "Popon/" + WDAppInfo.getVersionName(WDApplication.getApp()) + " (" + Build.MODEL + ";ANDROID " + Build.VERSION.SDK_INT + ";Build " + 20
                + ";Network " + WDNetwork.getNetworkType(WDApplication.getApp()) + ";Market " + WDApplication.getInstance().getmUtmSource()
                + ";TimeZone " + WDDateFormatUtils.getTimeZoneWithSecond() + ";" + WDCommonUtil.getPhoneDeviceId() + ")");
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // 拿到原始的请求
        Request.Builder reqBuilder = chain.request().newBuilder();
        if (headers != null && headers.size() > 0) {
            for (String key : headers.keySet()) {
                // addHeader appends rather than replaces, so if the request already has a header
                // of the same name, both are sent.
                reqBuilder.addHeader(key, headers.get(key));
            }
        }
        Request request = reqBuilder.build();
        Response response = chain.proceed(request);
        // Logging runs only after proceed returns, so nothing is logged when the chain throws.
        WDL.d(TAG, "response.code =" + response.code());
        WDL.d(TAG, "----Request----" + "\n" + request.toString());
        WDL.d(TAG, "----Response----" + "\n" + response.toString());
        return response;
    }
}
