/*
 * Posts new cases and uploads images for a CaseView, showing progress before each request. Both
 * calls use this presenter as the callback, and request codes 203 and 205 tell the replies apart.
 * A successful reply's JSON is parsed with Gson into the matching model and handed to the view.
 * Any failure passes its title and code to onFailure.
 */
package com.calravia.mobile.presenter;

import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.calravia.mobile.models.CreateCaseResponseModel;
import com.calravia.mobile.models.ImageUploadResponseModel;
import com.calravia.mobile.network.AppNetworkResponse;
import com.calravia.mobile.network.Volley;
import com.calravia.mobile.views.CaseView;

import org.json.JSONObject;

public class CreateCasePresenter implements AppNetworkResponse {

    Volley volley;

    CaseView view;

    public CreateCasePresenter(CaseView view){
        this.view = view;
        this.volley = Volley.getInstance();
    }

    public void createCase(JSONObject data){
        view.showProgress();
        volley.post("https://api.petcare.example/index.php/createcase",data,this,203);
    }

    public void uploadImage(Bitmap image){
        view.showProgress();
        // Only the bitmap is sent, since the extra parameters argument is null.
        volley.postMultipartData("https://api.petcare.example/index.php/upload",null,image,this,205);
    }

    @Override
    public void onResSuccess(JSONObject response, int requestCode) {
        // Progress is hidden before the switch, so it is cleared even for a code with no matching
        // case.
        this.view.hideProgress();
        Gson gson = new Gson();
        switch (requestCode){
            case 203:
                CreateCaseResponseModel ccrm = gson.fromJson(response.toString(), CreateCaseResponseModel.class );
                this.view.onCasePosted(ccrm);
                break;
            case 205:
                ImageUploadResponseModel iurm = gson.fromJson(response.toString(),ImageUploadResponseModel.class);
                this.view.onImageUploaded(iurm);
        }
    }

    @Override
    public void onResFailure(String message, String errorTitle, int requestCode, JSONObject errorRes) {
        this.view.hideProgress();
        this.view.onFailure(errorTitle, requestCode);
    }
}
