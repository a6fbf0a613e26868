package com.example.zhou.livewallpaper.service;

/**
 * The same live wallpaper under a second name: setting the one that does not run now makes the
 * system load the new video.
 */
public class DynamicWallpaper2 extends DynamicWallpaper1 {
}
