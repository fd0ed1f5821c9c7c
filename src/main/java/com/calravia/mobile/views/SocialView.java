/*
 * Callbacks for the social feed: progress, the user's pets, posting feeds, feed tags, feed lists
 * and details, feed actions, posting and fetching comments, and image upload.
 */
package com.calravia.mobile.views;

import com.calravia.mobile.models.FeedCommentResponseModel;
import com.calravia.mobile.models.FeedDataModel;
import com.calravia.mobile.models.FeedResponseModel;
import com.calravia.mobile.models.FeedTagDataModel;
import com.calravia.mobile.models.GetUserPetResponseModel;
import com.calravia.mobile.models.ImageUploadResponseModel;
import com.calravia.mobile.models.PostFeedResponseModel;
import com.calravia.mobile.models.SimpleResponseModel;

import java.util.List;

/**
 * The interface has both success and failure callbacks for its operations, and several of them
 * carry a SimpleResponseModel.
 */
public interface SocialView {
    public void showProgress();

    public void hideProgress();

    public void onUserPetFetched(GetUserPetResponseModel getUserPetResponseModel);

    public void onFeedPosted(PostFeedResponseModel postFeedResponseModel);

    /**
     * A failed feed post arrives as a plain string, as does a missing comment below; the other
     * failures carry a SimpleResponseModel.
     */
    public void onFeedPostedFailed(String s);

    public void onFeedTagFetched(List<FeedTagDataModel> feedTagData);

    public void onErrorFeedTag(SimpleResponseModel simpleResponseModel);

    public void onFeedFetched(FeedResponseModel feedResponseModel);

    public void onFeedNotFound(SimpleResponseModel simpleResponseModel);

    public void onFeedDetailFetched(FeedDataModel feedData);

    public void onFeedAction(SimpleResponseModel errorResp);

    /**
     * Comment error and comment success both receive a SimpleResponseModel; only the method called
     * tells them apart.
     */
    public void onPostCmntError(SimpleResponseModel simpleResponseModel);

    public void onPostFeedCmnt(SimpleResponseModel simpleResponseModel);

    public void onCmntNotFound(String msg);

    public void onCommentsFetched(FeedCommentResponseModel feedCommentResponseModel);

    //Upload Image
    public void onImageUploaded(ImageUploadResponseModel imageUploadResponseModel);
}
