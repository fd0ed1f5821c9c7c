/*
 * Sends the app's HTTP requests through one RequestQueue built on the App instance. get, post and
 * put go through sendJson, while postMultipartData wraps a body it builds in advance. Every
 * request passes through resolve for its URL and through add for its policy and queueing. Each
 * request answers one AppNetworkResponse with the caller's request code: success comes from the
 * request's own delivery, and every failure comes from errorListener, which reads any JSON error
 * body and its message.
 */
package com.calravia.mobile.network;

import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calravia.mobile.App;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * The app's one way to its JSON API: JSON in and out, each request tied to its request code.
 * When the system property "calravia.api" is set, it replaces everything before "/index.php/".
 */
public class Volley {

    private static final String TAG = "Volley";
    /**
     * One boundary for the life of the process, fixed when the class loads. The same constant both
     * separates the parts in multipartBody and is announced in getBodyContentType, so the two
     * always agree.
     */
    private static final String BOUNDARY = "calravia-" + System.currentTimeMillis();
    private static Volley instance;
    private final RequestQueue requestQueue;

    private Volley() {
        requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(App.getInstance());
    }

    /**
     * Synchronized, so two threads that call it first at the same time still share one instance
     * and one queue.
     */
    public static synchronized Volley getInstance() {
        if (instance == null) {
            instance = new Volley();
        }
        return instance;
    }

    public void get(String url, AppNetworkResponse listener, int requestCode) {
        sendJson(Request.Method.GET, url, null, listener, requestCode);
    }

    public void post(String url, JSONObject data, AppNetworkResponse listener, int requestCode) {
        sendJson(Request.Method.POST, url, data, listener, requestCode);
    }

    public void put(String url, JSONObject data, AppNetworkResponse listener, int requestCode) {
        sendJson(Request.Method.PUT, url, data, listener, requestCode);
    }

    /**
     * Posts the bitmap as the JPEG file part "file", beside the given text fields (may be null).
     */
    public void postMultipartData(String url, final Map<String, String> params, Bitmap bitmap,
                                  final AppNetworkResponse listener, final int requestCode) {
        final byte[] body = multipartBody(params, bitmap);
        // The body is built once before queueing. Failures go through the same errorListener as
        // sendJson. parseNetworkResponse turns a reply that is not UTF-8 JSON into a VolleyError,
        // so such a reply reaches onResFailure instead of onResSuccess.
        add(new Request<JSONObject>(Request.Method.POST, resolve(url), errorListener(listener, requestCode)) {
            @Override
            public String getBodyContentType() {
                return "multipart/form-data; boundary=" + BOUNDARY;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return body;
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                try {
                    return Response.success(new JSONObject(new String(response.data, "UTF-8")),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException | JSONException e) {
                    return Response.error(new VolleyError(e));
                }
            }

            @Override
            protected void deliverResponse(JSONObject response) {
                listener.onResSuccess(response, requestCode);
            }
        });
    }

    private void sendJson(int method, String url, JSONObject data, final AppNetworkResponse listener, final int requestCode) {
        // A GET passes a null body. The request code is captured here so that the listener can
        // tell which call answered.
        add(new JsonObjectRequest(method, resolve(url), data, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                listener.onResSuccess(response, requestCode);
            }
        }, errorListener(listener, requestCode)));
    }

    private void add(Request<?> request) {
        // Caching is off, so each call reaches the server.
        request.setShouldCache(false);
        // 30000 ms timeout with 0 retries, so a slow request is sent only once; the backoff
        // multiplier of 1 has no effect without retries.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
        requestQueue.add(request);
    }

    private Response.ErrorListener errorListener(final AppNetworkResponse listener, final int requestCode) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // errorRes stays null unless the error carries a body that parses as JSON; a body
                // that is not JSON is only logged.
                JSONObject errorRes = null;
                String message = error.getMessage();
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    try {
                        errorRes = new JSONObject(new String(error.networkResponse.data, "UTF-8"));
                        // The server's "message" field replaces Volley's own message when present.
                        // When the key is absent, Volley's text is kept.
                        message = errorRes.optString("message", message);
                    } catch (UnsupportedEncodingException | JSONException e) {
                        Log.e(TAG, "error body is not JSON", e);
                    }
                }
                // errorType is the simple name of the VolleyError subclass, such as TimeoutError
                // for a timeout.
                listener.onResFailure(error.getClass().getSimpleName(), message, requestCode, errorRes);
            }
        };
    }

    /**
     * Example: with the property set to P, a url ending in "/index.php/cases/list" becomes P +
     * "/index.php/cases/list". With no property, or no "/index.php/" in the url, the url is
     * returned unchanged.
     */
    static String resolve(String url) {
        String api = System.getProperty("calravia.api");
        int path = url.indexOf("/index.php/");
        return api == null || path < 0 ? url : api + url.substring(path);
    }

    private static byte[] multipartBody(Map<String, String> params, Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    // Each text field becomes its own part: the boundary line, a
                    // Content-Disposition header naming the key, a blank line, then the value.
                    out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
                            + "\"\r\n\r\n" + param.getValue() + "\r\n").getBytes("UTF-8"));
                }
            }
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"image.jpg\""
                    + "\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
            // The JPEG bytes, at quality 90, go straight into the stream between the file part's
            // headers and the closing boundary.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // The closing delimiter is the boundary followed by "--", which ends the multipart
            // body.
            out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        } catch (java.io.IOException e) {
            Log.e(TAG, "multipart body", e);
        }
        // After an IOException the bytes written so far are still returned as the body.
        return out.toByteArray();
    }
}
