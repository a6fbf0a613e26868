/*
 * Builds the app's status notification in one of two ways, chosen by API level, and posts it. From
 * Android 8 on, it first registers channel "1" with default importance and no lights, sound or
 * vibration, then builds against that channel. On earlier versions it builds without a channel and
 * clears sound and vibration on the builder instead. notify posts either result under the same
 * fixed id, so each call replaces the notification already shown and only its text changes.
 */
package com.example.zhou.livewallpaper.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.example.zhou.livewallpaper.R;
import com.example.zhou.livewallpaper.newui.UIMainActivity;

/**
 * Builds the app's status notification; tapping it opens the home screen, UIMainActivity.
 */
public class NotificationFactory {

    /**
     * Fixed id: posting again with it updates the existing notification instead of adding a second
     * one.
     */
    private static int NOTIFICATION_ID = 4661;

    @TargetApi(Build.VERSION_CODES.O)
    public static Notification getNotifycationGte26(Context context, String content){
        Notification notification = null;
        String NOTIFICATION_CHANNEL_ID = "1";
        String channelName = "Channel1";

        NotificationManager mNotificationManager;
        mNotificationManager =(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Repeat calls with the same channel id reuse the existing channel rather than adding
        // another.
        NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        mChannel.enableLights(false);
        mChannel.setSound(null,null);
        mChannel.enableVibration(false);
        mNotificationManager.createNotificationChannel(mChannel);

        Notification.Builder builder = new Notification.Builder(context,NOTIFICATION_CHANNEL_ID);
        //实例化Builder函数
        builder.setContentIntent(PendingIntent.getActivity(context, 0,new Intent(context, UIMainActivity.class), 0))
                //设置点击跳转
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_launcher))//创建一个大图标
                .setContentTitle("全局透明壁纸")
                .setSmallIcon(R.mipmap.ic_launcher)//创建一个小图标渲染间，不可或缺
                .setContentText(content)//设置通知的具体内容，设定常规效果
                .setWhen(System.currentTimeMillis());//设置通知时间


        notification = builder.build();

        return notification;
    }

    /**
     * Builds without a channel, for Android 7.1 and earlier; notify only calls it on those
     * versions.
     */
    public static Notification getNotifycationLt26(Context context,String content){
        Notification notification = null;
        Notification.Builder builder = new Notification.Builder(context);
        //实例化Builder函数
        builder.setContentIntent(PendingIntent.getActivity(context, 0,new Intent(context, UIMainActivity.class), 0))
                //设置点击跳转
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_launcher))//创建一个大图标
                .setContentTitle("全局透明壁纸")
                .setSmallIcon(R.mipmap.ic_launcher)//创建一个小图标渲染间，不可或缺
                .setContentText(content)//设置通知的具体内容，设定常规效果
                .setSound(null)
                .setVibrate(null)
                .setWhen(System.currentTimeMillis());//设置通知时间

        //如果当前Android版本在Android4.1及以上的话，那么就直接调用build()函数就好了
        //但是如果在Android4.1以下的话，就需要调用Notification notification = builder.getNotification();方法

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            notification = builder.build();
        }else {
            notification = builder.getNotification();
        }

        return notification;
    }

    /**
     * Builds a fresh notification with the given text on every call, then posts it.
     */
    public static void notify(Context context,String content){
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){ //Build.VERSION_CODES.O == 26
            notificationManager.notify(NOTIFICATION_ID, getNotifycationGte26(context,content));
        }else{
            notificationManager.notify(NOTIFICATION_ID,getNotifycationLt26(context,content));
        }
    }
}
