/*
 * Groups the MVP roles for choosing a region one level at a time. The model fetches regions and
 * reports each result or failure to the presenter callbacks. The view shows a loaded list, an
 * empty result or a network error, or marks a failure tied to a parent id.
 */
package com.calvolio.andr.user.profilecurrentcity;

import com.calvolio.andr.corelib.base.mvp.WDBaseModel;
import com.calvolio.andr.corelib.base.mvp.WDBasePresenter;
import com.calvolio.andr.corelib.base.mvp.WDBaseView;
import com.calvolio.andr.corelib.entity.appself.WDTagBean;
import com.calvolio.andr.corelib.entity.response.WDTagListResponse;

import java.util.List;

public interface CurrentCityContract {
    interface CurrentCityView extends WDBaseView {
        void showCountries(List<WDTagBean> list);

        void showStates(List<WDTagBean> list);

        void showCities(List<WDTagBean> list);

        void showNetworkError();

        void showEmpty();

        /**
         * Gets the parent id of the failed request, so the view can hand it back when the user
         * retries.
         */
        void showLoadFail(String id);
    }


    interface CurrentCityModel extends WDBaseModel {
    }

    interface CurrentCityPresenter extends WDBasePresenter {
        void onCountriesLoaded(WDTagListResponse result);

        void onStatesLoaded(WDTagListResponse result);

        void onCitiesLoaded(WDTagListResponse result);

        void onLoadFailed(String parentId);
    }

}
