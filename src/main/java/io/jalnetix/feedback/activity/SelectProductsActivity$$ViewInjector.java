/*
 * Binds the six views that SelectProductsActivity reads into that activity's fields and clears
 * them again. inject resolves each view through the given finder from the given source by its
 * resource id, checks it against the field's declared type and stores it in the matching
 * package-private field. reset sets those same fields back to null, so the activity must not use
 * them after reset until inject runs again.
 */
package io.jalnetix.feedback.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import io.jalnetix.R;

public class SelectProductsActivity$$ViewInjector<T extends SelectProductsActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView takes the field name string so a failed lookup can name the field;
        // castView then checks the found view against the target type, here RecyclerView, before
        // the assignment.
        target.selectProductsRv = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.selectProductsRv, "field 'selectProductsRv'"), R.id.selectProductsRv, "field 'selectProductsRv'");
        target.selectProductsSureNumTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.selectProductsSureNumTv, "field 'selectProductsSureNumTv'"), R.id.selectProductsSureNumTv, "field 'selectProductsSureNumTv'");
        target.selectProductsSureBtn = (Button) finder.castView((View) finder.findRequiredView(source, R.id.selectProductsSureBtn, "field 'selectProductsSureBtn'"), R.id.selectProductsSureBtn, "field 'selectProductsSureBtn'");
        target.selectProductsSureRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.selectProductsSureRl, "field 'selectProductsSureRl'"), R.id.selectProductsSureRl, "field 'selectProductsSureRl'");
        target.selectProductsSRL = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.selectProductsSRL, "field 'selectProductsSRL'"), R.id.selectProductsSRL, "field 'selectProductsSRL'");
        target.emptyViewWrapFl = (FrameLayout)  finder.castView((View) finder.findRequiredView(source, R.id.emptyViewWrapFl, "field 'emptyViewWrapFl'"), R.id.emptyViewWrapFl, "field 'emptyViewWrapFl'");
    }

    @Override
    public void reset(T target) {
        // Every field set in inject is nulled here, so after reset the activity holds no reference
        // to these views.
        target.selectProductsRv = null;
        target.selectProductsSureNumTv = null;
        target.selectProductsSureBtn = null;
        target.selectProductsSureRl= null;
        target.selectProductsSRL = null;
        target.emptyViewWrapFl = null;
    }
}
