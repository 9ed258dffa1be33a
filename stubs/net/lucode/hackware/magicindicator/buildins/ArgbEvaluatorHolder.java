// Stand-in for MagicIndicator's ArgbEvaluatorHolder: blends two ARGB colours.
package net.lucode.hackware.magicindicator.buildins;

public class ArgbEvaluatorHolder {
    /** fraction 0 gives startValue, 1 gives endValue; each channel is blended linearly. */
    public static int eval(float fraction, int startValue, int endValue) {
        int result = 0;
        for (int shift = 0; shift <= 24; shift += 8) {
            int start = (startValue >> shift) & 0xFF, end = (endValue >> shift) & 0xFF;
            result |= ((int) (start + fraction * (end - start)) & 0xFF) << shift;
        }
        return result;
    }
}
