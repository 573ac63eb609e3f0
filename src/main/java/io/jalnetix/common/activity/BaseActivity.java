/*
 * Sends every layout set by resource id through addContentViewBelowToolbar, so subclasses need no
 * toolbar handling of their own.
 */
package io.jalnetix.common.activity;

/**
 * BaseToolbarActivity for screens that set their layout with setContentView(int): the layout is
 * placed below the toolbar, as addContentViewBelowToolbar does.
 */
public class BaseActivity extends BaseToolbarActivity {

    @Override
    public void setContentView(int layoutResID) {
        addContentViewBelowToolbar(layoutResID);
    }
}
