/*
 * Contract a module implements: claim update classes and apply one update.
 */
package io.jalnetix.sdk.api;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;

public interface UpdateHandler {

    boolean handleUpdate(MtprotoUpdate update);

    boolean canHandleClass(Class clazz);
}
