package com.example.zhou.livewallpaper.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The still image over a video: fills the size offered, as FullScreenImageView does.
 */
public class CustomImageView extends FullScreenImageView {

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
