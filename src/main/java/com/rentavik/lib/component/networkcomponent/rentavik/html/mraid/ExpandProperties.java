package com.rentavik.lib.component.networkcomponent.rentavik.html.mraid;

/**
 * definition of Expand Properties
 * 
 */
class ExpandProperties extends Dimention {

    /**
     * Wrapper types let an unset property stay null, so a caller can tell "not given" apart from
     * false.
     */
    private Boolean useCustomClose;

    private String forceOrientation;

    private Boolean allowOrientationChange;

    /**
     * @return the useCustomClose
     */
    Boolean isUseCustomClose() {
        return useCustomClose;
    }

    /**
     * @param useCustomClose
     *            the useCustomClose to set
     */
    void setUseCustomClose(Boolean useCustomClose) {
        this.useCustomClose = useCustomClose;
    }

    /**
     * @return the forceOrientation
     */
    String getForceOrientation() {
        return forceOrientation;
    }

    /**
     * @param forceOrientation
     *            the forceOrientation to set
     */
    void setForceOrientation(String forceOrientation) {
        this.forceOrientation = forceOrientation;
    }

    /**
     * @return the allowOrientationChange
     */
    Boolean getAllowOrientationChange() {
        return allowOrientationChange;
    }

    /**
     * @param allowOrientationChange
     *            the allowOrientationChange to set
     */
    void setAllowOrientationChange(Boolean allowOrientationChange) {
        this.allowOrientationChange = allowOrientationChange;
    }

    /**
     * @return the useCustomClose
     */
    Boolean getUseCustomClose() {
        return useCustomClose;
    }

}
