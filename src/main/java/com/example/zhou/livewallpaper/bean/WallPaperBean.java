package com.example.zhou.livewallpaper.bean;

import java.io.Serializable;

/**
 * One recommended wallpaper: data is the image address that WallPaperAdapter hands to Glide.
 */
public class WallPaperBean implements Serializable {
    private String data;

    public WallPaperBean(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
