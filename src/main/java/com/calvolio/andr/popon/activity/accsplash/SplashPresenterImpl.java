/*
 * Implements the splash presenter for a view and a context given at construction. initLanguage
 * applies the language configuration to the context, then calls the view back. loadUserDetail
 * requests the user's details and, on success, saves them on a worker thread without notifying the
 * view.
 */
package com.calvolio.andr.popon.activity.accsplash;

import android.content.Context;

import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMultiLngUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class SplashPresenterImpl implements SplashContract.SplashPresenter {

    private static final String logTag = "b";

    private SplashContract.SplashView view;

    private Context context;

    public SplashPresenterImpl(SplashContract.SplashView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void start() {

    }

    @Override
    public void initLanguage() {
        WDMultiLngUtil.setConfiguration(context);
        view.checkActivityFinishing();
    }

    @Override
    public void loadUserDetail(String userId) {
        // With no network the request is skipped silently, and the caller gets no callback.
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }

        Map<String, String> mapValue = new HashMap<>();
        // The same id is sent as both the requesting user and the target user, so the request
        // fetches the user's own details.
        mapValue.put("targetUserId", userId);
        mapValue.put("userId", userId);

        WDMainHttp.getInstance().postUserDetail(mapValue, new WDBaseCallback<UserDetailResponse>() {
            @Override
            public void onResponseResult(Call<UserDetailResponse> call, Response<UserDetailResponse> response) {
                // A non-successful HTTP status, an empty body, an app code other than 200, or a
                // null result all end silently here.
                if (response.isSuccessful()) {
                    UserDetailResponse detail = response.body();
                    if (detail != null && detail.code == 200) {
                        if (detail.result == null) {
                            return;
                        }
                        // 提交异步计算
                        WDApplication.post2WorkRunnable(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    WDUserBasicDetailInfo info = WDCommonUtil.saveUserInfoByNet(detail.result);
                                    // 保存简要用户信息
                                    WDCommonUtil.saveSimpleUserInfo(new Gson().toJson(info), info);
                                } catch (Exception e) {
                                    WDL.e(logTag, "run: getMyBasicInfo", e);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailureResult(Call<UserDetailResponse> call, Throwable t) {
                // Network failures are only logged, and the stored user info stays unchanged.
                WDL.e(logTag, "getMyBasicInfo onFailure: ", t);
            }
        });
    }
}
