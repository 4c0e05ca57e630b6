package unnamed;

/** Fixed-point arithmetic: a value v stands for v / 2^shift. */
public final class MathUtil {

    public static final int shift = 16;

    public static int toFixed(int value) {
        return value << shift;
    }

    /** The fixed-point quotient of two fixed-point values. */
    public static int ratio(int a, int b) {
        return (int) (((long) a << shift) / b);
    }
}
