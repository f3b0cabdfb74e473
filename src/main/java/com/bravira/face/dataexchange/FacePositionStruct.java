/*
 * Describes a native face position record for JNA. It holds six doubles with no padding, either in
 * new memory or laid over native memory given by a pointer.
 */
package com.bravira.face.dataexchange;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class FacePositionStruct extends Structure {
    public double x;
    public double y;
    public double w;
    public double h;
    public double angle;
    public double confidence;

    public FacePositionStruct() {
        super(Structure.ALIGN_NONE);
    }

    public FacePositionStruct(Pointer p) {
        super(p, Structure.ALIGN_NONE);
    }

    @Override
    protected List<String> getFieldOrder() {
        // This order is the memory layout: with ALIGN_NONE each double follows the last, so x sits
        // at byte 0 and confidence at byte 40.
        return Arrays.asList("x", "y", "w", "h", "angle", "confidence");
    }
}
