package com.example.zhou.livewallpaper.utils;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * The image engine handed to the picker. The picker stand-in hands the choice to the system's
 * picker and asks it to load nothing.
 */
public class GlideImageEngine implements ImageEngine {
}
