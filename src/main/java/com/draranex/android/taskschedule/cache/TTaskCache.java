/*
 * Order runs from the head: addToTop puts a task where get takes it next, and addToBottom puts it
 * behind the rest.
 */
package com.draranex.android.taskschedule.cache;

import com.draranex.android.taskschedule.task.TTask;

import java.util.List;

/**
 * 任务缓存队列，按任务的key text存取
 */
public interface TTaskCache {

  void addToTop(TTask task);

  void addToBottom(TTask task);

  void addToBottom(List<TTask> list);

  /**
   * 取出队列头部的任务，没有时返回null
   */
  TTask get();

  /**
   * 取出队列中所有的任务
   */
  List<TTask> getAll();

  boolean exist(String keyText);

  /**
   * Returns the task removed under that key text, or null when none was stored.
   */
  TTask remove(String keyText);
}
