/*
 * Base dialog fragment whose navigation helpers forward to the host BaseActivity, so it opens
 * screens in the same container and back stack that BaseFragment uses.
 */
package com.calravia.mobile.common;

import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.StringRes;

public abstract class BaseDialogFragment extends DialogFragment {

    @StringRes
    public abstract int getTitle();

    public abstract String getFragmentTag();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public Fragment getFragmentByTag(String tag) {
        // The forwards cast getActivity to BaseActivity, so the dialog must be attached to one.
        // Only the setTitle pair checks for a detached dialog.
        return ((BaseActivity) getActivity()).getFragmentByTag(tag);
    }


    public void replaceFragment(Fragment fragment) {
        ((BaseActivity) getActivity()).replaceFragment(fragment);
    }



    public void setTitle(int title) {
        if (getActivity() != null) {
            getActivity().setTitle(title);
        }
    }

    public void setTitle(String title) {
        if (getActivity() != null) {
            getActivity().setTitle(title);
        }

    }

    public void addFragment(Fragment fragment) {
        ((BaseActivity) getActivity()).addFragment(fragment);
    }


    public void showHomeFragment()
    {
        ((BaseActivity) getActivity()).showHomeFragment();
    }

}
