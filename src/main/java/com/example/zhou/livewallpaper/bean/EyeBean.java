package com.example.zhou.livewallpaper.bean;

import java.io.Serializable;

/**
 * The eye-protection layer: a full-screen tint of this colour at this alpha (percent).
 */
public class EyeBean implements Serializable {
    private int alpha;
    private int color;

    public EyeBean(int alpha, int color) {
        this.alpha = alpha;
        this.color = color;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getColor() {
        return color;
    }
}
