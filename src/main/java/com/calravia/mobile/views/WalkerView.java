/*
 * Callbacks for walks: progress, fetching a walk, posting an activity whose reply is an
 * image-upload response, and walk history failure.
 */
package com.calravia.mobile.views;

import com.calravia.mobile.models.ImageUploadResponseModel;
import com.calravia.mobile.models.WalkResponseModel;

public interface WalkerView {
    public void showProgress();

    public void hideProgress();

    public void onWalkFetched(WalkResponseModel walkResponseModel);

    /**
     * Not-found receives the same WalkResponseModel type as the fetched case.
     */
    public void onWalkNotFound(WalkResponseModel walkResponseModel);

    public void onActivityPosted(ImageUploadResponseModel imageUploadResponseModel);

    public void onWalkHistoryFailure(String message);
}
