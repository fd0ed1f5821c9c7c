/*
 * Callback that delivers the chosen city's name as a plain string.
 */
package com.calravia.mobile.interfaces;

public interface UserCitySelectListner {
    public void onCitySelected(String selectedCity);
}
