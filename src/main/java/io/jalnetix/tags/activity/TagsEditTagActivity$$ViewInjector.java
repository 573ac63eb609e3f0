/*
 * Generated ButterKnife view binding for TagsEditTagActivity. It copies the required tagEt view
 * from the layout into the activity, and reset clears it again.
 */
package io.jalnetix.tags.activity;

import android.view.View;

import butterknife.ButterKnife;

import io.jalnetix.R;

public class TagsEditTagActivity$$ViewInjector<T extends io.jalnetix.tags.activity.TagsEditTagActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.tagEt = finder.castView((View)finder.findRequiredView(source, R.id.tagEt, "field 'tagEt'"), R.id.tagEt, "field 'tagEt'");
    }

    @Override
    public void reset(T target) {
        // Clearing the field drops the activity's reference to the bound view.
        target.tagEt = null;
    }
}
