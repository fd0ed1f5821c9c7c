/*
 * Loads location lists for a LocationView: the states, the cities of one state, or the city at a
 * coordinate. Each is a GET on the shared Volley singleton with its own request code (270, 275 or
 * 285). Replies come back to this presenter, which hides progress and parses the JSON with one
 * shared Gson instance. It then calls the view method that belongs to that code.
 */
package com.calravia.mobile.presenter;

import com.google.gson.Gson;
import com.calravia.mobile.models.AllCityResponseModel;
import com.calravia.mobile.models.CityResponseModel;
import com.calravia.mobile.models.SimpleResponseModel;
import com.calravia.mobile.models.StateResponseModel;
import com.calravia.mobile.network.AppNetworkResponse;
import com.calravia.mobile.network.Volley;
import com.calravia.mobile.views.LocationView;

import org.json.JSONObject;

public class LocationPresenter implements AppNetworkResponse {

    Volley volley;

    LocationView view;

    Gson gson = new Gson();

    public LocationPresenter(LocationView view){
        this.view = view;
        this.volley = Volley.getInstance();
    }

    public void getStates(){
        this.view.showProgress();
        // The state list is always requested with the fixed c value 91.
        String url = String.format("https://api.petcare.example/index.php/getallState?c=%s","91");
        this.volley.get(url, this, 270);
    }

    public void getCitiesByStateId(String stateID){
        this.view.showProgress();
        String url = String.format("https://api.petcare.example/index.php/getallcity?s=%s",stateID);
        this.volley.get(url, this, 275);
    }

    public void getCurrentCity(String lat, String lng){
        this.view.showProgress();
        // The lat and lng strings are inserted into the query exactly as given, so callers pass
        // them already formatted as text.
        String url = String.format("https://api.petcare.example/index.php/cityByLatLng?lat=%s&lng=%s",lat,lng);
        this.volley.get(url, this, 285);
    }

    @Override
    public void onResSuccess(JSONObject response, int requestCode) {
        this.view.hideProgress();
        switch (requestCode){
            case 270:
                StateResponseModel states = this.gson.fromJson(response.toString(), StateResponseModel.class);
                this.view.onStatesFetched(states.getStateData());
                break;
            case 275:
                AllCityResponseModel cities = this.gson.fromJson(response.toString(), AllCityResponseModel.class);
                this.view.onAllCityFetched(cities.getResponse());
                break;
            case 285:
                CityResponseModel city = this.gson.fromJson(response.toString(), CityResponseModel.class);
                this.view.onCityFetched(city.getResponse());
        }
    }

    @Override
    public void onResFailure(String message, String errorTitle, int requestCode, JSONObject errorRes) {
        this.view.hideProgress();
        // Only a state-list failure that carries an error body gets a server message. Other codes
        // that carry a body are dropped. A failure with no body calls onError, whatever its code.
        if(errorRes != null){
            switch (requestCode){
                case 270:
                    SimpleResponseModel snrm = this.gson.fromJson(errorRes.toString(), SimpleResponseModel.class);
                    this.view.onStatesFetchedFailed(snrm.getMessage());
            }
        }else{
            this.view.onError();
        }
    }
}
