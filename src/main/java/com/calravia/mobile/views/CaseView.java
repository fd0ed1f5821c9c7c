/*
 * Callbacks a case screen implements to hear of progress, failures with a message and code, and
 * the results of fetching, posting and accepting a case and of uploading an image.
 */
package com.calravia.mobile.views;

import com.calravia.mobile.models.CaseDetailModel;
import com.calravia.mobile.models.CaseRespondModel;
import com.calravia.mobile.models.CreateCaseResponseModel;
import com.calravia.mobile.models.ImageUploadResponseModel;
import com.calravia.mobile.models.SimpleResponseModel;

public interface CaseView {
    public void showProgress();

    public void hideProgress();

    public void onFailure(String msg, int code);

    public void onSuccess(SimpleResponseModel simpleResponseModel);

    /**
     * This overloads onSuccess; the argument's static type picks which one runs.
     */
    public void onSuccess(CaseDetailModel caseDetailModel);

    public void onCasePosted(CreateCaseResponseModel createCaseResponseModel);

    public void caseAccepted(CaseRespondModel msg);

    //Upload Image
    public void onImageUploaded(ImageUploadResponseModel imageUploadResponseModel);
}
