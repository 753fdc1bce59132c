/*
 * Float comparison within a tolerance, int and float clamping, and half of the smaller of two
 * ints.
 */
package app.util.geometry;

public class MathUtils {

    /**
     * The default precision is 1e-6
     */
    public static boolean approxEquals(float val1, float val2) {
        return approxEquals(val1, val2, 1E-6f);
    }

    public static boolean approxEquals(float val1, float val2, float precision) {
        // A difference exactly equal to precision counts as equal; for example, 1.0 and 1.5 with
        // precision 0.5 give 0.5 - 0.5 = 0, which is true.
        return Math.abs(val1 - val2) - precision <= 0;
    }

    public static float halfMin(int i, int j) {
        return Math.min(i, j) / 2f;
    }

    public static int clamp(int val, int mn, int mx) {
        // mn is checked first, so if mn > mx any value below mn returns mn.
        return val < mn ? mn : val > mx ? mx : val;
    }

    public static float clamp(float val, float mn, float mx) {
        return val < mn ? mn : val > mx ? mx : val;
    }
}
