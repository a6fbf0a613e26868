package com.example.zhou.livewallpaper.utils;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;

public class WallpaperUtil {

    /**
     * The service class of the live wallpaper that the system runs now, "" when there is none.
     */
    public static String getCurrentService(Context context) {
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        return info == null ? "" : info.getServiceName();
    }
}
