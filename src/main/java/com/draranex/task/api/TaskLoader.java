/*
 * Loads a resource as an Observable stream of TaskResult values, streams CacheKey values, and can
 * be released.
 */
package com.draranex.task.api;

import com.draranex.task.core.CacheKey;
import com.draranex.task.core.Resource;
import com.draranex.task.core.TaskResult;

import io.reactivex.Observable;

public interface TaskLoader<T extends Resource> {
  Observable<TaskResult> load(T resource, int delayMillSeconds);

  Observable<CacheKey> observeCache();

  void release();
}
