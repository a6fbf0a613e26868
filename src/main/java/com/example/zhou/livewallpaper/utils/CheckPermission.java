package com.example.zhou.livewallpaper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.example.zhou.livewallpaper.SystemAlertWindowPermissionUtil;
import com.example.zhou.livewallpaper.VivoUtils;
import com.example.zhou.livewallpaper.activity.PermissionDeniedCallback;

/**
 * Asks for the overlay permission when the app may not draw over other apps. Yes opens the
 * system's permission screen for request code 1, which the screen reads in onActivityResult; no
 * tells the callback.
 */
public class CheckPermission {

    public CheckPermission(final Activity activity, final PermissionDeniedCallback callback) {
        if (canDrawOverlays(activity)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("该功能需要开启悬浮窗权限，是否前往开启？")
                .setCancelable(false)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                ? new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()))
                                : new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivityForResult(intent, 1);
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.no();
                    }
                })
                .show();
    }

    /**
     * OPPO and VIVO through their own checks; other devices through the system setting from
     * Android 6 on, and allowed below it.
     */
    public static boolean canDrawOverlays(Context context) {
        if (SystemAlertWindowPermissionUtil.isOPPO(context)) {
            return SystemAlertWindowPermissionUtil.checkOverlayPermissionOPPO(context);
        } else if (SystemAlertWindowPermissionUtil.isVIVO(context)) {
            return VivoUtils.checkFloatWindowPermission(context);
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
