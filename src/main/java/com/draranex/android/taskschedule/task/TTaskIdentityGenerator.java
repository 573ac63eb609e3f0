/*
 * Produces texts such as no_relative_1 and no_relative_2 from one process-wide atomic counter, so
 * concurrent callers get distinct numbers.
 */
package com.draranex.android.taskschedule.task;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 生成TTaskIdentity的生成器
 */
public class TTaskIdentityGenerator {
    public static final String NO_RELATIVE = "no_relative_";
    private static AtomicInteger atomicInteger = new AtomicInteger(1);

    /**
     * 生成以NO_RELATIVE为前缀、自增序号结尾的默认标志文本
     * @return 标志文本
     */
    public static String generateDefaultIdentityText() {
        return NO_RELATIVE + atomicInteger.getAndIncrement();
    }
}
