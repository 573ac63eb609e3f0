/*
 * Fetches a resource's current state before the upload begins; TaskRunner reads the exists flag
 * and part names from what it returns.
 */
package io.jalnetix.sdk.api.biz.file.transfer.task;

import com.draranex.task.core.Resource;
import io.reactivex.Maybe;

public abstract class TaskSource<T extends Resource> {

    public abstract Maybe<T> fetch(T resource);
}
