/*
 * Fetches region lists from the "regions" tag endpoint through WDMainHttp, one request for each
 * level, keyed by a parentId parameter, and reports the outcome to the presenter in Retrofit
 * callbacks. Countries are requested with parentId "0", and states and cities with the id of the
 * chosen parent. A load succeeds only when the HTTP response is successful and the body code is
 * 200. Other HTTP statuses, other body codes and transport failures each end in onLoadFailed with
 * the same parentId, so the request can be repeated. setPresenter must be called first, or each
 * load throws.
 */
package com.calvolio.andr.user.profilecurrentcity;

import com.calvolio.andr.corelib.entity.response.WDTagListResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDL;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CurrentCityModelImpl implements CurrentCityContract.CurrentCityModel {

    private static final String TAG = "b";
    /**
     * Receives every result and failure callback; set through setPresenter.
     */
    private CurrentCityContract.CurrentCityPresenter presenter;

    public void loadCountries() {
        // Fails before sending the request, because every callback path dereferences the
        // presenter.
        if (presenter == null) {
            throw new NullPointerException(TAG + "mPresenter is null");
        }
        Map<String, String> datas = new HashMap<>();
        // "0" is the parent id of the top level, and it is also what the failure callbacks report
        // for this level.
        datas.put("parentId", "0");
        WDMainHttp.getInstance().getTagResult("regions", datas, new Callback<WDTagListResponse>() {
            @Override
            public void onResponse(Call<WDTagListResponse> call, Response<WDTagListResponse> response) {
                if (response.isSuccessful()) {
                    WDTagListResponse body = response.body();
                    if (body != null) {
                        int countryCode = body.code;
                        if (countryCode == 200) {
                            // The whole response goes to the presenter, which turns it into the
                            // list for the view.
                            presenter.onCountriesLoaded(body);
                        } else {
                            WDL.e(TAG, "countryBodyCode:" + countryCode);
                            presenter.onLoadFailed("0");
                        }
                    }
                } else {
                    int countryCode = response.code();
                    WDL.e(TAG, "countryResponseCode:" + countryCode);
                    presenter.onLoadFailed("0");
                }

            }

            @Override
            public void onFailure(Call<WDTagListResponse> call, Throwable t) {
                WDL.e(TAG, "getCountryData Throwable:", t);
                presenter.onLoadFailed("0");
            }
        });

    }

    public void loadStates(final String parentId) {
        if (presenter == null) {
            throw new NullPointerException(TAG + "mPresenter is null");
        }

        Map<String, String> datas = new HashMap<>();
        // The caller's parent id is sent and also captured, so failures report the same id back
        // for a retry.
        datas.put("parentId", parentId);
        WDMainHttp.getInstance().getTagResult("regions", datas, new Callback<WDTagListResponse>() {
            @Override
            public void onResponse(Call<WDTagListResponse> call, Response<WDTagListResponse> response) {
                if (response.isSuccessful()) {
                    WDTagListResponse body = response.body();
                    if (body != null) {
                        int stateCode = body.code;
                        if (stateCode == 200) {
                            presenter.onStatesLoaded(body);
                        } else {
                            WDL.e(TAG, "StateBodyCode:" + stateCode);
                            presenter.onLoadFailed(parentId);
                        }
                    }
                } else {
                    // A non-successful HTTP status goes straight to the failure callback.
                    presenter.onLoadFailed(parentId);
                }
            }

            @Override
            public void onFailure(Call<WDTagListResponse> call, Throwable t) {
                WDL.e(TAG, "getCityData Throwable:", t);
                presenter.onLoadFailed(parentId);
            }
        });
    }

    public void loadCities(final String parentId) {
        if (presenter == null) {
            throw new NullPointerException(TAG + "mPresenter is null");
        }

        Map<String, String> datas = new HashMap<>();
        datas.put("parentId", parentId);
        WDMainHttp.getInstance().getTagResult("regions", datas, new Callback<WDTagListResponse>() {
            @Override
            public void onResponse(Call<WDTagListResponse> call, Response<WDTagListResponse> response) {
                if (response.isSuccessful()) {
                    WDTagListResponse body = response.body();
                    if (body != null) {
                        int cityCode = body.code;
                        if (cityCode == 200) {
                            presenter.onCitiesLoaded(body);
                        } else {
                            WDL.e(TAG, "CityBodyCode:" + cityCode);
                            presenter.onLoadFailed(parentId);

                        }
                    }
                } else {
                    int cityCode = response.code();
                    WDL.e(TAG, "CityResponseCode:" + cityCode);
                    presenter.onLoadFailed(parentId);
                }
            }

            @Override
            public void onFailure(Call<WDTagListResponse> call, Throwable t) {
                WDL.e(TAG, "getCityData Throwable:", t);
                presenter.onLoadFailed(parentId);
            }
        });
    }

    @Override
    public void setPresenter(Object presenter) {
        // The cast throws ClassCastException if the object is not a CurrentCityPresenter.
        this.presenter = (CurrentCityContract.CurrentCityPresenter) presenter;
    }

}
