/*
 * Loads vet and resource data for a location: nearby resources, the city for given coordinates,
 * resource types for a city, and all resource locations. Each method sends a GET through the
 * Volley object with its own request code. Both callbacks hide progress and use that code to
 * choose the VetView method. Successes are parsed with Gson, and all but the resource list pass
 * only the model's getResponse() to the view.
 */
package com.calravia.mobile.presenter;

import com.google.gson.Gson;
import com.calravia.mobile.models.CityResponseModel;
import com.calravia.mobile.models.LocationsResponseModel;
import com.calravia.mobile.models.ResourceTypeResponseModel;
import com.calravia.mobile.models.VetResponseModel;
import com.calravia.mobile.network.AppNetworkResponse;
import com.calravia.mobile.network.Volley;
import com.calravia.mobile.views.VetView;

import org.json.JSONObject;

public class VetPresenter implements AppNetworkResponse {

    VetView view;
    Volley volley;

    public VetPresenter(VetView view){
        this.view = view;
        volley = Volley.getInstance();
    }

    public void getResources(String cityId, String latitude, String longitude, String resourceType) {
        view.showProgress();
        // All four values go into the query as unencoded strings, so the caller must supply them
        // already formatted.
        String url = String.format("https://api.pawtrail.example/index.php/resourcelist?city_id=%s&lat=%s&long=%s&resourcetype=%s",cityId,latitude,longitude,resourceType);
        volley.get(url,this,215);
    }

    public void getCity(double latitude, double longitude){
        // %s on a double uses its toString form, so 19.07 becomes "19.07", while very small values
        // come out in exponent form such as "1.0E-5". No progress is shown, yet the callbacks
        // still call hideProgress.
        String url = String.format("https://api.pawtrail.example/index.php/getcity?lat=%s&long=%s",latitude,longitude);
        volley.get(url,this,220);
    }

    public void getResourceType(String cityId) {
        view.showProgress();
        String url = String.format("https://api.pawtrail.example/index.php/getResourceTypeV2?cityId=%s",cityId);
        volley.get(url,this,255);
    }

    public void getResourceLocations(){
        view.showProgress();
        volley.get("https://api.pawtrail.example/index.php/resourcelocations",this,310);
    }

    @Override
    public void onResSuccess(JSONObject response, int requestCode) {
        view.hideProgress();
        Gson gson = new Gson();
        switch (requestCode){
            case 215:

                VetResponseModel model = gson.fromJson(response.toString(),VetResponseModel.class);
                view.onVetListFetched(model);
                break;

            case 220:
                CityResponseModel cityResponseModel = gson.fromJson(response.toString(),CityResponseModel.class);
                view.onCityFetched(cityResponseModel.getResponse());
                break;

            case 255:
                ResourceTypeResponseModel resourceTypeResponseModel = gson.fromJson(response.toString(),ResourceTypeResponseModel.class);
                view.onResourceTypeFetched(resourceTypeResponseModel.getResponse());
                break;
            case 310:
                LocationsResponseModel locationsResponseModel = gson.fromJson(response.toString(),LocationsResponseModel.class);
                view.onResourceLocationsFetched(locationsResponseModel.getResponse());
                break;
        }
    }

    @Override
    public void onResFailure(String type, String message, int requestCode, JSONObject errResponse) {
        view.hideProgress();
        Gson gson = new Gson();
        // Only the resource list (code 215) has its own error handler. Every other code, including
        // 220, goes to onFailure with the network message and the code. The error body is ignored.
        switch (requestCode){
            case 215:
                view.onVetListFetchError(message, requestCode);
                break;
            default:
                view.onFailure(message,requestCode);
                break;
        }
    }
}
