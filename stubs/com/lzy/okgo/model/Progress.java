package com.lzy.okgo.model;

/**
 * Stand-in for OkGo's download progress: bytes in all (-1 when the server gives no length), bytes
 * so far, and their fraction.
 */
public class Progress {
    public long totalSize;
    public long currentSize;
    public float fraction;
}
