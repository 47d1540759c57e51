/*
 * Ties the phone sign-up view to its presenter. The presenter checks a password and sends an SMS
 * code, then reports each outcome through the view's success and error callbacks.
 */
package com.calvolio.andr.user.sign;

import com.calvolio.andr.corelib.base.mvp.WDBasePresenter;
import com.calvolio.andr.corelib.base.mvp.WDBaseView;

public interface UserSignPhoneContract {

    interface View2 extends WDBaseView<Presenter> {

        void onSendCodeSuccess();

        void onPwdCheckSuccess();

        void showNoNetworkError();

        /**
         * code is the server's body code or the HTTP status; the presenter passes -1 for a failed
         * transport.
         */
        void showSendCodeError(int code, String msg);

        void showPwdCheckError(int code, String msg);

        void showSystemConfigError(int code, String msg);
    }

    interface Presenter extends WDBasePresenter {

        void checkPassword(String password);

        void sendVerifyCode(String regcode);

    }

}
