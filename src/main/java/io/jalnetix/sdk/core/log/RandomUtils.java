/*
 * Supplies random bytes, ints and longs from one shared SecureRandom created when the class loads.
 */
package io.jalnetix.sdk.core.log;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 随机数工具类
 */
public final class RandomUtils {

    private static final Random random = new SecureRandom();

    /**
     * 用随机数填充字节数组
     *
     * @param bytes 字节数组
     */
    public static void fillRandomBytes(byte[] bytes) {
        // Overwrites every element in place; an empty array is left unchanged.
        random.nextBytes(bytes);
    }

    /**
     * 获取一个随机整型值
     *
     * @return 随机整型值
     */
    public static int nextRandomInt() {
        return random.nextInt();
    }

    /**
     * 获取一个随机长整型值
     *
     * @return 随机长整型值
     */
    public static long nextRandomLong() {
        return random.nextLong();
    }
}
