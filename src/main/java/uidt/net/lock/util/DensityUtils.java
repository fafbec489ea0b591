/*
 * Converts dp values to pixels with the current display density.
 */
package uidt.net.lock.util;

import android.content.Context;

/**
 * dp与px的转换
 */
public class DensityUtils {

    /**
     * dp转px
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values: density 1.5 and 5
        // dp give 7.5 + 0.5 = 8.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dpToPx(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }
}
