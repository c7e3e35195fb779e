/*
 * Plain JVM tests of MRAIDUtils. They read MRAID resize properties out of a JSONObject, including
 * the fallbacks for odd or missing values, and check the name-to-constant mappings for forced
 * orientation (both ways) and custom close position (names to constants).
 */
package com.valrebex.mraid.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valrebex.mraid.Utils.MRAIDConstant.MRAID_RESIZE_PROPERTY;

import org.json.JSONObject;
import org.junit.Test;

public class MRAIDUtilsTest {

	@Test
	public void resizePropertiesParseWithTheirDefaults() throws Exception {
		// Height is the string "50", offsetX is the fraction -10.7 and offsetY is the word "down",
		// so each int read goes through a different conversion.
		JSONObject properties = new JSONObject("{\"width\":320,\"height\":\"50\",\"offsetX\":-10.7,"
				+ "\"offsetY\":\"down\",\"customClosePosition\":\"bottom-left\",\"allowOffscreen\":true}");
		assertEquals(320, MRAIDUtils.getMraidIntProperties(properties, MRAID_RESIZE_PROPERTY.WIDTH));
		assertEquals(50, MRAIDUtils.getMraidIntProperties(properties, MRAID_RESIZE_PROPERTY.HEIGHT));
		// -10.7 reads as -10: the fraction is truncated toward zero, not rounded to -11.
		assertEquals(-10, MRAIDUtils.getMraidIntProperties(properties, MRAID_RESIZE_PROPERTY.OFFSET_X));
		// A string that is not a number reads as 0 instead of throwing.
		assertEquals(0, MRAIDUtils.getMraidIntProperties(properties, MRAID_RESIZE_PROPERTY.OFFSET_Y));
		// The boolean read takes no property name; these asserts show it follows allowOffscreen,
		// and a missing key gives false.
		assertTrue(MRAIDUtils.getMraidBooleanResizeProperties(properties));
		assertFalse(MRAIDUtils.getMraidBooleanResizeProperties(new JSONObject("{\"allowOffscreen\":false}")));
		assertFalse(MRAIDUtils.getMraidBooleanResizeProperties(new JSONObject()));
		assertEquals("bottom-left", MRAIDUtils.getMraidStringProperties(properties, MRAID_RESIZE_PROPERTY.CUSTOM_CLOSE_POSITION));
		// A missing close position gives the empty string, not null.
		assertEquals("", MRAIDUtils.getMraidStringProperties(new JSONObject(), MRAID_RESIZE_PROPERTY.CUSTOM_CLOSE_POSITION));
	}

	@Test
	public void orientationAndClosePositionNamesMapToTheirConstants() {
		String[] orientations = { "portrait", "landscape", "none" };
		int[] orientationValues = { MRAIDUtils.FORCE_ORIENTATION_PORTRAIT, MRAIDUtils.FORCE_ORIENTATION_LANDSCAPE,
				MRAIDUtils.FORCE_ORIENTATION_NONE };
		for (int i = 0; i < orientations.length; i++) {
			assertEquals(orientationValues[i], MRAIDUtils.forceOrientationFromString(orientations[i]));
			assertEquals(orientations[i], MRAIDUtils.forceOrientationString(orientationValues[i]));
		}
		// An unknown or null orientation name falls back to FORCE_ORIENTATION_NONE, and an unknown
		// constant such as 7 turns into the text "error".
		assertEquals(MRAIDUtils.FORCE_ORIENTATION_NONE, MRAIDUtils.forceOrientationFromString("sideways"));
		assertEquals(MRAIDUtils.FORCE_ORIENTATION_NONE, MRAIDUtils.forceOrientationFromString(null));
		assertEquals("error", MRAIDUtils.forceOrientationString(7));

		String[] positions = { "top-left", "top-center", "top-right", "center", "bottom-left", "bottom-center",
				"bottom-right" };
		int[] positionValues = { MRAIDUtils.CUSTOM_CLOSE_POSITION_TOP_LEFT, MRAIDUtils.CUSTOM_CLOSE_POSITION_TOP_CENTER,
				MRAIDUtils.CUSTOM_CLOSE_POSITION_TOP_RIGHT, MRAIDUtils.CUSTOM_CLOSE_POSITION_CENTER,
				MRAIDUtils.CUSTOM_CLOSE_POSITION_BOTTOM_LEFT, MRAIDUtils.CUSTOM_CLOSE_POSITION_BOTTOM_CENTER,
				MRAIDUtils.CUSTOM_CLOSE_POSITION_BOTTOM_RIGHT };
		for (int i = 0; i < positions.length; i++) {
			assertEquals(positionValues[i], MRAIDUtils.customClosePositionFromString(positions[i]));
		}
		// An unknown position name such as "middle" falls back to top-right, not to an error
		// value.
		assertEquals(MRAIDUtils.CUSTOM_CLOSE_POSITION_TOP_RIGHT, MRAIDUtils.customClosePositionFromString("middle"));
	}
}
