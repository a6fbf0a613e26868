package com.kongzue.dialog.util;

/**
 * Stand-in for Kongzue DialogV3's global settings: the fields that the app sets. BottomMenu's
 * stand-in draws a plain list dialog whatever they hold.
 */
public class DialogSettings {
    public static STYLE style;
    public static THEME theme;

    public enum STYLE {
        STYLE_IOS
    }

    public enum THEME {
        LIGHT
    }
}
