/*
 * Shows the adoption filter screen: a list of filter group names beside the values of the chosen
 * group, and hands the picked values back to the fragment that opened it. The presenter created in
 * onCreate is given this fragment as its PetAdoptionView. onFilterFetched turns an
 * AdoptionFilterModel into filterDataMap, the group list and a default selection. A click on a
 * group swaps the value list, and a click on a value records one id per group in
 * hashMapSelectionData. Apply or clear passes that map to the fragment found under the tag
 * callingFrgName, which must implement PetAdoptFilter.
 */
package com.calravia.mobile.ui.adoption;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calravia.mobile.R;
import com.calravia.mobile.adapters.FilterParamsAdapter;
import com.calravia.mobile.adapters.FilterValuesAdapter;
import com.calravia.mobile.common.BaseFragment;
import com.calravia.mobile.interfaces.PetAdoptFilter;
import com.calravia.mobile.models.AdoptionFilterModel;
import com.calravia.mobile.models.FilterDataModel;
import com.calravia.mobile.presenter.PetAdoptionPresenter;
import com.calravia.mobile.ui.Loading;
import com.calravia.mobile.utils.TypeFaceUtils;
import com.calravia.mobile.views.PetAdoptionView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdoptPetFilterFragment extends BaseFragment implements PetAdoptionView
{
    /**
     * Shared instance held across calls to getInstance.
     */
    static AdoptPetFilterFragment fragment = null;

    private static final String TAG = AdoptionFilterModel.class.getSimpleName();
    private static final String ARG_CALLING_FRG = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String callingFrgName;
    private String mParam2;

    @BindView(R.id.txt_title_header)
    TextView tvTitle;

    @BindView(R.id.iv_close)
    ImageView ivCloseFrg;

    @BindView(R.id.rv_filter_params)
    RecyclerView rvFilterParams;

    @BindView(R.id.rv_filter_vals)
    RecyclerView rvFilterVals;

    @BindView(R.id.tv_clearfilter)
    TextView tvClearFilter;

    @BindView(R.id.tv_applyfilter)
    TextView tvApplyFilter;

    @BindView(R.id.ll_apply_filter)
    LinearLayout llApplyFilter;

    @BindView(R.id.rl_clear_filter)
    RelativeLayout rlClearFilter;

    PetAdoptionPresenter adoptionPresenter;

    HashMap<String , String> hashMapSelectionData = new HashMap<>();
    FilterParamsAdapter filterParamsAdapter;
    FilterValuesAdapter filterValuesAdapter;
    String strSelectionKey="";

    Map<String , List<FilterDataModel>> filterDataMap = new LinkedHashMap<>();

    public AdoptPetFilterFragment()
    {
        // Required empty public constructor
    }

    /**
     * Builds the fragment and its arguments only on the first call. Each later call returns that
     * same object with the arguments it was first given, whatever names are passed.
     */
    public static AdoptPetFilterFragment getInstance(String strCallingFrgName , String param2) {

        if(fragment == null)
        {
            fragment = new AdoptPetFilterFragment();
            Bundle args = new Bundle();
            args.putString(ARG_CALLING_FRG, strCallingFrgName);
            args.putString(ARG_PARAM2, param2);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            callingFrgName = getArguments().getString(ARG_CALLING_FRG);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // This fragment is passed as the presenter's view. setAdoptionFilter starts the filter
        // request during onCreate, before onCreateView has built the adapters that onFilterFetched
        // fills.
        adoptionPresenter = new PetAdoptionPresenter(this ,getActivity());
        adoptionPresenter.setAdoptionFilter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_adopt_pet_filter, container, false);
        ButterKnife.bind(this , view);

        tvTitle.setTypeface(TypeFaceUtils.getFontCircularStdBook(getActivity()));
        tvApplyFilter.setTypeface(TypeFaceUtils.getFontCircularStdMedium(getActivity()));
        tvClearFilter.setTypeface(TypeFaceUtils.getFontCircularStdBook(getActivity()));

        ivCloseFrg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        filterParamsAdapter = new FilterParamsAdapter(getActivity());
        DividerItemDecoration itemDecorationLocation = new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL);
        itemDecorationLocation.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_filter));
        rvFilterParams.addItemDecoration(itemDecorationLocation);
        rvFilterParams.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvFilterParams.setAdapter(filterParamsAdapter);

        // Selecting a group makes it the current key that later value clicks are filed under, then
        // refills the value list from filterDataMap along with all saved selections. A key missing
        // from the map passes null as the list.
        filterParamsAdapter.setOnClickListner(new FilterParamsAdapter.OnItemClickListner() {
            @Override
            public void onItemClicked(String strKey) {

                strSelectionKey = strKey;
                filterValuesAdapter.resetSelection();
                filterValuesAdapter.setData(strSelectionKey , hashMapSelectionData , filterDataMap.get(strKey));
            }
        });

        // The group listener above uses filterValuesAdapter only when a click occurs, and it has
        // been assigned here by then.
        filterValuesAdapter = new FilterValuesAdapter(getActivity());
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_filter_vals));
        rvFilterVals.addItemDecoration(itemDecoration);
        rvFilterVals.setAdapter(filterValuesAdapter);
        rvFilterVals.setLayoutManager(new LinearLayoutManager(getActivity()));

        filterValuesAdapter.setOnClickListner(new FilterValuesAdapter.OnItemClickListner() {
            @Override
            public void onItemClicked(FilterDataModel filterDataModel) {

                // One id is kept per group: choosing another value in the same group replaces the
                // earlier id under strSelectionKey.
                hashMapSelectionData.put(strSelectionKey , filterDataModel.getId());
            }
        });

        llApplyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The opener is looked up by the tag passed to getInstance and cast to
                // PetAdoptFilter. The live map itself is passed, not a copy, and this screen is
                // removed only when the opener is found.
                Fragment mCallingFragment = getFragmentByTag(getActivity(), callingFrgName);

                if (mCallingFragment != null)
                {
                    ((PetAdoptFilter) mCallingFragment).onApplyFilter(hashMapSelectionData);
                    removeTopfragment();
                }
            }
        });

        rlClearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Fragment mCallingFragment = getFragmentByTag(getActivity(), callingFrgName);
                // The map is emptied before the lookup, so the selections are cleared even when no
                // opener is found and the screen stays open.
                hashMapSelectionData.clear();

                if (mCallingFragment != null)
                {
                    ((PetAdoptFilter) mCallingFragment).onClearFilter(hashMapSelectionData);
                    removeTopfragment();
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getTitle()
    {
        return 0;
    }

    @Override
    public String getFragmentTag()
    {
        return null;
    }

    @Override
    public void hideProgress()
    {
        Loading.getInstance(getActivity()).hide();
    }

    @Override
    public void showProgress()
    {
        Loading.getInstance(getActivity()).show();
    }

    @Override
    public void onErrorGetFilter(AdoptionFilterModel response)
    {
    }

    @Override
    public void onFilterFetched(AdoptionFilterModel response)
    {
        // Worked example: groups named Type then Age, with values of ids a and b under Type and c
        // under Age, give filterDataMap {Type:[a,b], Age:[c]}, strSelectionKey Type and a
        // selection {Type:a}. The first group must hold at least one value, because its first
        // entry is read.
        for (int i = 0; i < response.getResponse().size(); i++)
        {
            // The first filter group is preselected with its first value
            if(i == 0)
            {
                strSelectionKey = response.getResponse().get(i).getName();
                hashMapSelectionData.put(strSelectionKey, response.getResponse().get(i).getData().get(0).getId());
            }
            // filterDataMap is a LinkedHashMap, so the group list keeps response order. A repeated
            // name replaces that group's values but keeps its first position.
            filterDataMap.put(response.getResponse().get(i).getName(), response.getResponse().get(i).getData());
        }

        List<String> listKeyVal = new ArrayList<>();

        for(String strKey : filterDataMap.keySet())
        {
            System.out.println ( strKey );
            listKeyVal.add(strKey);
        }

        // The value list opens on the first group, matching the preselected key.
        filterParamsAdapter.setData(listKeyVal);
        filterValuesAdapter.setData(strSelectionKey , hashMapSelectionData , filterDataMap.get(strSelectionKey));
    }

    @Override
    public void setTitle()
    {

    }

    @Override
    public void onCurrentLocation(double latitude, double longitude) {

    }
}
