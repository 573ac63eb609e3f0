/*
 * Binds MyORGActivity's text view, layout and checkbox from a view source by resource id, failing
 * when any of the three is missing; reset nulls the same three fields.
 */
package io.jalnetix.mine.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.jalnetix.R;

public class MyORGActivity$$ViewInjector<T extends MyORGActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.orgTV, "field 'orgTV'");
        target.orgTV = finder.castView(view, R.id.orgTV, "field 'orgTV'");
        view = finder.findRequiredView(source, R.id.mineMyOrgSBL, "field 'mineMyOrgSBL'");
        target.mineMyOrgSBL = finder.castView(view, R.id.mineMyOrgSBL, "field 'mineMyOrgSBL'");
        view = finder.findRequiredView(source, R.id.orgCB, "field 'orgCB'");
        target.orgCB = finder.castView(view, R.id.orgCB, "field 'orgCB'");
    }

    /**
     * Clears exactly the fields that inject set.
     */
    @Override
    public void reset(T target) {
        target.orgTV = null;
        target.mineMyOrgSBL = null;
        target.orgCB = null;
    }
}
