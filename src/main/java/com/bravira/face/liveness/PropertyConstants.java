/*
 * Holds the property name strings passed as the name argument of Base's getProperty,
 * getPropertyDouble, getPropertyLong and setProperty methods; FL_PR_VERSION is the one
 * Base.getVersion reads. Which value type each property expects is not recorded here.
 */
package com.bravira.face.liveness;

interface PropertyConstants {
	
	String FL_PR_VERSION = "Version";
	
	String FL_PR_YAW_MIN_ANGLE = "MinYawThrAngle";
	String FL_PR_YAW_MAX_ANGLE = "MaxYawThrAngle";
	String FL_PR_YAW_CENTER_ANGLE = "CenterYawThrAngle";
	
	String FL_PR_ALGORITHM_TYPE = "AlgorithmType";
	
	String FL_PR_MIN_FACE_SIZE_FRAC = "MinFaceSizeFrac";
	String FL_PR_MAX_TIMES_NO_FACE_FOUND = "MaxTimesNoFaceFound";
	String FL_PR_MAX_WRONG_ANGLE = "MaxWrongAngle";
	String FL_PR_SHUFFLE_DIRECTIONS = "ShuffleDirections";
	String FL_PR_CAM_STREAM_ORIENTATION = "CameraStreamOrientation";
	String FL_PR_PERFORM_SMILE_DETECTION = "PerformSmileDetection";
	String FL_PR_PERFORM_MULTI_FACE_MATCHING = "PerformMultiFaceMatching";
	String FL_PR_MULTI_FACE_MATCHING_THRESHOLD = "MultiFaceMatchingThreshold";
	
	String FL_PR_UPDATE_PROFILE = "UpdateProfile";
}
