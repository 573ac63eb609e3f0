/*
 * Hosts a single ApplyListFragment in the contentLayout container below the toolbar, reusing the
 * duplicate_activity layout and titling the toolbar with apply_title.
 */
package io.jalnetix.approve.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import io.jalnetix.R;
import io.jalnetix.approve.fragment.ApplyListFragment;
import io.jalnetix.common.activity.BaseToolbarActivity;

public class ApplyListActivity extends BaseToolbarActivity {

    @Override
    public void activityCreate(Bundle bundle) {
        super.activityCreate(bundle);

        addContentViewBelowToolbar(R.layout.duplicate_activity);
        setToolbarLeftTextView(getString(R.string.apply_title));

        // After a configuration change the fragment manager restores the earlier fragment into the
        // container, so adding only when it is empty keeps a second copy from being stacked on
        // top.
        if (getSupportFragmentManager().findFragmentById(R.id.contentLayout) == null) {
            showApplyFragment();
        }
    }

    private void showApplyFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        ApplyListFragment fragment = new ApplyListFragment();
        fragmentTransaction.add(R.id.contentLayout, fragment);
        fragmentTransaction.commit();
    }


}
