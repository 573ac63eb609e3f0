/*
 * Binds the three views of TagsListManagerActivity to its fields by resource id, and clears them
 * again on reset.
 */
package io.jalnetix.tags.activity;

import butterknife.ButterKnife;

import io.jalnetix.R;

/**
 * TagsListManagerActivity 的视图注入
 */

public class TagsListManagerActivity$$ViewInjector<T extends TagsListManagerActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails at once if an id is missing from the inflated layout, so a
        // renamed id breaks at injection time, not on later use.
        target.tagsRV = finder.castView(finder.findRequiredView(source, R.id.tagsRV, "field 'tagsRV'"), R.id.tagsRV, "field 'tagsRV'");
        target.tagsSRL = finder.castView(finder.findRequiredView(source, R.id.tagsSRL, "field 'tagsSRL'"), R.id.tagsSRL, "field 'tagsSRL'");
        target.emptyFLView = finder.castView(finder.findRequiredView(source, R.id.emptyFLView, "field 'emptyFLView'"), R.id.emptyFLView, "field 'emptyFLView'");
    }

    /**
     * Nulling the fields lets the activity's null checks on emptyFLView and tagsSRL catch use
     * after reset.
     */
    @Override
    public void reset(T target) {
        target.tagsRV = null;
        target.tagsSRL = null;
        target.emptyFLView = null;
    }
}
