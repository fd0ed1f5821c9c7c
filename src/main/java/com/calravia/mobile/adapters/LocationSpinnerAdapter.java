/*
 * Backs a Spinner with cities, drawing the closed view and each drop-down row from the same layout
 * through createItemView. Rows and their count come from cityList, which the constructor fills and
 * setData replaces. A tap on a row's city name passes that row's CityModel to the listener set by
 * setOnItemSelectedListner.
 */
package com.calravia.mobile.adapters;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calravia.mobile.R;
import com.calravia.mobile.models.CityModel;
import com.calravia.mobile.utils.TypeFaceUtils;

import java.util.List;

public class LocationSpinnerAdapter extends ArrayAdapter<String> {
    private final LayoutInflater mInflater;
    private final Context mContext;
    private final int mResource;
    private List<CityModel> cityList;
    locationSelectionListner clickListner;

    public LocationSpinnerAdapter(@NonNull Context context, @LayoutRes int resource,
                                  @NonNull List objects) {
        // The 0 text view id is never used for drawing, because getView and getDropDownView are
        // both overridden.
        super(context, resource, 0, objects);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mResource = resource;
        // cityList drives the row count and the row text.
        this.cityList = objects;
    }


    /**
     * Must be called before any row's text is tapped, because the click handler calls clickListner
     * directly.
     */
    public void setOnItemSelectedListner(locationSelectionListner clickListner) {
        this.clickListner = clickListner;
    }

    /**
     * Replaces cityList, which also gives the row count, and redraws the rows.
     */
    public void setData(List<CityModel> cityList) {
        this.cityList = cityList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cityList.size();
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    private View createItemView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is ignored, so each row gets its
        // own click handler bound to its own city.
        final View view = mInflater.inflate(mResource, parent, false);

        final CityModel cityModel = cityList.get(position);


        TextView txtCityName = (TextView) view.findViewById(R.id.txt_city_name);
        txtCityName.setText(cityList.get(position).getName());


        txtCityName.setTypeface(TypeFaceUtils.getFontCircularStdBook(mContext));


        // Only the text view takes the tap, and the handler keeps the CityModel read at this
        // position when the view was built.
        txtCityName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clickListner.onLocationSelected(cityModel);
            }
        });


        return view;
    }


    public interface locationSelectionListner {
        void onLocationSelected(CityModel cityModel);
    }


}
