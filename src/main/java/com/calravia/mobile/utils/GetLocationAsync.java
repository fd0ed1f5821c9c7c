/*
 * Turns a latitude/longitude pair into a readable address off the main thread and hands the result
 * to a listener. doInBackground asks the platform Geocoder for at most one match. onPostExecute,
 * which runs on the main thread, turns that match into text, calls both listener methods and
 * optionally fills a TextView. Any execute arguments are ignored; the coordinates come from the
 * constructor.
 */
package com.calravia.mobile.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GetLocationAsync extends AsyncTask<String, Void, Address> {

    /**
     * This list is static, so every instance writes to the same list and each lookup overwrites
     * the previous result.
     */
    public static List<Address> addresses;
    double lat;
    double lng;
    StringBuilder stringBuilder;
    Context _context;
    Geocoder geocoder;
    TextView tvAddress;

    UpdateAddressListner addressListner;

    public interface UpdateAddressListner {
        public void updateAddress(String address);

        public void updateAddress(Address address);
    }


    public GetLocationAsync(Context context, TextView tvAddress, Object listener, double lat, double lng)
    {

        this._context = context;
        this.tvAddress = tvAddress;
        this.lat = lat;
        this.lng = lng;
        // The listener arrives as an Object and is cast here, so an object that does not implement
        // UpdateAddressListner causes a ClassCastException at construction.
        this.addressListner = (UpdateAddressListner)listener;
    }
    public GetLocationAsync(Context context, Object listener, double lat, double lng)
    {

        this._context = context;
        this.lat = lat;
        this.lng = lng;
        this.addressListner = (UpdateAddressListner)listener;
    }

    public static void addressListner(UpdateAddressListner listner) {
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Address doInBackground(String... params) {

        try {
            if(_context==null)
            {
                return null;
            }

            Geocoder geocoder = new Geocoder(_context, Locale.getDefault());
            // Requests at most one result. An IOException, such as no network, is caught below and
            // ends in null. Geocoder throws IllegalArgumentException for a latitude outside
            // -90..90 or a longitude outside -180..180, and that exception is not caught here.
            addresses =geocoder.getFromLocation(lat, lng, 1);

            stringBuilder = new StringBuilder();

            if (Geocoder.isPresent() && addresses != null && addresses.size() > 0) {
                return addresses.get(0);
            }

        } catch (IOException ioException) {
            Log.e("tag", ioException.getMessage());
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Void... values) {

    }

    @Override
    protected void onPostExecute(Address address) {
        // Any exception raised while notifying, including one from a null listener, is caught and
        // printed.
        try {
            if (address == null) {
                // A failed lookup still notifies the listener, but only through the String method,
                // with an empty string.
                addressListner.updateAddress("");
            } else {
                String featureName = address.getFeatureName();
                String subLocality= address.getSubLocality();
                String local = address.getLocality();
                // Missing parts appear as the text "null": feature "12", no sub-locality and
                // locality "Town" give "12, null, Town".
                String myAddress = featureName+", "+subLocality+", "+local;

                addressListner.updateAddress(myAddress);
                // After a successful lookup both overloads run, the String one first.
                addressListner.updateAddress(address);

                if(tvAddress!=null)
                    tvAddress.setText(getAddress(address));
                Log.v("IGA", "Address" + featureName);
            }
        }catch (Exception e){e.printStackTrace();}
    }

    public String getAddress(Address address){
        String  adminArea, subAdminArea, subLocality ;
        adminArea = address.getAdminArea();
        subAdminArea = address.getSubAdminArea();
        subLocality = address.getSubLocality();

        // Falls back to a broader area when a part is missing. With sub-locality null, sub-admin
        // area "East" and locality "Town", the result is "East, Town".
        return (subLocality==null?subAdminArea:subLocality)+", "+(address.getLocality()==null?adminArea:address.getLocality());

    }
}
