/*
 * Shows approval items as two tabs, waiting and finished, built on TabPageActivity. A toolbar
 * button opens NewSearchActivity with a value that sets it apart from the search started in
 * DuplicateListActivity.
 */
package io.jalnetix.approve.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import io.jalnetix.R;
import io.jalnetix.approve.fragment.FinishedApproveFragment;
import io.jalnetix.approve.fragment.WaitingApproveFragment;
import io.jalnetix.common.activity.TabPageActivity;
import io.jalnetix.search.activity.NewSearchActivity;

import java.util.ArrayList;
import java.util.List;

public class ApproveListActivity extends TabPageActivity {

    @Override
    public void activityCreate(Bundle bundle) {
        super.activityCreate(bundle);

        setToolbarLeftTextView(getString(R.string.approve_title));
        setToolbarFunctionDrawable(R.drawable.nav_icon_search_new);
        setToolbarFunctionClicklistener(view -> startSearch(view));

        setupTabs();
    }

    private void startSearch(View view) {
        Intent intent  = new Intent(ApproveListActivity.this, NewSearchActivity.class);
        // ApproveListActivity sends 2 here and DuplicateListActivity sends 3, so the search screen
        // receives a different value from each list.
        intent.putExtra("approval_module_search", 2);
        startActivity(intent);
    }

    private void setupTabs() {
        // setTabAndPage pairs titles and fragments by index, so both lists must keep the same
        // length and order: index 0 is waiting, index 1 is finished.
        List<String> titles = new ArrayList();
        titles.add(getResources().getString(R.string.approve_state_waiting));
        titles.add(getResources().getString(R.string.approve_state_finished));

        List<Fragment> fragments = new ArrayList();
        WaitingApproveFragment approveFragment = new WaitingApproveFragment();
        FinishedApproveFragment finishedFragment = new FinishedApproveFragment();
        fragments.add(approveFragment);
        fragments.add(finishedFragment);

        setTabAndPage(titles, fragments);
    }

}
