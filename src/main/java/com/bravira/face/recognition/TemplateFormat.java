/*
 * Pairs each template format with its int code in the native format properties; byValue scans
 * values() and returns null for unknown codes.
 */
package com.bravira.face.recognition;

public enum TemplateFormat {

    SIMPLE           (0),
    EXTENDED         (1);


    public final int value;

    TemplateFormat(int value) {
        this.value = value;
    }

    public static TemplateFormat byValue(int value) {

        for(TemplateFormat currentValue : TemplateFormat.values()) {
            if (value == currentValue.value) {
                return currentValue;
            }
        }
        return null;
    }


}
