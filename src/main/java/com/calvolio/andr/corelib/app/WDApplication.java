/*
 * Holds process-wide state for an Android app as a lazily created singleton: the Application
 * reference, cached user and system-config info, UI and worker Handlers, a greenDAO session, three
 * language-only locales and a channel name read from manifest meta-data. initWDSDK stores the
 * Application and, only when that call itself creates the instance, runs the one-time setup.
 * getInstance alone creates a bare instance that skips that setup. The static post helpers route
 * Runnables either to the main looper or to a lazily started HandlerThread. postLoginValidates
 * saves the date and a server clock offset after a successful server reply, and the notice and
 * dialog checks decide visibility from a message flag range and the top activity's class name.
 */
package com.calvolio.andr.corelib.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fm.openinstall.OpenInstall;
import com.google.gson.Gson;
import com.calvolio.andr.corelib.activity.utilsactivity.WDNoticeTransferActivity;
import com.calvolio.andr.corelib.entity.appself.WDCourseSection;
import com.calvolio.andr.corelib.entity.appself.WDSystemConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.message.WDLearnerInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.external.greendao.DaoMaster;
import com.calvolio.andr.corelib.external.greendao.DaoSession;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.finals.WDServerFinals;
import com.calvolio.andr.corelib.utils.WDAppManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDNotificationUtils;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WDApplication {
    /**
     * Created by getInstance or initWDSDK and set back to null by releaseWDSDK; whichever of the
     * two creators runs first decides whether setup happens.
     */
    private static WDApplication _instance = null;
    /**
     * Assigned on every initWDSDK call and left untouched by releaseWDSDK, so getApp still returns
     * it after a release.
     */
    public static Application mApp = null;

    //MainHandler,Thread
    Handler mUiHandler = null;
    /**
     * Built lazily on the looper of mWorkThread and reset to null by clearWorkThread, so the next
     * getWorkHandler binds to a fresh thread.
     */
    Handler mWorkHandler = null;
    HandlerThread mWorkThread = null;

    /**
     * In-memory cache filled from shared preferences on first access; the setters only replace
     * these references and write nothing to storage.
     */
    private WDUserBasicDetailInfo mUserInfo;
    private WDSystemConfigsInfo configsInfo;
    // 应用渠道名，读取自 manifest 的 meta-data
    private String mUtmSource;

    /**
     * Null until initLocale runs, which happens only inside initWDSDK.
     */
    private Locale mLocaleES;
    private Locale mLocaleVI;
    private Locale mLocaleRU;

    /**
     * Creates the instance without any SDK setup; if this runs before initWDSDK, the later
     * initWDSDK finds an instance and skips every init step.
     */
    public static WDApplication getInstance() {
        if (_instance == null) {
            _instance = new WDApplication();
        }

        return _instance;
    }

    /**
     * Logs an error but still returns null when initWDSDK has not been called, so callers must
     * handle null.
     */
    public static Application getApp() {
        if (mApp == null) {
            Log.e("WDApplication", "你需要初始化WD SDK。");
        }

        return mApp;
    }

    public WDApplication() {

    }

    /**
     * mApp must be set first because initImageLoader and setUtmSource read it; a second call swaps
     * the Application reference but reruns none of the steps.
     */
    public static void initWDSDK(Application app) {
        mApp = app;
        if (_instance == null) {
            _instance = new WDApplication();
            _instance.initImageLoader();
            _instance.initDeviceId();
            _instance.setUtmSource();
            _instance.initLocale();
            _instance.initOpenInstall();
            _instance.initARouter();
        }
    }

    /**
     * Stops the work thread and drops the instance with its cached user info and DAO objects, so
     * a later initWDSDK (a new start in the same VM) runs the setup again.
     */
    public static void releaseWDSDK() {
        if (_instance != null) {
            _instance.clearWorkThread();
            _instance = null;
        }
    }

    public WDUserBasicDetailInfo getUserInfo() {
        // Never returns null: the preference copy is tried first, then an empty object is created
        // as a fallback and cached, so later calls return the same object.
        if (mUserInfo == null) {
            mUserInfo = WDPreferenceUtils.getUserInfoFromShared();
            if (mUserInfo == null) {
                mUserInfo = new WDUserBasicDetailInfo();
            }
        }

        return mUserInfo;
    }

    public String getLoginUserId() {
        return getUserInfo().userId;
    }

    /**
     * Passing null clears the cache, and the next getUserInfo reloads the object from preferences.
     */
    public void setUserInfo(WDUserBasicDetailInfo info) {
        mUserInfo = info;
    }

    /**
     * Same lazy pattern as getUserInfo: preferences first, then an empty object, and the result is
     * cached until setConfigsInfo replaces it.
     */
    public WDSystemConfigsInfo getConfigsInfo() {
        if (configsInfo == null) {
            configsInfo = WDPreferenceUtils.getConfigsInfoFromShared();
            if (configsInfo == null) {
                configsInfo = new WDSystemConfigsInfo();
            }
        }

        return configsInfo;
    }

    public void setConfigsInfo(WDSystemConfigsInfo info) {
        configsInfo = info;
    }

    /**
     * Returns null before initWDSDK has set mApp; after that, one Handler on the main looper is
     * created and reused.
     */
    public Handler getUiHandler() {
        if (getApp() == null) {
            return null;
        }

        if (mUiHandler != null) {
            return mUiHandler;
        }

        mUiHandler = new Handler(getApp().getMainLooper());

        return mUiHandler;
    }

    /**
     * The first call also starts the worker thread, through getWorkLooper.
     */
    public Handler getWorkHandler() {
        if (mWorkHandler != null) {
            return mWorkHandler;
        }

        mWorkHandler = new Handler(getWorkLooper());
        return mWorkHandler;
    }

    public Looper getWorkLooper() {
        if (mWorkThread == null) {
            // HandlerThread.getLooper waits until the started thread has prepared its looper, so
            // the return below is never a half-built looper for a live thread.
            mWorkThread = new HandlerThread("Rtcclient_WorkThread");
            mWorkThread.start();
        }

        return mWorkThread.getLooper();
    }

    /**
     * Clears the handler before the thread so that no cached handler keeps pointing at a looper
     * that has quit.
     */
    public void clearWorkThread() {
        if (mWorkHandler != null) {
            mWorkHandler = null;
        }
        if (mWorkThread != null) {
            if (mWorkThread.isAlive()) {
                // Looper.quit discards any messages still queued, so pending work posts are lost.
                mWorkThread.quit();
                try {
                    // Waits at most 200 ms; the reference is dropped below even if the thread has
                    // not yet ended, and an interrupt during the wait is ignored.
                    mWorkThread.join(200);
                } catch (InterruptedException e) {
                }
            }
            mWorkThread = null;
        }
    }

    public static boolean post2UIRunnable(Runnable runnable) {
        // Short-circuits to false when no instance exists; otherwise returns Handler.post's
        // result, which is true when the message was queued.
        return (_instance != null && _instance.getUiHandler().post(runnable));
    }

    public static boolean post2UIDelayed(Runnable runnable, long delayMills) {
        // The delay is in milliseconds and is measured by the main looper's uptime clock.
        return (_instance != null && _instance.getUiHandler().postDelayed(runnable, delayMills));
    }

    public static boolean post2WorkRunnable(Runnable runnable) {
        // Unlike the UI variants, this needs no Application, because the worker thread is created
        // on demand.
        if (_instance == null) {
            return false;
        }

        return _instance.getWorkHandler().post(runnable);
    }

    public static boolean post2WorkDelayed(Runnable runnable, long delayMills) {
        if (_instance == null) {
            return false;
        }

        return _instance.getWorkHandler().postDelayed(runnable, delayMills);
    }

    public Locale getLocaleES() {
        return mLocaleES;
    }

    public Locale getLocaleVI() {
        return mLocaleVI;
    }

    public Locale getLocaleRU() {
        return mLocaleRU;
    }

    private void initLocale() {
        // An empty country makes a language-only locale, so it matches any region of that
        // language.
        mLocaleES = new Locale("es", "");
        mLocaleVI = new Locale("vi", "");
        mLocaleRU = new Locale("ru", "");
    }

    private void initImageLoader() {
        WDImageLoaderManager.getInstance().init(mApp.getApplicationContext());
    }

    /**
     * Built on first use by getDaoMaster or getDaoSession and shared from then on; releaseWDSDK
     * drops them together with the instance.
     */
    private DaoMaster daoMaster;
    private DaoSession daoSession;

    public DaoMaster getDaoMaster(Context context) {
        if (daoMaster == null) {
            // The database is opened with the context of the first caller; later context arguments
            // are ignored once daoMaster exists.
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, WDServerFinals.getWDDbName(), null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    public DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster(context);
            }
            // A single session is created from the shared master and reused, so all callers share
            // its identity scope.
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    private void initDeviceId() {
        //获取手机deviceId，存入本地，首次获取
        String deviceid = WDPreferenceUtils.getPrefString("phonedeviceid", "");
        if (TextUtils.isEmpty(deviceid)) {
            WDCommonUtil.storeUserPhoneDeviceId();
        }
    }

    public String getmUtmSource() {
        return mUtmSource;
    }

    private void setUtmSource() {
        try {
            ApplicationInfo appInfo = mApp.getPackageManager()
                    .getApplicationInfo(mApp.getPackageName(), PackageManager.GET_META_DATA);
            // Reads a string from the application's manifest meta-data; if the package lookup
            // fails, the exception is printed and mUtmSource stays null.
            mUtmSource = appInfo.metaData.getString("CALVOLIO_UTM_MARKET_NAME");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initOpenInstall() {
        // Any exception is logged, so a failing OpenInstall init does not stop initARouter, which
        // runs after it.
        try {
            //初始化OpenInstall SDK
            OpenInstall.init(WDMainApp.getWDApp());
        } catch (Exception e) {
            WDL.e("", e.getMessage());
        }
    }

    private void initARouter() {
        // 初始化ARouter
        ARouter.init(WDMainApp.getWDApp());
    }

    //跟服务器对齐时间，保存到本地
    public void postLoginValidates(final String today) {
        Map<String, String> map = new HashMap<>();
        // The anonymous id is sent as originDistinctId only when it is non-empty; otherwise the
        // request goes out with an empty map.
        String originDistinctId = WDApplication.getInstance().getUserInfo().anonymousId;
        if (!TextUtils.isEmpty(originDistinctId))
            map.put("originDistinctId", originDistinctId);

        WDMainHttp.getInstance().postLoginValidates(map, new Callback<WDBaseBeanJava>() {

            @Override
            public void onResponse(Call<WDBaseBeanJava> call, final Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava baseBean = response.body();
                    // Only an HTTP success whose body code is 200 saves anything; any other reply
                    // is dropped without a log, and only transport failures reach onFailure.
                    if (baseBean != null && baseBean.code == 200) {
                        Headers headers = response.headers();
                        // A missing header leaves the value null, and a missing Headers object
                        // gives an empty string; both skip the offset update below.
                        final String finalTimeLeft = headers != null ? headers.get("S-Time-Header") : "";
                        // The preference writes and JSON serialisation run on the worker thread
                        // rather than the callback thread; if no instance exists, the post returns
                        // false and nothing is saved.
                        WDApplication.post2WorkRunnable(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The date is stored before the offset is parsed, so a header
                                    // that cannot be parsed still records today but skips the
                                    // user-info save, and the exception is swallowed.
                                    WDPreferenceUtils.setPrefString("user_login_validates", today);
                                    // 重新保存userInfo
                                    WDUserBasicDetailInfo userInfo = WDApplication.getInstance().getUserInfo();
                                    if (!TextUtils.isEmpty(finalTimeLeft))
                                        userInfo.leftTimeOfSvr = (int) ((System.currentTimeMillis() - Long.valueOf(finalTimeLeft)) / 1000);
                                    // Stores both the JSON form and the object; the object is the
                                    // cached instance from getUserInfo, so the in-memory copy
                                    // already holds the new offset.
                                    WDCommonUtil.saveSimpleUserInfo(new Gson().toJson(userInfo), userInfo);
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                }


            }


            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e("", "postLoginValidates onFailure:", t);
            }
        });
    }

    //判断是否需要显示通知
    public boolean checkShowNotice(String text, int msgFlag) throws Exception {
        // When the activity count is zero or less, the notice always shows, whatever the text;
        // otherwise empty text means no notice, and non-empty text defers to the screen check.
        if (WDMainApp.getWDApp().getCountActivity() <= 0) {
            return true;
        } else if (!TextUtils.isEmpty(text)) {
            return isShowNoticePage(msgFlag);
        }
        return false;
    }

    /**
     * Returns false only when the type is "coupon" or "book" and the top activity is a service,
     * connect, live, short-video or server-level screen; any other type, or no activity, gives
     * true.
     */
    public boolean isShowDialogPage(String type) throws Exception {
        Activity activity = WDAppManager.getAppManager().currentActivity();
        if (activity != null) {
            // The full class name is lowercased and compared with lowercase literals, so a match
            // ignores the letter case of the class name.
            String name = activity.getClass().getName().toLowerCase();
            if(TextUtils.equals("coupon",type)||TextUtils.equals("book",type)) {
                if (TextUtils.equals("com.calvolio.andr.popon.activity.mainearth.ordertaking222activity", name) || TextUtils.equals("com.calvolio.andr.server.connect.serverconnectmanualbactivity", name)
                        || TextUtils.equals("com.calvolio.andr.server.connect.serverconnectfrdbactivity", name) || TextUtils.equals("com.calvolio.andr.server.connect.serverconnectfrdaactivity", name) || TextUtils.equals("com.calvolio.andr.server.connect.serverconnectfrdlightaactivity", name)
                        || TextUtils.equals("com.calvolio.andr.server.connect.connectmatchbactivity", name) || TextUtils.equals("com.calvolio.andr.server.connect.connectmatchaactivity", name) || TextUtils.equals("com.calvolio.andr.server.connect.connectcourseaactivity", name) || TextUtils.equals("com.calvolio.andr.server.service.serchatpaltutoractivity", name)
                        || TextUtils.equals("com.calvolio.andr.server.service.serchatapllearneractivity", name) || TextUtils.equals("com.calvolio.andr.server.live.livesubsactivity", name) || TextUtils.equals("com.calvolio.andr.server.live.livesubsnowactivity", name)) {
                    return false;
                }
                else  if (TextUtils.equals("com.calvolio.andr.shortvd.record.shortvdrecordstartactivity", name) || TextUtils.equals("com.calvolio.andr.shortvd.record.shortvdpreviewactivity", name) ||
                        TextUtils.equals("com.calvolio.andr.shortvd.record.shortvdpublishactivity", name) || TextUtils.equals("com.calvolio.andr.shortvd.record.shortvdsettingcoveractivity", name) || TextUtils.equals("com.calvolio.andr.shortvd.record.shortvdvideotrimactivity", name)
                         ) {
                    return false;
                }
                else  if (TextUtils.equals("com.calvolio.andr.user.serverlevel.userservercertificateactivity", name) || TextUtils.equals("com.calvolio.andr.user.serverlevel.userservercompleteactivity", name) ||
                        TextUtils.equals("com.calvolio.andr.user.serverlevel.userserverintroduceactivity", name) || TextUtils.equals("com.calvolio.andr.user.serverlevel.userserverquestionactivity", name))
                {
                    return false;
                }
            }
        }
        return true;
    }

    // 根据消息类别和当前栈顶界面判断是否显示通知
    private boolean isShowNoticePage(int msg_flag) throws Exception {
        Activity activity = WDAppManager.getAppManager().currentActivity();
        // With no tracked activity on top, the notice is always shown.
        if (activity == null) {
            return true;
        }
        String name = activity.getClass().getName().toLowerCase();
        if (msg_flag > 0 && msg_flag < 10) {
            if (TextUtils.equals("com.calvolio.andr.chat.chatmsgactivity", name) || TextUtils.equals("com.calvolio.andr.popon.activity.main.mainactivity", name)
             || TextUtils.equals("com.calvolio.andr.popon.activity.mainearth.ordertaking222activity", name) || TextUtils.equals("com.calvolio.andr.server.connect.serverconnectmanualbactivity", name)
             || TextUtils.equals("com.calvolio.andr.server.connect.serverconnectfrdbactivity", name) || TextUtils.equals("com.calvolio.andr.server.connect.serverconnectfrdaactivity", name) || TextUtils.equals("com.calvolio.andr.server.connect.serverconnectfrdlightaactivity", name)
             || TextUtils.equals("com.calvolio.andr.server.connect.connectmatchbactivity", name) || TextUtils.equals("com.calvolio.andr.server.connect.connectmatchaactivity", name) || TextUtils.equals("com.calvolio.andr.server.connect.connectcourseaactivity", name) || TextUtils.equals("com.calvolio.andr.server.service.serchatpaltutoractivity", name)
             || TextUtils.equals("com.calvolio.andr.server.service.serchatapllearneractivity", name) || TextUtils.equals("com.calvolio.andr.server.live.livesubsactivity", name) || TextUtils.equals("com.calvolio.andr.server.live.livesubsnowactivity", name)) {
                return false;
            }
        } else if (msg_flag > 90 && msg_flag < 100) {
            if (TextUtils.equals("com.calvolio.andr.popon.activity.mainearth.ordertaking222activity", name) || TextUtils.equals("com.calvolio.andr.server.connect.serverconnectmanualbactivity", name)
                    || TextUtils.equals("com.calvolio.andr.server.connect.serverconnectfrdbactivity", name) || TextUtils.equals("com.calvolio.andr.server.connect.serverconnectfrdaactivity", name) || TextUtils.equals("com.calvolio.andr.server.connect.serverconnectfrdlightaactivity", name)
                    || TextUtils.equals("com.calvolio.andr.server.connect.connectmatchbactivity", name) || TextUtils.equals("com.calvolio.andr.server.connect.connectmatchaactivity", name) || TextUtils.equals("com.calvolio.andr.server.connect.connectcourseaactivity", name) || TextUtils.equals("com.calvolio.andr.server.service.serchatpaltutoractivity", name)
                    || TextUtils.equals("com.calvolio.andr.server.service.serchatapllearneractivity", name) || TextUtils.equals("com.calvolio.andr.server.live.livesubsactivity", name)
                    || TextUtils.equals("com.calvolio.andr.server.live.livesubsnowactivity", name)) {
                // 如果在服务，视频 接诊开课界面中 都不显示
                return false;
            } else if (TextUtils.equals("com.calvolio.andr.shortvd.record.shortvdrecordstartactivity", name) || TextUtils.equals("com.calvolio.andr.shortvd.record.shortvdpreviewactivity", name) ||
                    TextUtils.equals("com.calvolio.andr.shortvd.record.shortvdpublishactivity", name) || TextUtils.equals("com.calvolio.andr.shortvd.record.shortvdsettingcoveractivity", name) || TextUtils.equals("com.calvolio.andr.shortvd.record.shortvdvideotrimactivity", name)
                    ) {
                return false;
            }
        } else {
            if (TextUtils.equals("com.calvolio.andr.shortvd.record.shortvdrecordstartactivity", name) || TextUtils.equals("com.calvolio.andr.shortvd.record.shortvdpreviewactivity", name) ||
                    TextUtils.equals("com.calvolio.andr.shortvd.record.shortvdpublishactivity", name) || TextUtils.equals("com.calvolio.andr.shortvd.record.shortvdsettingcoveractivity", name) || TextUtils.equals("com.calvolio.andr.shortvd.record.shortvdvideotrimactivity", name)
                    ) {
                return false;
            }
            else  if (TextUtils.equals("com.calvolio.andr.user.serverlevel.userservercertificateactivity", name) || TextUtils.equals("com.calvolio.andr.user.serverlevel.userservercompleteactivity", name) ||
                    TextUtils.equals("com.calvolio.andr.user.serverlevel.userserverintroduceactivity", name) || TextUtils.equals("com.calvolio.andr.user.serverlevel.userserverquestionactivity", name))
            {
                return false;
            }
        }

        return true;
    }

    public void sendPushContent(final int msg_flag, final String content, final WDLearnerInfo learnerInfo) {
        // Only flags 91 to 99 produce a notification; any other flag is ignored without a log.
        if (msg_flag > 90 && msg_flag < 100) {
            // The post result is ignored, so with no instance the notification is silently
            // skipped.
            post2UIRunnable(new Runnable() {
                @Override
                public void run() {
                    WDNotificationUtils notificationUtils = WDNotificationUtils.getInstance();
                    // The shared notification helper is initialised with the Application and the
                    // transfer activity class before every notify, with a fixed title string, and
                    // the content is passed twice.
                    notificationUtils.init(getApp(), WDNoticeTransferActivity.class);
                    notificationUtils.notifyClient("口语训练营", content, content, true, msg_flag, learnerInfo);
                    WDL.i("hdl:", "sendPushContent content:" + content);
                }
            });
        }
    }

    //当前的课程列表
    private WDCourseSection listenList;

    /**
     * A plain in-memory holder; nothing here persists it, and it is lost when the process ends or
     * the instance is released.
     */
    public void setListenList(WDCourseSection courseSections){
        this.listenList = courseSections;
    }
    public WDCourseSection getListenList(){
        return this.listenList;
    }

    private void setSensorDataLogin(String value) {
    }
}
