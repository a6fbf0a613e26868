package com.example.zhou.livewallpaper.utils;

import android.os.SystemClock;

/**
 * Tells a second tap within MIN_CLICK_DELAY_TIME of the last counted one.
 */
public class NoDoubleClickUtil {
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    public static boolean isDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        long interval = time - lastClickTime;
        if (0 < interval && interval < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
