/*
 * Callback with no arguments, signalling that a pet list has changed.
 */
package com.calravia.mobile.interfaces;

public interface PetListner {
    void onPetListUpdated();
}
