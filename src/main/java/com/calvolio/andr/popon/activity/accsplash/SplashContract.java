/*
 * Pairs the splash view, which receives its presenter and offers checkActivityFinishing, with the
 * splash presenter, which sets up the language and loads user details by id.
 */
package com.calvolio.andr.popon.activity.accsplash;

import com.calvolio.andr.corelib.base.mvp.WDBasePresenter;
import com.calvolio.andr.corelib.base.mvp.WDBaseView;

public class SplashContract {
    public interface SplashView extends WDBaseView<SplashPresenter> {
        void checkActivityFinishing();
    }

    public interface SplashPresenter extends WDBasePresenter {
        void initLanguage();
        void loadUserDetail(String userId);
    }
}
