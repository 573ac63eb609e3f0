/*
 * Keeps tasks in a HashMap keyed by key text and the queue order in a LinkedList of the same keys;
 * every method updates both, so they always hold the same keys. Adding a key that is already
 * present first removes it, so the new task replaces the old one at the new position.
 */
package com.draranex.android.taskschedule.cache;

import com.draranex.android.taskschedule.task.TTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 按加入顺序保存任务的缓存，同一个key text只保存一次
 */
public class TLinkedMapCache implements TTaskCache {

  private HashMap<String, TTask> tasks = new HashMap<>();
  private LinkedList<String> order = new LinkedList<>();

  @Override
  public void addToTop(TTask task) {
    String keyText = task.getKey().getKeyText();
    remove(keyText);
    order.addFirst(keyText);
    tasks.put(keyText, task);
  }

  @Override
  public void addToBottom(TTask task) {
    String keyText = task.getKey().getKeyText();
    remove(keyText);
    order.addLast(keyText);
    tasks.put(keyText, task);
  }

  @Override
  public void addToBottom(List<TTask> list) {
    for (TTask task : list) {
      addToBottom(task);
    }
  }

  @Override
  public TTask get() {
    if (order.isEmpty()) {
      return null;
    }
    // Takes the head key off the list and returns its task, which is dropped from the map too.
    return tasks.remove(order.removeFirst());
  }

  @Override
  public List<TTask> getAll() {
    List<TTask> list = new ArrayList<>();
    for (String keyText : order) {
      list.add(tasks.get(keyText));
    }
    order.clear();
    tasks.clear();
    return list;
  }

  @Override
  public boolean exist(String keyText) {
    return tasks.containsKey(keyText);
  }

  @Override
  public TTask remove(String keyText) {
    order.remove(keyText);
    return tasks.remove(keyText);
  }
}
