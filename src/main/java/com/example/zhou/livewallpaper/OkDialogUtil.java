/*
 * Holds one stateless static helper that builds and shows a confirm-to-exit dialog on the given
 * activity's window, so it must be called while that activity is alive.
 */
package com.example.zhou.livewallpaper;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class OkDialogUtil {

    /**
     * Asks whether to leave; yes finishes the activity, no keeps it.
     */
    public static void showExitDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The captured activity is finished rather than only the dialog; the
                        // dialog closes with it.
                        activity.finish();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
