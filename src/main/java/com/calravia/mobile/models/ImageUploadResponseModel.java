/*
 * Read-only Gson target for an image upload reply: message and status strings, plus a nested
 * object whose imageurl holds the uploaded image's address.
 */
package com.calravia.mobile.models;

import com.google.gson.annotations.SerializedName;

public class ImageUploadResponseModel {
    @SerializedName("message")
    private String message;
    @SerializedName("response")
    private URLModel response;
    @SerializedName("status")
    private String status;

    public URLModel getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Non-static inner class that wraps the single imageurl key.
     */
    public class URLModel {
        public String getImageurl() {
            return imageurl;
        }

        @SerializedName("imageurl")
        private String imageurl;

    }
}
