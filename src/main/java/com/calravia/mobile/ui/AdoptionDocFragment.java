/*
 * Collects pet and adoption details in a form, asks a PetPresenter to generate an adoption
 * document, then downloads the returned PDF and opens it in a viewer. onCreateView binds the form
 * and loads the pet types, and the breed spinner is filled when onBreedsFetched arrives. The radio
 * groups and date pickers write their choices into string fields. The submit button first checks
 * storage write permission, then either goes straight to createAndDownloadDocument or resumes
 * there from onRequestPermissionsResult once the permission is granted. The presenter's reply
 * reaches onAdoptionDocCreated or onAdoptionDocFailed, and on success a download starts whose
 * completion broadcast triggers showPdf.
 */
package com.calravia.mobile.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v13.app.FragmentCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.calravia.mobile.utils.Constants;
import com.calravia.mobile.utils.Downloader;
import com.calravia.mobile.utils.TimeUtils;
import com.calravia.mobile.utils.TypeFaceUtils;
import com.calravia.mobile.views.PetView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AdoptionDocFragment extends BaseFragment implements PetView {

    @BindView(R.id.tv_title_left)
    TextView tvFrgTitle;

    /**
     * Host activity saved in onAttach. The presenter, the date pickers, the toasts and the
     * download receiver all use it.
     */
    Activity activity;
    PetPresenter presenter;

    EditText et_petName,  et_rehomingName, et_adoptingName;
    EditText et_locationName, et_petAge, et_petDesc, et_petVaccin;
    EditText et_healthConditn;
    Button btn_submit;
    /**
     * Created lazily on the first touch of the vaccination field and reused afterwards.
     */
    DatePickerDialog vaccDatePickerDialog;

    @BindView(R.id.rg_return)
    RadioGroup rg_returnPet;

    @BindView(R.id.list_pettype)
    RecyclerView listPetType;

    @BindView(R.id.rg_pet_sex)
    RadioGroup rg_petSex;

    @BindView(R.id.rg_spayed)
    RadioGroup rg_spayed;

    @BindView(R.id.iv_nav_back)
    ImageView ivNavBack;

    @BindView(R.id.appbar)
    AppBarLayout appBarLayout;

    @BindView(R.id.my_toolbar)
    Toolbar toolbar;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    PetTypeAdapter petTypeAdapter;
    /**
     * Values sent to the presenter: anim_type is the selected pet type id, pet_sex is "Male" or
     * "Female", and pet_spayed is "Yes" or "No".
     */
    String anim_type, pet_spayed, pet_sex;
    List<BreedDataModel> breedList;
    Spinner spnr_breeds;
    List<String> breeds;
    /**
     * breedId is the id of the spinner's selected breed. petReturnType is "1", "2" or "3" from the
     * return radio group and stays null until the user picks one, because no default button is
     * checked for that group.
     */
    String breedId, petReturnType;
    EditText et_petDob;
    /**
     * Created lazily by showDobPicker and reused, so its initial date is parsed from the field
     * only once.
     */
    DatePickerDialog datePickerDialog;
    /**
     * Formatted dates from the two pickers. Each stays null until its picker sets a date, and it
     * is passed to the presenter as it is.
     */
    String strDob, strVaccintn;

    public AdoptionDocFragment() {
        // Required empty public constructor
    }

    /**
     * Base name of the downloaded PDF, kept so that showPdf can rebuild the file path when the
     * download completes.
     */
    String strFileName = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both overloads store the host activity. onAttach runs before onCreate, so activity is
        // already set when the presenter is built.
        this.activity = getActivity();
    }

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    public static AdoptionDocFragment newInstance(String param1, String param2) {
        AdoptionDocFragment fragment = new AdoptionDocFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // The presenter receives this fragment as its view, and its results come back through the
        // PetView callbacks below.
        presenter = new PetPresenter(this, activity);
    }

    @Override
    public String getFragmentTag() {
        return null;
    }

    @Override
    public int getTitle() {
        return R.string.frg_title_adoption_document;
    }

    @Override
    public void setTitle() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_adoption_doc, container, false);
        ButterKnife.bind(this, view);

        ivNavBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // getTitle supplies the string resource id used for the toolbar title.
        tvFrgTitle.setText(getTitle());
        tvFrgTitle.setTypeface(TypeFaceUtils.getFontCircularStdBook(getActivity()));


        et_petName = (EditText) view.findViewById(R.id.et_pet_name);
        et_rehomingName = (EditText) view.findViewById(R.id.et_rehoming_name);
        et_adoptingName = (EditText) view.findViewById(R.id.et_adopting_name);
        et_locationName = (EditText) view.findViewById(R.id.et_location_name);

        petTypeAdapter = new PetTypeAdapter(getActivity());
        listPetType.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        listPetType.setAdapter(petTypeAdapter);
        // Pet types are returned directly by the presenter, so the list is filled before the
        // default selection below.
        petTypeAdapter.setData(presenter.getPetType(getActivity()));
        // Item 0 is shown as selected. Binding the selected row calls the click listener below,
        // so anim_type is set and its breeds load without a tap.
        petTypeAdapter.setDefaultSelected(0);
        petTypeAdapter.setOnClickListner(new PetTypeAdapter.OnItemClickListner() {
            @Override
            public void onItemClicked(PetTypeModel item, int position) {
                // Each pet-type tap stores the type's id and requests its breeds. The answer
                // refills the spinner in onBreedsFetched.
                anim_type = item.getId();
                presenter.getBreeds(anim_type);
            }
        });

        RadioButton rb;
        AdoptionDocFragment fragment = this;
        // The listener is registered before the default button is checked below. Checking that
        // button fires the listener, so pet_sex starts as "Male" rather than null.
        rg_petSex.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_pet_sex_m) {
                fragment.pet_sex = "Male";
            } else if (checkedId == R.id.rb_pet_sex_f) {
                fragment.pet_sex = "Female";
            }
        });

        rb = (RadioButton) view.findViewById(R.id.rb_pet_sex_m);
        rb.setChecked(true);

        // Same order as for sex: listener first, then the default check, so pet_spayed starts as
        // "Yes".
        rg_spayed.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            if (checkedId == R.id.rb_spayed_yes) {
                fragment.pet_spayed = "Yes";
            } else if (checkedId == R.id.rb_spayed_no) {
                fragment.pet_spayed = "No";
            }
        });

        rb = (RadioButton) view.findViewById(R.id.rb_spayed_yes);
        rb.setChecked(true);

        et_petAge = (EditText) view.findViewById(R.id.et_pet_age);
        et_petDesc = (EditText) view.findViewById(R.id.et_pet_desc);
        et_petVaccin = (EditText) view.findViewById(R.id.et_pet_vaccin);
        et_healthConditn = (EditText) view.findViewById(R.id.et_health_conditn);

        rg_returnPet.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each of the three return choices to the code string that is sent as
                // petReturnType.
                if (checkedId == R.id.rb_return) {
                    petReturnType = "1";
                } else if (checkedId == R.id.rb_rehome) {
                    petReturnType = "2";
                } else if (checkedId == R.id.rb_find_new) {
                    petReturnType = "3";
                }
            }
        });

        spnr_breeds = (Spinner) view.findViewById(R.id.spnr_breeds);

        spnr_breeds.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes breedList directly. This works because onBreedsFetched
                // builds the spinner items in the same order as breedList.
                breedId = breedList.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Falls back to the fixed id "1" when the spinner reports no selection.
                breedId = "1";
            }
        });

        // et_petDob refers to the same view as et_petAge. Touching the age field therefore opens
        // the birth-date picker, and the picked date becomes that field's text.
        et_petDob = (EditText) view.findViewById(R.id.et_pet_age);
        et_petDob.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showDobPicker();
                // Returning false lets the touch continue to the EditText's normal handling.
                return false;
            }
        });

        // Looks up the same view again and attaches a touch listener that opens the vaccination
        // date picker.
        et_petVaccin = (EditText) view.findViewById(R.id.et_pet_vaccin);
        et_petVaccin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showVaccinationPicker();
                return false;
            }
        });

        btn_submit = (Button) view.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the permission is missing, a request is made and the document is created
                // later from onRequestPermissionsResult instead.
                if (checkAndRequestCameraPermissions()) {
                    createAndDownloadDocument();
                }
            }
        });

        return view;
    }

    /**
     * Reads the text fields, stops at the first required field that is empty and marks it with an
     * error, then passes the form to the presenter. Pet name, rehoming name, adopter name and
     * location are the checked fields. Description, health condition and the picker and radio
     * values are sent even when they are empty or null.
     */
    public void createAndDownloadDocument() {
        String petName, adopterName, rehomingPersonName, locationName, desc, medication;

        petName = et_petName.getText().toString();
        rehomingPersonName = et_rehomingName.getText().toString();
        adopterName = et_adoptingName.getText().toString();
        locationName = et_locationName.getText().toString();
        desc = et_petDesc.getText().toString();
        medication = et_healthConditn.getText().toString();
        if (TextUtils.isEmpty(petName)) {
            et_petName.setError("Please enter pet's name");
            return;
        } else if (TextUtils.isEmpty(rehomingPersonName)) {
            et_rehomingName.setError("Please enter rehoming family's name/details");
            return;
        } else if (TextUtils.isEmpty(adopterName)) {
            et_adoptingName.setError("Please enter adopting family's name/details");
            return;
        } else if (TextUtils.isEmpty(locationName)) {
            et_locationName.setError("Please enter adopting family's txtAddress");
            return;
        }

        // The argument order must match getAdoptionDocument's parameters. strDob and strVaccintn
        // are null here if their pickers were never used.
        presenter.getAdoptionDocument(petName, anim_type, strDob, strVaccintn, pet_sex, pet_spayed, breedId,
                rehomingPersonName, adopterName, locationName, desc, medication, petReturnType);
    }

    /**
     * Checks WRITE_EXTERNAL_STORAGE alone and returns true when it is granted. Otherwise it
     * requests the permission under REQUEST_CAMERA_STORAGE_PERMISSION and returns false, leaving
     * the caller to wait for onRequestPermissionsResult.
     */
    private boolean checkAndRequestCameraPermissions() {
        int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (result != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            FragmentCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), Constants.REQUEST_CAMERA_STORAGE_PERMISSION);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because a single permission is requested. A denial, or
        // a result for another request code, shows the storage permission message instead.
        if (requestCode == Constants.REQUEST_CAMERA_STORAGE_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            createAndDownloadDocument();
        } else {
            Toast.makeText(activity, R.string.msg_permission_storage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the dialog on the first call, starting from the date parsed from the field's current
     * text, and shows that same dialog on later calls.
     */
    private void showDobPicker() {
        if (datePickerDialog == null) {
            Calendar calendar = TimeUtils.getSetDate(et_petDob.getText().toString());
            datePickerDialog = new DatePickerDialog(activity, R.style.customdatePicker, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // A fresh Calendar receives the picked day, and its time of day stays at the
                    // current clock. DatePicker's month is zero-based, as Calendar.set expects.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(year, month, dayOfMonth);
                    long time = calendar.getTimeInMillis();
                    // The formatted string is both stored for the request and shown in the field,
                    // so what the user sees is what gets sent.
                    strDob = TimeUtils.getDDMMMYYYYDate(time);
                    et_petDob.setText(strDob);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));

            // The upper bound is one second before now, so no future date can be chosen.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
            datePickerDialog.show();
        }
        datePickerDialog.show();
    }

    /**
     * Follows the same flow as showDobPicker for the vaccination date, writing strVaccintn and
     * et_petVaccin instead.
     */
    void showVaccinationPicker() {
        if (vaccDatePickerDialog == null) {
            Calendar calendar = TimeUtils.getSetDate(et_petVaccin.getText().toString());
            vaccDatePickerDialog = new DatePickerDialog(activity, R.style.customdatePicker, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(year, month, dayOfMonth);
                    long time = calendar.getTimeInMillis();
                    strVaccintn = TimeUtils.getDDMMMYYYYDate(time);
                    et_petVaccin.setText(strVaccintn);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));

            vaccDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
            vaccDatePickerDialog.show();
        }
        vaccDatePickerDialog.show();
    }


    @Override
    public void onPetNotFound(String message) {

    }

    @Override
    public void onImageUploaded(ImageUploadResponseModel imageUploadResponseModel) {

    }

    @Override
    public void onAddPetSuccess(String msgPetSaved) {

    }

    @Override
    public void onAddPetFailure(String msgPetSaveError) {

    }

    @Override
    public void onErrorBreedFetch(BreedModel breedModel) {

    }

    @Override
    public void onFailure(String errorMsg) {

    }

    @Override
    public void onAnimTypeFetched(List<AnimTypeModel> list) {

    }

    @Override
    public void onBreedsFetched(BreedModel breedModel) {
        // Rebuilds the spinner items from scratch on each fetch. Names are added in the same order
        // as breedList so spinner positions map back to breed ids. Appending "" turns a null name
        // into the text "null".
        breeds = new ArrayList<>();
        breedList = breedModel.getDataModel();
        for (int i = 0; i < breedModel.getDataModel().size(); i++) {
            breeds.add(breedModel.getDataModel().get(i).getName() + "");
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(activity,
                android.R.layout.simple_spinner_item, breeds);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Setting a new adapter replaces the breeds of the previously selected pet type.
        spnr_breeds.setAdapter(dataAdapter);
    }

    @Override
    public void getBreeds() {

    }

    @Override
    public void onPetForAdoptionNotFound() {

    }

    @Override
    public void onPetForAdoptionFetched(List<PetForAdoptionModel.AdoptableResponse> response) {

    }

    @Override
    public void onPetPicsFetched(AdoptPetPicsResModel response) {

    }

    @Override
    public void onAdptStatusUpdate(String str) {

    }

    @Override
    public void onReceivedAdoptionRequestFetched(List<AdoptionReqModel> response) {

    }

    @Override
    public void onSentAdoptionRequestFetched(List<AdoptionReqModel> response) {

    }

    @Override
    public void onAdptionRequestSuccess(String str) {

    }

    @Override
    public void onPetAdeptPosted(PetAdeptModel petAdeptModel) {

    }

    @Override
    public void onAdopterSaved(SaveAdopterModel saveAdopterModel) {

    }

    @Override
    public void onCloseCaseSuccess(String msg) {

    }

    @Override
    public void onAdoptionDocFailed(String s) {
        // Shows the presenter's failure message as a toast and leaves the form as it is.
        Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAdoptionDocCreated(AdoptionDocModel s) {
        Toast.makeText(getActivity(), "Document Created Successfully", Toast.LENGTH_SHORT).show();
        // A timestamp suffix gives each document its own name. For example, "Adoption Doc" plus
        // 12345 becomes "Adoption Doc12345".
        startDownloadAdoptionDoc(s.getResponse().getPdfUrl(), "Adoption Doc" + System.currentTimeMillis());
    }

    @Override
    public void showProgress() {
        // Shows the Loading indicator obtained for this activity, and hideProgress hides the same
        // instance.
        Loading.getInstance(getActivity()).show();
    }

    @Override
    public void hideProgress() {
        Loading.getInstance(getActivity()).hide();
    }

    @Override
    public void onCurrentLocation(double latitude, double longitude) {

    }

    /**
     * Stores the name for showPdf, then asks Downloader for a download id. A result of 0 is
     * treated as failure and only shows a toast. Otherwise a receiver for the download-complete
     * broadcast is registered on the activity.
     */
    private void startDownloadAdoptionDoc(String url, String fileName) {
        strFileName = fileName;
        long downloadFileID = Downloader.downloadPdf(getActivity(), Uri.parse(url), strFileName);
        if (downloadFileID == 0L) {
            Toast.makeText(getActivity(), "Unable to download, please try after some time.", Toast.LENGTH_SHORT).show();
        } else {
            downloadIntentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            getActivity().registerReceiver(broadcast, downloadIntentFilter);
            Toast.makeText(getActivity(), "Downloading document...", Toast.LENGTH_SHORT).show();
        }
    }

    IntentFilter downloadIntentFilter;
    /**
     * Unregisters itself on the first broadcast it receives, so each registration leads to one
     * showPdf call.
     */
    BroadcastReceiver broadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(activity, "Opening document...", Toast.LENGTH_SHORT).show();
            activity.unregisterReceiver(broadcast);
            showPdf();
        }
    };

    /**
     * Leaves this screen with onBackPressed, then asks for an activity that can view the PDF at
     * appRootDir/adoption_doc/<strFileName>.pdf. Any exception while building or starting the
     * intent is printed, and the user sees nothing further.
     */
    public void showPdf() {
        activity.onBackPressed();
        try {
            File file = new File(Constants.appRootDir + File.separator + "adoption_doc" + File.separator + strFileName + ".pdf");
            if (!file.isDirectory()) {
                file.mkdir();
            }
            // setAction below replaces the action given here, and setDataAndType replaces the type
            // from setType. The intent ends up as ACTION_VIEW on the file Uri with type
            // application/pdf.
            Intent intent = new Intent("com.adobe.reader");
            intent.setType("application/pdf");
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
