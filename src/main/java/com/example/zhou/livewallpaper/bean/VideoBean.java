/*
 * Holds the video layer's settings as one Serializable object. VideoActivity keeps a single
 * instance, changes one field per seek bar move and sends the whole object as the "bean" extra.
 */
package com.example.zhou.livewallpaper.bean;

import java.io.Serializable;

/**
 * The video layer: the file or address to play, alpha (percent), position and size in pixels and
 * the volume (percent).
 */
public class VideoBean implements Serializable {
    /**
     * Null until a video is chosen; VideoActivity sends nothing while it is null.
     */
    private String file;
    private int alpha;
    private int left;
    private int top;
    /**
     * VideoActivity starts the width and height at WindowSize's full width and height.
     */
    private int width;
    private int height;
    /**
     * The volume in percent; VideoActivity starts it at 50.
     */
    private int voice;

    /**
     * The arguments follow the field order: file, alpha, left, top, width, height, voice.
     */
    public VideoBean(String file, int alpha, int left, int top, int width, int height, int voice) {
        this.file = file;
        this.alpha = alpha;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.voice = voice;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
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

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getVoice() {
        return voice;
    }

    public void setVoice(int voice) {
        this.voice = voice;
    }
}
