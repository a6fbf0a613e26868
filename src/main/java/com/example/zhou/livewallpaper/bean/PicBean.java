/*
 * Holds the settings of the picture layer as one Serializable object that can travel as an Intent
 * extra. A flag chooses between a file path and a drawable resource, and both are kept, so
 * switching the flag back restores the other source unchanged.
 */
package com.example.zhou.livewallpaper.bean;

import java.io.Serializable;

/**
 * The picture layer: a chosen file or a built-in drawable, its alpha (percent), position and size
 * in pixels.
 */
public class PicBean implements Serializable {
    /**
     * The file path, used only while isFile is true.
     */
    private String file;
    /**
     * Opacity in percent.
     */
    private int alpha;
    private int left;
    private int top;
    private int width;
    private int height;
    /**
     * Chooses the source: true for file, false for imgResource.
     */
    private boolean isFile;
    /**
     * The drawable resource id, used only while isFile is false.
     */
    private int imgResource;

    /**
     * The arguments follow the field order: file, alpha, left, top, width, height, isFile,
     * imgResource.
     */
    public PicBean(String file, int alpha, int left, int top, int width, int height, boolean isFile, int imgResource) {
        this.file = file;
        this.alpha = alpha;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.isFile = isFile;
        this.imgResource = imgResource;
    }

    public String getFile() {
        return file;
    }

    /**
     * This overload sets the path. setFile(null) resolves here, because null cannot be a boolean.
     */
    public void setFile(String file) {
        this.file = file;
    }

    /**
     * Whether the layer shows the file (true) or the drawable imgResource (false).
     */
    public boolean isFile() {
        return isFile;
    }

    /**
     * Sharing the name with the path setter, this overload sets the source flag, chosen by
     * argument type: setFile(true) lands here, setFile("a.png") on the other.
     */
    public void setFile(boolean isFile) {
        this.isFile = isFile;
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

    public int getImgResource() {
        return imgResource;
    }

    public void setImgResource(int imgResource) {
        this.imgResource = imgResource;
    }
}
