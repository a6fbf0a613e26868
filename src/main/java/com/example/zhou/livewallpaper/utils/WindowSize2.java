package com.example.zhou.livewallpaper.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Corrects WindowSize.width and height to the real full screen, the navigation bar included, since
 * the layers may cover all of it.
 */
public class WindowSize2 {

    public WindowSize2(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        WindowSize.width = metrics.widthPixels;
        WindowSize.height = metrics.heightPixels;
    }
}
