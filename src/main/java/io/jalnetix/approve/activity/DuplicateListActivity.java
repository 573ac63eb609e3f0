/*
 * Hosts a single DuplicateFragment below a toolbar titled with duplicate_title, using the
 * duplicate_activity layout. A search button opens NewSearchActivity with this screen's module
 * value.
 */
package io.jalnetix.approve.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import io.jalnetix.R;
import io.jalnetix.approve.fragment.DuplicateFragment;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.search.activity.NewSearchActivity;

public class DuplicateListActivity extends BaseToolbarActivity {

    @Override
    public void activityCreate(Bundle bundle) {
        super.activityCreate(bundle);

        addContentViewBelowToolbar(R.layout.duplicate_activity);
        setToolbarLeftTextView(getString(R.string.duplicate_title));

        setToolbarFunctionDrawable(R.drawable.nav_icon_search_new);
        setToolbarFunctionClicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DuplicateListActivity.this, NewSearchActivity.class);
                // ApproveListActivity sends 2 where this screen sends 3, so the search screen gets
                // a different value from each list.
                intent.putExtra("approval_module_search", 3);
                startActivity(intent);
            }
        });

        showDuplicateFragment();
    }

    private void showDuplicateFragment() {
        // Returning when the container already holds a fragment stops a second one being added
        // over the fragment restored after recreation.
        if (getSupportFragmentManager().findFragmentById(R.id.contentLayout) != null) {
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        DuplicateFragment fragment = new DuplicateFragment();
        fragmentTransaction.add(R.id.contentLayout, fragment);
        fragmentTransaction.commit();
    }


}
