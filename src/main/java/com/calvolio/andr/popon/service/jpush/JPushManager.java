/*
 * Links this device's push registration id to the signed-in user through the server's registration
 * call. onUserLogin, and changeJPush which reuses it, read the current login id and registration
 * id. With both present they bind at once; with the registration id missing they raise a pending
 * flag in WDAppConfigsInfo. The operator-result callbacks only log the sequence and error code of
 * each push SDK reply and change no state.
 */
package com.calvolio.andr.popon.service.jpush;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.response.WDThirdTokenResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDL;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Binds this device's push registration id to the signed-in user on the server. Without an id yet,
 * the bind is left to MyJPushReceiver, which binds once the registration broadcast brings it.
 */
public class JPushManager {
    private static final String TAG = "JPushManager";
    /**
     * Created eagerly and holds no state; every caller shares it.
     */
    private static final JPushManager INSTANCE = new JPushManager();

    public static JPushManager getInstance() {
        return INSTANCE;
    }

    /**
     * After a login: binds at once when the device is registered, else marks the bind as pending.
     */
    public void onUserLogin(Context context) {
        String loginId = WDApplication.getInstance().getLoginUserId();
        // With no signed-in user there is nothing to bind, and the pending flag is left as it was.
        if (TextUtils.isEmpty(loginId)) {
            return;
        }
        String registrationId = JPushInterface.getRegistrationID(context);
        if (TextUtils.isEmpty(registrationId)) {
            // Only raises the pending flag; nothing in this class clears it.
            WDAppConfigsInfo.getInstance().setBindJPush(true);
        } else {
            bindJPush(loginId, registrationId);
        }
    }

    /**
     * Re-applies the push binding for whoever is signed in now; nobody signed in, nothing is bound.
     */
    public void changeJPush(Context context) {
        onUserLogin(context);
    }

    public void bindJPush(String loginId, String registrationId) {
        // Repeats the emptiness checks so callers other than onUserLogin can pass raw values. If
        // either value is empty, the call does nothing.
        if (TextUtils.isEmpty(loginId) || TextUtils.isEmpty(registrationId)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("uId", loginId);
        params.put("registrationId", registrationId);
        params.put("platform", "android");
        WDMainHttp.getInstance().postRegistrationID(params, new WDBaseCallback<WDThirdTokenResponse>() {
            @Override
            public void onResponseResult(Call<WDThirdTokenResponse> call, Response<WDThirdTokenResponse> response) {
                // Only the HTTP status is logged. The body is not read, and a non-2xx reply is not
                // retried.
                WDL.i(TAG, "bindJPush: " + response.code());
            }

            @Override
            public void onFailureResult(Call<WDThirdTokenResponse> call, Throwable t) {
                WDL.e(TAG, "bindJPush onFailure: ", t);
            }
        });
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        log("tag", jPushMessage);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        log("check tag", jPushMessage);
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        log("alias", jPushMessage);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        log("mobile number", jPushMessage);
    }

    private void log(String operation, JPushMessage message) {
        WDL.i(TAG, operation + " result: sequence " + message.getSequence() + ", error " + message.getErrorCode());
    }
}
