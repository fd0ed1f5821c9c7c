/*
 * Sends one chat message as a JSON POST with request code 235 through the shared Volley singleton,
 * with this presenter as the callback. Neither response callback does anything, so no result
 * reaches the ChatView.
 */
package com.calravia.mobile.presenter;

import com.calravia.mobile.network.AppNetworkResponse;
import com.calravia.mobile.network.Volley;
import com.calravia.mobile.views.ChatView;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatPresenter implements AppNetworkResponse {

    Volley volley;

    ChatView view;

    public ChatPresenter(ChatView view){
        this.view = view;
        this.volley = Volley.getInstance();
    }

    public void sendChatMsg(String caseID,String sender, String msg, String receiver){
        // A JSONException from put only prints its trace, and the request still goes out with
        // whatever keys were set.
        JSONObject object = new JSONObject();
        try {
            object.put("UserId", sender);
            object.put("CaseId", caseID);
            object.put("Message", msg);
            object.put("PartnerId", receiver);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        volley.post("https://api.petcare.example/index.php/sendmessage", object, this, 235);
    }

    @Override
    public void onResSuccess(JSONObject response, int requestCode) {

    }

    @Override
    public void onResFailure(String message, String errorTitle, int requestCode, JSONObject errorRes) {

    }
}
