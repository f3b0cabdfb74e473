/*
 * Property names passed to the native getters and setters; each name must be read and written with
 * the typed accessor its group comment states (string, long or double).
 */
package com.bravira.face.tracking;

interface PropertyConstants {
    // string properties
    String FT_PR_VERSION = "Version";

    // long properties
    String FT_PR_MAX_TRACKS = "MaxTracks";

    String FT_PR_MAX_THREADS = "MaxThreads";

    String FT_PR_MIN_FACE_WIDTH = "MinFaceWidth";

    /**
     * Holds ProfileType.value; byValue maps an unknown stored number to null.
     */
    String FT_PR_PROFILE = "Profile";

    String FT_PR_PREFER_LARGEST_FACES = "PreferLargestFaces";

    // double Properties
    String FT_PR_TRACKER_SENSITIVITY = "Sensitivity";

    String FT_PR_TRACKER_STICKINESS = "Stickiness";

    // long properties
    String FT_PR_MIN_DETECTION_TIME = "MinDetectionTime";

    String FT_PR_SPEAKER_DETECTION_ENABLED = "SpeakerDetectionEnabled";
}
