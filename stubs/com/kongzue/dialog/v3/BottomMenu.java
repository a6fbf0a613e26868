package com.kongzue.dialog.v3;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnMenuItemClickListener;

/**
 * Stand-in for Kongzue DialogV3's BottomMenu, which no registry here serves: a list dialog of the
 * entries; a tap tells the listener and closes it. It shows once the caller's chained setTitle
 * has run.
 */
public class BottomMenu {
    private final AlertDialog dialog;

    private BottomMenu(AppCompatActivity activity, final String[] menuTexts, final OnMenuItemClickListener listener) {
        dialog = new AlertDialog.Builder(activity)
                .setItems(menuTexts, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        listener.onClick(menuTexts[which], which);
                    }
                })
                .create();
    }

    public static BottomMenu show(AppCompatActivity activity, String[] menuTexts, OnMenuItemClickListener listener) {
        final BottomMenu bottomMenu = new BottomMenu(activity, menuTexts, listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                bottomMenu.dialog.show();
            }
        });
        return bottomMenu;
    }

    public BottomMenu setTitle(String title) {
        dialog.setTitle(title);
        return this;
    }
}
