package com.kongzue.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.kongzue.titlebar.interfaces.OnRightButtonPressed;

/**
 * Stand-in for Kongzue's TitleBar, which no registry here serves: a bar showing its android:text
 * as the title. It has no separate right button; a tap on the bar stands for it.
 */
public class TitleBar extends TextView {

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRightButtonPressed(final OnRightButtonPressed listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRightButtonPressed(v);
            }
        });
    }
}
