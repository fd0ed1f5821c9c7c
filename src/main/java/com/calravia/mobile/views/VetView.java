/*
 * Callbacks for vet and case screens: progress, failures with a message and code, case results,
 * vet lists, resource types, resource locations as cities, and a single city.
 */
package com.calravia.mobile.views;

import com.calravia.mobile.models.CaseDetailModel;
import com.calravia.mobile.models.CaseRespondModel;
import com.calravia.mobile.models.CityModel;
import com.calravia.mobile.models.ResourceTypeModel;
import com.calravia.mobile.models.SimpleResponseModel;
import com.calravia.mobile.models.VetResponseModel;

import java.util.List;

public interface VetView {
    public void showProgress();

    public void hideProgress();

    public void onFailure(String msg, int code);

    public void onSuccess(SimpleResponseModel simpleResponseModel);

    public void caseAccepted(CaseRespondModel msg);

    public void onVetListFetched(VetResponseModel vetResponseModel);

    /**
     * Vet list failures have their own callback with the same message-and-code shape as onFailure.
     */
    public void onVetListFetchError(String msg, int code);

    /**
     * This is the second onSuccess overload; the argument's static type decides which one runs.
     */
    public void onSuccess(CaseDetailModel caseDetailModel);

    public void onResourceTypeFetched(List<ResourceTypeModel> resourceTypeModelList);

    public void onResourceLocationsFetched(List<CityModel> cityModelList);

    public void onCityFetched(CityModel city);
}
