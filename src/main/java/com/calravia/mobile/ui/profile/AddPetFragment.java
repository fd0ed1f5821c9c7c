/*
 * Collects a new pet's name, type, breed, sex and optional photo, then sends them to the server
 * through PetPresenter. Choosing a type asks the presenter for that type's breeds, and the reply
 * fills the breed spinner. A picked image goes to ImageEditFragment; the cropped bitmap is shown
 * and uploaded, and the returned URL is kept. The fields animType, breedId and imageUrl are filled
 * by these callbacks and read only when the form is submitted. Because of this, a photo counts
 * only if its upload has finished before submit. On success the caller is notified, a calling
 * WalkerActivity is reopened, and this fragment is popped.
 */
package com.calravia.mobile.ui.profile;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.calravia.mobile.R;
import com.calravia.mobile.adapters.PetSexAdapter;
import com.calravia.mobile.adapters.PetTypeAdapter;
import com.calravia.mobile.common.BaseFragment;
import com.calravia.mobile.interfaces.PetListner;
import com.calravia.mobile.models.AdoptPetPicsResModel;
import com.calravia.mobile.models.AdoptionDocModel;
import com.calravia.mobile.models.AdoptionReqModel;
import com.calravia.mobile.models.AnimTypeModel;
import com.calravia.mobile.models.BreedDataModel;
import com.calravia.mobile.models.BreedModel;
import com.calravia.mobile.models.ImageUploadResponseModel;
import com.calravia.mobile.models.PetAdeptModel;
import com.calravia.mobile.models.PetForAdoptionModel;
import com.calravia.mobile.models.PetTypeModel;
import com.calravia.mobile.models.SaveAdopterModel;
import com.calravia.mobile.presenter.PetPresenter;
import com.calravia.mobile.ui.ImageEditFragment;
import com.calravia.mobile.ui.Loading;
import com.calravia.mobile.ui.walker.WalkerActivity;
import com.calravia.mobile.utils.AppPreferences;
import com.calravia.mobile.utils.TypeFaceUtils;
import com.calravia.mobile.views.PetView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a pet to the user's profile: name, type, breed, sex and an optional photo, sent with addpet.
 * On success the calling fragment (a PetListner, found by its tag) is told, and a calling
 * WalkerActivity, which closed itself to get here, is started again.
 */
public class AddPetFragment extends BaseFragment implements PetView, ImageEditFragment.OnImgCroppedListner {

    /**
     * Request code that lets onActivityResult tell the gallery pick apart from other results.
     */
    private static final int REQ_PICK_IMAGE = 202;

    Activity activity;
    PetPresenter presenter;
    /**
     * Taken from the arguments: callingFragment is a fragment tag looked up on success, and
     * callingActivity is compared with WalkerActivity's simple name.
     */
    String callingFragment, callingActivity;
    EditText etPetName;
    Spinner spnr_breeds;
    ImageView ivPetPic;
    PetTypeAdapter petTypeAdapter;
    PetSexAdapter petSexAdapter;
    /**
     * Same order as the spinner rows, because onBreedsFetched builds the row names by walking this
     * list, so a spinner position is an index into it.
     */
    List<BreedDataModel> breedList;
    /**
     * animType is the type whose breeds were last requested, breedId is the chosen breed or null,
     * and imageUrl stays null until an upload reply arrives.
     */
    String animType, breedId, imageUrl;

    public AddPetFragment() {
        // Required empty public constructor
    }

    /**
     * The argument keys are the ones AddPetActivity defines, so onCreate can read back both caller
     * names.
     */
    public static AddPetFragment newInstance(String callingFragment, String callingActivity) {
        AddPetFragment fragment = new AddPetFragment();
        Bundle args = new Bundle();
        args.putString(AddPetActivity.ARG_CALLING_FRG, callingFragment);
        args.putString(AddPetActivity.ARG_CALLING_ACT, callingActivity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Caches the host so that onCreate can pass it to PetPresenter and the views can use it
        // for fonts, toasts and adapters.
        this.activity = getActivity();
    }

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Same caching on the Context overload, so activity is set whichever attach callback the
        // platform delivers.
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            callingFragment = getArguments().getString(AddPetActivity.ARG_CALLING_FRG);
            callingActivity = getArguments().getString(AddPetActivity.ARG_CALLING_ACT);
        }
        // Created only after onAttach has cached the activity, which the presenter receives here.
        presenter = new PetPresenter(this, activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_pet, container, false);
        // Back arrow behaves like the system back key of the host activity.
        view.findViewById(R.id.iv_nav_back).setOnClickListener(v -> getActivity().onBackPressed());
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title_left);
        tvTitle.setText(getTitle());
        tvTitle.setTypeface(TypeFaceUtils.getFontCircularStdBook(activity));

        etPetName = (EditText) view.findViewById(R.id.et_pet_name);

        spnr_breeds = (Spinner) view.findViewById(R.id.spnr_breeds);
        spnr_breeds.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // The position indexes breedList directly, because the spinner adapter was built
                // from it in the same order.
                breedId = breedList.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With nothing selected, no breed is sent, because a null value is left out of the
                // JSON form.
                breedId = null;
            }
        });

        // The adapter reports the selected row on every bind; the listener must come before the
        // data, and only a changed type reloads the breeds.
        RecyclerView listPetType = (RecyclerView) view.findViewById(R.id.list_pettype);
        petTypeAdapter = new PetTypeAdapter(activity);
        petTypeAdapter.setOnClickListner(new PetTypeAdapter.OnItemClickListner() {
            @Override
            public void onItemClicked(PetTypeModel item, int position) {
                // Also covers the first bind, when animType is still null. Example: item "1" is
                // bound, "1".equals(null) is false, so breeds load for "1"; a later rebind of "1"
                // sends no request.
                if (!item.getId().equals(animType)) {
                    animType = item.getId();
                    presenter.getBreeds(animType);
                }
            }
        });
        listPetType.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        listPetType.setAdapter(petTypeAdapter);
        petTypeAdapter.setData(presenter.getPetType(activity));

        RecyclerView listPetSex = (RecyclerView) view.findViewById(R.id.list_pet_sex);
        petSexAdapter = new PetSexAdapter(activity);
        listPetSex.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        listPetSex.setAdapter(petSexAdapter);
        // The sex list comes from the presenter; submit reads the current choice with
        // getDefaultSelected.
        petSexAdapter.setData(presenter.getPetSex(activity));

        ivPetPic = (ImageView) view.findViewById(R.id.iv_pet_pic);
        ivPetPic.setOnClickListener(v -> {
            // A system picker for any image type; its result comes back in onActivityResult with
            // REQ_PICK_IMAGE.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQ_PICK_IMAGE);
        });

        view.findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick carrying a content URI continues; a cancelled pick leaves the
        // current photo and imageUrl as they were.
        if (requestCode == REQ_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // Opens the crop screen on the picked image's URI string and passes this class's
            // simple name along with it.
            addFragment(ImageEditFragment.newInstance(data.getData().toString(), AddPetFragment.class.getSimpleName(), true));
        }
    }

    @Override
    public void onImageCropped(Bitmap croppedImg) {
        // The preview changes at once, before the upload has finished.
        ivPetPic.setImageBitmap(croppedImg);
        // Cleared so that a submit made while this upload is pending sends no PetPic, rather than
        // the URL of an earlier photo.
        imageUrl = null;
        presenter.uploadImage(croppedImg);
    }

    private void submit() {
        // Trimmed, so a name made only of spaces counts as empty.
        String petName = etPetName.getText().toString().trim();
        if (TextUtils.isEmpty(petName)) {
            // Marks the field and stops here, so no request is sent without a name.
            etPetName.setError("Please enter pet's name");
            return;
        }
        // With org.json, putting a null value removes the key, so a missing type, breed or photo
        // URL is simply left out of the form.
        JSONObject addPetForm = new JSONObject();
        try {
            addPetForm.put("UserId", AppPreferences.getInstance().getUserId());
            addPetForm.put("PetName", petName);
            addPetForm.put("AnimalType", animType);
            addPetForm.put("BreedId", breedId);
            addPetForm.put("Sex", petSexAdapter.getDefaultSelected());
            addPetForm.put("PetPic", imageUrl);
        } catch (JSONException e) {
            // put can fail only on a null key or a non-finite number; the error is printed and the
            // form is still sent with the keys already added.
            e.printStackTrace();
        }
        presenter.addPet(addPetForm);
    }

    @Override
    public void onAddPetSuccess(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        // Records in preferences that the user now has a pet, stored as the string "1".
        AppPreferences.getInstance().setIsPetAdded("1");
        if (!TextUtils.isEmpty(callingFragment)) {
            // The tag given by the caller finds its fragment. If that fragment is a PetListner, it
            // reloads; for example, MyProfileFragment fetches the user again.
            Fragment caller = getFragmentByTag(activity, callingFragment);
            if (caller instanceof PetListner) {
                ((PetListner) caller).onPetListUpdated();
            }
        }
        // Only a caller named WalkerActivity is restarted, since it closed itself to open this
        // screen.
        if (WalkerActivity.class.getSimpleName().equals(callingActivity)) {
            startActivity(new Intent(activity, WalkerActivity.class));
        }
        // Popped last, after the caller has been told about the new pet.
        removeTopfragment();
    }

    @Override
    public void onAddPetFailure(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onImageUploaded(ImageUploadResponseModel imageUploadResponseModel) {
        // Kept for submit; it is also the only way a photo reaches the add-pet request.
        imageUrl = imageUploadResponseModel.getResponse().getImageurl();
    }

    @Override
    public void onBreedsFetched(BreedModel breedModel) {
        // Replaced as a whole, so spinner positions always match the newest reply.
        breedList = breedModel.getDataModel();
        List<String> breeds = new ArrayList<>();
        for (BreedDataModel breed : breedList) {
            breeds.add(breed.getName());
        }
        // A plain one-line spinner row showing each breed's name.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, breeds);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnr_breeds.setAdapter(dataAdapter);
    }

    @Override
    public void onErrorBreedFetch(BreedModel errorRespBreed) {
        // Cleared together, so a breed from the previously chosen type cannot be submitted under
        // the new type.
        breedList = new ArrayList<>();
        breedId = null;
        spnr_breeds.setAdapter(null);
    }

    @Override
    public void onFailure(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
        // One loading dialog per activity, obtained through Loading's shared instance.
        Loading.getInstance(activity).show();
    }

    @Override
    public void hideProgress() {
        Loading.getInstance(activity).hide();
    }

    @Override
    public int getTitle() {
        return R.string.frg_title_add_pet;
    }

    @Override
    public String getFragmentTag() {
        return null;
    }

    @Override
    public void setTitle() {
    }

    /**
     * The remaining PetView callbacks belong to other pet screens, and this fragment leaves them
     * empty.
     */
    @Override
    public void onCurrentLocation(double latitude, double longitude) {
    }

    @Override
    public void getBreeds() {
    }

    @Override
    public void onAnimTypeFetched(List<AnimTypeModel> animTypeModelList) {
    }

    @Override
    public void onPetForAdoptionFetched(List<PetForAdoptionModel.AdoptableResponse> responseList) {
    }

    @Override
    public void onPetForAdoptionNotFound() {
    }

    @Override
    public void onCloseCaseSuccess(String msg) {
    }

    @Override
    public void onPetAdeptPosted(PetAdeptModel petAdeptModel) {
    }

    @Override
    public void onSentAdoptionRequestFetched(List<AdoptionReqModel> adoptionReqModelList) {
    }

    @Override
    public void onReceivedAdoptionRequestFetched(List<AdoptionReqModel> adoptionReqList) {
    }

    @Override
    public void onAdptionRequestSuccess(String msg) {
    }

    @Override
    public void onAdoptionDocCreated(AdoptionDocModel doc) {
    }

    @Override
    public void onAdoptionDocFailed(String msg) {
    }

    @Override
    public void onAdptStatusUpdate(String msg) {
    }

    @Override
    public void onAdopterSaved(SaveAdopterModel saveAdopterModel) {
    }

    @Override
    public void onPetPicsFetched(AdoptPetPicsResModel adoptPetPicsResModel) {
    }

    @Override
    public void onPetNotFound(String s) {
    }
}
