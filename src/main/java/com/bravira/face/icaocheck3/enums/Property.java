/*
 * Lists the result properties that can be read from a native ICAO-Check result. Each constant
 * carries value, the name string sent to the native property calls, and label, a readable caption.
 * ICAOResult passes value to FIC3GetPropertyState, FIC3GetPropertyScore or getPropertyDouble, so
 * each value string is the key the library receives as written.
 */
package com.bravira.face.icaocheck3.enums;

/**
 * The enum Property contains all properties of an given image handled by ICAO-Check
 *
 */
public enum Property {

	/**
	 * Every constant up to ICAO pass is read as a boolean state by ICAOResult, while the last
	 * three angle constants are read as doubles.
	 */
	FIC3_PR_RESULT_SINGLE_FACE("SingleFace","Single Face"),
	FIC3_PR_RESULT_IS_PORTRAIT_IMAGE_INTERPOLATED("IsPortraitImageInterpolated", "Is portrait image interpolated"),
	FIC3_PR_RESULT_GEOMETRIC_CONSTRAINTS_FULL_FRONTAL_OK("GeometricConstraintsFullFrontalOk", "Geometric Constraints Full Frontal Ok"),
	FIC3_PR_RESULT_GEOMETRIC_CONSTRAINTS_PASSPORT_OK("GeometricConstraintsPassportOk", "Geometric Constraints Passport Ok"),
	FIC3_PR_RESULT_RESOLUTION_OK("ResolutionOk", "Resolution Ok"),
	FIC3_PR_RESULT_POSE_OK("PoseOk", "Pose Ok"),
	FIC3_PR_RESULT_GAZE_FRONTAL("GazeFrontal", "Gaze Frontal"),
	FIC3_PR_RESULT_MOUTH_CLOSED("MouthClosed", "Mouth closed"),
	FIC3_PR_RESULT_NON_OCCLUDED("NonOccluded", "Non occluded"),
	FIC3_PR_RESULT_NO_HEAD_COVERING("NoHeadCovering", "no head covering"),
	/**
	 * The key is spelled FocusOK with a capital K, unlike the other Ok keys; it is sent exactly as
	 * written.
	 */
	FIC3_PR_RESULT_FOCUS_OK("FocusOK", "Focus Ok"),
	FIC3_PR_RESULT_BACKGROUND_OK("BackgroundOk", "Background Ok"),
	FIC3_PR_RESULT_FACE_SHADOW_OK("FaceShadowOk", "Face Shadow Ok"),
	FIC3_PR_RESULT_NO_HOTSPOTS("NoHotspots", "No Hotspots"),
	FIC3_PR_RESULT_EXPOSURE_OK("ExposureOk", "Exposure Ok"),
	FIC3_PR_RESULT_EXPRESSION_NEUTRAL("ExpressionNeutral", "Expression neutral"),
	FIC3_PR_RESULT_EYES_OPEN("EyesOpen", "Eyes open"),
	FIC3_PR_RESULT_COLOUR_OK("ColourOk", "Color Ok"),
	FIC3_PR_RESULT_NO_REFLECTION("NoReflection", "No reflection on glasses"),
	FIC3_PR_RESULT_NO_GLASSES("NoGlasses", "No glasses"),
	FIC3_PR_RESULT_NO_SUNGLASSES("NoSunglasses", "No sunglasses"),
	FIC3_PR_RESULT_NO_RED_EYES("NoRedEyes", "No red eyes"),
	FIC3_PR_RESULT_CONTRAST_OK("ContrastOk", "Contrast ok"),
	FIC3_PR_RESULT_ICAO_PASS("ICAOPass", "ICAO pass"),
	FIC3_PR_RESULT_ANGLES_YAW("Yaw", "Yaw"),
	FIC3_PR_RESULT_ANGLES_PITCH("Pitch", "Pitch"),
	FIC3_PR_RESULT_ANGLES_ROTATION("Rotation", "Rotation");

	/**
	 * ICAOResult sends only value to native calls and never reads label, which serves as display
	 * text.
	 */
	public final String value;
	public final String label;

	Property(String value, String label) {
		this.value = value;
		this.label = label;
	}
}
