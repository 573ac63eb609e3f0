/*
 * Binds the three view fields of JalneTixMessageListActivity by resource id in inject, and sets
 * the same three fields back to null in reset.
 */
package io.jalnetix.chat.activity;

import butterknife.ButterKnife;

import io.jalnetix.R;

public class JalneTixMessageListActivity$$ViewInjector<T extends io.jalnetix.chat.activity.JalneTixMessageListActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.anteMeMessageRV = finder.castView(finder.findRequiredView(source, R.id.anteMeMessageRV, "field 'anteMeMessageRV'"), R.id.anteMeMessageRV, "field 'anteMeMessageRV'");
        // The field defaultEmptyViewWrapFl is filled from the id defaltEmptyViewWrapFl, so the id
        // and the field are spelled differently. Search by the id's spelling when changing the
        // layout.
        target.defaultEmptyViewWrapFl = finder.castView(finder.findRequiredView(source, R.id.defaltEmptyViewWrapFl, "field 'defaultEmptyViewWrapFl'"), R.id.defaltEmptyViewWrapFl, "field 'defaultEmptyViewWrapFl'");
        target.jalneTixListRSB = finder.castView(finder.findRequiredView(source, R.id.jalneTixListRSB, "field 'jalneTixListRSB'"), R.id.jalneTixListRSB, "field 'jalneTixListRSB'");
    }

    @Override
    public void reset(T target) {
        target.anteMeMessageRV = null;
        target.defaultEmptyViewWrapFl = null;
        target.jalneTixListRSB = null;
    }
}
