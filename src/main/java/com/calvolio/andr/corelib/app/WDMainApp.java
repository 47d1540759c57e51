/*
 * Application base class that stores itself in a static field, runs SDK setup and subclass hooks
 * at startup, and registers itself for its own activity lifecycle callbacks. It counts activities
 * between start and stop. When that count goes from zero to one, a work-thread task may post a
 * login-validation report with today's date. When the count drops to zero during a call, it
 * installs a broadcast listener and sends an explicit broadcast to itself. The listener builds a
 * notification from a Bundle returned by calling onBackActivity on the current activity through
 * reflection.
 */
package com.calvolio.andr.corelib.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.activity.utilsactivity.WDNoticeTransferActivity;
import com.calvolio.andr.corelib.broadcast.WDBroadcastReceiver;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.utils.WDAppManager;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDNotificationUtils;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;

import java.lang.reflect.Method;

/**
 * 应用基类：统计可见的Activity数量，
 * 通话中应用切到后台时发送通知。
 */
public abstract class WDMainApp extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Set in onCreate and cleared in onTerminate, so getWDApp returns null before startup and
     * after termination.
     */
    private static WDMainApp mWDApp;// 本应用的实例
    /**
     * Counts activities that have started and not yet stopped, not activities that were created.
     */
    private int countActivity = 0;// 当前运行的Activity数量

    public static WDMainApp getWDApp() {
        return mWDApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before SDK init and the subclass hooks so that code they run can already reach
        // getWDApp.
        mWDApp = this;
        // WDSDK
        WDApplication.initWDSDK(this);
        initCreat();
        // 主进程初始化
        init();
        // Lifecycle registration comes last, after all SDK and subclass setup has run.
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, which runs before onCreate, so classes in secondary dex
        // files can load by the time onCreate runs.
        MultiDex.install(this);
    }

    /**
     * 结束进程 此方法仅供参考，不一定会调用，且不一定会执行完毕 可参考Activity的API doc 进行开发清理操作
     */
    @Override
    public void onTerminate() {
        // The work thread is cleared first, then the subclass cleanup hooks run, and the static
        // instance is dropped last.
        WDApplication.getInstance().clearWorkThread();
        initOnTerminate();
        destroyHMSSdk();
        mWDApp = null;
        super.onTerminate();
    }

    private void init() {
        // Every process of the app creates this Application, but only the main process runs
        // initBeeCloud and initHMSSDK; initCreat runs in every process.
        if (WDAppInfo.isMainProcess(getApplicationContext())) {
            initBeeCloud();
            initHMSSDK();
        }
    }

    /**
     * 获取当前可见的Activity的数量
     */
    public int getCountActivity() {
        return countActivity;
    }

    /**
     * 判断应用是否位于前台.
     *
     * @return true if is app on foreground
     */
    public boolean isAppOnForeground() {
        // True while at least one activity is between start and stop.
        return getCountActivity() > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        countActivity++;
        // Only the zero-to-one step, when the app comes to the foreground, triggers the check.
        // Starting a second activity while one is already visible makes the count 2 and skips it.
        if (countActivity == 1) {
            WDApplication.post2WorkRunnable(new Runnable() {
                @Override
                public void run() {
                    // The preference read runs on the work thread, while postLoginValidates is
                    // posted back to the UI thread; any exception while reading the token or the
                    // preference is caught and logged.
                    try {
                        // login activity should post validate
                        if (!TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().accessToken)) {
                            String validates = WDPreferenceUtils.getPrefString("user_login_validates", null);
                            // An empty stored value means no validation has been saved yet, so
                            // today's date is posted at once.
                            if (TextUtils.isEmpty(validates)) {
                                // 第一次启动
                                WDApplication.post2UIRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Post TASK
                                        WDApplication.getInstance().postLoginValidates(WDDateFormatUtils.getSystemCurrentTime("yyyy-MM-dd"));
                                    }
                                });
                            } else {
                                // 二次进入的
                                if (WDDateFormatUtils.isLessThanToday(validates)) {
                                    // 前一天 如果超过一天，重新进入应用的话
                                    WDApplication.post2UIRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Post TASK
                                            WDApplication.getInstance().postLoginValidates(WDDateFormatUtils.getSystemCurrentTime("yyyy-MM-dd"));
                                        }
                                    });
                                }
                            }
                        }
                    } catch (Exception e) {
                        WDL.e("", "onActivityStarted Exception:", e);
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        countActivity--;
        // The steps below run only when the last started activity stops while isCalling reports an
        // active call.
        if (countActivity <= 0) {
            // 当前没有打开的Activity 应该发送通知 完成设计要求
            if (WDAppConfigsInfo.getInstance().isCalling()) {
                // 是否有正在聊天 是否有回拨
                WDBroadcastReceiver.setiMyBroadcast(new WDBroadcastReceiver.IMyBroadcast() {
                    @Override
                    public void onMyBroadcast(Context context, Intent intent) {
                        if (context == null || intent == null) {
                            return;
                        }

                        String action = intent.getAction();
                        Bundle extras = intent.getExtras();
                        if (TextUtils.equals(action, "com.calvolio.andr.notifications.ACTION_ENABLE_MESSAGES")) { // 开启推送消息按钮推送通知
                            // 正在通话
                            if (WDAppConfigsInfo.getInstance().isCalling()) {
                                String avatar = null;
                                String fName = "";
                                // When reflection yields no Bundle, fName becomes the no-content
                                // text and avatar stays null.
                                if (reflectionActivity() != null) {
                                    Bundle notice = reflectionActivity();
                                    if (notice != null) {
                                        String name = notice.getString("notice_name");
                                        if (!TextUtils.isEmpty(name)) {
                                            // Names longer than 10 characters keep their first 9
                                            // and gain "...", so a 12-character name becomes 9
                                            // characters plus "...".
                                            if (name.length() > 10) {
                                                name = name.substring(0, 9) + "...";
                                            }
                                        }
                                        avatar = notice.getString("notice_avatar");
                                        if (!TextUtils.isEmpty(name)) {
                                            // The #FName# placeholder in the resource text is
                                            // replaced by the possibly shortened name; an empty
                                            // name leaves fName as "".
                                            fName = context.getResources().getString(R.string.wd_notice_rtc_back).replace("#FName#", name);
                                        }
                                    }
                                } else {
                                    fName = context.getResources().getString(R.string.wd_notice_no_content);
                                }

                                String title = context.getResources().getString(R.string.wd_notice_click_into);

                                // do notification
                                WDNotificationUtils mNotificationUtils = WDNotificationUtils.getInstance();
                                // init sets WDNoticeTransferActivity as the target before
                                // notifyClient posts the notification.
                                mNotificationUtils.init(context, WDNoticeTransferActivity.class);
                                mNotificationUtils.notifyClient(avatar, fName, title, true);
                            }
                        }
                    }
                });

                Intent notificationsIntent = new Intent("com.calvolio.andr.notifications.ACTION_ENABLE_MESSAGES");
                notificationsIntent.setClass(getApplicationContext(), WDBroadcastReceiver.class);
                sendBroadcast(notificationsIntent);
            }
        }
    }

    /**
     * 反射调用当前显示的Activity的onBackActivity方法，获取通知数据
     */
    private Bundle reflectionActivity() {
        // The class is resolved from the current activity's name, and getDeclaredMethod finds only
        // a no-argument onBackActivity declared in that exact class, not an inherited one. Any
        // failure, such as a missing method or a return value that is not a Bundle, is printed and
        // gives null.
        if (WDAppManager.getAppManager().currentActivity() != null) {
            String acyName = WDAppManager.getAppManager().currentActivity().getClass().getName();
            Bundle extras = null;
            try {
                Class<?> cls = Class.forName(acyName);
                Method method = cls.getDeclaredMethod("onBackActivity");
                // 如果不设置为true，则修饰符为private的方法不能被反射
                method.setAccessible(true);
                // 反射调用方法，模拟上一个activity返回这个activity传递数据
                extras = (Bundle) method.invoke(WDAppManager.getAppManager().currentActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return extras;
        } else {
            return null;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Called from onCreate in every process, after WDSDK init.
     */
    protected abstract void initCreat();

    /**
     * Called only in the main process, before initHMSSDK.
     */
    protected abstract void initBeeCloud();

    protected abstract void initHMSSDK();

    /**
     * 清理释放资源
     */
    protected abstract void initOnTerminate();

    /**
     * Called from onTerminate just before the static instance is cleared.
     */
    protected abstract void destroyHMSSdk();
}
