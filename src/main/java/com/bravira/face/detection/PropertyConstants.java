/*
 * Defines the string keys that name face-detection settings, covering detection size and
 * sensitivity, the landmark model, portrait image size and eye placement, persistent detection,
 * portrait type, and an interpolation colour.
 */
package com.bravira.face.detection;

/**
 * Package-private, so only types in this package can see or implement these keys.
 */
interface PropertyConstants {

	static final String FD_PR_MIN_FACE_SIZE = "MinFaceSize";
	static final String FD_PR_DETECTION_INPUT_SIZE = "DetectionInputSize";
	static final String FD_PR_LANDMARKDETECTION_MODEL = "LandmarkDetectionModel";
	static final String FD_PR_DETECTION_SENSITIVITY = "FaceDetectionSensitivity";
	static final String FD_PR_PORTRAIT_IMAGE_WIDTH = "PortraitImageWidth";
	static final String FD_PR_PORTRAIT_IMAGE_HEIGHT = "PortraitImageHeight";
	static final String FD_PR_PORTRAIT_IMAGE_EYE_LINE_Y = "PortraitImageEyeLineY";
	static final String FD_PR_PORTRAIT_IMAGE_EYE_SEPARATION = "PortraitImageEyeSeparation";
	static final String FD_PR_PERFORM_PERSISTENT_DETECTION = "PerformPersistentDetection";
	/**
	 * The interpolation colour is split into three keys, one for each RGB channel.
	 */
	static final String FD_PR_INTERPOLATION_COLOR_RGB_RED = "InterpolationColorRGBRed";
	static final String FD_PR_INTERPOLATION_COLOR_RGB_GREEN = "InterpolationColorRGBGreen";
	static final String FD_PR_INTERPOLATION_COLOR_RGB_BLUE = "InterpolationColorRGBBlue";
	static final String FD_PR_PORTRAIT_IMAGE_TYPE = "PortraitImageType";
	
}
