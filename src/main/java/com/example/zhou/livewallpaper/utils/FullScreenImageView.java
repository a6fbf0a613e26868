/*
 * An ImageView that measures to the size in its parent's specs rather than the image's size; with
 * FIT_XY in CreateWindows, the picture stretches to fill the overlay window.
 */
package com.example.zhou.livewallpaper.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class FullScreenImageView extends ImageView {
    public FullScreenImageView(Context context) {
        super(context);
    }

    public FullScreenImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // Replaces the size super.onMeasure chose: with an AT_MOST 1080 width spec, a
        // 200-pixel-wide image still measures 1080.
        setMeasuredDimension(w,h);
    }
}
