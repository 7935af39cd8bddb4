package com.zaldelix.zframework;

import java.util.HashMap;

/**
 * The services that the native game looks up, by key.
 */
public class ZJNIManager extends HashMap<String, Object> {
}
