/*
 * Lazily created singleton that prints tag and message to standard output; info and debug print
 * the same format.
 */
package com.draranex.task.core;

public class Logger2 {

  private static volatile Logger2 mInstance;

  private Logger2() {
  }

  public static Logger2 getInstance() {
    // Double-checked locking: volatile publication plus the recheck under the lock ensure a single
    // instance.
    Logger2 instance = mInstance;
    if (instance == null) {
      synchronized (Logger2.class) {
        instance = mInstance;
        if (instance == null) {
          instance = new Logger2();
          mInstance = instance;
        }
      }
    }
    return instance;
  }

  public void info(String tag, String msg) {
    System.out.println(tag + " " + msg);
  }

  public void debug(String tag, String msg) {
    System.out.println(tag + " " + msg);
  }
}
