package io.jalnetix.sdk.api.biz.file.transfer.task;

import com.draranex.task.core.Resource;
import com.draranex.task.model.TaskResult;
import io.reactivex.l;

/**
 * TaskRunner calls this once the upload is complete to produce the final result.
 */
public interface TaskLoader<M extends Resource> {
    l<TaskResult> load(M resource);
}
