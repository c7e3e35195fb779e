package com.valrebex.mraid.Utils;

public class MRAIDConstant {

    /**
     * Possible properties for Placement
     */
    public static final String INTERSTITIAL = "interstitial";
    public static final String BANNER = "banner";

    /**
     * Controller name used by the MRAID JavaScript class
     */
    public static final String EXPAND_URL = "expand_url";

    /**
     * Orientation propertiesName used by the MRAID JavaScript class
     */
    public interface MRAID_ORIENTATION_PROPERTY
    {
        /**
         * These strings must match the orientation property names sent by the MRAID JavaScript
         * exactly, or lookups by these keys find nothing.
         */
        String ALLOW_ORIENTATION_CHANGE = "allowOrientationChange";
        String FORCE_ORIENTATION = "forceOrientation";
    }

    /**
     * Resize propertiesName used by the MRAID JavaScript class
     */
    public interface MRAID_RESIZE_PROPERTY
    {
        String WIDTH = "width";
        String HEIGHT = "height";
        String OFFSET_X = "offsetX";
        String OFFSET_Y = "offsetY";
        String CUSTOM_CLOSE_POSITION = "customClosePosition";
        /**
         * Spelled with a lowercase "s"; getMraidBooleanResizeProperties reads this key and returns
         * false when it is absent.
         */
        String ALLOW_OFF_SCREEN = "allowOffscreen";
    }
}
