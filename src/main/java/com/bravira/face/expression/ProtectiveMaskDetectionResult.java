/*
 * Holds a mask result: decision is true when the native code is positive, plus the occlusion
 * level.
 */
package com.bravira.face.expression;

public class ProtectiveMaskDetectionResult {
    public boolean decision;
    public double occlussionLevel;

    public ProtectiveMaskDetectionResult(boolean inputDecision, double inputOcclussionLevel) {
        decision = inputDecision;
        occlussionLevel = inputOcclussionLevel;
    }
}
