/*
 * Static helpers shared across the app. They keep the signed-in user's profile and the server's
 * system configs in the objects held by WDApplication and persist them as Gson JSON through
 * WDPreferenceUtils. They also refresh an expiring access token, derive a device id, upload files
 * and byte arrays to Qiniu, collect local log files and report them, and format numbers,
 * durations, addresses and images for display. The saveUserInfoByNet overloads only change the
 * in-memory user object, so callers persist it afterwards with saveSimpleUserInfo, as
 * postRefreshLogin does itself. Log reporting runs from postLogs through the listFileBy methods
 * into listLogInfos, which starts each file's upload through putQiniu and records its CDN path
 * before the report is sent. The click timestamp and the refresh lock are static and shared by
 * every caller in the process.
 */
package com.calvolio.andr.corelib.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.app.WDAppInfo;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.app.WDMainApp;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.appself.WDSystemConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.request.WDPostLogRequest;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.WDSystemConfigsResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderWithLRC;
import com.calvolio.andr.corelib.external.qiniu.WDCdnQiNiuUtil;
import com.calvolio.andr.corelib.iprovider.WDPoMainIProvider;
import com.calvolio.andr.corelib.log.WDUncaughtExceptionHandler;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.corelib.widget.WDToastUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Headers;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 通用工具类
 */
public class WDCommonUtil {
    private static final String TAG = WDCommonUtil.class.getSimpleName();
    /**
     * Time in milliseconds of the last click accepted by isNotFastDoubleClick. It is static, so
     * the debounce is shared by every caller in the process. It starts at 0, so the first check
     * passes for any ordinary interval.
     */
    private static long lastClickTime;

    /**
     * Parses str as an int and returns 0 on null, blank or unparsable input, logging the parse
     * error. When a '.' appears after the first character only the part before it is parsed, so
     * "12.7" gives 12 and "-3.9" gives -3. In ".5" the dot is at index 0, so the whole text goes
     * to the plain parse, which fails and yields 0. Values beyond int range also fail and give 0.
     * Surrounding spaces are not trimmed before parsing, so " 7" yields 0.
     */
    public static int stringToInt(String str) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str.trim())) {
            return 0;
        }

        int num = 0;
        try {
            if (str.indexOf(".") > 0) {
                String s[] = str.split("\\.");
                if (s.length > 0)
                    num = Integer.parseInt(s[0]);
            } else {
                num = Integer.parseInt(str);
            }
        } catch (Exception e) {
            WDL.e(e.getMessage());
        }
        return num;
    }

    /**
     * 是不快速点击，快速点击小于规定时间间隔（normalClickInterval）则返回false，否则返回true
     */
    public static boolean isNotFastDoubleClick(long... normalClickInterval) {
        // The window defaults to 800 ms, and only the first vararg is read. A call inside the
        // window returns false and leaves lastClickTime unchanged, so the window is measured from
        // the last accepted click. With an accepted click at 1000 ms, calls at 1500 and 1700 both
        // return false and a call at 1900 returns true. A zero or negative difference, as when the
        // clock moves back, is not treated as a fast click.
        long interval = 800L;
        if (normalClickInterval != null && normalClickInterval.length > 0) {
            interval = normalClickInterval[0];
        }

        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < interval) {
            return false;
        }
        lastClickTime = time;
        return true;
    }

    /**
     * Save user information after accessing the network
     */
    public static void saveSimpleUserInfo(String jsonStr, WDUserBasicDetailInfo info) {
        // Persists the raw JSON first and then swaps the in-memory user object, so a later process
        // start reads the same state back from preferences. info may be null, in which case only
        // the avatar step is skipped. The avatar download itself starts only when both the id and
        // the avatar url are non-empty.
        WDPreferenceUtils.setUserInfoFromShared(jsonStr);
        WDApplication.getInstance().setUserInfo(info);
        if (null != info) {
            saveLoginUserHeadAfterAccessNet(info.userId, info.userAvatar);
        }
    }

    /**
     * save user head
     */
    public static void saveLoginUserHeadAfterAccessNet(final String loginUserId, final String uHeader) {
        // Glide's into() has to be called on the main thread, so the load is posted through
        // post2UIRunnable. The bitmap arrives later in onResourceReady and is written by
        // saveLoginUserHead. Exceptions from starting the load are swallowed, and a failed load
        // calls nothing, so the stored avatar file stays as it was.
        if (TextUtils.isEmpty(loginUserId) || TextUtils.isEmpty(uHeader)) {
            return;
        }

        WDApplication.post2UIRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    Glide.with(WDApplication.getApp()).load(uHeader).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (null != bitmap) {
                                saveLoginUserHead(loginUserId, bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Passes the name "avatar" together with the per-user directory from
     * WDFileContants.getLoginUserFilePath. getLoginUserHead appends the same name to the same
     * directory when reading it back, so both must keep using that name. Empty ids and null
     * bitmaps are ignored.
     */
    public static void saveLoginUserHead(String loginUserId, Bitmap bitmap) {
        if (TextUtils.isEmpty(loginUserId)) {
            return;
        }

        if (null == bitmap) {
            return;
        }

        String fileFullPath = WDFileContants.getLoginUserFilePath(loginUserId);
        WDBitmapUtil.saveBitmap(bitmap, fileFullPath, "avatar", 1);
    }

    /**
     * Copies profile fields from a user-detail response onto the application's current user object
     * in place and returns that same object. Nothing is persisted here, so callers follow up with
     * saveSimpleUserInfo. Each listed field is overwritten even when the response carries null for
     * it. Fields not listed, such as accessToken, refreshToken, tokenExpiresnIn, email and mobile,
     * keep their values. A null response returns the current object untouched, and getUserInfo()
     * must return an object because it is written to directly.
     */
    public static WDUserBasicDetailInfo saveUserInfoByNet(UserDetailResponse.UserDetailInfo loginUserInfo) {
        WDUserBasicDetailInfo userInfo = WDApplication.getInstance().getUserInfo();
        if (null == loginUserInfo) return userInfo;

        userInfo.userId = loginUserInfo.userId;
        userInfo.userAvatar = loginUserInfo.userAvatar;
        userInfo.userNickName = loginUserInfo.userNickName;
        userInfo.sex = loginUserInfo.sex;
        userInfo.signature = loginUserInfo.signature;
        userInfo.interests = loginUserInfo.interests;
        userInfo.skillTag = loginUserInfo.skillTag;
        userInfo.entryTags = loginUserInfo.entryTags;
        userInfo.followNum = loginUserInfo.followNum;
        userInfo.followerNum = loginUserInfo.followerNum;
        userInfo.points = loginUserInfo.points;

        userInfo.homeCountry = loginUserInfo.homeCountry;
        userInfo.learningLanguage = loginUserInfo.learningLanguage;
        userInfo.nativeLanguage = loginUserInfo.nativeLanguage;
        userInfo.wallet = loginUserInfo.wallet;
        userInfo.bookable = loginUserInfo.bookable;

        userInfo.attendanceRate = loginUserInfo.attendanceRate;
        userInfo.identityCertificates = loginUserInfo.identityCertificates;
        userInfo.aboutMe = loginUserInfo.aboutMe;
        userInfo.teachContent = loginUserInfo.teachContent;
        userInfo.teachStyle = loginUserInfo.teachStyle;

        userInfo.starsAvgSoftCourse = loginUserInfo.starsAvgSoftCourse;
        userInfo.homeState = loginUserInfo.homeState;
        userInfo.homeCity = loginUserInfo.homeCity;
        userInfo.school = loginUserInfo.school;
        userInfo.job = loginUserInfo.job;
        userInfo.industry = loginUserInfo.industry;
        userInfo.photoNum = loginUserInfo.photoNum;

        userInfo.bindedMobile = loginUserInfo.bindedMobile;
        userInfo.locationLat = loginUserInfo.locationLat;
        userInfo.locationLon = loginUserInfo.locationLon;
        userInfo.registerLocation = loginUserInfo.registerLocation;
        userInfo.createdAt = loginUserInfo.createdAt;

        userInfo.degree = loginUserInfo.degree;
        userInfo.homeCountryImg = loginUserInfo.homeCountryImg;
        userInfo.lastLoginTimestamp = loginUserInfo.lastLoginTimestamp;
        userInfo.softCourseNum = loginUserInfo.softCourseNum;

        userInfo.updatedAtStamp = loginUserInfo.updatedAtStamp;

        userInfo.curUserIdentity = loginUserInfo.curUserIdentity;
        userInfo.serviceLevels = loginUserInfo.serviceLevels;
        userInfo.learningGoals = loginUserInfo.learningGoals;
        userInfo.tribes = loginUserInfo.tribes;

        userInfo.canPwdInitial = loginUserInfo.canPwdInitial;
        userInfo.standardAccount = loginUserInfo.standardAccount;

        userInfo.authTypes = loginUserInfo.authTypes;

        userInfo.selfIntroduction = loginUserInfo.selfIntroduction;

        userInfo.selfIntroductionDuration = loginUserInfo.selfIntroductionDuration;

        return userInfo;
    }

    /**
     * Applies a login/register response onto the current user object in place and returns it
     * without persisting. The config and acct sections are optional and applied independently, so
     * a response with only acct leaves all language and tag fields as they were. The account
     * string decides its slot: one containing '@' goes to email, and anything else, including an
     * empty string, goes to mobile. The slot not chosen keeps its earlier value, so a phone login
     * after an email login leaves the old email in place.
     */
    public static WDUserBasicDetailInfo saveUserInfoByNet(LoginRegisterResponse.LoginRegisterInfo info) {
        WDUserBasicDetailInfo userInfo = WDApplication.getInstance().getUserInfo();
        if (null == info) return userInfo;

        if (null != info.config) {
            userInfo.learningLanguage = info.config.learningLanguage;
            userInfo.nativeLanguage = info.config.nativeLanguage;
            userInfo.learningLanguageLevel = info.config.learningLanguageLevel;
            userInfo.learningLanguageLevels = info.config.learningLanguageLevels;
            userInfo.allowLoc = info.config.allowLoc;
            userInfo.interests = info.config.interests;
            userInfo.skillTag = info.config.skillTag;
            userInfo.authTypes = info.config.authTypes;

            userInfo.needAuthType = info.config.needAuthType;
            userInfo.curUserIdentity = info.config.curUserIdentity;
            userInfo.serviceLevels = info.config.serviceLevels;
            userInfo.learningGoals = info.config.learningGoals;
            userInfo.entryTags = info.config.entryTags;
        }

        if (null != info.acct) {
            userInfo.userAvatar = info.acct.avatar;
            userInfo.userId = info.acct.id;
            userInfo.userNickName = info.acct.name;
            userInfo.cc = info.acct.cc;
            if (!TextUtils.isEmpty(info.acct.acc) && info.acct.acc.contains("@")) {
                userInfo.email = info.acct.acc;
            } else {
                userInfo.mobile = info.acct.acc;
            }
            userInfo.signature = info.acct.signature;
        }

        return userInfo;
    }

    /**
     * save system configs
     */
    public static void saveSystemConfigsInfo(String jsonStr, WDSystemConfigsInfo info) {
        // Uses the same order as saveSimpleUserInfo: the JSON goes to preferences first, then the
        // object is set on WDApplication.
        WDPreferenceUtils.setConfigsInfoFromShared(jsonStr);
        WDApplication.getInstance().setConfigsInfo(info);
    }

    /**
     * init system configs list
     */
    public static void initSystemConfigsInfoList(List<WDSystemConfigsResponse.StemConfigsInfo> info) {
        // Applies the server's id/value list onto the existing configs object. Nothing happens
        // when that object is missing or the list is null or empty. The loaded flag is set before
        // the loop, even if no id matches. Ids are compared ignoring case, unknown ids are
        // skipped, and a repeated id leaves its last value. The whole object is re-serialized and
        // saved once after the loop, so a field changed by this call and one loaded earlier end up
        // in the same JSON.
        WDSystemConfigsInfo configsInfo = WDApplication.getInstance().getConfigsInfo();
        if (null != configsInfo && null != info && info.size() > 0) {
            WDAppConfigsInfo.getInstance().setIs_loaded_systemconfigs(true);
            for (int i = 0; i < info.size(); i++) {
                WDSystemConfigsResponse.StemConfigsInfo value = info.get(i);
                if ("android_auto_check_for_update".equalsIgnoreCase(value.id)) {
                    configsInfo.android_auto_check_for_update = value.value;
                } else if ("android_latest_version".equalsIgnoreCase(value.id)) {
                    configsInfo.android_latest_version = value.value;
                } else if ("android_need_third_login".equalsIgnoreCase(value.id)) {
                    configsInfo.android_need_third_login = value.value;
                } else if ("enable_ping".equalsIgnoreCase(value.id)) {
                    configsInfo.enable_ping = value.value;
                } else if ("min_compatible_version_android".equalsIgnoreCase(value.id)) {
                    configsInfo.min_compatible_version_android = value.value;
                    // Each time min_compatible_version_android appears, the main module's provider
                    // is looked up through ARouter by its route path and asked to show its update
                    // prompt with the application context. The cast requires that route to resolve
                    // to a WDPoMainIProvider.
                    WDPoMainIProvider provider = (WDPoMainIProvider) ARouter.getInstance().build("/po/mainatyipro").navigation();
                    provider.showUpdata("", WDApplication.getApp().getApplicationContext());
                } else if ("service_exception_time_out".equalsIgnoreCase(value.id)) {
                    configsInfo.service_exception_time_out = value.value;
                } else if ("service_heartbeet_frequency".equalsIgnoreCase(value.id)) {
                    configsInfo.service_heartbeet_frequency = value.value;
                } else if ("service_miss_heartbeet_as_exception".equalsIgnoreCase(value.id)) {
                    configsInfo.service_miss_heartbeet_as_exception = value.value;
                } else if ("html_dynamic_share_url".equalsIgnoreCase(value.id)) {
                    configsInfo.html_dynamic_share_url = value.value;
                } else if ("login_authorize_qrcode_redirect_url".equalsIgnoreCase(value.id)) {
                    configsInfo.login_authorize_qrcode_redirect_url = value.value;
                } else if ("html_qrcode_commom_url".equalsIgnoreCase(value.id)) {
                    configsInfo.html_qrcode_commom_url = value.value;
                } else if ("popon_helper_url".equalsIgnoreCase(value.id)) {
                    configsInfo.popon_helper_url = value.value;
                } else if ("user_gcp_url".equalsIgnoreCase(value.id)) {
                    configsInfo.user_gcp_url = value.value;
                } else if ("popon_profile_url".equalsIgnoreCase(value.id)) {
                    configsInfo.popon_profile_url = value.value;
                } else if ("popcoin_instructions_url".equalsIgnoreCase(value.id)) {
                    configsInfo.popcoin_instructions_url = value.value;
                }
                // tutor
                else if ("popon_tutor_note_url".equalsIgnoreCase(value.id)) {
                    configsInfo.popon_tutor_note_url = value.value;
                } else if ("otp_dynamic_code".equalsIgnoreCase(value.id)) {
                    configsInfo.otp_dynamic_code = value.value;
                } else if ("service_min_price".equalsIgnoreCase(value.id)) {
                    configsInfo.service_min_price = value.value;
                } else if ("popon_tutor_official_uid".equalsIgnoreCase(value.id)) {
                    configsInfo.popon_tutor_official_uid = value.value;
                } else if ("tutor_popon_login_enable".equalsIgnoreCase(value.id)) {
                    configsInfo.tutor_popon_login_enable = value.value;
                } else if ("tutor_popon_login_zh_notice".equalsIgnoreCase(value.id)) {
                    configsInfo.tutor_popon_login_zh_notice = value.value;
                } else if ("tutor_popon_login_en_notice".equalsIgnoreCase(value.id)) {
                    configsInfo.tutor_popon_login_en_notice = value.value;
                } else if ("popon_android_loading_page_zh_ad".equalsIgnoreCase(value.id)) {
                    configsInfo.popon_android_loading_page_zh_ad = value.value;
                } else if ("popon_android_loading_page_en_ad".equalsIgnoreCase(value.id)) {
                    configsInfo.popon_android_loading_page_en_ad = value.value;
                }
            }
            //保存设置信息
            saveSystemConfigsInfo(new Gson().toJson(configsInfo), configsInfo);
        }
    }

    /**
     * Device id stored by storeUserPhoneDeviceId, "andr_id" if none was stored
     */
    public static String getPhoneDeviceId() {
        // phonedeviceid is the key written by storeUserPhoneDeviceId. listLogInfos appends this
        // value to every upload key, so the default "andr_id" shows up in keys from a device where
        // nothing was stored.
        return WDPreferenceUtils.getPrefString("phonedeviceid", "andr_id");
    }

    /**
     * 获取手机唯一键值
     */
    @SuppressLint("HardwareIds")
    public static void storeUserPhoneDeviceId() {
        // Stores a device id under phonedeviceid, taking the first non-empty of these in turn: the
        // IMEI (getImei on API 26 and later, getDeviceId before that), the Wi-Fi MAC address,
        // Settings.Secure.ANDROID_ID, and finally the current time in milliseconds. Without
        // READ_PHONE_STATE it returns before storing anything, so getPhoneDeviceId keeps any
        // earlier value or its default. Any exception along the way is logged and also ends in the
        // timestamp fallback.
        try {
            TelephonyManager tm = (TelephonyManager) WDApplication.getApp().
                    getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(WDApplication.getApp(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            String deviceId = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                deviceId = tm.getImei();
            } else {
                deviceId = tm.getDeviceId();
            }
            if (TextUtils.isEmpty(deviceId)) {
                WifiManager wifiMgr = (WifiManager) WDApplication.getApp().getApplicationContext().
                        getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                deviceId = wifiInfo.getMacAddress();
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = Settings.Secure.getString(WDApplication.getApp().getApplicationContext().
                        getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            // The timestamp fallback differs on each call, so on a device with no readable id the
            // stored value changes every time this method runs.
            if (!TextUtils.isEmpty(deviceId)) {
                WDPreferenceUtils.setPrefString("phonedeviceid", deviceId);
            } else {
                long time = System.currentTimeMillis();
                WDPreferenceUtils.setPrefString("phonedeviceid", String.valueOf(time));
            }
        } catch (Exception e) {
            WDL.e(TAG, "storeUserPhoneDeviceId: ", e);
            long time = System.currentTimeMillis();
            WDPreferenceUtils.setPrefString("phonedeviceid", String.valueOf(time));
        }
    }

    /**
     * Result of a single upload. The success callback receives the storage key returned by the
     * upload, not a composed address. The failure callback receives an error text from either the
     * token step or the upload step.
     */
    public interface IUploadOneFileToQiNiuCallback {
        void updateQiNiuSuccess(String url);

        void updateQiNiuFailure(String err);
    }

    /**
     * Two-step upload: fetch an upload token, then upload the file under fname. A missing file
     * returns at once without any callback, so callers waiting for a result get none. Success is
     * reported on whatever thread delivers the upload completion. An upload failure is posted to
     * the UI thread, and a token failure is reported directly on the token callback's thread.
     * callback may be null.
     */
    public static void putOneFileToQiniu(final String path, final String fname, final IUploadOneFileToQiNiuCallback callback) {
        final File file = WDFileUtil.getFile(path);
        if (null == file || !file.exists()) {
            return;
        }
        WDCdnQiNiuUtil.getInstance().getQiNiuUploadToken(new WDCdnQiNiuUtil.IQiNiuTokenCallback() {
            @Override
            public void onSuccess(String tokenInfo) {
                WDCdnQiNiuUtil.getInstance().uploadFile(file, fname, tokenInfo, (key, rinfo, object) -> {
                    if (rinfo.isOK()) {
                        if (null != callback) {
                            callback.updateQiNiuSuccess(key);
                        }
                    } else {
                        // upload failed
                        WDApplication.post2UIRunnable(new Runnable() {
                            @Override
                            public void run() {
                                if (null != callback) {
                                    callback.updateQiNiuFailure(rinfo.error);
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(String err) {
                if (null != callback) {
                    callback.updateQiNiuFailure(err);
                }
            }
        });
    }

    /**
     * Result of a batch upload; success receives the list of keys returned for the files.
     */
    public interface IUploadMoreFileToQiNiuCallback {
        void updateQiNiuSuccess(List<String> lists);

        void updateQiNiuFailure(String err);
    }

    /**
     * Uploads several files with one token. Success requires the returned key list to have exactly
     * as many entries as fname. One missing upload therefore turns the whole batch into the
     * failure message "error by list", posted to the UI thread, and fname must be non-null because
     * its size is compared. File existence is not checked before the token request here.
     */
    public static void putMoreFileToQiniu(final List<File> files, final List<String> fname, final IUploadMoreFileToQiNiuCallback callback) {

        WDCdnQiNiuUtil.getInstance().getQiNiuUploadToken(new WDCdnQiNiuUtil.IQiNiuTokenCallback() {
            @Override
            public void onSuccess(String tokenInfo) {
                WDCdnQiNiuUtil.getInstance().uploadFile(files, fname, tokenInfo, (key, rinfo, object) -> {
                    if (null != key && key.size() == fname.size()) {
                        if (null != callback) {
                            callback.updateQiNiuSuccess(key);
                        }
                    } else {
                        // upload failed
                        WDApplication.post2UIRunnable(new Runnable() {
                            @Override
                            public void run() {
                                if (null != callback) {
                                    callback.updateQiNiuFailure("error by list");
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(String err) {
                if (null != callback) {
                    callback.updateQiNiuFailure(err);
                }
            }
        });
    }

    /**
     * Byte-array variant of putOneFileToQiniu with the same token, thread and callback rules. Null
     * or empty data returns without calling back.
     */
    public static void putOneFileToQiniu(final byte[] data, final String fname, final IUploadOneFileToQiNiuCallback callback) {
        if (data == null || data.length <= 0) {
            return;
        }
        WDCdnQiNiuUtil.getInstance().getQiNiuUploadToken(new WDCdnQiNiuUtil.IQiNiuTokenCallback() {
            @Override
            public void onSuccess(String tokenInfo) {
                WDCdnQiNiuUtil.getInstance().uploadFile(data, fname, tokenInfo, new WDCdnQiNiuUtil.IUploadFileQiNiuCompleteCallback() {
                    @Override
                    public void complete(String key, ResponseInfo rinfo, JSONObject object) {
                        if (rinfo.isOK()) {
                            if (null != callback) {
                                callback.updateQiNiuSuccess(key);
                            }
                        } else {
                            // upload failed
                            WDApplication.post2UIRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != callback) {
                                        callback.updateQiNiuFailure(rinfo.error);
                                    }
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onFailure(String err) {
                if (null != callback) {
                    callback.updateQiNiuFailure(err);
                }
            }
        });
    }

    /**
     * 判断当前线程是否在主线程
     *
     * @return 判断结果
     */
    public static boolean isInMainThread() {
        // A thread without a Looper gets null from myLooper() and therefore false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 检查网络状态
     *
     * @return true为有网络，false为网络异常
     */
    public static boolean checkNetwork() {
        // Returns false when there is no active network, or when the lookup throws, for example a
        // SecurityException without ACCESS_NETWORK_STATE. isAvailable only says a connection is
        // possible, not that a server is reachable, so requests made after a true result can still
        // fail.
        ConnectivityManager connectivityManager;
        boolean isAvailable = false;
        try {
            connectivityManager = (ConnectivityManager) WDApplication.getApp().getApplicationContext().
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager.getActiveNetworkInfo() != null) {
                isAvailable = connectivityManager.getActiveNetworkInfo().isAvailable();
            }
        } catch (Exception e) {
            WDL.e(e.getMessage());
        }
        return isAvailable;
    }

    /**
     * 格式化显示大的数字
     *
     * @param number 数字
     * @return 格式化后的结果
     */
    public static String formateNumber(int number) {
        // Zero and negative numbers show as "0", and numbers below 1000 as their own digits, so
        // 999 gives "999". From 1000 up, the number is divided by 1000 through
        // WDCoinUtils.getDoubleAfterDivide, passed through doubleTrans, and given a "k" suffix, so
        // 1500 divides to 1.5 before being shown with k appended.
        if (number <= 0) {
            return "0";
        }
        if (number < 1000) {
            return number + "";
        }
        return WDCoinUtils.doubleTrans(WDCoinUtils.getDoubleAfterDivide(String.valueOf(number),
                "1000", 1)) + "k";
    }

    /**
     * 格式化显示分钟转为时间
     *
     * @param context 上下文
     * @param min     分钟
     * @return 格式化后的结果
     */
    public static String formateMinToDay(Context context, int min) {
        // Picks the unit by size: under 60 minutes stays in minutes, under 1440 (24 * 60) becomes
        // hours, and anything larger becomes days. Days come from two divisions, minutes by 60 and
        // then that hour value by 24, so 3000 minutes gives 50 hours and then about 2.08 days
        // before WDCoinUtils applies its precision. Zero and negative input show as 0 minutes.
        // Hours and days print with Java's double formatting, so 120 minutes shows as 2.0 followed
        // by the hours text.
        if (min <= 0) {
            return "0"+context.getString(R.string.wd_minutes);
        } else if (min < 60) {
            return min + context.getString(R.string.wd_minutes);
        } else if (min < 24 * 60) {
            double hour = WDCoinUtils.getDoubleAfterDivide(String.valueOf(min), "60", 1);
            return hour + context.getString(R.string.wd_hours);
        } else {
            double hour = WDCoinUtils.getDoubleAfterDivide(String.valueOf(min), "60", 1);
            double day = WDCoinUtils.getDoubleAfterDivide(String.valueOf(hour), "24", 1);
            return day + context.getString(R.string.wd_days);
        }
    }

    /**
     * 获得GBK的长度
     *
     * @param text 需要计算长度的内容
     * @return 长度
     */
    public static int getByteLengthByGBK(String text) {
        // Counts bytes in GBK, where ASCII characters take one byte and common Chinese characters
        // two, so "ab中" counts 4. If encoding fails, the Java char count is returned instead. Null
        // or empty text gives 0.
        int length = 0;
        if (!TextUtils.isEmpty(text)) {
            byte[] data = null;
            try {
                data = text.getBytes("GBK");
                length = data.length;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
            if (data == null) {
                length = text.length();
            }
        }
        return length;
    }


    /**
     * 获取地址
     */
    public static String getAddress(WDIdentify country, WDIdentify state, WDIdentify city) {
        // Joins the country, state and city display texts with '·', for example A·B·C. An empty
        // country display gives an empty string. State and city are included when their id is
        // non-empty, and their display text is what gets appended, so the id decides presence and
        // the display decides the wording.
        if (null == country || TextUtils.isEmpty(country.display)) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        sb.append(country.display);
        if (null != state && !TextUtils.isEmpty(state.id)) {
            sb.append("·");
            sb.append(state.display);
        }

        if (null != city && !TextUtils.isEmpty(city.id)) {
            sb.append("·");
            sb.append(city.display);
        }

        return sb.toString();
    }

    /**
     * 获取地址
     */
    public static String getAddress(String country, String state, String city) {
        // String form of the same join. Each non-empty part after the country is added with a '·'
        // in front, so a missing state with a present city gives country·city. An empty country
        // gives "".
        if (TextUtils.isEmpty(country)) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        sb.append(country);
        if (!TextUtils.isEmpty(state)) {
            sb.append("·");
            sb.append(state);
        }

        if (!TextUtils.isEmpty(city)) {
            sb.append("·");
            sb.append(city);
        }

        return sb.toString();
    }


    /**
     * 返回超时提示
     */
    public static String getRequestTimeoutTips() {
        return WDMainApp.getWDApp().getApplicationContext().getString(R.string.wd_request_timeout);
    }

    /**
     * token is expired
     */
    public static boolean isTokenExpired() {
        // Treats the token as expired one day (86,400,000 ms) before tokenExpiresnIn, which is
        // compared with System.currentTimeMillis and so holds an absolute epoch time in
        // milliseconds. With an expiry at 200,000,000 ms, the result turns true once the clock
        // passes 113,600,000. Zero or negative means no expiry is known, and the token counts as
        // valid. The current user object must be non-null.
        WDUserBasicDetailInfo userInfo = WDApplication.getInstance().getUserInfo();
        long accessTokenExpiresnIn = userInfo.tokenExpiresnIn;

        if (accessTokenExpiresnIn > 0) {
            return System.currentTimeMillis() > (accessTokenExpiresnIn - (24 * 60 * 60 * 1000));
        } else {
            // 一直有效
            return false;
        }
    }

    /**
     * 获取系统基本配置信息
     */
    public static void getSystemConfigs() {
        // Skips the request when checkNetwork reports no network. The response is handed to a
        // worker thread before it is applied, so parsing and the preference write in
        // initSystemConfigsInfoList run off the thread that delivers the Retrofit callback. Only
        // an HTTP success whose body code is 200 is applied. Other results and exceptions are
        // dropped with at most a log line.
        if (!checkNetwork()) {
            return;
        }
        WDMainHttp.getInstance().getSystemConfigs(new Callback<WDSystemConfigsResponse>() {
            @Override
            public void onResponse(Call<WDSystemConfigsResponse> call, final Response<WDSystemConfigsResponse> response) {
                WDApplication.post2WorkRunnable(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (response.isSuccessful()) {
                                WDSystemConfigsResponse body = response.body();
                                if (null != body && body.code == 200) {
                                    initSystemConfigsInfoList(body.result);
                                }
                            }
                        } catch (Exception e) {
                            WDL.e(TAG, "run: getSystemConfigs", e);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<WDSystemConfigsResponse> call, Throwable t) {
                WDL.e(TAG, "getSystemConfigs-onFailure: ", t);
            }
        });
    }

    /**
     * Serializes postRefreshLogin runs across threads. A second caller waits until the first
     * finishes, then sees the refreshed expiry through isTokenExpired and reports success without
     * sending another refresh request.
     */
    static Lock lock = new ReentrantLock();

    /**
     * 本地登录态已过期，启动自动登录
     */
    public static void postRefreshLogin(IRefreshTokenCallBack iRefreshTokenCallBack) {

        // Runs on a worker thread. If the token is not near expiry it reports success at once.
        // Otherwise it calls refreshToken synchronously up to three times and stops at the first
        // response whose body reports success.
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    lock.lock();
                    boolean isExpired = isTokenExpired();
                    if (isExpired) {
                        // 重试三次
                        int i = 3;
                        // i counts the attempts left. After the third failure it reaches 0 and the
                        // loop ends, so the early return inside the loop is never the path that
                        // ends the retries.
                        do {
                            if (i <= 0) {
                                return;
                            }
                            Response<WDBaseBeanJava> result = WDMainHttp.getInstance().refreshToken();
                            // An attempt counts only when the response is non-null, HTTP succeeded
                            // and the body's success flag is true. Any other result uses up one
                            // attempt, and the next starts immediately with no delay.
                            if (null != result && result.isSuccessful() && result.body() != null && result.body().success) {
                                String accessToken = "";
                                String refreshToken = "";
                                String expiresIn = "";
                                String sysTime = "";
                                Headers headers = result.headers();
                                if (null != headers) {
                                    accessToken = headers.get("A-Token-Header");
                                    refreshToken = headers.get("R-Token-Header");
                                    expiresIn = headers.get("A-Token-Expired-Header");
                                    // 毫秒
                                    sysTime = headers.get("S-Time-Header");
                                }

                                // The new tokens come from response headers rather than the body.
                                // A missing header yields null, which is stored as is. A missing
                                // or empty expiry header keeps the old expiry value.
                                WDUserBasicDetailInfo userInfo = WDApplication.getInstance().getUserInfo();

                                userInfo.accessToken = accessToken;
                                userInfo.refreshToken = refreshToken;
                                if (!TextUtils.isEmpty(expiresIn)) {
                                    // A non-numeric expiry header throws NumberFormatException,
                                    // which is caught at the bottom. The run then ends with
                                    // neither callback called, and the new tokens are assigned in
                                    // memory but not saved.
                                    userInfo.tokenExpiresnIn = Long.valueOf(expiresIn);
                                }

                                // 当前时区和服务器端时区偏差
                                if (!TextUtils.isEmpty(sysTime)) {
                                    long currTimeStamp = System.currentTimeMillis();
                                    long serverTimeStamp = Long.valueOf(sysTime);
                                    // leftTimeOfSvr is the local clock minus the server clock in
                                    // whole seconds. A local time of 1,000,005,000 ms against a
                                    // server time of 1,000,000,000 ms gives 5. A local clock
                                    // behind the server gives a negative value.
                                    userInfo.leftTimeOfSvr = (int) ((currTimeStamp - serverTimeStamp) / 1000);
                                }

                                String json = new Gson().toJson(userInfo);

                                // Persists the updated user and then reports success on this
                                // worker thread, not the UI thread.
                                saveSimpleUserInfo(json, userInfo);

                                if (null != iRefreshTokenCallBack) {
                                    iRefreshTokenCallBack.onSuccess();
                                }
                                return;
                            }
                            i--;
                        } while (i != 0);
                        // After three failed attempts, the loading dialog is dismissed and onFail
                        // is posted to the UI thread. WDAppManager.AppExit is then invoked with
                        // true, and its callback shows the wd_long_time_unlogin_tips toast.
                        WDApplication.post2UIRunnable(new Runnable() {
                            @Override
                            public void run() {
                                WDProgressDialogLoading.dismissDialog();
                                if (null != iRefreshTokenCallBack) {
                                    iRefreshTokenCallBack.onFail();
                                }
                            }
                        });
                        WDAppManager.getAppManager().AppExit(WDApplication.getApp().getApplicationContext(), true, new WDAppManager.IAppExit() {
                            @Override
                            public void callBack() {
                                WDToastUtils.instance().showToastByID(WDApplication.getApp().getApplicationContext(), R.string.wd_long_time_unlogin_tips);
                            }
                        });
                    } else {
                        // Not near expiry, so success is reported directly on the worker thread
                        // while the lock is still held.
                        if (null != iRefreshTokenCallBack) {
                            iRefreshTokenCallBack.onSuccess();
                        }
                    }
                } catch (NumberFormatException ex) {
                    WDL.e(TAG, "NumberFormatException", ex);
                } finally {
                    // Released in finally, so a return inside the retry loop or a caught parse
                    // error still frees any waiting caller.
                    lock.unlock();
                }
            }
        });
    }

    /**
     * Outcome of postRefreshLogin. onSuccess is called on the worker thread and onFail on the UI
     * thread, so UI work in onSuccess must be posted by the implementer.
     */
    public interface IRefreshTokenCallBack {
        void onSuccess();

        void onFail();
    }

    /**
     * init user info
     */
    public static void initExceptionUserInfo() {
        // Registers identity details with the crash handler and replaces blanks with placeholders:
        // the user id becomes "-1" and the nickname "no_name". The account uses the email if
        // present, then the mobile, and otherwise "no_acc=" followed by the nickname. The current
        // user object must be non-null.
        String uid = WDApplication.getInstance().getLoginUserId();
        if (TextUtils.isEmpty(uid)) {
            uid = "-1";
        }

        String unm = WDApplication.getInstance().getUserInfo().userNickName;
        if (TextUtils.isEmpty(unm)) {
            unm = "no_name";
        }

        String uacc;
        if (TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().email)
                && TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().mobile)) {
            uacc = "no_acc=" + unm;
        } else {
            if (TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().email)) {
                uacc = WDApplication.getInstance().getUserInfo().mobile;
            } else {
                uacc = WDApplication.getInstance().getUserInfo().email;
            }
        }

        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(unm) || TextUtils.isEmpty(uacc)) {
            return;
        }

        WDUncaughtExceptionHandler.getInstance().initUserInfo(uid, unm, uacc);
    }

    /**
     * single log
     */
    public static void postSingleLog(String path, String fromPath, String exception, String fname) {
        // Uploads and reports the log files in path whose names contain fname.
        postLogs(path, fromPath, exception, fname, null);
    }

    /**
     * muti log
     */
    public static void postMutiLogs(String path, String fromPath, String exception, String fmt) {
        // Uploads and reports the log files in path whose names end with fmt.
        postLogs(path, fromPath, exception, null, fmt);
    }

    /**
     * common log upload
     */
    private static void postLogs(final String path, final String fromPath, final String exception, final String fullNameWithFileName, String fullNameEndWith) {
        // Shared body of the two entry points. A non-empty fullNameWithFileName takes precedence
        // and selects files by substring; otherwise fullNameEndWith selects them by suffix. The
        // path must equal one of four WDFileContants log directories, compared ignoring case, and
        // that match fixes the report type. Any other path, an empty selection or no network ends
        // the call quietly, and every exception is swallowed.
        try {

            if (!checkNetwork()) {
                return;
            }

            final String userId = WDApplication.getInstance().getLoginUserId();

            String logType = "";
            final List<LogInfo> logInfos;
            /**
             * LOG_POP_CRASH("客户端文件日志（APP崩溃 LOG_POP_CRASH）"),
             LOG_AGORA_LOG("Agora传入日志（LOG_AGORA_LOG）"),
             LOG_SERVICE_LOG("Agora服务端日志（LOG_SERVICE_LOG）"),
             LOG_RECEIVEBILL_LOG
             */
            if (!TextUtils.isEmpty(fullNameWithFileName)) {
                // Crash and bill logs are tagged with the current login id. The LOG_AGORA_PATH and
                // LOG_AGORA_SVR_PATH directories pass null, so listLogInfos reads each file's id
                // from its name instead.
                if (WDFileContants.LOG_CRASH_PATH.equalsIgnoreCase(path)) {
                    logType = "LOG_POP_CRASH";
                    logInfos = listFileByFileName(path, fullNameWithFileName, userId);
                } else if (WDFileContants.LOG_AGORA_PATH.equalsIgnoreCase(path)) {
                    logType = "LOG_AGORA_LOG";
                    logInfos = listFileByFileName(path, fullNameWithFileName, null);
                } else if (WDFileContants.LOG_AGORA_SVR_PATH.equalsIgnoreCase(path)) {
                    logType = "LOG_SERVICE_LOG";
                    logInfos = listFileByFileName(path, fullNameWithFileName, null);
                } else if (WDFileContants.LOG_RONG_BILL_PATH.equalsIgnoreCase(path)) {
                    logType = "LOG_RECEIVEBILL_LOG";
                    logInfos = listFileByFileName(path, fullNameWithFileName, userId);
                } else {
                    logInfos = null;
                }
            } else {
                if (TextUtils.isEmpty(fullNameEndWith)) {
                    return;
                }
                if (WDFileContants.LOG_CRASH_PATH.equalsIgnoreCase(path)) {
                    logType = "LOG_POP_CRASH";
                    logInfos = listFileByFileFormat(path, fullNameEndWith, userId);
                } else if (WDFileContants.LOG_AGORA_PATH.equalsIgnoreCase(path)) {
                    logType = "LOG_AGORA_LOG";
                    logInfos = listFileByFileFormat(path, fullNameEndWith, null);
                } else if (WDFileContants.LOG_AGORA_SVR_PATH.equalsIgnoreCase(path)) {
                    logType = "LOG_SERVICE_LOG";
                    logInfos = listFileByFileFormat(path, fullNameEndWith, null);
                } else if (WDFileContants.LOG_RONG_BILL_PATH.equalsIgnoreCase(path)) {
                    logType = "LOG_RECEIVEBILL_LOG";
                    logInfos = listFileByFileFormat(path, fullNameEndWith, userId);
                } else {
                    logInfos = null;
                }
            }

            if (null == logInfos || logInfos.size() == 0) {
                return;
            }

            // Listing has already started the uploads, and the report below does not wait for
            // them. It carries the CDN path built from each upload key, which may not hold the
            // file yet when the report arrives.
            final String type = logType;

            // 打印崩溃日志和到账凭证该方式上传 走单
            if (WDFileContants.LOG_CRASH_PATH.equalsIgnoreCase(path) || WDFileContants.LOG_RONG_BILL_PATH.equalsIgnoreCase(path)) {
                // Crash and bill logs go out as one request holding an entry per file, and the
                // request's targetId field takes the first file's id.
                List<WDPostLogRequest> list = new ArrayList<>();
                for (int i = 0; i < logInfos.size(); i++) {
                    LogInfo itemInfo = logInfos.get(i);

                    WDPostLogRequest request = new WDPostLogRequest();
                    request.setType(type);

                    WDPostLogRequest.NewLogInfo logInfo = new WDPostLogRequest.NewLogInfo();
                    logInfo.setId(itemInfo.targetId);
                    logInfo.setException(exception);
                    logInfo.setFile_path(itemInfo.fileCDNPath);
                    logInfo.setFrom_path(fromPath);

                    request.setLog(logInfo);

                    list.add(request);
                }

                // The entry list is sent as a JSON string in the logs field, next to device
                // fields: app version name, SDK level, model, network type and the fixed system
                // name ANDROID.
                final String logs = new Gson().toJson(list);

                final Map<String, String> map = new HashMap<>();
                String appVer = WDAppInfo.getVersionName(WDApplication.getApp());
                map.put("logs", logs);
                map.put("appver", appVer);
                map.put("buildVer", Build.VERSION.SDK_INT + "");
                map.put("mobileBrand", Build.MODEL);
                map.put("network", WDNetwork.getNetworkType(WDApplication.getApp()) + "");
                map.put("system", "ANDROID");
                map.put("userId", userId);
                map.put("targetId", logInfos.get(0).targetId);

                // The HTTP call is started from the UI thread, and its result is only logged; a
                // body code of 200 decides whether success is logged.
                WDApplication.post2UIRunnable(new Runnable() {
                    @Override
                    public void run() {
                        WDMainHttp.getInstance().postLogs(map, new WDBaseCallback<WDBaseBeanJava>() {
                            @Override
                            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                                if (response.isSuccessful()) {
                                    WDBaseBeanJava body = response.body();
                                    if (body != null && (body.code == 200)) {
                                        WDL.i(TAG, "postLogs Success");
                                    }
                                }
                            }

                            @Override
                            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                                WDL.e(TAG, "postLogss Throwable:", t);
                            }
                        });
                    }
                });
            }
            // 声网日志该方式上传 走多
            else if (WDFileContants.LOG_AGORA_PATH.equalsIgnoreCase(path) || WDFileContants.LOG_AGORA_SVR_PATH.equalsIgnoreCase(path)) {
                // Files in the LOG_AGORA directories are sent one request per file, each with its
                // own id as targetId, so one failed request affects only that file's report.
                for (int i = 0; i < logInfos.size(); i++) {
                    LogInfo itemInfo = logInfos.get(i);

                    List<WDPostLogRequest> list = new ArrayList<>();

                    WDPostLogRequest request = new WDPostLogRequest();
                    request.setType(type);

                    WDPostLogRequest.NewLogInfo logInfo = new WDPostLogRequest.NewLogInfo();
                    logInfo.setId(itemInfo.targetId);
                    logInfo.setException(exception);
                    logInfo.setFile_path(itemInfo.fileCDNPath);
                    logInfo.setFrom_path(fromPath);

                    request.setLog(logInfo);

                    list.add(request);

                    final String logs = new Gson().toJson(list);

                    final Map<String, String> map = new HashMap<>();
                    String appVer = WDAppInfo.getVersionName(WDApplication.getApp());
                    map.put("logs", logs);
                    map.put("appver", appVer);
                    map.put("buildVer", Build.VERSION.SDK_INT + "");
                    map.put("mobileBrand", Build.MODEL);
                    map.put("network", WDNetwork.getNetworkType(WDApplication.getApp()) + "");
                    map.put("system", "ANDROID");
                    map.put("userId", userId);
                    map.put("targetId", itemInfo.targetId);

                    WDApplication.post2UIRunnable(new Runnable() {
                        @Override
                        public void run() {
                            WDMainHttp.getInstance().postLogs(map, new WDBaseCallback<WDBaseBeanJava>() {
                                @Override
                                public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                                    if (response.isSuccessful()) {
                                        WDBaseBeanJava body = response.body();
                                        if (body != null && (body.code == 200)) {
                                            WDL.i(TAG, "postLogs Success");
                                        }
                                    }
                                }

                                @Override
                                public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                                    WDL.e(TAG, "postLogss Throwable:", t);
                                }
                            });
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Accepts directories and files whose names end with lastName, case-sensitively, so ".log"
     * matches "a.log" but not "a.LOG". Directories pass the filter, but listFiles does not descend
     * into them, and listLogInfos drops them because they are not regular files.
     */
    static class LogFileFilterByLastName implements FileFilter {
        String lastName;

        LogFileFilterByLastName(String lastName) {
            this.lastName = lastName;
        }

        @Override
        public boolean accept(File pathname) {
            if (pathname.isDirectory()) {
                return true;
            }
            String n = pathname.getName();
            if (n.endsWith(lastName)) {
                return true;
            }
            return false;
        }
    }

    /**
     * Substring form of the filter above: a file passes when its name contains containsName
     * anywhere. Directories pass and are later dropped the same way.
     */
    static class LogFileFilterByContainsName implements FileFilter {
        String containsName;

        LogFileFilterByContainsName(String containsName) {
            this.containsName = containsName;
        }

        @Override
        public boolean accept(File pathname) {
            if (pathname.isDirectory()) {
                return true;
            }
            String n = pathname.getName();
            if (n.contains(containsName)) {
                return true;
            }
            return false;
        }
    }

    /**
     * list all *.fileFormat
     */
    private static List<LogInfo> listFileByFileFormat(String path, String fileFormat, String userId) {
        // Lists the direct children of path that match the suffix and turns them into LogInfo
        // entries, which starts their uploads. Returns null when the directory is missing, cannot
        // be listed or has no match.
        File dirFile = WDFileUtil.getFile(path);
        if (null == dirFile || !dirFile.exists()) {
            return null;
        }
        File[] allFile = dirFile.listFiles(new LogFileFilterByLastName(fileFormat));
        if (null == allFile || allFile.length <= 0) {
            return null;
        }

        return listLogInfos(allFile, userId);
    }

    /**
     * list fileName
     */
    private static List<LogInfo> listFileByFileName(String path, String fileName, String userId) {
        // Same as listFileByFileFormat but matches a substring of the name.
        File dirFile = WDFileUtil.getFile(path);
        if (null == dirFile || !dirFile.exists()) {
            return null;
        }

        File[] allFile = dirFile.listFiles(new LogFileFilterByContainsName(fileName));
        if (null == allFile || allFile.length <= 0) {
            return null;
        }

        return listLogInfos(allFile, userId);
    }

    /**
     * log list
     */
    public static class LogInfo {
        /**
         * One log file handed to upload. fileCDNPath is the address built from its upload key, and
         * targetId is the id the report is filed under: the login id or the one parsed from the
         * file name.
         */
        public String fileCDNPath;
        public String targetId; // user id
    }

    /**
     * Builds one entry per regular file and starts that file's upload. Returns null for null or
     * empty input, and otherwise a list that is empty when every file was skipped.
     */
    private static List<LogInfo> listLogInfos(File[] logFiles, String userId) {
        if (null == logFiles || logFiles.length == 0) {
            return null;
        }
        List<LogInfo> list = new ArrayList<LogInfo>();
        int j = 0;
        for (File item : logFiles) {
            if (null != item && item.exists() && item.isFile()) {
                String id = "";
                // Without a userId, the id is the text between the first "_id_" and the last '.',
                // so "call_id_12345.log" gives "12345". A name that starts with "_id_" or has no
                // '.' after index 0 yields no id. If no id is found from either source, the file
                // is skipped: it is neither uploaded nor counted.
                if (TextUtils.isEmpty(userId)) {
                    String nm = item.getName();
                    if (!TextUtils.isEmpty(nm) && nm.indexOf("_id_") > 0 && nm.lastIndexOf(".") > 0) {
                        id = nm.substring(nm.indexOf("_id_") + 4, nm.lastIndexOf("."));
                    }
                }

                if (TextUtils.isEmpty(id)) {
                    id = userId;
                }

                if (TextUtils.isEmpty(id)) {
                    continue;
                }
                // The key joins the millisecond time as text, the counter j, an underscore and the
                // device id; they are concatenated, not added. At time 1000 with j = 2 and device
                // id abc, the key is 10002_abc. j counts only the files that were kept, so it
                // separates files listed within the same millisecond.
                String key = String.valueOf(System.currentTimeMillis()) + j + "_" + getPhoneDeviceId();
                // base url
                String cdnPath = "https://image1.cdn.example/" + key;

                // The upload runs asynchronously. The entry is recorded right away whatever the
                // outcome, and a successful upload deletes the local file.
                putQiniu(item, key);

                LogInfo info = new LogInfo();
                info.fileCDNPath = cdnPath;
                info.targetId = id;
                list.add(info);
                j++;
            }
        }
        return list;
    }

    /**
     * Starts the upload of one file under key from the UI thread. Success deletes the local file,
     * so the next listing does not pick it up again. A failure is only logged, and the file stays
     * in its directory. Missing or non-regular files and empty keys are ignored.
     */
    private static void putQiniu(final File file, final String key) {
        if (null == file || !file.exists() || !file.isFile() || TextUtils.isEmpty(key)) {
            return;
        }

        try {
            WDApplication.post2UIRunnable(new Runnable() {
                @Override
                public void run() {
                    putOneFileToQiniu(file.getAbsolutePath(), key, new IUploadOneFileToQiNiuCallback() {
                        @Override
                        public void updateQiNiuSuccess(String url) {
                            file.delete();
                        }

                        @Override
                        public void updateQiNiuFailure(String err) {
                            WDL.e("putOneFileToQiniu:" + err);
                        }
                    });
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Pairs files and keys by position and stops at the end of the shorter list. A pair with a
     * missing file or an empty key is skipped. Each remaining pair is uploaded with the same
     * delete-on-success rule as putQiniu.
     */
    private static void putQiniuWithList(final List<File> files, final List<String> keys) {
        if (null == files || files.size() <= 0 || null == keys || keys.size() <= 0) {
            return;
        }

        ListIterator<File> fItr = files.listIterator();
        ListIterator<String> kItr = keys.listIterator();

        while (fItr.hasNext() && kItr.hasNext()) {
            final File file = fItr.next();
            final String key = kItr.next();

            if (null == file || !file.exists() || !file.isFile() || TextUtils.isEmpty(key)) {
                continue;
            }

            try {
                WDApplication.post2UIRunnable(new Runnable() {
                    @Override
                    public void run() {
                        putOneFileToQiniu(file.getAbsolutePath(), key, new IUploadOneFileToQiNiuCallback() {
                            @Override
                            public void updateQiNiuSuccess(String url) {
                                file.delete();
                            }

                            @Override
                            public void updateQiNiuFailure(String err) {
                                WDL.e("putOneFileToQiniu:" + err);
                            }
                        });
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * 写入错误日志到SD卡
     *
     * @param path     路径
     * @param fileName 文件名
     * @param response 内容
     */
    public static void saveFileLog(String path, String fileName, String response) {
        // Appends one entry per call: the date text from WDDateFormatUtils.getGMT08Date, " info:",
        // the response when it is not empty, then CRLF. The file is opened in append mode, so
        // earlier entries stay. IOExceptions are printed and otherwise ignored.
        FileWriter fw;
        try {
            File file = WDFileUtil.makeFile(path, fileName);
            fw = new FileWriter(file, true);
            fw.write(WDDateFormatUtils.getGMT08Date() + " info:");
            if (!TextUtils.isEmpty(response)) {
                fw.write(response);
            }
            fw.write("\r\n");
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 将json 串转换成Map
     *
     * @param jsonString json串
     * @return 转换后的map
     */
    @SuppressWarnings("unchecked")
    public static Map<String, String> getMapForJson(String jsonString) {
        // Converts a flat JSON object whose values are all strings into a map. A number, boolean,
        // null or nested value fails the String cast, and any failure, including malformed JSON,
        // makes the whole result null, as does empty input. So {"a":"1"} gives a=1, but {"a":1}
        // gives null.
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonString);

            Iterator<String> iterator = jsonObject.keys();
            String key;
            String value;
            Map<String, String> valueMap = new HashMap<String, String>();
            while (iterator.hasNext()) {
                key = iterator.next();
                value = (String) jsonObject.get(key);
                valueMap.put(key, value);
            }
            return valueMap;
        } catch (Exception e) {
            e.printStackTrace();
            WDL.e(TAG, "getMapForJson Exception:", e);
        }
        return null;
    }

    /**
     * get app lan code
     */
    public static String getUILanCode() {
        // A language stored in the user's profile as currentLanguage is returned as is. Otherwise
        // the app locale's language code is mapped to an English language name, so ja gives
        // Japanese. Any other code, an empty code or no locale gives English. The nine possible
        // names are exactly the ids that getLngDisplayByLngId translates.
        String ruleEnName = "English";
        WDUserBasicDetailInfo info = WDApplication.getInstance().getUserInfo();
        if (!TextUtils.isEmpty(info.currentLanguage)) {
            String lanCode = info.currentLanguage;
            WDL.d(TAG, "common current lanCode=" + lanCode);
            return lanCode;
        }

        Locale loc = WDMultiLngUtil.getLngLocale();
        String lanCode;
        if (null != loc) {
            lanCode = loc.getLanguage();
            WDL.d(TAG, "common locale=" + lanCode);
            if (!TextUtils.isEmpty(lanCode)) {
                if (lanCode.equalsIgnoreCase("zh")) {
                    ruleEnName = "Chinese";
                } else if (lanCode.equalsIgnoreCase("ja")) {
                    ruleEnName = "Japanese";
                } else if (lanCode.equalsIgnoreCase("ko")) {
                    ruleEnName = "Korean";
                } else if (lanCode.equalsIgnoreCase("es")) {
                    ruleEnName = "Spanish";
                } else if (lanCode.equalsIgnoreCase("vi")) {
                    ruleEnName = "Vietnamese";
                } else if (lanCode.equalsIgnoreCase("ru")) {
                    ruleEnName = "Russian";
                } else if (lanCode.equalsIgnoreCase("fr")) {
                    ruleEnName = "French";
                } else if (lanCode.equalsIgnoreCase("de")) {
                    ruleEnName = "German";
                }
            }
        }

        return ruleEnName;
    }

    /**
     * get lng name by id
     */
    public static String getLngDisplayByLngId(Context context, String lngId) {
        // Maps a language id to its localized display string by case-sensitive exact match. Any
        // other id, including null, is returned unchanged.
        if ("Chinese".equals(lngId)) {
            return context.getString(R.string.wd_chinese);
        } else if ("English".equals(lngId)) {
            return context.getString(R.string.wd_english);
        } else if ("Japanese".equals(lngId)) {
            return context.getString(R.string.wd_japanese);
        } else if ("Korean".equals(lngId)) {
            return context.getString(R.string.wd_korean);
        } else if ("Spanish".equals(lngId)) {
            return context.getString(R.string.wd_spanish);
        } else if ("Russian".equals(lngId)) {
            return context.getString(R.string.wd_russian);
        } else if ("Vietnamese".equals(lngId)) {
            return context.getString(R.string.wd_vietnamese);
        } else if ("French".equals(lngId)) {
            return context.getString(R.string.wd_french);
        } else if ("German".equals(lngId)) {
            return context.getString(R.string.wd_german);
        }

        return lngId;
    }

    /**
     * get time by timestamp
     */
    public static String getTimeTypeByLanguage(long timestamp) {
        // Normalizes timestamp to milliseconds with WDDateFormatUtils, then formats it as
        // yyyy/MM/dd in the device's default time zone. The pattern is fixed and is the same for
        // every language.
        timestamp = WDDateFormatUtils.getTimestampToMsec(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        return sdf.format(new Date(timestamp));
    }

    /**
     * Builds a rectangle with a 1dp stroke and a corner radius of radas dp, both converted to
     * pixels through WDDensityUtil. Empty colors fall back to #ffe289. A color string that
     * Color.parseColor cannot read throws IllegalArgumentException to the caller.
     */
    public static GradientDrawable getShapeBackgroud(String fillStr, String strokeStr, float radas) {
        if (TextUtils.isEmpty(fillStr)) {
            fillStr = "#ffe289";
        }
        if (TextUtils.isEmpty(strokeStr)) {
            strokeStr = "#ffe289";
        }
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setShape(GradientDrawable.RECTANGLE);
        myGrad.setStroke(WDDensityUtil.getInstance(WDMainApp.getWDApp()).dip2px(1), Color.parseColor(strokeStr));
        myGrad.setColor(Color.parseColor(fillStr));
        myGrad.setCornerRadius(WDDensityUtil.getInstance(WDApplication.getApp()).dip2px(radas));
        return myGrad;
    }

    /**
     * get u pic
     */
    public static void getUPic(Context context, String url, ImageView imageHead, String... gender) {
        // Picks the placeholder from the first gender argument. Only exact matches on Male and
        // Female choose a gendered face; anything else, or no argument, uses wd_def_face_2. The
        // placeholder is passed to the loader as the fallback. The thumbnail query is appended to
        // url as given, including when url is null or empty.
        int faceRid = R.drawable.wd_def_face_2;
        if (gender != null && gender.length > 0) {
            if (TextUtils.equals(gender[0], "Male")) {
                faceRid = R.drawable.wd_default_face_male;
            } else if (TextUtils.equals(gender[0], "Female")) {
                faceRid = R.drawable.wd_default_face_female;
            } else {
                faceRid = R.drawable.wd_def_face_2;

            }
        }

        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(
                imageHead, url + "?imageMogr2/thumbnail/300x300", faceRid));
    }

    /**
     * get pic from sd
     */
    public static void getPicFromSDCard(final Context context, String icon, final ImageView imageMessageCart, int... defResId) {
        // Sizes the view from the bitmap's pixel width. Widths between 60 and 120 are used
        // directly as dp with their own height. Narrower images become a 60 by 60 dp square. Wider
        // ones are set to 120 dp wide with the height scaled, so 240 by 180 becomes 120 by 90 dp.
        // Widths of exactly 60 or 120 keep the current layout size. A null bitmap shows
        // def_res_id, which is wd_default_empty unless one is given.
        final int def_res_id;
        if (null != defResId && defResId.length > 0) {
            def_res_id = defResId[0];
        } else {
            def_res_id = R.drawable.wd_default_empty;
        }
        Bitmap bitmap = WDImageLoaderWithLRC.getInstance().getImageFromSDCard(icon, imageMessageCart,
                new WDImageLoaderWithLRC.onImageLoaderListener() {
                    @Override
                    public void onImageLoader(Bitmap bitmap, String path, ImageView imageView) {
                        if (null != imageView) {
                            if (null != bitmap) {
                                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                                int width = bitmap.getWidth();
                                int height = bitmap.getHeight();
                                if (width > 0 && height > 0) {
                                    if (width < 120 && width > 60) {
                                        lp.width = WDDensityUtil.getInstance(context).dip2px(width);
                                        lp.height = WDDensityUtil.getInstance(context).dip2px(height);
                                    } else if (width < 60) {
                                        lp.width = WDDensityUtil.getInstance(context).dip2px(60);
                                        lp.height = WDDensityUtil.getInstance(context).dip2px(60);
                                    } else if (width > 120) {
                                        lp.width = WDDensityUtil.getInstance(context).dip2px(120);
                                        lp.height = WDDensityUtil.getInstance(context).dip2px((float) height / width * 120);
                                    }
                                    imageView.setLayoutParams(lp);
                                }
                                imageView.setImageBitmap(bitmap);
                            } else {
                                imageView.setImageBitmap(WDBitmapUtil.getBitMapByResId(context.getApplicationContext(), def_res_id));
                            }
                        }
                    }
                });
        // Same sizing as in the listener, applied when getImageFromSDCard returns a bitmap
        // directly. The listener handles a bitmap delivered through the callback instead, so the
        // two blocks must be changed together to keep both paths consistent.
        if (null != bitmap) {
            ViewGroup.LayoutParams lp = imageMessageCart.getLayoutParams();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (width > 0 && height > 0) {
                // keep the shown width between 60dp and 120dp
                if (width < 120 && width > 60) {
                    lp.width = WDDensityUtil.getInstance(context).dip2px(width);
                    lp.height = WDDensityUtil.getInstance(context).dip2px(height);
                } else if (width < 60) {
                    lp.width = WDDensityUtil.getInstance(context).dip2px(60);
                    lp.height = WDDensityUtil.getInstance(context).dip2px(60);
                } else if (width > 120) {
                    lp.width = WDDensityUtil.getInstance(context).dip2px(120);
                    lp.height = WDDensityUtil.getInstance(context).dip2px((float) height / width * 120);
                }
                imageMessageCart.setLayoutParams(lp);
            }
            imageMessageCart.setImageBitmap(bitmap);
        } else {
            imageMessageCart.setImageBitmap(WDBitmapUtil.getBitMapByResId(context.getApplicationContext(), def_res_id));
        }
    }

    /**
     * get default head
     */
    public static Bitmap getUserDefaultHeadByGender2(Context context, int... resId) {
        // Decodes a drawable resource, wd_def_face_2 unless resId is given, at full size in
        // RGB_565, which uses two bytes per pixel and has no alpha. The first decode with
        // inJustDecodeBounds only fills the size fields of op and returns no bitmap.
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        int imageId = R.drawable.wd_def_face_2;
        if (resId != null && resId.length > 0) {
            imageId = resId[0];
        }
        BitmapFactory.decodeResource(context.getResources(), imageId, op);
        op.inSampleSize = 1;
        op.inJustDecodeBounds = false;
        op.inPreferredConfig = Bitmap.Config.RGB_565;
        // 获取彩色图
        return BitmapFactory.decodeResource(context.getResources(), imageId, op);
    }

    /**
     * get login user head
     */
    public static Bitmap getLoginUserHead(String uId) {
        // Reads the avatar file that saveLoginUserHead wrote for uId. When getBitmap returns null,
        // it falls back to the default head.
        Bitmap avatar = WDFileUtil.getBitmap(WDFileContants.getLoginUserFilePath(uId)
                + "avatar");
        if (null == avatar) {
            avatar = getUserDefaultHeadByGender2(WDApplication.getApp());
        }
        return avatar;
    }

    /**
     * 保存Bitmap到SD路径并返回路径名，来自uri的图片将另存在本地
     *
     * @param iconLocal 当前用户的头像,获取不了的话给一个默认的图片
     * @return 路径名
     */
    public static String saveBitmapToSD(final String iconLocal) {
        // Every call uses the same file, isimageviewurl under WDFileContants.FilePathPic, and
        // deletes the previous one first. When iconLocal is set, the path is returned before
        // anything is written: Glide loads the image on the UI thread, and the file appears only
        // once the bitmap is ready, or not at all if loading fails. With no iconLocal, the app
        // icon wd_ic_popon is written synchronously.
        File path = new File(WDFileContants.FilePathPic);
        if (!path.exists()) {
            path.mkdirs();
        }
        final String sharePhoto = path.getAbsolutePath()+"/"+"isimageviewurl";
        File sdShare = new File(sharePhoto);
        if (sdShare.exists()) {
            sdShare.delete();
        }
        if (!TextUtils.isEmpty(iconLocal)) {
            WDApplication.post2UIRunnable(new Runnable() {
                @Override
                public void run() {
                    Glide.with(WDApplication.getApp()).load(iconLocal).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (null != bitmap) {
                                WDBitmapUtil.saveBitmapToSD(sharePhoto, bitmap);
                            }
                        }
                    });
                }
            });
        } else {
            WDBitmapUtil.saveBitmapToSD(sharePhoto,  WDBitmapUtil.getBitMapByResId(WDApplication.getApp(), R.drawable.wd_ic_popon));
        }

        return sharePhoto;
    }

    /**
     * 保存Bitmap到SD路径并返回路径名
     *
     * @return 路径名
     */
    public static String saveBitmapToSDLocal(Bitmap iconLocal) {
        // Synchronous version of saveBitmapToSD for a bitmap already in memory. It replaces the
        // same isimageviewurl file, so whichever write finishes last decides its content.
        File path = new File(WDFileContants.FilePathPic);
        if (!path.exists()) {
            path.mkdirs();
        }
        final String sharePath = path.getAbsolutePath()+"/"+"isimageviewurl";
        File sdShare = new File(sharePath);
        if (sdShare.exists()) {
            sdShare.delete();
        }

        WDBitmapUtil.saveBitmapToSD(sharePath, iconLocal);
        return sharePath;
    }

    /**
     * set third login info
     */
    public static void setThirdLoginInfo(String id, String type) {
        // Stores the third-party login id and type under wd_openid and wd_opentype, overwriting
        // any earlier pair.
        WDPreferenceUtils.setPrefString("wd_openid", id);
        WDPreferenceUtils.setPrefString("wd_opentype", type);
    }
}
