/*
 * Hooks the app's own start-up into WDMainApp. initCreat sets the API host from a system property,
 * opens the database session and starts RongCloud. It reconnects only when a stored access token
 * shows someone is signed in. initOnTerminate tears down ARouter and the SDK, and the BeeCloud and
 * HMS hooks are left empty.
 */
package com.calvolio.andr.popon.app;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.app.WDAppInfo;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.app.WDMainApp;
import com.calvolio.andr.corelib.finals.WDServerFinals;
import com.calvolio.rongcloud.WDRCContext;

/**
 * 应用入口（清单中的 application）：
 * WDMainApp 的 onCreate 先执行 WDSDK 初始化（ARouter、图片加载、设备id、渠道、OpenInstall），
 * 再回调 initCreat 完成服务器地址、数据库和融云的初始化。
 */
public class WDApp extends WDMainApp {

    /**
     * System property holding the Java API host, e.g. http://127.0.0.1:8080 (no trailing slash).
     * When it is not set, WDServerFinals keeps its own default host.
     */
    public static final String API_HOST_PROPERTY = "wd.java.api.ip";

    /**
     * Null before onCreate has run, like getWDApp.
     */
    public static WDApp getInstance() {
        // getWDApp returns the base type. The cast holds only while WDApp is the class the system
        // instantiated as the application.
        return (WDApp) getWDApp();
    }

    @Override
    protected void initCreat() {
        // 服务器地址
        WDServerFinals.setWdJavaApiIp(System.getProperty(API_HOST_PROPERTY));

        // 数据库
        WDApplication.getInstance().getDaoSession(this);

        // 融云：注册自定义消息只在主进程，已登录时连接
        WDRCContext.getInstance().init(WDAppInfo.isMainProcess(this));
        // A signed-out start leaves RongCloud initialised but not connected. init runs first, so
        // reConnect acts on an initialised client.
        if (!TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().accessToken)) {
            WDRCContext.getInstance().reConnect(false);
        }
    }

    @Override
    protected void initBeeCloud() {
    }

    @Override
    protected void initHMSSDK() {
    }

    /**
     * 清理释放资源：ARouter 与 WDSDK，下次启动时重新初始化
     */
    @Override
    protected void initOnTerminate() {
        ARouter.getInstance().destroy();
        WDApplication.releaseWDSDK();
    }

    @Override
    protected void destroyHMSSdk() {
    }
}
