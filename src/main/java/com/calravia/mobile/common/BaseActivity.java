/*
 * Base activity that runs a single fragment container. Its add, replace and remove helpers tag
 * fragments and name back-stack entries with the fragment's simple class name, so lookups by tag
 * and by entry name match. Every add or replace installs one back-stack listener through
 * getListener. On each change that listener reports the stack size to backStackChangeListner and,
 * when the container now holds a fragment of a different class, calls that fragment's setTitle and
 * onResume. Dialogs are also tagged by class name, so showing one replaces a showing dialog of the
 * same class.
 */
package com.calravia.mobile.common;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.calravia.mobile.R;
import com.calravia.mobile.ui.Social.FeedCommentDialogFragment;

public abstract class BaseActivity extends AppCompatActivity {
    FragmentManager fm;
    /**
     * Holds the class name of the fragment last seen by the back-stack listener. It starts empty,
     * so the first change that finds a BaseFragment in the container refreshes its title.
     */
    protected String lastFragmentName = "";
    FirebaseAnalytics mFirebaseAnalytics;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fm = getFragmentManager();
    }

    public void addFragment(Fragment fragment) {
        if (fragment != null) {
            // When a fragment of this class is already added, only the passed fragment's class
            // name is used: the new instance is dropped and the old one is shown.
            Fragment existingFragment = getFragmentByTag((fragment.getClass().getSimpleName()));
            if (existingFragment != null) {
                // already added: show it and hide the other fragments in the back stack
                for (int i = 0; i < getBackStackCount(); i++) {
                    int last_entry = fm.getBackStackEntryCount();
                    String backstack_tag = fm.getBackStackEntryAt(last_entry - 1 - i).getName();

                    Fragment currentFragment = getFragmentByTag(backstack_tag);

                    if (fragment.getClass().getSimpleName().equals(backstack_tag)) {
                        fm.beginTransaction().show(currentFragment).commit();

                    } else if (currentFragment != null) {
                        // An entry from addFragmentWithoutBackStackEntry names no tagged fragment.
                        fm.beginTransaction().hide(currentFragment).commit();
                    }
                }

            } else {
                fm.addOnBackStackChangedListener(getListener());
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.addToBackStack((fragment.getClass().getSimpleName()));
                getFragmentManager().getBackStackEntryCount();
                // The enter and exit animations apply to this add, while the two zeros leave the
                // pop animations off.
                transaction.setCustomAnimations(
                        R.animator.enter_from_left, R.animator.exit_to_right,
                        0, 0
                );
                transaction.add(R.id.fragment_container, fragment, (fragment.getClass().getSimpleName()));
                // Commits even after the activity has saved its state, where commit would throw.
                // In that case the change may be lost if the activity is restored.
                transaction.commitAllowingStateLoss();
            }
        }
    }

    public void addFragmentWithoutBackStackEntry(Fragment fragment) {
        fm.addOnBackStackChangedListener(getListener());
        FragmentTransaction transaction = fm.beginTransaction();
        // An entry named after the class is still recorded, but the fragment carries no tag.
        // findFragmentByTag therefore cannot find it, and addFragment adds a new instance each
        // time.
        transaction.addToBackStack((fragment.getClass().getSimpleName()));
        transaction.setCustomAnimations(
                R.animator.enter_from_left, R.animator.exit_to_right,
                0, 0
        );
        transaction.add(R.id.fragment_container, fragment);
        transaction.commitAllowingStateLoss();
    }

    public void replaceFragment(Fragment fragment) {
        if (fragment != null) {
            fm.addOnBackStackChangedListener(getListener());
            fm.getBackStackEntryCount();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.addToBackStack((fragment.getClass().getSimpleName()));
            // replace removes whatever fragments the container holds and adds this one; popping
            // the entry puts them back.
            transaction.replace(R.id.fragment_container, fragment, (fragment.getClass().getSimpleName()));
            transaction.commitAllowingStateLoss();
        }
    }

    public void reloadFragment(Fragment fragment) {
        getFragmentManager().beginTransaction()
                .detach(fragment)
                .attach(fragment)
                .commit();
    }


    public Fragment getFragmentByTag(String tag) {
        return getFragmentManager().findFragmentByTag(tag);
    }

    public void replaceFragmentWithSharedElement(Fragment fragment, View sharedElement, String transitionName) {
        if (fragment != null) {
            FragmentManager fm = getFragmentManager();
            fm.addOnBackStackChangedListener(getListener());
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.addToBackStack((fragment.getClass().getSimpleName()));
            getFragmentManager().getBackStackEntryCount();

            // Shared-element transitions exist only from API 21, so older devices get a plain
            // replace.
            if (Build.VERSION.SDK_INT >= 21) {
                transaction.addSharedElement(sharedElement, transitionName);
            }
            transaction.replace(R.id.fragment_container, fragment, (fragment.getClass().getSimpleName()));
            // Unlike replaceFragment, this uses commit, which throws if the activity has already
            // saved its state.
            transaction.commit();
        }

    }

    public void removeFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // The removal and the pop are both queued. The pop also reverses the top entry's
            // transaction, whichever fragment that entry added.
            transaction.remove(fragment);
            transaction.commit();
            fm.popBackStack();

        }
    }

    public boolean removeTopfragment() {
        return getFragmentManager().popBackStackImmediate();
    }

    public FragmentManager getBaseFragmentManager() {
        return this.fm;
    }

    public void removeFragmentByTag(String tag) {
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.remove(fm.findFragmentByTag(tag));
        transaction.commit();
        fm.popBackStack();
    }

    public void resetBackStack() {
        FragmentManager fm = getFragmentManager();
        // popBackStack only queues a pop, so the count stays fixed during the loop: with 4 entries
        // it queues 3 pops and leaves the bottom entry.
        for (int i = 1; i < fm.getBackStackEntryCount(); i++) {
            fm.popBackStack();
        }
    }

    public void showHomeFragment() {
        FragmentManager fm = getFragmentManager();
        for (int i = 1; i < fm.getBackStackEntryCount(); i++) {
            fm.popBackStack();
        }

        // After trimming the stack to its bottom entry, this also closes the comment dialog if one
        // is showing under its class-name tag.
        Fragment homeDialogFragment = getFragmentManager().findFragmentByTag((FeedCommentDialogFragment.class.getSimpleName()));
        if (homeDialogFragment != null && homeDialogFragment instanceof BaseDialogFragment) {
            ((BaseDialogFragment) homeDialogFragment).dismiss();
        }
    }


    public void removeAllDialog() {
        FragmentManager fm = getFragmentManager();
        for (int i = 1; i < fm.getBackStackEntryCount(); i++) {
        }
    }


    protected abstract void backStackChangeListner(int backStackCount);


    public void showDialogFragment(DialogFragment baseDialogFragment) {

        getFragmentManager().beginTransaction();

        // Ensure that there's only one dialog to the user.
        Fragment existingFragment = getFragmentManager().findFragmentByTag((baseDialogFragment.getClass().getSimpleName()));
        if (existingFragment != null && existingFragment instanceof BaseDialogFragment) {
            ((BaseDialogFragment) existingFragment).dismiss();
        }
        // Tagged with the class name so that the next call for the same class finds and dismisses
        // this one.
        baseDialogFragment.show(getFragmentManager(), (baseDialogFragment.getClass().getSimpleName()));
    }


    public abstract void showBottomNav(boolean show);

    public int getBackStackCount() {
        return getFragmentManager().getBackStackEntryCount();
    }

    private FragmentManager.OnBackStackChangedListener backStackListener;

    /**
     * Each add or replace adds the listener made here, so the one added before is taken off and
     * every back-stack change is handled once.
     */
    private FragmentManager.OnBackStackChangedListener getListener() {
        fm.removeOnBackStackChangedListener(backStackListener);
        FragmentManager.OnBackStackChangedListener result = new FragmentManager.OnBackStackChangedListener() {
            public void onBackStackChanged() {
                FragmentManager manager = getFragmentManager();

                if (manager != null) {

                    backStackChangeListner(getBackStackCount());

                    // The container's current fragment must be a BaseFragment, or this cast
                    // throws.
                    BaseFragment currentFragment = (BaseFragment) manager.findFragmentById(R.id.fragment_container);

                    // Refreshes only when the class changes. Pushing B over A and then popping
                    // back runs A's setTitle and onResume, but a second fragment of A's class
                    // placed over A would not.
                    if (currentFragment != null && !lastFragmentName.equals(currentFragment.getClass().getSimpleName())) {
                        lastFragmentName = currentFragment.getClass().getSimpleName();
                        currentFragment.setTitle();
                        currentFragment.onResume();
                    }
                }
            }
        };

        backStackListener = result;
        return result;
    }



    public void logAnalyticsEvents(Bundle bundle, String event) {
        // Fetches the analytics instance on each call and logs the event with the bundle as its
        // parameters.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent(event, bundle);
    }

}
