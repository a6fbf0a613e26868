package com.kongzue.titlebar.interfaces;

import android.view.View;

/**
 * Stand-in for Kongzue TitleBar's right button listener.
 */
public interface OnRightButtonPressed {
    void onRightButtonPressed(View v);
}
