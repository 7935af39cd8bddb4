package com.rentavik.lib.component.networkcomponent.rentavik.html.mraid;

import com.rentavik.lib.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of the properties specified by MRAID standard
 * 
 */
@Deprecated
final class ExpandedProperties extends HashMap<String, Object> {
    private static final long serialVersionUID = 1493426108253707900L;

    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";
    private static final String USE_CUSTOM_CLOSE = "useCustomClose";

    ExpandedProperties() {
        super();
    }

    /**
     * Constructor from map
     * 
     * @param map
     *            - {@link Map} from what this {@link ExpandedProperties} to be
     *            created
     */
    ExpandedProperties(Map<String, ?> map) {
        // Copies the entries from the given map, so later changes to that map do not show up here.
        super(map);
    }

    /**
     * The given width, in pixels.
     * 
     * @return {@link Integer} width
     */
    Integer getWidth() {
        return getIntegerValue(get(WIDTH));
    }

    /**
     * The given height, in pixels.
     * 
     * @return {@link Integer} height
     */
    Integer getHeight() {
        return getIntegerValue(get(HEIGHT));
    }

    /**
     * @return <code>true</code> if flag - useCustomClose present and equals
     *         <code>true</code> in this {@link ExpandedProperties} presented by the
     *         <code>Boolean</code> class or <code>true</code> which is given as <code>String</code>
     *         
     *         <code>false</code> otherwise
     */
    boolean isUseCustomClose() {
        // The value may come in as the text "true" or as a Boolean; anything else, including a
        // missing key, counts as false.
        Object useCustomClose = get(USE_CUSTOM_CLOSE);
        if (useCustomClose instanceof String) {
            return Boolean.parseBoolean((String)useCustomClose);
        } else {
            return useCustomClose instanceof Boolean
                    ? (Boolean)useCustomClose
                    : false;
        }
    }

    static Integer getIntegerValue(Object value) {
        // A String goes through Utils.getIntValue with a null default, so unparsable text gives
        // null. A Number is returned only when positive, so 0 or -5 gives null; any Number kind
        // (Integer, Long or Double) gives its int value.
        return value instanceof String
                ? Utils.getIntValue((String)value, null)
                : (value instanceof Number && ((Number)value).intValue() > 0
                ? Integer.valueOf(((Number)value).intValue()) : null);
    }
}
