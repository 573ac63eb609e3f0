/*
 * Empty subclass of BaseActivity that adds no behavior of its own.
 */
package io.jalnetix.common.activity;

@Deprecated
public class BasePopupWindowActivity extends BaseActivity {
}
