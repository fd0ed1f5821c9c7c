/*
 * Drives case lists and case actions for a CaseView: fetching the user's created cases, fetching
 * accepted cases, loading one case's detail, accepting a case and rebroadcasting one. Every
 * request shows progress and goes through the shared Volley singleton with this presenter as the
 * callback. Each carries its own code (204, 207, 209, 210 or 225). The reply is parsed by that
 * code into a SimpleResponseModel, CaseDetailModel or CaseRespondModel and passed to the view.
 */
package com.calravia.mobile.presenter;

import com.google.gson.Gson;
import com.calravia.mobile.models.CaseDetailModel;
import com.calravia.mobile.models.CaseRespondModel;
import com.calravia.mobile.models.SimpleResponseModel;
import com.calravia.mobile.network.AppNetworkResponse;
import com.calravia.mobile.network.Volley;
import com.calravia.mobile.views.CaseView;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCasesPresenter implements AppNetworkResponse {

    Volley volley;

    CaseView view;

    public MyCasesPresenter(CaseView view) {
        this.view = view;
        this.volley = Volley.getInstance();
    }

    public void fetchCases(String userID){
        this.view.showProgress();
        // The user id is appended straight onto the query under userId, whereas getAllCases uses
        // the key UserId.
        String uri = "https://api.petcare.example/index.php/getcreatedcasesv2"+"?userId="+userID;
        this.volley.get(uri,this,204);
    }


    public void getCaseDetail(String caseID,String userID){
        this.view.showProgress();
        String uri = String.format("https://api.petcare.example/index.php/getcasev2?Id=%s&userId=%s",caseID,userID);
        this.volley.get(uri, this, 207);
    }


    /**
     * The caller builds the whole accept body, and it is posted unchanged.
     */
    public void acceptCase(JSONObject data){
        this.view.showProgress();
        this.volley.post("https://api.petcare.example/index.php/acceptcase",data,this, 209);
    }

    public void getAllCases(String userId){
        this.view.showProgress();
        String url = "https://api.petcare.example/index.php/getacceptedcasesv2"+"?UserId="+userId;
        this.volley.get(url, this, 210);
    }


    public void reBroadcastCase(String caseID){
        this.view.showProgress();
        JSONObject data = new JSONObject();
        try {
            data.put("CaseId",caseID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.volley.post("https://api.petcare.example/index.php/rebroadcastcase",data,this,225);
    }

    @Override
    public void onResSuccess(JSONObject response, int requestCode) {
        this.view.hideProgress();
        // A new Gson is made for each reply. Codes 204, 210 and 225 all parse into
        // SimpleResponseModel and call the same onSuccess overload, so only the model contents
        // tell those three replies apart.
        Gson gson = new Gson();
        SimpleResponseModel snrm;
        switch(requestCode){
            case 204:
                snrm = gson.fromJson(response.toString(), SimpleResponseModel.class);
                this.view.onSuccess(snrm);
                break;
            case 207:
                CaseDetailModel cdm = gson.fromJson(response.toString(), CaseDetailModel.class);
                this.view.onSuccess(cdm);
                break;
            case 209:
                CaseRespondModel crm = gson.fromJson(response.toString(), CaseRespondModel.class);
                view.caseAccepted(crm);
                break;
            case 210:
                snrm = gson.fromJson(response.toString(), SimpleResponseModel.class);
                view.onSuccess(snrm);
                break;
            case 225:
                snrm = gson.fromJson(response.toString(), SimpleResponseModel.class);
                view.onSuccess(snrm);

        }
    }

    @Override
    public void onResFailure(String message, String errorTitle, int requestCode, JSONObject errorRes) {
        // Every branch makes the same call, so any failure, including a code outside the five,
        // reaches onFailure with the error title and request code. The message and error body are
        // not used.
        this.view.hideProgress();
        if(requestCode == 204){
            this.view.onFailure(errorTitle,requestCode);
        }else if(requestCode == 207){
            this.view.onFailure(errorTitle,requestCode);
        }else if(requestCode == 209){
            this.view.onFailure(errorTitle,requestCode);
        }else{
            this.view.onFailure(errorTitle,requestCode);
        }
    }
}
