/*
 * Wraps the Sensors Data analytics SDK behind a lazily created singleton whose methods forward to
 * SensorsDataAPI.sharedInstance(). Apart from registerDynamicSuperProperties, each method catches
 * any exception and logs it through WDL rather than throwing, and the two getters return null in
 * that case. Objects passed as profile or event properties are turned into JSON by Gson and then
 * wrapped in a JSONObject before reaching the SDK. Screen timing needs setCommonScreenPageBegin
 * first, then setCommonScreenPageEnd, both under the event name "ViewScreenPage".
 */
package com.calvolio.andr.popon.external;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataDynamicSuperProperties;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.sensorstrack.BaseSensorsModel;
import com.calvolio.andr.corelib.entity.sensorstrack.SensorUserInfo;
import com.calvolio.andr.corelib.utils.WDL;

import org.json.JSONObject;

/**
 * 神策信息收集类
 */

public class SensorsTrackUtils {

    private static final String TAG = SensorsTrackUtils.class.getSimpleName();

    /**
     * Created on the first getInstance call; the class keeps no other state, so every call ends up
     * on the SDK's shared instance.
     */
    private static SensorsTrackUtils mInstance;

    /**
     * Private so the only way to get an object is getInstance.
     */
    private SensorsTrackUtils() {
    }

    /**
     * 单例模式，获取实例化对象
     */
    public static SensorsTrackUtils getInstance() {
        if (mInstance == null) {
            mInstance = new SensorsTrackUtils();
        }
        return mInstance;
    }

    /**
     * 首次安装上报
     */
    public void setInstallation() {
        try {
            JSONObject properties = new JSONObject();
            // The install event carries the source value held by the application under the
            // POUtmMarketName property.
            properties.put("POUtmMarketName", WDApplication.getInstance().getmUtmSource());
            SensorsDataAPI.sharedInstance().trackInstallation("POAppInstall", properties);
        } catch (Exception e) {
            WDL.e(TAG, "setInstallation: ", e);
        }
    }

    /**
     * 给当前设置一个唯一标识,如用户ID
     */
    @Deprecated
    public void setIdByIdentify(String userId) {
        try {
            SensorsDataAPI.sharedInstance().identify(userId);
        } catch (Exception e) {
            WDL.e(TAG, "setIdByUser: ", e);
        }
    }

    /**
     * 用户登录时上报
     * 标示用户ID
     */
    public void login(String userId) {
        try {
            SensorsDataAPI.sharedInstance().login(userId);

        } catch (Exception e) {
            WDL.e(TAG, "setIdByUserAndDevice: ", e);
        }
    }

    /**
     * 用户退出时上报
     */
    public void setLogout() {
        try {
            // Queued events are flushed before logout is called, so they are sent before the
            // identity change.
            SensorsDataAPI.sharedInstance().flush();
            SensorsDataAPI.sharedInstance().logout();
        } catch (Exception e) {
            WDL.e(TAG, "setLogout: ", e);
        }
    }

    /**
     * 获取匿名id
     */
    public String getAnonymousId() {
        try {
            return SensorsDataAPI.sharedInstance().getAnonymousId();
        } catch (Exception e) {
            WDL.e(TAG, "getSensorId: ", e);
        }
        // Reached only when the SDK call threw, so callers must handle a null id.
        return null;
    }

    /**
     * 设置用户
     */
    public void setUserInfo(SensorUserInfo sensorUserInfo) {
        try {
            Gson gson = new Gson();
            // Gson skips null fields by default, so unset fields of SensorUserInfo are left out of
            // the profile instead of being sent as null.
            JSONObject properties = new JSONObject(gson.toJson(sensorUserInfo));
            SensorsDataAPI.sharedInstance().profileSet(properties);
        } catch (Exception e) {
            WDL.e(TAG, "setUserInfo", e);
        }
    }

    /**
     * 设置只需要赋值一次的用户属性 用户的首次, 终身只设一次, 以后设置无效
     * 例如 首次登录时间, 注册时间
     */
    public void setUserInfoOnce(String key, Object value) {
        // The empty check only matches an empty String; values such as 0 or false still pass and
        // are set once.
        if (value == null || "".equals(value)) return;
        try {
            SensorsDataAPI.sharedInstance().profileSetOnce(key, value);
        } catch (Exception e) {
            WDL.e(TAG, "setUserInfoOnce", e);
        }
    }

    /**
     * 统计页面展示
     */
    public void setCommonScreenPageBegin() {
        try {
            // Starts a timer keyed by the event name; the event is only sent when
            // setCommonScreenPageEnd stops the timer with the same name.
            SensorsDataAPI.sharedInstance().trackTimerBegin("ViewScreenPage");
        } catch (Exception e) {
            WDL.e(TAG, "setCommonScreenPageBegin", e);
        }
    }

    public void setCommonScreenPageEnd(BaseSensorsModel baseSensorsModel) {
        try {
            Gson gson = new Gson();
            JSONObject properties = new JSONObject(gson.toJson(baseSensorsModel));
            SensorsDataAPI.sharedInstance().trackTimerEnd("ViewScreenPage", properties);
        } catch (Exception e) {
            WDL.e(TAG, "setCommonScreenPageEnd", e);
        }
    }


    /**
     * 提供事件属性进行统计 或者 没有属性的事件上报埋点
     */
    public void setSensorDataTrack(String event, Object object) {
        // A null object drops the event entirely instead of sending it without properties; use the
        // single-argument overload for events that have none.
        if (TextUtils.isEmpty(event) || object == null) return;
        try {
            Gson gson = new Gson();
            JSONObject properties = new JSONObject(gson.toJson(object));
            SensorsDataAPI.sharedInstance().track(event, properties);
        } catch (Exception e) {
            WDL.e(TAG, "setSensorDataTrack " + event + ":", e);
        }
    }

    public void setSensorDataTrack(String event) {
        if (TextUtils.isEmpty(event)) return;
        try {
            SensorsDataAPI.sharedInstance().track(event);
        } catch (Exception e) {
            WDL.e(TAG, "setSensorDataTrack " + event + ":", e);
        }
    }

    public void registerDynamicSuperProperties() {
        // The SDK calls this callback when it builds an event, adding the current identity value
        // to that event.
        SensorsDataAPI.sharedInstance().registerDynamicSuperProperties(new SensorsDataDynamicSuperProperties() {
            @Override
            public JSONObject getDynamicSuperProperties() {

                try {
                    // If getUserInfo returns null, the field access throws, the exception is
                    // caught, and null is returned, so no identity is added.
                    return new JSONObject().put("identity", WDApplication.getInstance().getUserInfo().curUserIdentity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    public String getDistinctId() {
        try {
            return SensorsDataAPI.sharedInstance().getDistinctId();
        } catch (Exception e) {
            WDL.e(TAG, "getDistinctId: ", e);
        }
        return null;
    }
}
