package com.calravia.mobile.network;

import org.json.JSONObject;

/**
 * Callback of every request sent through {@link Volley}; the request code tells the calls of one
 * presenter apart. On failure, errorRes is the error body's JSON when the server sent one, else null.
 */
public interface AppNetworkResponse {
    public void onResSuccess(JSONObject response, int requestCode);

    public void onResFailure(String errorType, String errorMessage, int requestCode, JSONObject errorRes);
}
