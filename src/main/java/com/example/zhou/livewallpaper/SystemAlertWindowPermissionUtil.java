package com.example.zhou.livewallpaper;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Method;

/**
 * Tells the device's maker and whether this app may draw over other apps.
 */
public class SystemAlertWindowPermissionUtil {

    /**
     * AppOpsManager.OP_SYSTEM_ALERT_WINDOW, hidden from apps before Android 6.
     */
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;

    public static boolean isOPPO(Context context) {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVIVO(Context context) {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * From Android 6 on the system setting answers; before it, the app op that those makers'
     * settings screens switch.
     */
    public static boolean checkOverlayPermissionOPPO(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method checkOp = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
            return (Integer) checkOp.invoke(manager, OP_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
