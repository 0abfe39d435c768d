/*
 * Works out the physical screen diagonal in inches, rounded to one decimal, and caches it for
 * later calls. The full pixel size comes from getRealSize on API 17 and up, from the raw-size
 * methods through reflection on API 14 to 16, and from the display metrics below that. Each side
 * is divided by its own dpi before the two are combined by Pythagoras.
 */
package com.bravavik.android.device;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

import java.lang.reflect.Method;
import java.math.BigDecimal;

public class ScreenUtils {

    /**
     * Zero means not yet computed, so a failed attempt leaves it at 0 and the next call tries
     * again.
     */
    private static double cachedDiagonal = 0;


    /**
     * Rounds half up, so 5.25 becomes 5.3.
     */
    private static double roundTo(double value, int decimalPlaces) {
        return new BigDecimal(value)
                .setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
    }

    public static double getScreenDiagonal(Activity activity) {

        if (cachedDiagonal != 0) return cachedDiagonal; // value is cached

        try {
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            int realWidth = 0;
            int realHeight = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point realSize = new Point();
                display.getRealSize(realSize);
                realWidth = realSize.x;
                realHeight = realSize.y;
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                Method getRawHeight = Display.class.getMethod("getRawHeight");
                Method getRawWidth = Display.class.getMethod("getRawWidth");
                realWidth = (Integer) getRawWidth.invoke(display);
                realHeight = (Integer) getRawHeight.invoke(display);
            } else {
                realWidth = metrics.widthPixels;
                realHeight = metrics.heightPixels;
            }

            float widthDpi = metrics.xdpi;
            float heightDpi = metrics.ydpi;
            // Example: 1080 by 1920 px at 440 dpi gives 2.45 and 4.36 in and a diagonal of about
            // 5.007, cached as 5.0.
            float widthInches = realWidth / widthDpi;
            float heightInches = realHeight / heightDpi;
            double diagonalInches = Math.sqrt((widthInches * widthInches)
                    + (heightInches * heightInches));
            cachedDiagonal = roundTo(diagonalInches, 1);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return cachedDiagonal;
    }


}
