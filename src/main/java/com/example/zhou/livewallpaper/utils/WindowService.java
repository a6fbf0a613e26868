/*
 * Hands each start request to the shared CreateWindows layers: the int extra "type" picks which
 * layer to update and the serializable "bean" extra carries that layer's settings. Creating the
 * service posts a notification, whose tap opens the home screen, as
 * serviceNotificationOpensTheHomeScreen checks.
 */
package com.example.zhou.livewallpaper.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.example.zhou.livewallpaper.bean.EyeBean;
import com.example.zhou.livewallpaper.bean.PicBean;
import com.example.zhou.livewallpaper.bean.TextBean;
import com.example.zhou.livewallpaper.bean.VideoBean;

/**
 * Keeps the layers over other apps: each start hands its "bean" to the window of its "type" (1
 * picture, 2 text, 3 eye layer, 4 video) in CreateWindows.
 */
public class WindowService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs only when the service object is created, not on every start, so repeated starts
        // post it once.
        NotificationFactory.notify(this, "透明壁纸正在运行，点击打开");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only a request that carries an intent can update a layer.
        if (intent != null) {
            CreateWindows windows = CreateWindows.getInstance(this);
            // A missing "type" reads as 0. Any value outside 1 to 4 updates nothing. Each cast
            // assumes the bean's class matches its type number.
            switch (intent.getIntExtra("type", 0)) {
                case 1:
                    windows.updatePicView((PicBean) intent.getSerializableExtra("bean"));
                    break;
                case 2:
                    windows.updateTextView((TextBean) intent.getSerializableExtra("bean"));
                    break;
                case 3:
                    windows.updateEyeView((EyeBean) intent.getSerializableExtra("bean"));
                    break;
                case 4:
                    windows.updateVideoView((VideoBean) intent.getSerializableExtra("bean"));
                    break;
            }
        }
        // If the process is killed, the system does not restart the service, so layers return only
        // on a new start.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started and never bound.
        return null;
    }
}
