package com.zaldelix.zframework.font;

/**
 * Builds font generators for the native game from the configs in ZFontConfigs.
 */
public class ZFontGeneratorFactory {
}
