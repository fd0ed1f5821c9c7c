package com.calravia.mobile.mytracks;

import android.view.Menu;

/**
 * A contextual action mode callback where multiple tracks can be selected.
 */
public interface ContextualActionModeCallback {

    /**
     * The callback which gets called when an action item is clicked.
     * @param menuItemId the action item id
     * @param positions selected positions
     * @param ids selected ids
     * @return true if this click was handled.
     */
    boolean onClick(int menuItemId, int[] positions, long[] ids);

    /**
     * The callback which gets called before the menu is shown to the user.
     * @param  menu The menu shown to the user
     * @param positions selected positions
     * @param ids selected ids
     */
    void onPrepare(Menu menu, int[] positions, long[] ids, boolean selectedCount);
}
