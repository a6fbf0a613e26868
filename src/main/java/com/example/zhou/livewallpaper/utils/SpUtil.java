/*
 * Keeps three live wallpaper settings under fixed keys in the library's default preference store,
 * reached through one lazily made shared instance.
 */
package com.example.zhou.livewallpaper.utils;

import com.blankj.utilcode.util.SPUtils;

/**
 * What the live wallpaper plays: the video's address, the wallpaper service chosen last and
 * whether it plays with sound.
 */
public class SpUtil {
    private static SpUtil spUtil;
    /**
     * Every getter reads the store afresh, so a value written once is seen by later reads and
     * across app restarts.
     */
    private final SPUtils sp = SPUtils.getInstance();

    /**
     * The first call makes the instance and every later call returns that same one.
     */
    public static SpUtil getInstance() {
        if (spUtil == null) {
            spUtil = new SpUtil();
        }
        return spUtil;
    }

    public void setWallpaperPath(String path) {
        sp.put("wallpaper_path", path);
    }

    public String getWallpaperPath() {
        // When nothing was saved, this returns the library's default and not a value of its own.
        return sp.getString("wallpaper_path");
    }

    public void setCurrentService(String service) {
        sp.put("current_service", service);
    }

    public String getCurrentService() {
        return sp.getString("current_service");
    }

    public void setWallpaperVoice(boolean voice) {
        sp.put("wallpaper_voice", voice);
    }

    public boolean isWallpaperVoice() {
        return sp.getBoolean("wallpaper_voice");
    }
}
