/*
 * Defines three enums whose constants each carry an int code; the face detector passes that code,
 * not the ordinal, to native property setters and calls.
 */
package com.bravira.face.detection2;

/**
 * Enum classes for public use
 */
public class Enums {

    /**
     * type for the Portrait Image
     */
    public enum PortraitImageType {
        TOKEN(0),
        FULL_FRONTAL(1),
        NO_INTERPOLATION(2),
        CUSTOM(3);

        public final int value;

        PortraitImageType(int value) {
            this.value = value;
        }
    }

    /**
     * Sensitivity for the face detection
     */
    public enum FaceDetectionSensitivity {
        LOW(0),
        MEDIUM(1),
        HIGH(2),
        /**
         * HIGHEST has value 6 but ordinal 3, so mapping a native value back to a constant has to
         * match on value rather than index.
         */
        HIGHEST(6);

        public final int value;

        FaceDetectionSensitivity(int value) {
            this.value = value;
        }
    }

    public enum PoseEstimationAlgorithm {
        POSE_DEEPLEARNING(0),
        POSE_LANDMARKS(1);

        public final int value;

        PoseEstimationAlgorithm(int value) {
            this.value = value;
        }
    }
}
