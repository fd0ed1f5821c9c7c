/*
 * Callbacks that receive string key-value filter parameters on apply or clear.
 */
package com.calravia.mobile.interfaces;

import java.util.HashMap;

public interface PetAdoptFilter {
    void onApplyFilter(HashMap<String, String> parameters);

    void onClearFilter(HashMap<String, String> parameters);
}
