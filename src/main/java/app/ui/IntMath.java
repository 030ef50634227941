package app.ui;

/**
 * Fixed-point arithmetic in 16.16 format: the high 16 bits hold the integer part, the low 16 bits
 * the fraction.
 */
public final class IntMath {

    private IntMath() {
    }

    public static int toFixed(int value) {
        return value << 16;
    }

    /** The integer part of a fixed-point value. */
    public static int unfixed(int value) {
        return value >> 16;
    }

    public static int multiply(int a, int b) {
        return (int) (((long) a * b) >> 16);
    }

    /** a / b as a fixed-point value; with plain ints it gives their ratio in fixed point. */
    public static int divide(int a, int b) {
        return (int) (((long) a << 16) / b);
    }
}
