/*
 * Shows the organization screen: adds the layout below the toolbar, sets the title, ticks the
 * checkbox and fills the text view with the organization name read from preferences.
 */
package io.jalnetix.mine.activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.jalnetix.R;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.util.PreferenceUtils;

public class MyORGActivity extends BaseToolbarActivity {
    TextView orgTV;
    RelativeLayout mineMyOrgSBL;
    CheckBox orgCB;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.mine_my_org_activity);
        this.setToolbarLeftTextView(getString(R.string.mine_item_my_org));
        orgCB.setChecked(true);
        orgTV.setText(PreferenceUtils.getOrgName());
    }

}
