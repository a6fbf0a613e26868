package com.example.zhou.livewallpaper.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Fills the static width and height with the screen size in pixels that the app is given.
 */
public class WindowSize {
    public static int width;
    public static int height;

    public WindowSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }
}
