/*
 * Hands out process-wide ids as strings, "1", "2" and so on, atomically.
 */
package com.draranex.task.core;

import java.util.concurrent.atomic.AtomicInteger;

public class IdGenerator {
  public static AtomicInteger counter = new AtomicInteger(1);

  public static String nextId() {
    return String.valueOf(counter.getAndIncrement());
  }
}
