package com.zhihu.matisse.engine;

/**
 * Stand-in for Matisse's image engine. The picker stand-in draws no grid of its own, so it asks
 * the engine for nothing.
 */
public interface ImageEngine {
}
