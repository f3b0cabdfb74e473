/*
 * Holds the names of the configurable ICAO-Check settings, with each constant storing its exact
 * string key in value. Several keys share names with enums in Enums, such as StanceMode,
 * BrighteningMode and PortraitImageType.
 */
package com.bravira.face.icaocheck3.enums;

/**
 * The enum Settings contains the names of the configurable settings of ICAO-Check
 *
 */
public enum Settings {

	FIC3_PR_STANCE_MODE("StanceMode"),
	FIC3_PR_BRIGHTENING_MODE("BrighteningMode"),
	/**
	 * The background colour is split into three keys, one for each RGB channel.
	 */
	FIC3_PR_BACKGROUND_RGB_RED("BackgroundColorRGBRed"),
	FIC3_PR_BACKGROUND_RGB_GREEN("BackgroundColorRGBGreen"),
	FIC3_PR_BACKGROUND_RGB_BLUE("BackgroundColorRGBBlue"),
	FIC3_PR_SEPARATED_PORTRAIT_RETURN_ALPHA("ReturnAlphaChannelForSeparatedPortraitImage"),
	FIC3_PR_PORTRAIT_IMAGE_WIDTH("PortraitImageWidth"),
	FIC3_PR_ENHANCED_IMAGE_AS_COLOR("ReturnEnhancedImageAsColor"),
	FIC3_PR_PORTRAIT_IMAGE_TYPE("PortraitImageType"),
	FIC3_PR_PRIORITY_MODE("PriorityMode"),
	FIC3_PR_ENGRAVER_SEPARATION_ENABLED("EngraverSeparationEnabled"),
	FIC3_PR_PORTRAIT_EYE_LINE("PortraitEyeLinePosition");

	public final String value;

	Settings(String value) {
		this.value = value;
	}
}
