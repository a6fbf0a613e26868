package com.zhihu.matisse;

/**
 * Stand-in for Matisse's MIME types: the kind of file to choose.
 */
public class MimeType {
    final String type;

    private MimeType(String type) {
        this.type = type;
    }

    public static MimeType ofImage() {
        return new MimeType("image/*");
    }

    public static MimeType ofVideo() {
        return new MimeType("video/*");
    }
}
