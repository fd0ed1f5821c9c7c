/*
 * Dialog that lets the user pick one of their pets, or add one when no list is given. newInstance
 * puts the pet list into the arguments, and onCreate reads it back into mDataObj before
 * onCreateDialog builds the view. With a list, the dialog shows a vertical RecyclerView and passes
 * a tapped pet to WalkerActivity.onPetSelected before dismissing. With a null list, it shows an
 * add-pet button that opens AddPetActivity and finishes the host. Close also finishes the host
 * activity.
 */
package com.calravia.mobile.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.GoogleMap;
import com.calravia.mobile.R;
import com.calravia.mobile.adapters.UserPetIconAdapter;
import com.calravia.mobile.common.BaseDialogFragment;
import com.calravia.mobile.models.PetModel;
import com.calravia.mobile.ui.profile.AddPetActivity;
import com.calravia.mobile.ui.walker.WalkerActivity;

import java.util.ArrayList;

public class DialogPetPicker extends BaseDialogFragment {

    private static final String ARG_PARAM2 = "param2";
    public static final String ARG_DATA_OBJ = "dataObj";
    @BindView(R.id.list_user_pet)
    RecyclerView listUserPet;
    /**
     * Null means no list was passed, and both the title and the layout branch switch on that; an
     * empty list is not null, so it still takes the list branch.
     */
    private ArrayList<PetModel> mDataObj;
    private String mParam2;

    GoogleMap mMap;
    double lat, lng;
    TextView tv_contactNum, tv_dateTime, tv_name, tv_petType;
    Button btn_ok;
    Activity homeActivity;
    String selectedPetId = "-1";
    UserPetIconAdapter petIconAdapter;
    @BindView(R.id.btn_add_pet)
    Button btnAddPet;
    @BindView(R.id.ll_add_pet)
    LinearLayout llAddPetContainer;

    public DialogPetPicker() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        homeActivity = getActivity();
    }

    @TargetApi(23)
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        homeActivity = getActivity();
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param dataObj Parameter 1.
     * @param param2  Parameter 2.
     * @return A new instance of DialogPetPicker.
     */
    public static DialogPetPicker newInstance(ArrayList<PetModel> dataObj, String param2) {
        DialogPetPicker fragment = new DialogPetPicker();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_DATA_OBJ, dataObj);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The title is "add" when no list exists and "select" otherwise, matching the branch
        // below.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(mDataObj == null ? R.string.title_add_pet_walker : R.string.title_select_pet_walker).setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Closing also finishes the host, so dismissing without a choice leaves the
                // calling screen as well.
                getActivity().finish();
            }
        });

        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_pet_picker, null);
        // Fills the @BindView fields through DialogPetPicker_ViewBinding; it must run before
        // llAddPetContainer, listUserPet or btnAddPet are used below.
        ButterKnife.bind(this, view);
        if (null != mDataObj) {
            llAddPetContainer.setVisibility(View.GONE);
            petIconAdapter = new UserPetIconAdapter(getActivity(), 0);
            listUserPet.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            listUserPet.setAdapter(petIconAdapter);
            listUserPet.setVisibility(View.VISIBLE);
            petIconAdapter.setData(mDataObj);
            petIconAdapter.setOnClickListner(new UserPetIconAdapter.OnItemClickListner() {
                @Override
                public void onItemClicked(PetModel petItem, int selectedPos) {
                    // A host other than WalkerActivity gets no selection, but the dialog still
                    // dismisses.
                    if (getActivity() instanceof WalkerActivity) {
                        ((WalkerActivity) getActivity()).onPetSelected(petItem);
                    }
                    dismiss();
                }
            });
        } else {
            llAddPetContainer.setVisibility(View.VISIBLE);
            btnAddPet.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(),AddPetActivity.class);
                // Tells AddPetActivity which screen launched it by simple class name, for example
                // "WalkerActivity".
                intent.putExtra("calling_activity",getActivity().getClass().getSimpleName());
                startActivity(intent);
                dismiss();
                // The host is finished after AddPetActivity starts, so returning from it does not
                // come back to the picker's host.
                getActivity().finish();
            });

        }


        builder.setView(view);
        return builder.create();

    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Returns null when no list was stored, which selects the add-pet branch in
            // onCreateDialog.
            mDataObj = getArguments().getParcelableArrayList(ARG_DATA_OBJ);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public String getFragmentTag() {
        return null;
    }

    @Override
    public int getTitle() {
        return 0;
    }
}
