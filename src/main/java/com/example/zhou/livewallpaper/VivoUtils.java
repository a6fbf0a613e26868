package com.example.zhou.livewallpaper;

import android.content.Context;

/**
 * VIVO's float window switch is the same overlay app op that the OPPO check reads.
 */
public class VivoUtils {
    public static boolean checkFloatWindowPermission(Context context) {
        return SystemAlertWindowPermissionUtil.checkOverlayPermissionOPPO(context);
    }
}
