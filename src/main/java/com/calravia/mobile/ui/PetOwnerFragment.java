/*
 * Shows a static pet owner layout inside HomeActivity, with its title supplied by getTitle and its
 * tag by getFragmentTag. Both onAttach overloads cast the host to HomeActivity, so attaching it to
 * any other activity throws a ClassCastException.
 */
package com.calravia.mobile.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calravia.mobile.R;
import com.calravia.mobile.common.BaseFragment;

public class PetOwnerFragment extends BaseFragment {

    HomeActivity homeActivity;

    public static final String TAG = "PetOwnerFragment";

    /**
     * A public no-argument constructor lets the platform recreate the fragment after a restore.
     */
    public PetOwnerFragment(){

    }

    public static PetOwnerFragment newInstance(){
        return new PetOwnerFragment();
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        homeActivity = (HomeActivity) getActivity();
    }

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        homeActivity = (HomeActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the view to the container.
        return inflater.inflate(R.layout.fragment_pet_owner, container, false);
    }

    /**
     * Location updates are ignored.
     */
    @Override
    public void onCurrentLocation(double latitude, double longitude) {

    }

    @Override
    public int getTitle() {
        return R.string.frg_pet_owner;
    }

    /**
     * Left empty; the title comes from getTitle.
     */
    @Override
    public void setTitle() {

    }
}
