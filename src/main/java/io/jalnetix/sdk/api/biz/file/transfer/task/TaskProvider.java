/*
 * Builds the Maybe that performs one part's work, using the config it was given; TaskScheduler
 * subscribes to it on its task thread pool.
 */
package io.jalnetix.sdk.api.biz.file.transfer.task;

import com.draranex.task.core.Resource;
import io.reactivex.Maybe;

public abstract class TaskProvider<T extends Resource, M extends TaskKey> {

    protected T config;

    public TaskProvider(T config) {
        this.config = config;
    }

    public abstract Maybe<? extends PartResult> createSource(M chunkTask);
}
