/*
 * Routes Retrofit results: a response whose body is a WDBaseBeanJava with code 250 goes to a
 * kicked-offline handler and the shared exit hook. Every other response, and every failure, goes
 * to the subclass's abstract methods.
 */
package com.calvolio.andr.corelib.external.http;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.external.http.constants.WDApiCodeFinals;
import com.calvolio.andr.corelib.utils.WDAppManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class WDBaseCallback<T> implements Callback<T> {

    public interface IApiExit {
        void iApiExit();
    }

    public abstract void onResponseResult(Call<T> call, Response<T> response);

    public abstract void onFailureResult(Call<T> call, Throwable t);

    /**
     * Static, so one hook set through setIApiExit serves every callback instance. Until it is set
     * it stays null and is skipped.
     */
    public static IApiExit mIApiExit;

    public static void setIApiExit(IApiExit iApiExit) {
        mIApiExit = iApiExit;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // code 250: the user has been kicked offline
        boolean isKickedOffLine = response.body() instanceof WDBaseBeanJava &&
                response.body() != null && ((WDBaseBeanJava) response.body()).code == WDApiCodeFinals.Code_250_Api;
        // When this branch runs, onResponseResult is never called for that response.
        if (isKickedOffLine) {
            WDAppManager.getAppManager().kickedOfflineByPopOnApi(
                    WDApplication.getApp().getApplicationContext(), () -> {
                    });
            if (mIApiExit != null) {
                mIApiExit.iApiExit();
            }
        } else {
            onResponseResult(call, response);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFailureResult(call, t);
    }
}
