/*
 * Posts recorded pet-walk activity and fetches pages of past walks for the stored user, through
 * the Volley object. Request code 346 marks a post and 347 a history fetch. Both callbacks hide
 * progress and use that code to pick the WalkerView method. Error bodies are parsed only for
 * history, whose failures the view gets either as a parsed WalkResponseModel or as an empty-text
 * failure.
 */
package com.calravia.mobile.presenter;

import com.google.gson.Gson;
import com.calravia.mobile.models.ImageUploadResponseModel;
import com.calravia.mobile.models.WalkResponseModel;
import com.calravia.mobile.network.AppNetworkResponse;
import com.calravia.mobile.network.Volley;
import com.calravia.mobile.utils.AppPreferences;
import com.calravia.mobile.views.WalkerView;

import org.json.JSONObject;

public class WalkerPresenter implements AppNetworkResponse {

    WalkerView view;
    Volley volley;
    Gson gson;

    public WalkerPresenter(WalkerView activity){
        view = activity;
        volley = Volley.getInstance();
        gson = new Gson();
    }

    public void postActivityData(JSONObject jsonObject) {
        // The query uses fixed paging values (dir 0, an empty Id, limit 10) alongside the JSON
        // body. The success reply is parsed as an ImageUploadResponseModel.
        volley.post(String.format("https://api.pawtrail.example/index.php/petwalk?dir=%d&Id=%s&userId=%s&limit=10",0,"",AppPreferences.getInstance().getUserId()),jsonObject,this, 346);
    }

    public void getWalkHistory(int dir,String id, String uid) {
        // Pages hold 20 walks. The query always uses the stored user id rather than the uid
        // argument.
        String url = String.format("https://api.pawtrail.example/index.php/petwalk?dir=%d&Id=%s&userId=%s&limit=20",dir,id,AppPreferences.getInstance().getUserId());
        volley.get(url,this, 347);
    }

    @Override
    public void onResSuccess(JSONObject response, int requestCode) {
        view.hideProgress();
        switch(requestCode){
            case 346:
            {
                ImageUploadResponseModel responseModel = gson.fromJson(response.toString(),ImageUploadResponseModel.class);
                view.onActivityPosted(responseModel);
            }
            break;

            case 347:
                WalkResponseModel responseModel = gson.fromJson(response.toString(),WalkResponseModel.class);
                view.onWalkFetched(responseModel);
                break;
        }
    }

    @Override
    public void onResFailure(String type, String message, int requestCode, JSONObject errResponse) {
        view.hideProgress();
        // A failed post (code 346) only hides progress. A failed history fetch with no body calls
        // onWalkHistoryFailure with empty text, and one with a body calls onWalkNotFound with the
        // parsed model.
        if(requestCode == 347){
            if(errResponse == null) {
                view.onWalkHistoryFailure("");
                return;
            }
            WalkResponseModel model = gson.fromJson(errResponse.toString(),WalkResponseModel.class);
            view.onWalkNotFound(model);
        }
    }
}
