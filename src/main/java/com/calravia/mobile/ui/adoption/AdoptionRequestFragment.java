/*
 * Shows the adoption request screen: a titled header with a back arrow, above tabs tied to a
 * ViewPager whose pages come from AdoptionRequestPagerAdopter. The host activity's bottom
 * navigation is hidden when the fragment attaches and shown again when its view is destroyed. For
 * this the host must be a PetAdoptionActivity.
 */
package com.calravia.mobile.ui.adoption;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calravia.mobile.R;
import com.calravia.mobile.adapters.AdoptionRequestPagerAdopter;
import com.calravia.mobile.common.BaseFragment;
import com.calravia.mobile.utils.TypeFaceUtils;

public class AdoptionRequestFragment extends BaseFragment
{
    @BindView(R.id.iv_nav_back)
    ImageView ivNavBack;

    @BindView(R.id.tv_title_left)
    TextView tvFrgTitle;

    @BindView(R.id.tab_profile)
    TabLayout tabProfile;


    AdoptionRequestPagerAdopter adapterViewPager;
    /**
     * Set in both onAttach variants and used again in onDestroyView, so it must stay the attached
     * PetAdoptionActivity; any other host makes the cast fail.
     */
    PetAdoptionActivity hostActivity;


    public AdoptionRequestFragment()
    {
    }

    /**
     * Variant invoked on API levels below 23.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        hostActivity = (PetAdoptionActivity) getActivity();
        // Hidden here and shown again in onDestroyView, so the two calls stay paired. From API 23
        // on, onAttach(Context) runs this variant too.
        hostActivity.showBottomNav(false);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reads getActivity rather than casting context, matching the other variant.
        hostActivity = (PetAdoptionActivity) getActivity();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_adoption_request, container, false);
        ButterKnife.bind(this , view);

        ivNavBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                getActivity().onBackPressed();
            }
        });

        tvFrgTitle.setText(getTitle());
        tvFrgTitle.setTypeface(TypeFaceUtils.getFontCircularStdBook(getActivity()));

        // The pager is not a bound field, so it is found by id here. Its adapter uses the child
        // fragment manager, which ties the page fragments to this fragment's lifecycle.
        ViewPager vpAdoptionRequest = (ViewPager) view.findViewById(R.id.adoptionRequestPager);
        adapterViewPager = new AdoptionRequestPagerAdopter(getChildFragmentManager());
        vpAdoptionRequest.setAdapter(adapterViewPager);

        tabProfile.setTabMode(TabLayout.MODE_FIXED);
        tabProfile.setTabGravity(TabLayout.GRAVITY_FILL);
        // setupWithViewPager builds the tabs from the pager's pages, and fixed mode with fill
        // gravity spreads them evenly across the width.
        tabProfile.setupWithViewPager(vpAdoptionRequest);
        TypeFaceUtils.setTypeFaceOnTabLayout(getActivity(), tabProfile);


        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Restores the bottom navigation hidden in onAttach(Activity).
        hostActivity.showBottomNav(true);
    }

    @Override
    public int getTitle()
    {
        // String resource read in onCreateView for the header text.
        return R.string.frg_title_adoption_request;
    }

    @Override
    public String getFragmentTag()
    {
        return null;
    }

    @Override
    public void setTitle()
    {

    }

    @Override
    public void onCurrentLocation(double latitude, double longitude) {

    }
}
