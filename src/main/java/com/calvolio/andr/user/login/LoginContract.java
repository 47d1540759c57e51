/*
 * Declares the two sides of the login screen: the view gets one callback per login outcome
 * (network error, success, hints, failure), and the presenter takes a login request.
 */
package com.calvolio.andr.user.login;

import com.calvolio.andr.corelib.base.mvp.WDBasePresenter;
import com.calvolio.andr.corelib.base.mvp.WDBaseView;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;

import java.util.List;

public interface LoginContract {
    interface LoginView extends WDBaseView<LoginPresenter> {
        void onNetworkError();

        void onLoginSuccess(LoginRegisterResponse.LoginRegisterInfo data);

        void onHintsReceived(List<LoginRegisterResponse.Hint> data);

        void onLoginFailed(int errCode, String errMessage);
    }

    interface LoginPresenter extends WDBasePresenter {
        /**
         * cc is the calling code without a plus sign, as the phone fragment keeps it and passes it
         * here.
         */
        void login(String account, String cc, String password);
    }
}
