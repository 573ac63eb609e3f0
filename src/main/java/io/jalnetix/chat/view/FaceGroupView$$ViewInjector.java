/*
 * Binds the face panel's views from an inflated layout into the target's package-private fields,
 * and clears them again. Each lookup uses a required-view find, then casts the view to the field's
 * type. FaceGroupView.init calls this through ButterKnife.inject before it uses any of the three
 * fields.
 */
package io.jalnetix.chat.view;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import io.jalnetix.R;
import io.jalnetix.common.view.multilcheckView.HorizonScrollRadioLayout;

public class FaceGroupView$$ViewInjector<T extends FaceGroupView> implements ButterKnife.Injector<T> {

    /**
     * Each field takes two steps: find the view by id in source, then cast it. The quoted field
     * name is the label that a failed lookup or cast reports.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.faceViewPager, "field 'faceViewPager'");
        target.faceViewPager = (ViewPager) finder.castView(view, R.id.faceViewPager, "field 'faceViewPager'");
        view = (View) finder.findRequiredView(source, R.id.llPointGroup, "field 'mPointGroup'");
        target.mPointGroup = (HorizonScrollRadioLayout) finder.castView(view, R.id.llPointGroup, "field 'mPointGroup'");
        view = (View) finder.findRequiredView(source, R.id.deleteFaceIV, "field 'deleteFaceIV'");
        target.deleteFaceIV = (ImageView) finder.castView(view, R.id.deleteFaceIV, "field 'deleteFaceIV'");
    }

    /**
     * Clears the same three fields that inject filled, so the target stops holding on to the
     * inflated views.
     */
    @Override
    public void reset(T target) {
        target.faceViewPager = null;
        target.mPointGroup = null;
        target.deleteFaceIV = null;
    }
}
