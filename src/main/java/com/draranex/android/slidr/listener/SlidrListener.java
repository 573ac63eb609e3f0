package com.draranex.android.slidr.listener;

/**
 * The same listener as model.SlidrListener, under the package some screens import it from.
 */
public interface SlidrListener extends com.draranex.android.slidr.model.SlidrListener {
}
