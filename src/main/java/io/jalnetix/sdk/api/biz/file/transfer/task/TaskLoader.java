/*
 * Loads a resource once into a TaskResult; TaskRunner calls it after all parts finish.
 */
package io.jalnetix.sdk.api.biz.file.transfer.task;

import com.draranex.task.core.Resource;
import com.draranex.task.core.TaskResult;
import io.reactivex.Maybe;

public interface TaskLoader<M extends Resource> {
    Maybe<TaskResult> load(M resource);
}
