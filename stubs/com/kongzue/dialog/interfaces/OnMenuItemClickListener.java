package com.kongzue.dialog.interfaces;

/**
 * Stand-in for Kongzue DialogV3's menu listener: the chosen entry's text and index.
 */
public interface OnMenuItemClickListener {
    void onClick(String text, int index);
}
