/*
 * Collects a pet's adoption listing and sends it through PetPresenter.postAdapt, then toasts and
 * goes back on success. The pet type row drives the breeds: a new type requests breeds,
 * onBreedsFetched fills the spinner, and the spinner's selection sets breedId. LocationClient
 * supplies petLocation from its first fix and later an address string. A picked photo is cropped
 * by ImageEditFragment and uploaded, and only the URL from onImageUploaded counts as a photo.
 * submit refuses to send until a name, birth date, location and uploaded photo are all present.
 */
package com.calravia.mobile.ui.adoption;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v13.app.FragmentCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import carbon.widget.RecyclerView;

import com.calravia.mobile.R;
import com.calravia.mobile.adapters.PetTypeAdapter;
import com.calravia.mobile.common.BaseFragment;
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
import com.calravia.mobile.services.LocationClient;
import com.calravia.mobile.ui.ImageEditFragment;
import com.calravia.mobile.ui.Loading;
import com.calravia.mobile.utils.AppPreferences;
import com.calravia.mobile.utils.Constants;
import com.calravia.mobile.utils.TimeUtils;
import com.calravia.mobile.utils.TypeFaceUtils;
import com.calravia.mobile.views.PetView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Puts one of the user's pets up for adoption: name, type, breed, birth date, marks, location,
 * contact sharing and a photo, sent with addpetforadaption. Opened in PetAdoptionActivity by class
 * name.
 */
public class AddPetForAdoptionFragment extends BaseFragment implements PetView, ImageEditFragment.OnImgCroppedListner {

    /**
     * Request code that onActivityResult matches to pick out the image picker's result.
     */
    private static final int REQ_PICK_IMAGE = 201;

    @BindView(R.id.list_pettype)
    RecyclerView listPetType;

    @BindView(R.id.cb_shareContactNum)
    CheckBox cb_shareContact;

    @BindView(R.id.tv_title_left)
    TextView txtFrgTitle;

    @BindView(R.id.txt_petname_lable)
    TextView txtPetnameLable;

    @BindView(R.id.tv_lable_breed)
    TextView txtLableBreed;

    @BindView(R.id.txt_lable_dob)
    TextView txtLableDob;

    @BindView(R.id.txt_mark_lable)
    TextView txtLableMark;

    @BindView(R.id.txt_location)
    TextView txtLocation;

    @BindView(R.id.et_pet_name)
    EditText etPetName;

    @BindView(R.id.et_pet_age)
    EditText etPetAge;

    @BindView(R.id.et_mark_on_body)
    EditText etMarkOnBody;

    @BindView(R.id.progressBar_location)
    ProgressBar progressBarGetLocation;

    @BindView(R.id.iv_location)
    ImageView ivLocation;

    @BindView(R.id.iv_nav_back)
    ImageView ivNavBack;

    /**
     * Captured in onAttach, which runs before onCreate, so the presenter, adapters, dialogs and
     * toasts all get a context.
     */
    Activity activity;
    PetPresenter presenter;
    LocationClient locationClient;
    PetTypeAdapter petTypeAdapter;
    Spinner spnr_breeds;
    ImageView ivPetPic;
    DatePickerDialog datePickerDialog;
    /**
     * Holds the breeds in the same order as the spinner rows, so a spinner position indexes it
     * directly.
     */
    List<BreedDataModel> breedList;
    /**
     * animType and breedId stay null until a type or breed is chosen; imageUrl is null until an
     * upload reply arrives and again while a new one is pending.
     */
    String animType, breedId, strDob, imageUrl, address;
    /**
     * Null until LocationClient reports a fix; submit refuses to send while it is null.
     */
    Location petLocation;

    public AddPetForAdoptionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = getActivity();
    }

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on activity having been set by onAttach.
        presenter = new PetPresenter(this, activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_pet_for_adoption, container, false);
        ButterKnife.bind(this, view);

        ivNavBack.setOnClickListener(v -> getActivity().onBackPressed());
        txtFrgTitle.setText(getTitle());
        txtFrgTitle.setTypeface(TypeFaceUtils.getFontCircularStdBook(activity));
        // Gives the four field labels the light typeface.
        for (TextView label : new TextView[]{txtPetnameLable, txtLableBreed, txtLableDob, txtLableMark}) {
            label.setTypeface(TypeFaceUtils.getCircularSpotifyLight(activity));
        }

        spnr_breeds = (Spinner) view.findViewById(R.id.spnr_breeds);
        spnr_breeds.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // position maps into breedList because onBreedsFetched builds the spinner rows
                // from it in the same order.
                breedId = breedList.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                breedId = null;
            }
        });

        // The adapter reports the selected row on every bind, so the first type's breeds load at
        // once; the listener must be set before the data.
        petTypeAdapter = new PetTypeAdapter(activity);
        petTypeAdapter.setOnClickListner(new PetTypeAdapter.OnItemClickListner() {
            @Override
            public void onItemClicked(PetTypeModel item, int position) {
                // animType is null at first and equals(null) is false, so the first report loads
                // breeds; later reports of the same type are skipped and only a change requests
                // breeds again.
                if (!item.getId().equals(animType)) {
                    animType = item.getId();
                    presenter.getBreeds(animType);
                }
            }
        });
        listPetType.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        listPetType.setAdapter(petTypeAdapter);
        petTypeAdapter.setData(presenter.getPetType(activity));

        // The birth date field opens the date picker on tap.
        etPetAge.setOnClickListener(v -> showDobPicker());

        locationClient = new LocationClient(activity);
        locationClient.setDetectLocationListner(new LocationClient.DetectLocationListner() {
            @Override
            public void onLocationDetected(Location location) {
                // Disconnects once a fix arrives, so later fixes don't overwrite petLocation.
                locationClient.disconnectClient();
                petLocation = location;
                showLocationProgress(false);
                // Coordinates are shown at once, e.g. "12.5, 77.6"; onAddressFetched replaces them
                // with the address text.
                txtLocation.setText(location.getLatitude() + ", " + location.getLongitude());
            }

            @Override
            public void onLocationDetectionFailed() {
                showLocationProgress(false);
                Toast.makeText(activity, "Unable to detect your location, please try again.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAddressFetched(String fetchedAddress) {
                // address stays null if no address ever arrives, and JSONObject.put with a null
                // value removes the key, so submit then sends no Address.
                address = fetchedAddress;
                txtLocation.setText(fetchedAddress);
            }

            @Override
            public void onLocationChanged(Location location) {
            }
        });
        ivLocation.setOnClickListener(v -> detectLocation());

        ivPetPic = (ImageView) view.findViewById(R.id.iv_pet_pic);
        ivPetPic.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQ_PICK_IMAGE);
        });

        Button btnSubmit = (Button) view.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(v -> submit());
        return view;
    }

    private void detectLocation() {
        // Without the permission it asks and stops; onRequestPermissionsResult calls back in on a
        // grant.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            FragmentCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, Constants.REQUEST_LOCATION_PERMISSION);
            return;
        }
        showLocationProgress(true);
        // The spinner stays up until onLocationDetected or onLocationDetectionFailed hides it.
        locationClient.connectClient();
    }

    private void showLocationProgress(boolean show) {
        // Spinner and icon are always shown opposite each other.
        progressBarGetLocation.setVisibility(show ? View.VISIBLE : View.GONE);
        ivLocation.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Constants.REQUEST_LOCATION_PERMISSION) {
            // A grant retries detection; a denial or an empty result only shows a toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                detectLocation();
            } else {
                Toast.makeText(activity, "Please provide permission to detect your pet's location.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showDobPicker() {
        // Built once and reused, starting on today's date; later openings show the picker's last
        // state.
        if (datePickerDialog == null) {
            Calendar calendar = Calendar.getInstance();
            datePickerDialog = new DatePickerDialog(activity, R.style.customdatePicker, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // DatePicker months are zero-based like Calendar's, so they pass straight
                    // through; the chosen date is formatted by TimeUtils into strDob, which is
                    // sent as PetDob.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(year, month, dayOfMonth);
                    strDob = TimeUtils.getDDMMMYYYYDate(calendar.getTimeInMillis());
                    etPetAge.setText(strDob);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
            // A maximum one second before now keeps the choice at today or earlier.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        }
        datePickerDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a missing Intent or a result without a URI is ignored.
        if (requestCode == REQ_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            addFragment(ImageEditFragment.newInstance(data.getData().toString(), AddPetForAdoptionFragment.class.getSimpleName(), true));
        }
    }

    @Override
    public void onImageCropped(Bitmap croppedImg) {
        ivPetPic.setImageBitmap(croppedImg);
        // Clearing imageUrl makes submit refuse until the new crop's upload reply sets it, so an
        // older URL can't be sent with a newer preview.
        imageUrl = null;
        presenter.uploadImage(croppedImg);
    }

    private void submit() {
        String petName = etPetName.getText().toString().trim();
        // Checks run in order and stop at the first gap: with a name but no birth date, only the
        // date field shows an error.
        if (TextUtils.isEmpty(petName)) {
            etPetName.setError("Please enter pet's name");
            return;
        } else if (TextUtils.isEmpty(strDob)) {
            etPetAge.setError("Please select pet's date of birth");
            return;
        } else if (petLocation == null) {
            Toast.makeText(activity, "Please add your pet's location", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(imageUrl)) {
            Toast.makeText(activity, "Please add a photo of your pet", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject adoptData = new JSONObject();
        try {
            adoptData.put("UserId", AppPreferences.getInstance().getUserId());
            adoptData.put("PetName", petName);
            // animType and breedId may be null, and put removes the key for a null value, so these
            // are then left out of the request.
            adoptData.put("AnimalType", animType);
            adoptData.put("BreedId", breedId);
            adoptData.put("PetDob", strDob);
            adoptData.put("Marks", etMarkOnBody.getText().toString().trim());
            // Contact sharing goes as the string "1" or "0".
            adoptData.put("ShareContact", cb_shareContact.isChecked() ? "1" : "0");
            // Coordinates are sent as their String.valueOf text.
            adoptData.put("Latitude", String.valueOf(petLocation.getLatitude()));
            adoptData.put("Longitude", String.valueOf(petLocation.getLongitude()));
            adoptData.put("Address", address);
            adoptData.put("ImageUrl", imageUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posted even after a JSONException, with whatever keys were put before it.
        presenter.postAdapt(adoptData);
    }

    @Override
    public void onPetAdeptPosted(PetAdeptModel petAdeptModel) {
        Toast.makeText(activity, "Your pet is now listed for adoption", Toast.LENGTH_SHORT).show();
        // Goes back to the previous screen once the listing is accepted.
        activity.onBackPressed();
    }

    @Override
    public void onImageUploaded(ImageUploadResponseModel imageUploadResponseModel) {
        imageUrl = imageUploadResponseModel.getResponse().getImageurl();
    }

    @Override
    public void onBreedsFetched(BreedModel breedModel) {
        // The name list is built in breedList order, keeping spinner positions and list indexes
        // aligned.
        breedList = breedModel.getDataModel();
        List<String> breeds = new ArrayList<>();
        for (BreedDataModel breed : breedList) {
            breeds.add(breed.getName());
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, breeds);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnr_breeds.setAdapter(dataAdapter);
    }

    @Override
    public void onErrorBreedFetch(BreedModel errorRespBreed) {
        // On a failed breed load the list is emptied, breedId is cleared and the spinner has no
        // rows, so submit sends no BreedId.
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
        Loading.getInstance(activity).show();
    }

    @Override
    public void hideProgress() {
        Loading.getInstance(activity).hide();
    }

    @Override
    public int getTitle() {
        return R.string.frg_title_add_pet_for_adoption;
    }

    @Override
    public String getFragmentTag() {
        // This form has no fragment tag.
        return null;
    }

    @Override
    public void setTitle() {
    }

    @Override
    public void onCurrentLocation(double latitude, double longitude) {
    }

    @Override
    public void getBreeds() {
    }

    @Override
    public void onAddPetSuccess(String userId) {
    }

    @Override
    public void onAddPetFailure(String userId) {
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disconnects the location client whenever the view goes away, whether or not detection
        // ran.
        locationClient.disconnectClient();
    }
}
