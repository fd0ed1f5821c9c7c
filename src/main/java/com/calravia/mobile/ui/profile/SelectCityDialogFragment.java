/*
 * Shows a full-screen dialog with a state spinner and a city spinner, and hands the chosen city id
 * to the fragment whose tag was passed to newInstance. onCreate builds a LocationPresenter and
 * asks it for states, and the presenter answers through the LocationView callbacks, which fill the
 * state spinner. Picking a state stores its id and requests that state's cities, whose arrival
 * refills the city spinner; picking a city stores cityId. OK passes cityId to the caller's
 * UserCitySelectListner and dismisses, and every dismissal is forwarded to SocialHomeFragment's
 * instance when it implements OnDismissListener.
 */
package com.calravia.mobile.ui.profile;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.calravia.mobile.R;
import com.calravia.mobile.common.BaseDialogFragment;
import com.calravia.mobile.common.BaseFragment;
import com.calravia.mobile.interfaces.UserCitySelectListner;
import com.calravia.mobile.models.CityModel;
import com.calravia.mobile.models.StateDataModel;
import com.calravia.mobile.presenter.LocationPresenter;
import com.calravia.mobile.ui.HomeActivity;
import com.calravia.mobile.ui.Social.SocialHomeFragment;
import com.calravia.mobile.views.LocationView;

import java.util.ArrayList;
import java.util.List;

public class SelectCityDialogFragment extends BaseDialogFragment implements LocationView {

    Spinner spnrCity, spnrState;
    Button btnOk;
    Button btnCancel;

    Activity homeActivity;
    /**
     * Set only by onStatesFetched; the state listener indexes it by spinner position, so it must
     * stay parallel to listStates.
     */
    List<StateDataModel> stateDataModel;
    List<String> listStates = new ArrayList<>();
    /**
     * Replaced on each city fetch and indexed by city spinner position, parallel to listCity.
     */
    List<CityModel> cityDataModel = new ArrayList<>();
    List<String> listCity = new ArrayList<>();
    LocationPresenter presenter;

    /**
     * Ids are kept as strings; "0" marks no selection and is what OK sends if no city was ever
     * picked.
     */
    String cityId = "0";
    String stateId = "0";
    /**
     * Tag of the fragment to notify, read from the "frgname" argument and looked up in
     * onCreateView.
     */
    String callingFrgName = "";

    UserCitySelectListner selectCityListner;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Older API levels call only the Activity version.
        homeActivity = getActivity();
    }

    @Override
    @TargetApi(23)
    public void onAttach(Context context) {
        super.onAttach(context);
        // homeActivity is the Context given to the spinner adapters and toasts in the presenter
        // callbacks.
        homeActivity = getActivity();
    }

    /**
     * The caller's tag goes into the arguments Bundle under "frgname", where onCreate reads it
     * back.
     */
    public static SelectCityDialogFragment newInstance(String callingFrgName) {
        SelectCityDialogFragment selectCityDialogFragment = new SelectCityDialogFragment();
        Bundle argument = new Bundle();
        argument.putString("frgname", callingFrgName);
        selectCityDialogFragment.setArguments(argument);
        return selectCityDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            callingFrgName = getArguments().getString("frgname");
        }

        presenter = new LocationPresenter(this);
        // The states request starts before the view exists; onStatesFetched writes to spnrState,
        // which is assigned in onCreateView, so the reply has to arrive after the view is created.
        presenter.getStates();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // MATCH_PARENT on both sides plus a transparent window background lets the inflated
            // layout cover the whole screen without the default dialog frame.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            getDialog().getWindow().setLayout(width, height);

            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_select_city, container, false);
        spnrCity = (Spinner) view.findViewById(R.id.spnr_city);

        spnrState = (Spinner) view.findViewById(R.id.spnr_state);
        // Each state selection, including the first one the spinner makes once its adapter is set,
        // maps the position to an id and loads that state's cities; for example the third state
        // uses stateDataModel.get(2).getId().
        spnrState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parentView, View selectedItemView, int position, long id) {
                stateId = stateDataModel.get(position).getId();
                presenter.getCitiesByStateId(stateId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                stateId = "0";
            }
        });

        spnrCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parentView, View selectedItemView, int position, long id) {
                // The position maps to cityDataModel, which onAllCityFetched replaces together
                // with the adapter, so the two stay in step.
                cityId = cityDataModel.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                cityId = "0";
            }
        });

        // The caller is found by the tag from the arguments; a fragment found there must implement
        // UserCitySelectListner or the cast throws ClassCastException.
        BaseFragment frg = (BaseFragment) getFragmentByTag(callingFrgName);
        if (frg != null) {
            selectCityListner = (UserCitySelectListner) frg;
        }

        btnOk = (Button) view.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever cityId holds at this moment, so a city picked for an earlier
                // state stays until the new city list triggers a new selection.
                selectCityListner.onCitySelected(cityId);
                dismiss();
            }
        });

        btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }

    @Override
    public String getFragmentTag() {
        return null;
    }

    @Override
    public int getTitle() {
        return 0;
    }

    /**
     * Presenter progress is not displayed in this dialog.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Both OK and Cancel end here through dismiss, so SocialHomeFragment hears about every
        // close of this dialog.
        BaseFragment frg = SocialHomeFragment.getInstance();
        if (frg instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) frg).onDismiss(dialog);
        }
    }

    @Override
    public void onStatesFetched(List<StateDataModel> stateDataModels) {
        // The models are kept so positions map back to ids; prefixing "" turns a null name into
        // the text "null" instead of adding a null entry.
        this.stateDataModel = stateDataModels;
        listStates.clear();
        for (int i = 0; i < stateDataModels.size(); i++) {
            listStates.add("" + stateDataModels.get(i).getStateName());
        }

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(homeActivity, android.R.layout.simple_spinner_item, listStates);

        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnrState.setAdapter(spinnerArrayAdapter);
    }

    @Override
    public void onStatesFetchedFailed(String error) {
        Toast.makeText(homeActivity, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAllCityFetched(List<CityModel> cityDataModels) {
        // Same pattern as the states: the list is swapped, names are rebuilt, and a new adapter
        // replaces the old one.
        this.cityDataModel = cityDataModels;
        listCity.clear();
        for (int i = 0; i < cityDataModel.size(); i++) {
            listCity.add("" + cityDataModel.get(i).getName());
        }

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(homeActivity, android.R.layout.simple_spinner_item, listCity);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // The drop down view
        spnrCity.setAdapter(spinnerArrayAdapter);
    }

    @Override
    public void onCityFetched(CityModel cityModel) {

    }

    @Override
    public void onError() {
        // Network failures show the app's error_network string rather than a message from the
        // presenter.
        Toast.makeText(homeActivity, homeActivity.getString(R.string.error_network), Toast.LENGTH_SHORT).show();
    }
}
