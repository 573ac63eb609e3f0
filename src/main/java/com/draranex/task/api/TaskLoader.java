package com.draranex.task.api;

import com.draranex.task.core.CacheKey;
import com.draranex.task.core.Resource;
import com.draranex.task.core.TaskResult;

import io.reactivex.s;

/**
 * The delay passed to load is in milliseconds; T must extend Resource.
 */
public interface TaskLoader<T extends Resource> {
  s<TaskResult> load(T resource, int delayMillSeconds);

  s<CacheKey> observeCache();

  void release();
}
