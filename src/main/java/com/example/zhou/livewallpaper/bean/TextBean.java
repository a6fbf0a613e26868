/*
 * Holds the text layer's settings as one Serializable object that can be sent as an Intent extra.
 * Every field but the colour can be changed after construction.
 */
package com.example.zhou.livewallpaper.bean;

import java.io.Serializable;

/**
 * The text layer: alpha (percent), position in pixels, text size, the text and its colour.
 */
public class TextBean implements Serializable {
    /**
     * Opacity in percent.
     */
    private int alpha;
    private int left;
    private int top;
    private int size;
    private String text;
    /**
     * Has no setter, so the colour is fixed at construction.
     */
    private int color;

    /**
     * The arguments follow the field order: alpha, left, top, size, text, color.
     */
    public TextBean(int alpha, int left, int top, int size, String text, int color) {
        this.alpha = alpha;
        this.left = left;
        this.top = top;
        this.size = size;
        this.text = text;
        this.color = color;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getColor() {
        return color;
    }
}
