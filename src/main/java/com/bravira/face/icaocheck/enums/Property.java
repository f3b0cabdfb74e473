/*
 * Lists every result and setting the native ICAO check library exposes. Each constant pairs the
 * exact string key the library looks up (value) with a readable label. ResultHandle passes only
 * value to its property reads and to DRMICGetPropertyConfidenceValue. Constant names and labels
 * are Java-side text, but value has to match the library's spelling exactly for the right property
 * to be read.
 */
package com.bravira.face.icaocheck.enums;

/**
 * Enumeration of properties
 */
public enum Property {

    /**
     * Single Face
     */
    DRMIC_PR_RESULT_SINGLE_FACE("SingleFace", "Single Face"),

    /**
     * Face Detected
     */
    DRMIC_PR_RESULT_FACE_DETECTED("FaceDetected", "Face Detected"),

    /**
     * Is portrait image interpolated
     */
    DRMIC_PR_RESULT_IS_PORTRAIT_IMAGE_INTERPOLATED("IsPortraitImageInterpolated", "Is portrait image interpolated"),

    /**
     * Geometric Constraints Full Frontal Ok
     */
    DRMIC_PR_RESULT_GEOMETRIC_CONSTRAINTS_FULL_FRONTAL_OK("GeometricConstraintsFullFrontalOk", "Geometric Constraints Full Frontal Ok"),

    /**
     * Geometric Constraints Passport Ok
     */
    DRMIC_PR_RESULT_GEOMETRIC_CONSTRAINTS_PASSPORT_OK("GeometricConstraintsPassportOk", "Geometric Constraints Passport Ok"),

    /**
     * Resolution Ok
     */
    DRMIC_PR_RESULT_RESOLUTION_OK("ResolutionOk", "Resolution Ok"),

    /**
     * Pose Ok
     */
    DRMIC_PR_RESULT_POSE_OK("PoseOk", "Pose Ok"),

    /**
     * Gaze Frontal
     */
    DRMIC_PR_RESULT_GAZE_FRONTAL("GazeFrontal", "Gaze Frontal"),

    /**
     * Mouth closed
     */
    DRMIC_PR_RESULT_MOUTH_CLOSED("MouthClosed", "Mouth closed"),

    /**
     * Non occluded
     */
    DRMIC_PR_RESULT_NON_OCCLUDED("NonOccluded", "Non occluded"),

    /**
     * no head covering
     */
    DRMIC_PR_RESULT_NO_HEAD_COVERING("NoHeadCovering", "no head covering"),

    /**
     * Focus Ok
     */
    DRMIC_PR_RESULT_FOCUS_OK("FocusOK", "Focus Ok"),

    /**
     * Background Ok
     */
    DRMIC_PR_RESULT_BACKGROUND_OK("BackgroundOk", "Background Ok"),

    /**
     * Face Shadow Ok
     */
    DRMIC_PR_RESULT_FACE_SHADOW_OK("FaceShadowOk", "Face Shadow Ok"),

    /**
     * No Hotspots
     */
    DRMIC_PR_RESULT_NO_HOTSPOTS("NoHotspots", "No Hotspots"),

    /**
     * Exposure Ok
     */
    DRMIC_PR_RESULT_EXPOSURE_OK("ExposureOk", "Exposure Ok"),

    /**
     * Expression neutral
     */
    DRMIC_PR_RESULT_EXPRESSION_NEUTRAL("ExpressionNeutral", "Expression neutral"),

    /**
     * Eyes open
     */
    DRMIC_PR_RESULT_EYES_OPEN("EyesOpen", "Eyes open"),

    /**
     * Color Ok
     */
    DRMIC_PR_RESULT_COLOUR_OK("ColourOk", "Color Ok"),

    /**
     * No reflection on glasses
     */
    DRMIC_PR_RESULT_NO_REFLECTION("NoReflection", "No reflection on glasses"),

    /**
     * No glasses
     */
    DRMIC_PR_RESULT_NO_GLASSES("NoGlasses", "No glasses"),

    /**
     * No sunglasses
     */
    DRMIC_PR_RESULT_NO_SUNGLASSES("NoSunglasses", "No sunglasses"),

    /**
     * No red eyes
     */
    DRMIC_PR_RESULT_NO_RED_EYES("NoRedEyes", "No red eyes"),

    /**
     * Contrast ok
     */
    DRMIC_PR_RESULT_CONTRAST_OK("ContrastOk", "Contrast ok"),

    /**
     * ICAO pass
     */
    DRMIC_PR_RESULT_ICAO_PASS("ICAOPass", "ICAO pass"),

    /**
     * Stance mode setting
     */
    DRMIC_PR_SETTING_STANCE_MODE("StanceMode", "Stance Mode"),

    /**
     * The settings keys from here on, apart from Stance Mode, have no doc comments. Each one names
     * a single native setting.
     */
    DRMIC_PR_SETTING_BRIGHTENING_MODE("BrighteningMode", "Brightening Mode"),

    /**
     * The background colour is split into three keys, one per RGB channel, so each channel is set
     * or read on its own.
     */
    DRMIC_PR_SETTING_BACKGROUND_COLOR_RGB_RED ("BackgroundColorRGBRed","Background Color RGB Red"),
    DRMIC_PR_SETTING_BACKGROUND_COLOR_RGB_GREEN ("BackgroundColorRGBGreen","Background Color RGB Green"),
    DRMIC_PR_SETTING_BACKGROUND_COLOR_RGB_BLUE ("BackgroundColorRGBBlue","Background Color RGB Blue"),
    DRMIC_PR_SETTING_SEPARATED_PORTRAIT_RETURN_ALPHA_CHANNEL ("ReturnAlphaChannelForSeparatedPortraitImage","Return Alpha Channel For Separated Portrait Image"),
    DRMIC_PR_SETTING_PORTRAIT_IMAGE_WIDTH ("PortraitImageWidth","Portrait Image Width"),
    DRMIC_PR_SETTING_RETURN_ENHANCED_IMAGE_AS_COLOR ("ReturnEnhancedImageAsColor","Return Enhanced Image As Color"),
    /**
     * Only the key string reaches the library, so it is that string, not the constant's name, that
     * decides which native property is used.
     */
    DRMIC_PR_MIN_FACE_SIZE ("MinFaceSize","Min Face Size"),


    /**
     * ResultHandle reads these three keys through getPropertyDouble in getYaw, getPitch and
     * getRotation.
     */
    DRMIC_PR_RESULT_ANGLES_YAW ("Yaw", "Yaw"),
    DRMIC_PR_RESULT_ANGLES_PITCH ("Pitch", "Pitch"),
    DRMIC_PR_RESULT_ANGLES_ROTATION ("Rotation", "Rotation"),

    /**
     * For these keys and the three after them, the label is just a copy of the key string.
     */
    DRMIC_PR_SETTING_INTERPOLATION_COLOR_RGB_RED("InterpolationColorRGBRed", "InterpolationColorRGBRed"),
    DRMIC_PR_SETTING_INTERPOLATION_COLOR_RGB_GREEN("InterpolationColorRGBGreen", "InterpolationColorRGBGreen"),
    DRMIC_PR_SETTING_INTERPOLATION_COLOR_RGB_BLUE("InterpolationColorRGBBlue", "InterpolationColorRGBBlue"),

    DRMIC_PR_SETTING_PORTRAIT_IMAGE_TYPE("PortraitImageType", "PortraitImageType"),
    DRMIC_PR_SETTING_PRIORITY_MODE("PriorityMode", "PriorityMode"),
    DRMIC_PR_SETTING_ENGRAVER_SEPARATION_ENABLED("EngraverSeparationEnabled", "EngraverSeparationEnabled");


    /**
     * This is the key sent to the native library, and a change in case changes the key.
     * DRMIC_PR_RESULT_FOCUS_OK, for example, uses "FocusOK", while its label reads "Focus Ok".
     */
    public final String value;
    /**
     * Readable text only. The shown code never sends the label to native calls.
     */
    public final String label;

    Property(String value, String label) {
        this.value = value;
        this.label = label;
    }

}
