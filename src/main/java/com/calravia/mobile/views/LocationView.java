/*
 * Callbacks for location lookups: progress, a single city, all cities and states, plus two failure
 * paths, only one of which carries a message.
 */
package com.calravia.mobile.views;

import com.calravia.mobile.models.CityModel;
import com.calravia.mobile.models.StateDataModel;

import java.util.List;

public interface LocationView {
    public void showProgress();

    public void hideProgress();

    public void onError();

    public void onCityFetched(CityModel city);

    public void onAllCityFetched(List<CityModel> cityList);

    public void onStatesFetched(List<StateDataModel> stateDataList);

    public void onStatesFetchedFailed(String msg);
}
