/*
 * Shows one contact-picker screen for choosing a share target, picked by the integer extra
 * "share_to_detail_type" on the launching intent. Each known type builds its own contacts
 * fragment, sets the matching toolbar title, puts the fragment in share or select mode, hands it
 * the whole launching intent, and commits it into the detailFL container.
 */
package io.jalnetix.share;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import io.jalnetix.R;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.contacts.fragment.ContactsMemberFragment;
import io.jalnetix.contacts.fragment.ContactsOrgAndDetFragment;
import io.jalnetix.contacts.fragment.ContactsTeamFragment;

public class ShareDetailActivity extends BaseToolbarActivity {
    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.share_detail_activity_layout);
        Intent intent = getIntent();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // Falls back to -1 when the extra is absent, which lands in the default branch.
        int type = intent.getIntExtra("share_to_detail_type", -1);

        switch (type) {
            case 1: {
                ContactsOrgAndDetFragment rootFragment = new ContactsOrgAndDetFragment();
                setToolbarLeftTextView(getString(R.string.share_item_org_and_dept));
                rootFragment.setShareMode(true);
                rootFragment.setShareIntent(intent);
                ft.replace(R.id.detailFL, rootFragment, rootFragment.getClass().getName()).commit();
                break;
            }
            case 2: {
                ContactsTeamFragment rootFragment = new ContactsTeamFragment();
                setToolbarLeftTextView(getString(R.string.share_item_team));
                rootFragment.setShareMode(true);
                rootFragment.setShareIntent(intent);
                ft.replace(R.id.detailFL, rootFragment, rootFragment.getClass().getName()).commit();
                break;
            }
            // The member fragment is switched on with setSelectMode rather than setShareMode,
            // unlike the other two branches.
            case 3: {
                ContactsMemberFragment rootFragment = new ContactsMemberFragment();
                setToolbarLeftTextView(getString(R.string.share_item_member));
                rootFragment.setSelectMode(true);
                rootFragment.setShareIntent(intent);
                ft.replace(R.id.detailFL, rootFragment, rootFragment.getClass().getName()).commit();

            }
                break;
            // An unknown or missing type commits no transaction, so the screen shows only the
            // toolbar and an empty container.
            default:
                break;
        }

    }
}
