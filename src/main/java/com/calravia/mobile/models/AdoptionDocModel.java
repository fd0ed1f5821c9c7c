package com.calravia.mobile.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to creating an adoption document: the URL of the PDF in response.PdfUrl.
 */
public class AdoptionDocModel {
    @Expose
    @SerializedName("response")
    private DocModel response;

    public DocModel getResponse() {
        return response;
    }

    public static class DocModel {
        @Expose
        @SerializedName("PdfUrl")
        private String pdfUrl;

        public String getPdfUrl() {
            return pdfUrl;
        }
    }
}
