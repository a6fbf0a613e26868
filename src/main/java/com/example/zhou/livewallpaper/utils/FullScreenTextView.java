/*
 * A TextView that measures to the size in its parent's specs rather than its text, so the colour
 * fill in CreateWindows covers its whole window even with no text.
 */
package com.example.zhou.livewallpaper.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class FullScreenTextView extends TextView {
    public FullScreenTextView(Context context) {
        super(context);
    }

    public FullScreenTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // super.onMeasure still runs so TextView does its own measuring; its size is then
        // replaced, so an AT_MOST 720 height spec gives 720 for an empty view.
        setMeasuredDimension(w,h);
    }
}
