/*
 * Swaps the fragment shown in the frameContainer view and pushes the change onto the back stack,
 * so Back restores the previous fragment.
 */
package com.Calrolin.KRGV.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.Calrolin.KRGV.R;

public class FragmentReplacing {

    public void attachFragment(FragmentManager fragmentManager, Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frameContainer, fragment);
        transaction.addToBackStack(null);
        // Commits even after the activity has saved its state, where commit() would throw; the
        // change may then be lost if that state is restored.
        transaction.commitAllowingStateLoss();
    }

}
