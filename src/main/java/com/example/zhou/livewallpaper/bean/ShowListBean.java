/*
 * Holds the server's wallpaper list as plain fields with getters and setters that fastjson fills.
 * Each entry is a nested ListBean.
 */
package com.example.zhou.livewallpaper.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The wallpaper list as the server sends it: {"count": n, "list": [{"id", "title", "preview",
 * "video"}, ...]}. fastjson fills it through the setters.
 */
public class ShowListBean implements Serializable {
    /**
     * The count as the server sends it; WallpaperActivity tests it, not the list's size, to decide
     * whether to show anything.
     */
    private int count;
    private List<ListBean> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One entry of the list, filled by fastjson from its keys of the same names.
     */
    public static class ListBean implements Serializable {
        private int id;
        private String title;
        /**
         * The preview image address that WallpaperActivity turns into a WallPaperBean.
         */
        private String preview;
        /**
         * The entry's video address.
         */
        private String video;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPreview() {
            return preview;
        }

        public void setPreview(String preview) {
            this.preview = preview;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }
    }
}
