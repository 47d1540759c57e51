/*
 * Builds Retrofit service proxies for the Java API and enqueues calls with an offline warning.
 * Each createJava call builds a fresh OkHttpClient with a new WDCoreInterceptor and a Gson
 * converter, so headers reflect user state at creation time. The enqueue overloads show a toast
 * when no network is detected, then enqueue the call anyway, so the callback's failure path
 * handles the outcome.
 */
package com.calvolio.andr.corelib.external.http;

import android.content.Context;
import android.widget.Toast;

import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.external.http.constants.WDHttpConstants;
import com.calvolio.andr.corelib.external.http.interceptor.WDCoreInterceptor;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDNetwork;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WDRetrofitManager {
    private static final String TAG = WDRetrofitManager.class.getSimpleName();

    /**
     * 缓存目录大小20M
     */
    private static final long CACHE_SIZE = 1024 * 1024 * 20;

    /**
     * 超时时间
     */
    private static final long TIME_OUT = 1000 * 10;

    public static final String KEY_TIMEOUT = "key_timeout";

    /**
     * The application object from WDApplication.getApp(); it is used only to build the offline
     * toast.
     */
    private Context mContext;

    /**
     * 单例
     */
    private static class InstanceHolder {
        /**
         * Created on the first getInstance() call through the holder-class idiom. Class
         * initialisation runs once, so a single instance exists without explicit locking.
         */
        private static final WDRetrofitManager instance = new WDRetrofitManager();
    }

    /**
     * 私有化
     */
    private WDRetrofitManager() {
        mContext = WDApplication.getApp();
    }

    public static WDRetrofitManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 创建APIService
     *
     * @param timeoutMap timeout
     * @return WDAPIService
     */
    public WDAPIService createJava(Map<String, String> timeoutMap) {
        // A new Retrofit is built on every call and nothing is cached, so each returned service
        // has its own client.
        Retrofit mRetrofit = new Retrofit.Builder()
                .baseUrl(WDHttpConstants.getJavaEndPointWithVersion())
                .addConverterFactory(GsonConverterFactory.create())
                .client(getClientJava(timeoutMap))
                .build();
        return mRetrofit.create(WDAPIService.class);
    }

    /**
     * 提供一个默认client
     *
     * @return OkHttpClient
     */
    private OkHttpClient getClientJava(Map<String, String> timeoutMap) {
        // The timeout comes from KEY_TIMEOUT only when the map is non-null, non-empty and holds
        // that key. For example, {"key_timeout": "5000"} gives 5000 ms for both connect and read;
        // otherwise TIME_OUT, 10000 ms, applies. A non-numeric or null value makes Long.valueOf
        // throw NumberFormatException.
        return new OkHttpClient.Builder()
                .addInterceptor(new WDCoreInterceptor())
                .connectTimeout(timeoutMap != null && timeoutMap.size() > 0 && timeoutMap.containsKey(KEY_TIMEOUT) ? Long.valueOf(timeoutMap.get(KEY_TIMEOUT)) : TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMap != null && timeoutMap.size() > 0 && timeoutMap.containsKey(KEY_TIMEOUT) ? Long.valueOf(timeoutMap.get(KEY_TIMEOUT)) : TIME_OUT, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * @param call     Call
     * @param callback Callback
     */
    public void enqueue(Call call, final Callback callback) {
        // networkCheck
        if (!WDNetwork.isConnected(WDApplication.getApp())) {
            // The toast goes to a work runnable, which then posts to the UI thread, because a
            // Toast needs a Looper thread.
            WDApplication.post2WorkRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        WDApplication.post2UIRunnable(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, mContext.getString(R.string.wd_network_not_tip), Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (Exception e) {
                        WDL.e(e.getMessage());
                    }
                }
            });
        }
        // Runs whether or not the connectivity check passed.
        call.enqueue(callback);
    }

    /**
     * @param call     Call
     * @param callback Callback
     */
    public void enqueue(final Call call, final WDBaseCallback callback) {
        // networkCheck
        if (!WDNetwork.isConnected(WDApplication.getApp())) {
            // Behaves like the Callback overload. Overload resolution picks this one when the
            // argument's static type is WDBaseCallback. The callback is passed through unchanged,
            // so its code-250 handling still applies.
            WDApplication.post2WorkRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        WDApplication.post2UIRunnable(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, mContext.getString(R.string.wd_network_not_tip), Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (Exception e) {
                        WDL.e(e.getMessage());
                    }
                }
            });
        }
        call.enqueue(callback);
    }
}
