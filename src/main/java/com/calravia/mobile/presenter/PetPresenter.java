/*
 * Connects a pet screen to the pet backend. Each public request method shows the view's progress
 * indicator, builds a URL or JSON body, and hands it to the Volley client with a numeric request
 * code and this object as the callback. The two callbacks, onResSuccess and onResFailure, hide
 * progress and then switch on that same code to choose the Gson model type and the PetView method
 * that gets the result. A code therefore ties a request to one success branch and one failure
 * branch, and requests that share a code share both. The pet type and sex lists are read
 * synchronously from bundled JSON string resources rather than the network.
 */
package com.calravia.mobile.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calravia.mobile.R;
import com.calravia.mobile.models.AddPetModel;
import com.calravia.mobile.models.AdoptPetPicsResModel;
import com.calravia.mobile.models.AdoptionDocModel;
import com.calravia.mobile.models.AnimTypeResponse;
import com.calravia.mobile.models.BreedModel;
import com.calravia.mobile.models.ImageUploadResponseModel;
import com.calravia.mobile.models.PetAdeptModel;
import com.calravia.mobile.models.PetForAdoptionModel;
import com.calravia.mobile.models.PetSexModel;
import com.calravia.mobile.models.PetTypeModel;
import com.calravia.mobile.models.PetTypeResponseModel;
import com.calravia.mobile.models.ReceivedAdoptionReqResponseModel;
import com.calravia.mobile.models.SaveAdopterModel;
import com.calravia.mobile.models.SimpleResponseModel;
import com.calravia.mobile.network.AppNetworkResponse;
import com.calravia.mobile.network.Volley;
import com.calravia.mobile.utils.AppPreferences;
import com.calravia.mobile.views.PetView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PetPresenter implements AppNetworkResponse {

    /**
     * Receives every parsed result and all showProgress/hideProgress calls; every request and
     * callback dereferences it, so it must be non-null.
     */
    PetView view;
    Volley volley;
    /**
     * Single Gson instance reused by both callbacks to map response bodies onto model classes.
     */
    Gson gson;
    /**
     * Used to read string resources: the pet sex JSON and the network error message shown when a
     * failure has no body.
     */
    Context context;

    public PetPresenter(PetView petView, Context context) {
        this.view = petView;
        // The network client is fetched through getInstance rather than constructed per presenter.
        volley = Volley.getInstance();
        this.context = context;
        gson = new Gson();
    }

    /**
     * Parses the bundled json_pet_type string into a PetTypeResponseModel and returns its list
     * directly; no request is made and no callback fires, so the caller has the result
     * immediately.
     */
    public List<PetTypeModel> getPetType(Context context) {
        Gson gson = new Gson();
        PetTypeResponseModel petTypeResponseModel = gson.fromJson(
                context.getString(R.string.json_pet_type),
                PetTypeResponseModel.class
        );
        return petTypeResponseModel.getPetTypeResponse();
    }

    /**
     * Deserializes json_pet_sex as a bare JSON array; the anonymous TypeToken subclass keeps the
     * generic List<PetSexModel> type at runtime, which a plain class literal cannot. The string is
     * read through the context passed to the constructor.
     */
    public List<PetSexModel> getPetSex(Activity activity) {
        Gson gson = new Gson();
        List<PetSexModel> petSexList = gson.fromJson(context.getString(R.string.json_pet_sex), new TypeToken<List<PetSexModel>>() {
        }.getType());
        return petSexList;
    }

    /**
     * Requests the breeds for one pet type, answered under code 105 as a BreedModel; for idType
     * "4" the URL ends in ?type_id=4. Unlike the other requests it shows no progress indicator.
     */
    public void getBreeds(String idType) {
        String url = "https://api.pet-service.example/index.php/getbreeds?type_id=" + idType;
        volley.get(url, this, 105);
    }

    public void saveAdopter(JSONObject petAdopter) {
        view.showProgress();
        volley.post("https://api.pet-service.example/index.php/petadopter", petAdopter, this, 220);
    }

    public void getAdoptables(JSONObject searchForm) {
        view.showProgress();
        volley.post("https://api.pet-service.example/index.php/petadaptbylocation", searchForm, this, 225);
    }

    /**
     * Posts to the adopter-by-location endpoint under code 225, the same code as getAdoptables, so
     * its reply is parsed as PetForAdoptionModel and sent to onPetForAdoptionFetched, and an error
     * body leads to onPetNotFound.
     */
    public void getAdapters(JSONObject searchForm) {
        view.showProgress();
        volley.post("https://api.pet-service.example/index.php/petadopterbylocation", searchForm, this, 225);
    }

    public void postAdapt(JSONObject adoptData) {
        view.showProgress();
        volley.post("https://api.pet-service.example/index.php/addpetforadaption", adoptData, this, 221);
    }

    /**
     * Sends the bitmap as multipart data with no extra form fields (null); the reply comes back
     * under code 205 as an ImageUploadResponseModel.
     */
    public void uploadImage(Bitmap bitmap) {
        view.showProgress();

        volley.postMultipartData("https://api.pet-service.example/index.php/upload", null, bitmap, this, 205);

    }

    public void addPet(JSONObject addPetForm) {
        view.showProgress();
        volley.post("https://api.pet-service.example/index.php/addpet", addPetForm, this, 245);
    }

    /**
     * Builds the adoption-document body from the form values plus the user id stored in
     * AppPreferences, and posts it under code 230.
     */
    public void getAdoptionDocument(
            String petName, String petType, String dob, String vaccination,
            String sex, String spayed, String breedId, String rehomingFamily,
            String adoptingFamily, String adopterAddress, String petDesc,
            String health, String returnOption
    ) {
        view.showProgress();
        JSONObject adoptionDocument = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so any null argument is simply
            // missing from the body.
            adoptionDocument.put("user_id", AppPreferences.getInstance().getUserId());
            adoptionDocument.put("pet_name", petName);
            adoptionDocument.put("rehoming_fmly", rehomingFamily);
            adoptionDocument.put("adopting_fmly", adoptingFamily);
            adoptionDocument.put("adopter_add", adopterAddress);
            adoptionDocument.put("pet_type", petType);
            adoptionDocument.put("pet_sex", sex);
            adoptionDocument.put("spayed", spayed);
            adoptionDocument.put("pet_dob", dob);
            // pet_age is always sent as an empty string; the caller supplies only the date of
            // birth.
            adoptionDocument.put("pet_age", "");
            adoptionDocument.put("breed_id", breedId);
            adoptionDocument.put("pet_desc", petDesc);
            adoptionDocument.put("pet_vaccin", vaccination);
            adoptionDocument.put("pet_health", health);
            adoptionDocument.put("pet_return", returnOption);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        volley.post("https://api.pet-service.example/index.php/createAdoptionDoc", adoptionDocument, this, 230);

    }

    public void getAnimType() {
        view.showProgress();
        volley.get("https://api.pet-service.example/index.php/getanimtype", this, 241);
    }

    /**
     * Fills the query with String.format: animType "1", breedId "7", userId "15", lati "12.9",
     * lngi "77.6" give ?animType=1&breedId=7&userId=15&lati=12.9&lngi=77.6, and a null argument
     * becomes the text null.
     */
    public void getPetsForAdoption(
            String animType, String breedId,
            String userId, String lati, String lngi
    ) {
        view.showProgress();
        String url = String.format("https://api.pet-service.example/index.php/getpetforadopt" +
                        "?animType=%s&breedId=%s&userId=%s&lati=%s&lngi=%s",
                animType, breedId, userId, lati, lngi
        );
        volley.get(url, this, 242);
    }

    public void requestPetAdoption(
            String petOwnerId, String petId
    ) {
        view.showProgress();
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("petownerId", petOwnerId);
            requestObject.put("petid", petId);
            requestObject.put("requestedby", AppPreferences.getInstance().getUserId());
            // The post sits inside the try, so it is sent only once all three fields are in place;
            // requestedby is the user id stored in AppPreferences.
            volley.post("https://api.pet-service.example/index.php/petadoptionrequest", requestObject, this, 243);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reply (code 290) is parsed with the same ReceivedAdoptionReqResponseModel as the
     * received list, but it is delivered to onSentAdoptionRequestFetched.
     */
    public void getSentRequestForAdoption() {
        view.showProgress();
        String url = String.format(
                "https://api.pet-service.example/index.php/getsentadoptionrequests?userId=%s",
                AppPreferences.getInstance().getUserId()
        );
        volley.get(url, this, 290);
    }

    public void getReceivedRequestForAdoption() {
        view.showProgress();
        String url = String.format(
                "https://api.pet-service.example/index.php/getreceivedadoptionrequests?userId=%s",
                AppPreferences.getInstance().getUserId()
        );
        volley.get(url, this, 295);
    }

    /**
     * Closes the adoption case for one pet with an HTTP PUT keyed by UserId and PetId; the reply
     * message arrives under code 296.
     */
    public void putCloseCase(String petId) {
        view.showProgress();
        try {
            JSONObject closeCaseRequest = new JSONObject();
            closeCaseRequest.put("UserId", AppPreferences.getInstance().getUserId());
            closeCaseRequest.put("PetId", petId);
            volley.put("https://api.pet-service.example/index.php/putclosecase", closeCaseRequest, this, 296);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getPetPicsUpForAdoption() {
        view.showProgress();
        volley.get("https://api.pet-service.example/index.php/getrandadoptionpets", this, 297);
    }

    /**
     * queryString is appended as given, so it must start with "?": "?animType=2" yields
     * .../getpetforadoptv2?animType=2. It shares code 242 with getPetsForAdoption, so both use the
     * same success and failure handling.
     */
    public void getPetsForAdoptionV2(String queryString) {
        view.showProgress();
        String url = "https://api.pet-service.example/index.php/getpetforadoptv2" + queryString;
        volley.get(url, this, 242);
    }

    /**
     * Updates the status of one received adoption request; status goes into the JSON as a number,
     * and the reply message arrives under code 298.
     */
    public void putAdptRequestStatus(
            String reqId, int status
    ) {
        view.showProgress();
        try {
            JSONObject receiveRequestJson = new JSONObject();
            receiveRequestJson.put("UserId", AppPreferences.getInstance().getUserId());
            receiveRequestJson.put("ReqId", reqId);
            receiveRequestJson.put("Status", status);
            volley.put("https://api.pet-service.example/index.php/putadptreqstatus",
                    receiveRequestJson, this,
                    298);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides progress first, then parses the body by request code; a code with no case falls into
     * the empty default and only the progress change takes effect.
     */
    @Override
    public void onResSuccess(JSONObject response, int reqCode) {
        view.hideProgress();
        switch (reqCode) {
            case 105:
                BreedModel breedRes = gson.fromJson(response.toString(), BreedModel.class);
                view.onBreedsFetched(breedRes);
                break;
            case 220:
                SaveAdopterModel adopterSaved = gson.fromJson(response.toString(), SaveAdopterModel.class);
                view.onAdopterSaved(adopterSaved);
                break;
            // Reached by both getAdoptables and getAdapters, which post under the same code.
            case 225:
                PetForAdoptionModel resPetForAd = gson.fromJson(response.toString(), PetForAdoptionModel.class);
                view.onPetForAdoptionFetched(resPetForAd.getResponse());
                break;
            case 221:
                PetAdeptModel adeptModelRes = gson.fromJson(response.toString(), PetAdeptModel.class);
                view.onPetAdeptPosted(adeptModelRes);
                break;
            case 205:
                ImageUploadResponseModel imageUploadResponseModel = gson.fromJson(response.toString(), ImageUploadResponseModel.class);
                view.onImageUploaded(imageUploadResponseModel);
                break;
            case 245:
                AddPetModel addPetModel = gson.fromJson(response.toString(), AddPetModel.class);
                // Only the message of the parsed AddPetModel reaches the view.
                view.onAddPetSuccess(addPetModel.getMessage());
                break;
            case 230:
                AdoptionDocModel adoptionDocModel = gson.fromJson(response.toString(), AdoptionDocModel.class);
                view.onAdoptionDocCreated(adoptionDocModel);
                break;
            case 241:
                AnimTypeResponse animTypeResponse = gson.fromJson(response.toString(), AnimTypeResponse.class);
                view.onAnimTypeFetched(animTypeResponse.getAnimType());
                break;
            // Reached by both getPetsForAdoption and getPetsForAdoptionV2.
            case 242:
                PetForAdoptionModel respPetForAd = gson.fromJson(response.toString(), PetForAdoptionModel.class);
                view.onPetForAdoptionFetched(respPetForAd.getResponse());
                break;
            case 243:
                SimpleResponseModel simpleResponseModel = gson.fromJson(response.toString(), SimpleResponseModel.class);
                view.onAdptionRequestSuccess(simpleResponseModel.getMessage());
                break;
            case 290:
                // Same model as the received-requests case; only the view method differs.
                ReceivedAdoptionReqResponseModel receivedAdoptionReqResponseModelSent = gson.fromJson(response.toString(), ReceivedAdoptionReqResponseModel.class);
                view.onSentAdoptionRequestFetched(receivedAdoptionReqResponseModelSent.getResponse());
                break;
            case 295:
                ReceivedAdoptionReqResponseModel receivedAdoptionReqResponseModel = gson.fromJson(response.toString(), ReceivedAdoptionReqResponseModel.class);
                view.onReceivedAdoptionRequestFetched(receivedAdoptionReqResponseModel.getResponse());
                break;
            case 296:
                SimpleResponseModel simpleResponseModelClose = gson.fromJson(response.toString(), SimpleResponseModel.class);
                view.onCloseCaseSuccess(simpleResponseModelClose.getMessage());
                break;
            case 297:
                AdoptPetPicsResModel adoptPetPicsResModel = gson.fromJson(response.toString(), AdoptPetPicsResModel.class);
                view.onPetPicsFetched(adoptPetPicsResModel);
                break;
            case 298:
                SimpleResponseModel simpleResponseModelReactToReq = gson.fromJson(response.toString(), SimpleResponseModel.class);
                view.onAdptStatusUpdate(simpleResponseModelReactToReq.getMessage());
                break;
            default:
        }
    }

    /**
     * A null error body means there is no server reply to parse, so whatever the code, the view
     * gets the generic network error string. Otherwise the body is parsed per code, mostly as a
     * SimpleResponseModel whose message goes to onFailure.
     */
    @Override
    public void onResFailure(String errorType, String errorMessage, int reqCode, JSONObject error) {
        view.hideProgress();
        if (error != null)
            switch (reqCode) {
                case 105:
                    BreedModel errorBreedFetch = gson.fromJson(error.toString(), BreedModel.class);
                    // The breed error body is parsed with the same BreedModel as a success and
                    // handed over whole.
                    view.onErrorBreedFetch(errorBreedFetch);
                    break;
                case 225:
                    // Uses the errorMessage argument instead of parsing the error body.
                    view.onPetNotFound(errorMessage);
                    break;
                // Saving an adopter, posting a pet for adoption and uploading an image share this
                // branch, which shows the server's message.
                case 220:
                case 221:
                case 205:
                    SimpleResponseModel simpleResponseModelAdapt = gson.fromJson(error.toString(), SimpleResponseModel.class);
                    view.onFailure(simpleResponseModelAdapt.getMessage());
                    break;
                case 245:
                    AddPetModel addPetModel = gson.fromJson(error.toString(), AddPetModel.class);
                    view.onAddPetFailure(addPetModel.getMessage());
                    break;
                case 230:
                    // Shows a fixed text whatever the body contains.
                    view.onAdoptionDocFailed("Couldn't creat adoption document, please try again later.");
                    break;
                case 241:
                    SimpleResponseModel simpleResponseModelAnimType = gson.fromJson(error.toString(), SimpleResponseModel.class);
                    view.onFailure(simpleResponseModelAnimType.getMessage());
                    break;
                case 242:
                    // No message is passed; the view only learns that no pets matched.
                    view.onPetForAdoptionNotFound();
                    break;
                case 243:
                    SimpleResponseModel simpleResponseModel = gson.fromJson(error.toString(), SimpleResponseModel.class);
                    view.onFailure(simpleResponseModel.getMessage());
                    break;
                case 290:
                    SimpleResponseModel simpleResponseModelSent = gson.fromJson(error.toString(), SimpleResponseModel.class);
                    view.onFailure(simpleResponseModelSent.getMessage());
                    break;
                case 295:
                    SimpleResponseModel simpleResponseModelRec = gson.fromJson(error.toString(), SimpleResponseModel.class);
                    view.onFailure(simpleResponseModelRec.getMessage());
                    break;
                case 296:
                    SimpleResponseModel simpleResponseModelclose = gson.fromJson(error.toString(), SimpleResponseModel.class);
                    view.onFailure(simpleResponseModelclose.getMessage());
                    break;
                // The random pet pictures request and the status update share this branch.
                case 297:
                case 298:
                    SimpleResponseModel simpleResponseModelpics = gson.fromJson(error.toString(), SimpleResponseModel.class);
                    view.onFailure(simpleResponseModelpics.getMessage());
                    break;
            }
        else
            view.onFailure(context.getString(R.string.error_network));
    }
}
