/*
 * Plays the wallpaper video on the live wallpaper's surface in a loop. Each engine creates its own
 * MediaPlayer when its surface appears and prepares it asynchronously. It starts playback on
 * preparation or later visibility, pauses when hidden and releases the player when the surface
 * goes. The static helper opens the system chooser for a given wallpaper service.
 */
package com.example.zhou.livewallpaper.service;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.example.zhou.livewallpaper.utils.SpUtil;

import java.io.IOException;

/**
 * The live wallpaper: plays SpUtil's wallpaper video on the wallpaper's surface in a loop, with
 * sound or muted as SpUtil says.
 */
public class DynamicWallpaper1 extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        // A new engine is made for each request, so a preview and the running wallpaper each get
        // their own player.
        return new VideoEngine();
    }

    /**
     * Opens the system's live wallpaper chooser with the wallpaper service c.
     */
    public static void setToWallPaper(Context context, Class c) {
        // The chooser shows a preview of the wallpaper service c; the user must confirm there
        // before it is set.
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, c));
        context.startActivity(intent);
    }

    class VideoEngine extends Engine {
        private MediaPlayer mediaPlayer;
        /**
         * Guards start and pause until prepareAsync has finished, since calling them on an
         * unprepared player is an illegal state.
         */
        private boolean prepared;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            SpUtil spUtil = SpUtil.getInstance();
            mediaPlayer = new MediaPlayer();
            // Frames are drawn straight onto the wallpaper's surface.
            mediaPlayer.setSurface(holder.getSurface());
            mediaPlayer.setLooping(true);
            // The sound setting is read once per surface; 1 plays at full volume and 0 mutes it.
            float volume = spUtil.isWallpaperVoice() ? 1 : 0;
            mediaPlayer.setVolume(volume, volume);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // If the wallpaper is hidden when preparation ends, playback waits for
                    // onVisibilityChanged.
                    prepared = true;
                    if (isVisible()) {
                        mp.start();
                    }
                }
            });
            try {
                mediaPlayer.setDataSource(spUtil.getWallpaperPath());
                // Preparing asynchronously keeps the surface callback from blocking while the file
                // is read.
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                // After a failure the player is never prepared, so prepared stays false and
                // visibility changes do nothing.
                e.printStackTrace();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Ignores visibility changes until the player is ready.
            if (!prepared) {
                return;
            }
            if (visible) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // The null check makes a second destroy with no new surface in between do nothing.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
                // Resetting the flag stops later visibility changes from touching the released
                // player.
                prepared = false;
            }
        }
    }
}
