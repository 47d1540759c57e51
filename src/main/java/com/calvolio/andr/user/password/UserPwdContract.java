/*
 * Declares the two sides of the forgotten-password verification screen. The presenter takes a
 * target and either sends or checks a code for it. It reports back only through the view's
 * callbacks: no network, code sent, server hints, and verify success or error, each error carrying
 * a numeric code and a message.
 */
package com.calvolio.andr.user.password;

import com.calvolio.andr.corelib.base.mvp.WDBasePresenter;
import com.calvolio.andr.corelib.base.mvp.WDBaseView;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;

import java.util.List;

/**
 * Contract
 */

public interface UserPwdContract {

    interface PwdForgetView extends WDBaseView<PwdPresenter> {

        void showNoNetwork();

        void showSendError(int code, String codemsg);

        void onCodeSent(String cc, String mobile);

        void showHints(List<LoginRegisterResponse.Hint> hints);
        
        void onVerifySuccess();

        void onVerifyError(int code, String codemsg);
    }

    interface PwdPresenter extends WDBasePresenter {

        /***
         * Forget Send Ver Code
         * @param target
         */
        void sendCode(String target);

        /***
         * Verify
         * @param target
         * @param code
         */
        void verifyCode(String target, String code);
    }

}
