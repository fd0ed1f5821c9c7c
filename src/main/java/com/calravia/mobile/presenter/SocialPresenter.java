/*
 * Connects a social feed screen to the backend. Each public method may show progress, builds a URL
 * or a JSON body, and sends it through the Volley object with a numeric request code and this
 * presenter as the callback. Most requests include the stored user id. The code comes back to
 * onResSuccess or onResFailure. Both callbacks hide progress, switch on that code, parse the JSON
 * with Gson into a model and pass it to the matching SocialView method. The code is the only link
 * between a request and its handler. A new request therefore needs its own code and a case in each
 * switch that should react to it.
 */
package com.calravia.mobile.presenter;

import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.calravia.mobile.models.FeedCommentResponseModel;
import com.calravia.mobile.models.FeedDetailModel;
import com.calravia.mobile.models.FeedResponseModel;
import com.calravia.mobile.models.FeedTagResponseModel;
import com.calravia.mobile.models.GetUserPetResponseModel;
import com.calravia.mobile.models.ImageUploadResponseModel;
import com.calravia.mobile.models.PostFeedResponseModel;
import com.calravia.mobile.models.SimpleResponseModel;
import com.calravia.mobile.network.AppNetworkResponse;
import com.calravia.mobile.network.Volley;
import com.calravia.mobile.utils.AppPreferences;
import com.calravia.mobile.utils.Constants;
import com.calravia.mobile.views.SocialView;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialPresenter implements AppNetworkResponse {

    Volley volley;
    SocialView view;
    /**
     * One Gson instance, shared by both callbacks to parse every success and error body.
     */
    Gson gson;

    public SocialPresenter(SocialView view){
        this.view = view;
        volley = Volley.getInstance();
        gson = new Gson();
    }

    public void uploadImage(Bitmap bitmap){
        view.showProgress();
        // Sends the bitmap as multipart data with no extra fields. A success arrives as code 205
        // and becomes an ImageUploadResponseModel. A failure with code 205 has no case, so it only
        // hides progress.
        volley.postMultipartData("https://api.pawtrail.example/index.php/upload",null,bitmap,this,205);
    }

    public void postFeed(JSONObject jsonObject){
        view.showProgress();
        volley.post("https://api.pawtrail.example/index.php/feed",jsonObject,this,235);
    }

    /**
     * Asks for a page of 20 feeds with an empty tag. dir and feedId go into the query unchanged.
     * For example, dir 1 and feedId "42" give "...&dir=1&feedId=42&limit=20&tag=". This shares
     * code 236 with getFeedsByTag, so the view cannot tell from onFeedFetched which call produced
     * the page.
     */
    public void getFeeds(int dir, String feedId){
        view.showProgress();
        String url = String.format("https://api.pawtrail.example/index.php/feedbytag?UserId=%s&dir=%s&feedId=%s&limit=%s&tag=%s",AppPreferences.getInstance().getUserId(),""+dir,feedId,"20","");
        volley.get(url, this, 236);
    }

    public void getFeedsByTag(int dir, String feedId, String tagId){
        view.showProgress();
        // A tagId of "-1" is sent as an empty tag, which gives the same URL as getFeeds. Any other
        // value goes in unencoded, and a null tagId throws here because equals is called on it.
        if(tagId.equals("-1")) tagId = "";
        String url = String.format("https://api.pawtrail.example/index.php/feedbytag?UserId=%s&dir=%s&feedId=%s&limit=%s&tag=%s",AppPreferences.getInstance().getUserId(),""+dir,feedId,"20",tagId);
        volley.get(url, this, 236);
    }

    public void getUserPets() {
        view.showProgress();
        String url = String.format("https://api.pawtrail.example/index.php/getPet?userId=%s", AppPreferences.getInstance().getUserId());
        volley.get(url,this, 240);
    }

    public void postFeedLike(String feedId, String liked) {
        // This call shows no progress. Code 237 has no case in either callback, so its only effect
        // on the view is the hideProgress call at the top of each callback.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId",AppPreferences.getInstance().getUserId());
            jsonObject.put("feedId",feedId);
            jsonObject.put("liked",liked);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The post comes after the try block, so if put throws, the body is still sent with
        // whatever fields were added before the exception.
        volley.post("https://api.pawtrail.example/index.php/feedlike",jsonObject,this, 237);
    }

    public void setFeedAction(String feedId, boolean isEnabled) {
        view.showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId",AppPreferences.getInstance().getUserId());
            jsonObject.put("feedId",feedId);
            // The flag is sent as the string "1" or "0", not as a JSON boolean.
            jsonObject.put("action",isEnabled?"1":"0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        volley.put("https://api.pawtrail.example/index.php/feedaction",jsonObject,this, 245);
    }

    public void getFeedComments(String feedId, String cmntId,int dir){
        // Fills Constants.apiGetComments with the user id, feedId, cmntId, dir and a page size of
        // 10, in that order. The placeholders in that constant must match this order and these
        // types. No progress is shown for this request.
        String url = String.format(Constants.apiGetComments, AppPreferences.getInstance().getUserId(),
                                   feedId, cmntId, dir,10);
        volley.get(url, this,250);
    }

    public void postCmnt(String cmnt, String feedId) {
        view.showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("comment", cmnt);
            jsonObject.put("feedId", feedId);

            AppPreferences appPreferences = AppPreferences.getInstance();
            jsonObject.put("userId", appPreferences.getUserId());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        volley.post("https://api.pawtrail.example/index.php/comment", jsonObject, this, 255);
    }

    public void getFeedById(String feedId) {
        view.showProgress();
        String url = String.format("https://api.pawtrail.example/index.php/feeddetailv2?id=%s&userId=%s", feedId, AppPreferences.getInstance().getUserId());
        volley.get(url, this, 260);
    }

    public void getFeedTags(String UserId){
        String url = String.format("https://api.pawtrail.example/index.php/feedtagv2?UserId=%s",UserId);
        volley.get(url,this, 305);
    }

    @Override
    public void onResSuccess(JSONObject response, int requestCode) {
        // Progress is hidden for every code, including requests that never showed it.
        view.hideProgress();
        switch(requestCode){
            case 205:
                ImageUploadResponseModel responseModel = gson.fromJson(response.toString(),ImageUploadResponseModel.class);
                view.onImageUploaded(responseModel);
                break;

            case 235:
                PostFeedResponseModel feedResponseModel = gson.fromJson(response.toString(),PostFeedResponseModel.class);
                view.onFeedPosted(feedResponseModel);
                break;

            case 236:
                FeedResponseModel feedPageResponseModel = gson.fromJson(response.toString(),FeedResponseModel.class);
                view.onFeedFetched(feedPageResponseModel);
                break;

            case 240:
                GetUserPetResponseModel petResponseModel = gson.fromJson(response.toString(),GetUserPetResponseModel.class);
                view.onUserPetFetched(petResponseModel);
                break;

            case 245:
                SimpleResponseModel actionResponseModel = gson.fromJson(response.toString(),SimpleResponseModel.class);
                view.onFeedAction(actionResponseModel);
                break;
            case 250:
                FeedCommentResponseModel commentResponseModel = gson.fromJson(response.toString(),FeedCommentResponseModel.class);
                view.onCommentsFetched(commentResponseModel);
                break;

            case 255:
                SimpleResponseModel postCommentResponseModel = gson.fromJson(response.toString(),SimpleResponseModel.class);
                view.onPostFeedCmnt(postCommentResponseModel);
                break;

            case 260:
                FeedDetailModel detailModel = gson.fromJson(response.toString(),FeedDetailModel.class);
                // The view receives only the unwrapped detail from getResponse(), not the whole
                // model.
                view.onFeedDetailFetched(detailModel.getResponse());
                break;

            case 305:
                FeedTagResponseModel feedTagResponseModel = gson.fromJson(response.toString(),FeedTagResponseModel.class);
                // Only the tag list from getData() reaches the view.
                view.onFeedTagFetched(feedTagResponseModel.getData());
                break;
        }
    }

    @Override
    public void onResFailure(String type, String message, int requestCode, JSONObject errResponse) {
        view.hideProgress();
        // Codes with no case here (205, 237, 260) only hide progress. Cases 235, 240, 245 and 255
        // also give no view callback when errResponse is null.
        switch(requestCode){
            case 235:
                if(errResponse != null){
                    SimpleResponseModel responseModel = gson.fromJson(errResponse.toString(), SimpleResponseModel.class);
                    view.onFeedPostedFailed(responseModel.getMessage());
                }

                break;

            case 236:
                if(errResponse != null){
                    SimpleResponseModel responseModel = gson.fromJson(errResponse.toString(), SimpleResponseModel.class);
                    view.onFeedNotFound(responseModel);
                }else {
                    view.onFeedNotFound(null);
                }

                break;

            case 240:
                if(errResponse != null){
                    // The pet request's error body goes to the same onUserPetFetched as a success,
                    // so the view must tell the two apart from the model's contents.
                    GetUserPetResponseModel model = gson.fromJson(errResponse.toString(),GetUserPetResponseModel.class);
                    view.onUserPetFetched(model);
                }
                break;

            case 245:
                if(errResponse != null){
                    SimpleResponseModel responseModel = gson.fromJson(errResponse.toString(), SimpleResponseModel.class);
                    view.onFeedAction(responseModel);
                }
                break;
            case 250:
            {
                if(errResponse != null){
                    SimpleResponseModel responseModel = gson.fromJson(errResponse.toString(), SimpleResponseModel.class);
                    view.onCmntNotFound(responseModel.getMessage());
                }else{
                    // With no error body, the network layer's message argument is passed instead,
                    // so onCmntNotFound still receives text.
                    view.onCmntNotFound(message);
                }
            }
            break;

            case 255:
                if(errResponse != null){
                SimpleResponseModel responseModel = gson.fromJson(errResponse.toString(), SimpleResponseModel.class);
                view.onPostCmntError(responseModel);
            }
            break;

            case 305:
                if(errResponse != null){
                    SimpleResponseModel responseModel = gson.fromJson(errResponse.toString(), SimpleResponseModel.class);
                    view.onErrorFeedTag(responseModel);
                }else{
                    // When there is no body, onErrorFeedTag gets null, and so does onFeedNotFound
                    // for code 236. Both view methods must accept null.
                    view.onErrorFeedTag(null);
                }
                break;
        }
    }
}
