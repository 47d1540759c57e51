/*
 * Presenter for choosing a country, then a state, then a city, which turns view requests into
 * model loads and model callbacks into sorted lists for the view. Each load first checks the
 * network and reports an error to the view when it is offline. The model is given this presenter
 * and answers through the on...Loaded and onLoadFailed callbacks. Each non-empty result is tagged
 * with an index letter, sorted and passed on. The view may be null after detachView, so every view
 * call is guarded, and later callbacks are dropped silently.
 */
package com.calvolio.andr.user.profilecurrentcity;

import android.content.Context;
import android.text.TextUtils;

import com.calvolio.andr.corelib.entity.appself.WDTagBean;
import com.calvolio.andr.corelib.entity.response.WDTagListResponse;
import com.calvolio.andr.corelib.utils.WDCharacterParser;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDPinyinComparatorCity;
import com.calvolio.andr.corelib.utils.WDPinyinComparatorCountry;
import com.calvolio.andr.corelib.utils.WDPinyinComparatorState;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.user.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CurrentCityPresenter implements CurrentCityContract.CurrentCityPresenter {
    /**
     * Log tag passed to WDL.e for this presenter's error messages.
     */
    private static final String TAG = "c";

    private Context context;
    private CurrentCityContract.CurrentCityView view;
    /**
     * Created in the constructor and bound back to this presenter, so its results arrive through
     * the callback methods below.
     */
    private CurrentCityModelImpl model;
    private int pageIndex = 0;
    /**
     * Assigned from WDCharacterParser.getInstance() at the start of each sort method, so it is set
     * only once a sort has run.
     */
    private WDCharacterParser characterParser;

    public CurrentCityPresenter(Context context, CurrentCityContract.CurrentCityView view) {
        this.view = view;
        this.context = context;
        this.model = new CurrentCityModelImpl();
        // Registers this presenter with the model; without this the model would have nowhere to
        // deliver loaded lists or failures.
        model.setPresenter(this);
    }

    public void loadCountries() {
        if (!WDCommonUtil.checkNetwork()) {
            if (view != null) {
                view.showNetworkError();
            }
            return;
        }
        // The loading dialog here is the one that onCountriesLoaded and onLoadFailed dismiss.
        WDProgressDialogLoading.createDialog(context).showMessage(context.getString(R.string.wd_dialog_loading)).show();
        WDProgressDialogLoading.cancelDialog();
        model.loadCountries();
    }

    public void loadStates(String countryId) {
        if (!WDCommonUtil.checkNetwork()) {
            if (view != null) {
                view.showNetworkError();
            }
            return;
        }

        // The argument is passed on as the key for loading states.
        model.loadStates(countryId);
    }

    public void loadSubRegions(String stateId) {
        if (!WDCommonUtil.checkNetwork()) {
            if (view != null) {
                view.showNetworkError();
            }
            return;
        }
        // States are drilled into by id, and the cities under that state are requested from the
        // model.
        model.loadCities(stateId);
    }

    /**
     * A null response, a null list or an empty list all show the empty state instead of an empty
     * list. Unlike the country callback, this one does not dismiss the loading dialog.
     */
    @Override
    public void onStatesLoaded(WDTagListResponse cityListResponse) {
        if (cityListResponse == null || cityListResponse.result == null || cityListResponse.result.size() <= 0) {
            if (view != null) {
                view.showEmpty();
            }
            return;
        }
        if (view != null) {
            view.showStates(sortStates(cityListResponse.result));
        }
    }

    /**
     * Same empty rules as onStatesLoaded, but the sorted list goes to showCities.
     */
    @Override
    public void onCitiesLoaded(WDTagListResponse cityListResponse) {
        if (cityListResponse == null || cityListResponse.result == null || cityListResponse.result.size() <= 0) {
            if (view != null) {
                view.showEmpty();
            }
            return;
        }
        if (view != null) {
            view.showCities(sortCities(cityListResponse.result));
        }

    }

    /**
     * An empty or missing country list is only logged, and the view gets no call. The loading
     * dialog is dismissed on both paths.
     */
    @Override
    public void onCountriesLoaded(WDTagListResponse countryData) {
        if (countryData == null || countryData.result == null || countryData.result.size() <= 0) {
            WDL.e(TAG, "CountryData.items is null");
        } else {
            if (view != null) {
                view.showCountries(sortCountries(countryData.result));
            }
        }
        WDProgressDialogLoading.dismissDialog();
    }

    /**
     * Forwards the model's failure text to the view and closes the loading dialog, whichever load
     * failed.
     */
    @Override
    public void onLoadFailed(String message) {
        if (view != null) {
            view.showLoadFail(message);
        }
        WDProgressDialogLoading.dismissDialog();
    }

    /**
     * Tags each bean in place with an index character, copies it into a new list and sorts that
     * list with the country comparator. The input beans themselves are changed by setCharacter.
     */
    private List<WDTagBean> sortCountries(List<WDTagBean> countrySimpleInfos) {
        List<WDTagBean> list = new ArrayList<>();
        WDPinyinComparatorCountry pinyinComparatorCountry = new WDPinyinComparatorCountry();
        characterParser = WDCharacterParser.getInstance();
        int count = countrySimpleInfos.size();
        for (int i = 0; i < count; i++) {
            WDTagBean countrySimpleInfo = countrySimpleInfos.get(i);
            if (!TextUtils.isEmpty(countrySimpleInfo.display)) {
                String pinyin = characterParser.getSelling(countrySimpleInfo.display);
                // Only the first character of the getSelling result is used. For example,
                // "beijing" gives "B", while a result starting with a digit or a non-Latin letter
                // fails the test below and becomes "#".
                String sortString = pinyin.substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    countrySimpleInfo.setCharacter(sortString.toUpperCase());
                } else {
                    countrySimpleInfo.setCharacter("#");
                }
            } else {
                // Beans with no display text still go into the list, under "#", so no input item
                // is dropped.
                countrySimpleInfo.setCharacter("#");
                WDL.e(TAG, "CountrySimpleInfo.name is NullPointException");
            }
            list.add(countrySimpleInfo);
        }
        Collections.sort(list, pinyinComparatorCountry);

        return list;
    }

    /**
     * Same tagging and copying as sortCountries, but ordered by the city comparator.
     */
    private List<WDTagBean> sortCities(List<WDTagBean> citySimpleInfos) {
        List<WDTagBean> list = new ArrayList<>();
        WDPinyinComparatorCity pinyinComparatorCity = new WDPinyinComparatorCity();
        characterParser = WDCharacterParser.getInstance();
        int count = citySimpleInfos.size();
        for (int i = 0; i < count; i++) {
            WDTagBean citySimpleInfo = citySimpleInfos.get(i);
            if (!TextUtils.isEmpty(citySimpleInfo.display)) {
                String pinyin = characterParser.getSelling(citySimpleInfo.display);
                String sortString = pinyin.substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    citySimpleInfo.setCharacter(sortString.toUpperCase());
                } else {
                    citySimpleInfo.setCharacter("#");
                }
            } else {
                citySimpleInfo.setCharacter("#");
                WDL.e(TAG, "CitySimpleInfo.name is NullPointException");
            }
            list.add(citySimpleInfo);
        }
        Collections.sort(list, pinyinComparatorCity);

        return list;
    }

    /**
     * Same tagging and copying as sortCountries, but ordered by the state comparator.
     */
    private List<WDTagBean> sortStates(List<WDTagBean> citySimpleInfos) {
        List<WDTagBean> list = new ArrayList<>();
        WDPinyinComparatorState pinyinComparatorState = new WDPinyinComparatorState();
        characterParser = WDCharacterParser.getInstance();
        int count = citySimpleInfos.size();
        for (int i = 0; i < count; i++) {
            WDTagBean citySimpleInfo = citySimpleInfos.get(i);
            if (!TextUtils.isEmpty(citySimpleInfo.display)) {
                String pinyin = characterParser.getSelling(citySimpleInfo.display);
                String sortString = pinyin.substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    citySimpleInfo.setCharacter(sortString.toUpperCase());
                } else {
                    citySimpleInfo.setCharacter("#");
                }
            } else {
                citySimpleInfo.setCharacter("#");
                WDL.e(TAG, "CountrySimpleInfo.name is NullPointException");
            }
            list.add(citySimpleInfo);
        }
        Collections.sort(list, pinyinComparatorState);

        return list;
    }


    /**
     * Required by the contract; loading is started by the explicit load methods, not here.
     */
    @Override
    public void start() {

    }

    /**
     * After this, results still arriving from the model reach no view, because every callback
     * checks for null.
     */
    public void detachView() {
        if (null != view) {
            view = null;
        }
    }
}
