package com.gallarix.user.util;

import java.util.Random;

/**
 * @Description 随机数发生器的封装
 */

public final class StdRandom {

    // pseudo-random number generator
    private static long seed = System.currentTimeMillis();
    private static Random random = new Random(seed);

    // singleton pattern: client can't instantiate
    private StdRandom() {}


    /**
     * Sets the seed of the psedurandom number generator.
     *设置随机数生成器状态，确定后续的调用
     * @param s the seed
     */
    public static void setSeed(long s) {
        seed = s;
        random = new Random(seed);
    }



    /**
     * 获得种子
     *返回用户设置的种子
     * @return the seed
     */
    public static long getSeed() {
        return seed;
    }

    /**
     * Returns a random real number uniformly in [0, 1).
     *返回一个均匀的真实数
     * @return a random real number uniformly in [0, 1)
     */
    public static double uniform() {
        return random.nextDouble();
    }


    /**
     * 产生一个0-n的随机数
     * Returns a random integer uniformly in [0, n).
     *
     * @param n number of possible integers
     * @return a random integer uniformly between 0 (inclusive) and {@code n} (exclusive)
     * @throws IllegalArgumentException if {@code n <= 0}
     */
    public static int uniform(int n) {
        return random.nextInt(n);
    }

    /**
     *
     * 等同于uniform()
     * Returns a random real number uniformly in [0, 1).
     *
     * @return a random real number uniformly in [0, 1)
     */
    public static double random() {
        return uniform();
    }

    /**
     *
     * Returns a random integer uniformly in [a, b).
     *
     * @param a the left endpoint
     * @param b the right endpoint
     * @return a random integer uniformly in [a, b)
     * @throws IllegalArgumentException if {@code b <= a}
     */
    public static int uniform(int a, int b) {
        return a + uniform(b - a);
    }


    /**
     *返回一个参数在a(含)-b（不含）的随机的真实数
     * Returns a random real number uniformly in [a, b).
     *
     * @param a the left endpoint
     * @param b the right endpoint
     * @return a random real number uniformly in [a, b)
     */
    public static double uniform(double a, double b) {
        return a + uniform() * (b-a);
    }
}
