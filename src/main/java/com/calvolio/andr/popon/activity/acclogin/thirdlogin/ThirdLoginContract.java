/*
 * Defines the contract between the third-party login screen and its presenter. The view hands
 * provider account data to Presenter.loginThirdParty, and the presenter reports the outcome back
 * through the three View2 callbacks.
 */
package com.calvolio.andr.popon.activity.acclogin.thirdlogin;

import com.calvolio.andr.corelib.base.mvp.WDBasePresenter;
import com.calvolio.andr.corelib.base.mvp.WDBaseView;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;

/**
 * MVP contract of the third-party login screen
 */
public interface ThirdLoginContract {
    /**
     * Callbacks the presenter uses to report the result; the fragment guards each one with an
     * attachment check and dismisses the loading dialog.
     */
    interface View2 extends WDBaseView<Presenter> {

        void onNetworkError();

        void onLoginSuccess(LoginRegisterResponse.LoginRegisterInfo registerInfo);

        /**
         * errorCode comes with the message; the fragment shows only the message.
         */
        void onLoginFailed(int errorCode, String errorMessage);

    }

    /**
     * loginThirdParty receives the provider type and open id, which the caller requires to be
     * non-empty, plus a nickname, avatar and union id, any of which may be empty or null.
     */
    interface Presenter extends WDBasePresenter {
        // Third party login into the server
        void loginThirdParty(String externalType, String openId, String openNickName, String avaterShare, String unionId);
    }
}
