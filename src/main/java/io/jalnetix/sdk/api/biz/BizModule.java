/*
 * Abstract base whose subclasses implement start and stop hooks.
 */
package io.jalnetix.sdk.api.biz;

public abstract class BizModule {
    protected abstract void onStart();

    protected abstract void onStop();
}
