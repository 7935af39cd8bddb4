package com.zaldelix.mvsl;

import com.zaldelix.zframework.ZRenderer;

/**
 * The game's renderer: the native library draws every frame through ZRenderer.
 */
public class MVSLRenderer extends ZRenderer {
}
