/*
 * Offers three tiles in the help section, each opening its own screen: posting a rescue alert, the
 * user's reported cases and the user's accepted cases. onCreateView finds the tiles by id, and
 * each click pushes the matching fragment through the base class's addFragment. The title, tag and
 * location methods return empty values or do nothing.
 */
package com.calravia.mobile.ui.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calravia.mobile.R;
import com.calravia.mobile.common.BaseFragment;
import com.calravia.mobile.ui.AcceptedCasesFragment;
import com.calravia.mobile.ui.PostResqueAlertFragment;
import com.calravia.mobile.ui.ReportedCasesFragment;

public class HelpAnimalFragment extends com.calravia.mobile.common.BaseFragment {
    LinearLayout ll_saveAnimal;
    LinearLayout ll_reported;
    LinearLayout ll_accepted;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View               view = inflater.inflate(R.layout.fragment_help_animal, container,
                                                   false
                                                  );
        // The casts expect these ids to be LinearLayouts in fragment_help_animal; any other view
        // type there fails with a ClassCastException.
        ll_saveAnimal = (LinearLayout) view.findViewById(R.id.ll_save_animal);
        ll_reported = (LinearLayout) view.findViewById(R.id.ll_reported);
        ll_accepted = (LinearLayout) view.findViewById(R.id.ll_accepted);
        ll_saveAnimal.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                addFragment(PostResqueAlertFragment.getInstance());
            }
        });
        ll_reported.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                addFragment(ReportedCasesFragment.newInstance());
            }
        });
        ll_accepted.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                addFragment(AcceptedCasesFragment.newInstance());
            }
        });
    return view;

    }

    /**
     * Android recreates fragments through this no-argument constructor, so any state must come
     * through arguments, not constructor parameters.
     */
    public HelpAnimalFragment() {
        // Required empty public constructor
    }

    /**
     * Returns the base type, so callers treat it like any other fragment of the section.
     */
    public static BaseFragment newInstance() {
        return new HelpAnimalFragment();
    }



    @Override public void onDestroy() {
        super.onDestroy();
    }

    @Override public void setTitle() {

    }

    @Override public String getFragmentTag() {
        return null;
    }

    @Override public int getTitle() {
        return 0;
    }

    @Override public void onCurrentLocation(double lat, double longi) {

    }
}
