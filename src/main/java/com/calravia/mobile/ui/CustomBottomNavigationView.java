package com.calravia.mobile.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MenuItem;

/**
 * Bottom bar whose items open fragments: a tap runs the action registered for the item, and after
 * a back press the item of the fragment now on top of the back stack is selected again.
 */
public class CustomBottomNavigationView extends BottomNavigationView
        implements BottomNavigationView.OnNavigationItemSelectedListener {

    private final SparseArray<Class<? extends Fragment>> fragments = new SparseArray<>();
    private final SparseArray<Runnable> actions = new SparseArray<>();

    public CustomBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnNavigationItemSelectedListener(this);
    }

    /**
     * Keeps every item's label shown and the items still, instead of shifting them.
     */
    public static void disableShiftMode(CustomBottomNavigationView view) {
        view.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        view.setItemHorizontalTranslationEnabled(false);
    }

    public void registerFragmentToBarItem(int itemId, Class<? extends Fragment> fragmentClass, Runnable action) {
        fragments.put(itemId, fragmentClass);
        actions.put(itemId, action);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Runnable action = actions.get(item.getItemId());
        if (action != null) {
            action.run();
        }
        return true;
    }

    /**
     * Checks the item registered for the fragment class named by the top back-stack entry,
     * without running its action.
     */
    public void setSelectedByFragmentManager(FragmentManager fragmentManager) {
        int count = fragmentManager.getBackStackEntryCount();
        if (count == 0) {
            return;
        }
        String top = fragmentManager.getBackStackEntryAt(count - 1).getName();
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.valueAt(i).getSimpleName().equals(top)) {
                getMenu().findItem(fragments.keyAt(i)).setChecked(true);
                return;
            }
        }
    }
}
