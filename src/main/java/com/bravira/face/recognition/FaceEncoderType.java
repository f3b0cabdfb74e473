/*
 * Maps encoder variants to the int codes passed to native encoder creation; byValue does the
 * reverse and returns null for unmatched codes.
 */
package com.bravira.face.recognition;

public enum FaceEncoderType {


    STANDARD     (0),
    MOBILE       (1);
    public final int value;

    FaceEncoderType(int value) {
        this.value = value;
    }

    public static FaceEncoderType byValue(int value) {

        for(FaceEncoderType currentValue : FaceEncoderType.values()) {
            if (value == currentValue.value) {
                return currentValue;
            }
        }
        return null;
    }


}
