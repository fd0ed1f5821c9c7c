/*
 * Fetches the adoption filter options for a PetAdoptionView with one GET under request code 315
 * and hands the parsed AdoptionFilterModel to onFilterFetched. A failure with an error body is
 * parsed into the same model type and passed to onErrorGetFilter. A failure without a body only
 * hides progress.
 */
package com.calravia.mobile.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.calravia.mobile.models.AdoptionFilterModel;
import com.calravia.mobile.network.AppNetworkResponse;
import com.calravia.mobile.network.Volley;
import com.calravia.mobile.views.PetAdoptionView;

import org.json.JSONObject;

public class PetAdoptionPresenter implements AppNetworkResponse {

    Volley volley;

    PetAdoptionView view;

    /**
     * Created once in the constructor and reused to parse both success and error replies.
     */
    Gson gson;

    Context context;

    public PetAdoptionPresenter(PetAdoptionView view,Context context){
        this.view = view;
        this.volley = Volley.getInstance();
        this.context = context;
        this.gson = new Gson();
    }


    public void setAdoptionFilter(){
        this.view.showProgress();
        // No parameters are sent, and the filter options come back through onResSuccess.
        this.volley.get("https://api.petcare.example/index.php/getadoptionfilterparams", this, 315);
    }

    @Override
    public void onResSuccess(JSONObject response, int requestCode) {
        this.view.hideProgress();
        switch (requestCode){
            case 315:
                AdoptionFilterModel afm = this.gson.fromJson(response.toString(),AdoptionFilterModel.class);
                this.view.onFilterFetched(afm);
        }
    }

    @Override
    public void onResFailure(String message, String errorTitle, int requestCode, JSONObject errorRes) {
        this.view.hideProgress();
        if(errorRes != null){
            switch (requestCode){
                case 315:
                    AdoptionFilterModel afm = this.gson.fromJson(errorRes.toString(),AdoptionFilterModel.class);
                    this.view.onErrorGetFilter(afm);
            }
        }
    }

}
