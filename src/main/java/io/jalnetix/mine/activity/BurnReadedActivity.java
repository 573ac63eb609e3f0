/*
 * Lets the user pick a burn-after-reading time from three item views and keeps the choice in
 * PreferenceUtils. On create it gathers the three injected items in a list and marks each one
 * whose label's first character, parsed as a number, equals the stored time. A click reaches
 * updateSelectedItem, which shows the right icons on the tapped item, hides them on the others and
 * saves the tapped item's parsed time. The same first-character parsing is used both when reading
 * and when saving, so the stored value and the label marking stay in step.
 */
package io.jalnetix.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import io.jalnetix.R;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.PreferenceUtils;
import io.jalnetix.mine.custom.CustomerMineFragmentItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Language: Java
 * @ClassName: BurnReadedActivity
 * @Description: 阅后即焚
 */
public class BurnReadedActivity extends BaseToolbarActivity {

    /**
     * Filled by BurnReadedActivity$$ViewInjector; clicks on these three items are routed to
     * onClick.
     */
    CustomerMineFragmentItemView burnReadOneMinuteItemView;
    CustomerMineFragmentItemView burnReadTwoMinuteItemView;
    CustomerMineFragmentItemView burnReadThreeMinuteItemView;
    RelativeLayout burnReadBackLayout;

    /**
     * Holds the current references of the three item fields in declaration order;
     * updateSelectedItem walks it to show the icon on one item and hide it on the rest.
     */
    private List<CustomerMineFragmentItemView> burnReadItemViews;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.burn_readed_activity);
        burnReadItemViews = new ArrayList<CustomerMineFragmentItemView>();
        burnReadItemViews.add(burnReadOneMinuteItemView);
        burnReadItemViews.add(burnReadTwoMinuteItemView);
        burnReadItemViews.add(burnReadThreeMinuteItemView);
        setToolbarLeftTextView(getResources().getString(R.string.burn_read_title), 0);
        // A stored time of 0 skips the marking loop, so no item starts marked; 0 is also the
        // fallback value when a label fails to parse.
        int burnReadTime = PreferenceUtils.getBurnReadTime();
        if (burnReadTime != 0) {
            for (final CustomerMineFragmentItemView customerMineFragmentItemView : burnReadItemViews) {
                // Only the first character of the left label is read, so a label beginning with
                // "2" yields 2; a label beginning with a non-digit makes Integer.valueOf throw,
                // the error is logged and time stays 0.
                String substring = customerMineFragmentItemView.getLeftTvString().substring(0, 1);
                int time = 0;
                try {
                    time = Integer.valueOf(substring);
                } catch (Exception e) {
                    Logger.e(e.getMessage());
                }
                // Every item whose parsed time equals the stored value gets its icons shown; the
                // others keep whatever state the layout gave them.
                if (burnReadTime == time) {
                    customerMineFragmentItemView.setRightIconsVisible();
                }
            }
        }

    }

    /**
     * Only the three item ids act; any other id falls to default and nothing happens.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.burnReadOneMinuteItemView:
                updateSelectedItem(burnReadOneMinuteItemView);
                break;
            case R.id.burnReadTwoMinuteItemView:
                updateSelectedItem(burnReadTwoMinuteItemView);
                break;
            case R.id.burnReadThreeMinuteItemView:
                updateSelectedItem(burnReadThreeMinuteItemView);
                break;
            default:
                break;
        }
    }

    /**
     * Matches the tapped item by equals against each list entry. For example, tapping the second
     * item shows its icons, parses the first character of its label and saves that number, while
     * the first and third items get setRightIconsGone. If that character is not a digit, 0 is
     * saved, which activityCreate later treats as no selection.
     */
    private void updateSelectedItem(CustomerMineFragmentItemView customerMineFragmentItemView) {
        for (CustomerMineFragmentItemView mineFragmentItemView : burnReadItemViews) {
            if (customerMineFragmentItemView.equals(mineFragmentItemView)) {
                customerMineFragmentItemView.setRightIconsVisible();
                String substring = customerMineFragmentItemView.getLeftTvString().substring(0, 1);
                int time = 0;
                try {
                    time = Integer.valueOf(substring);
                } catch (Exception e) {
                    Logger.e(e.getMessage());
                }
                // Saved only for the matched item, inside the loop, so exactly one write happens
                // per click when the tapped view is in the list.
                PreferenceUtils.setBurnReadTime(time);
            } else {
                mineFragmentItemView.setRightIconsGone();
            }
        }
    }

}
