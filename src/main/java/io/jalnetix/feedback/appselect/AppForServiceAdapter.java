/*
 * Binds AppForService items to rows with a check box and reports taps on a row or its box to an
 * optional listener. Row state comes from the caller's map keyed by app id: an app in the map is
 * checked and clickable; an app not in it is unchecked and clickable, unless its state is
 * ON_SERVICE, in which case it is shown checked and disabled. The adapter only reads the map; it
 * never writes to it.
 */
package io.jalnetix.feedback.appselect;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import io.jalnetix.R;
import io.jalnetix.common.datebinding.BindingRecyclerViewAdapter;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.sdk.dao.feedback.model.AppForService;
import io.jalnetix.sdk.dao.feedback.model.AppState;

import java.util.HashMap;

/**
 * selected application adapter.
 */
public class AppForServiceAdapter extends BindingRecyclerViewAdapter<AppForService> {

    private AppCheckListener checkListener;
    /**
     * Supplied by the caller and read on every bind, so changes to it show after the next rebind.
     */
    private HashMap<String, AppForService> selectedApps;

    public AppForServiceAdapter(ItemDataBinder<AppForService> dataBinder,HashMap<String, AppForService> selectedApps) {
        super(dataBinder);
        this.selectedApps = selectedApps;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Header and footer positions hold no AppForService, so no check box binding is done for
        // them.
        if (isHeaderViewPos(position)) {
            return;
        }
        if (isFooterViewPos(position)) {
            return;
        }
        super.onBindViewHolder(holder, position);
        CheckBox checkBox = holder.itemView.findViewById(R.id.productsItemCb);
        RelativeLayout relativeLayout = holder.itemView.findViewById(R.id.productsContentRl);
        AppForService appForService = getItem(position);
        // Membership in the map comes first: an ON_SERVICE app that is in the map is still shown
        // checked and clickable.
        if (selectedApps.get(appForService.getAppId()) != null) {
            bindItemView(checkBox, relativeLayout, appForService, true);
        } else {
            if (appForService.getState() != AppState.ON_SERVICE) {
                bindItemView(checkBox, relativeLayout, appForService, false);
            } else {
                // Locked row: shown checked but disabled, so an ON_SERVICE app cannot be toggled.
                checkBox.setClickable(false);
                relativeLayout.setClickable(false);
                checkBox.setEnabled(false);
                checkBox.setChecked(true);
            }
        }
    }

    private void bindItemView(final CheckBox checkBox, final RelativeLayout relativeLayout, final AppForService appForService, boolean checked) {
        // Each flag is set explicitly because holders are recycled; one last used for a locked row
        // would otherwise stay disabled.
        checkBox.setClickable(true);
        checkBox.setEnabled(true);
        relativeLayout.setClickable(true);
        checkBox.setChecked(checked);
        checkBox.setOnClickListener(v -> {
            onCheckBoxClicked(checkBox, appForService, v);
        });
        // A row tap calls performClick on the box, which toggles it and runs the same box
        // listener.
        relativeLayout.setOnClickListener(v -> performCheckClick(checkBox, v));
    }

    private void onCheckBoxClicked(CheckBox checkBox, AppForService appForService, View v) {
        // Keep the state set by the click, whatever the listener changes.
        boolean checked = checkBox.isChecked();
        if (checkListener != null) {
            // The listener gets the state after the toggle; for example, tapping an unchecked box
            // passes true.
            checkListener.clickCheckBox(checkBox.isChecked(), appForService);
        }
        // Restoring the saved value undoes any change the listener made to the box.
        checkBox.setChecked(checked);
    }

    private static void performCheckClick(CheckBox checkBox, View v) {
        checkBox.performClick();
    }

    public void setCheckListener(AppCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public interface AppCheckListener {
        void clickCheckBox(boolean checked, AppForService appForService);
    }
}
