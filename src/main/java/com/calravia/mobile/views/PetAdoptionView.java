/*
 * Callbacks for fetching adoption filters; success and error both receive an AdoptionFilterModel.
 */
package com.calravia.mobile.views;

import com.calravia.mobile.models.AdoptionFilterModel;

public interface PetAdoptionView {
    public void showProgress();

    public void hideProgress();

    public void onErrorGetFilter(AdoptionFilterModel error);

    public void onFilterFetched(AdoptionFilterModel adFilter);
}
