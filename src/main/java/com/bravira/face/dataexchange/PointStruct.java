/*
 * Describes a native point record for JNA. It holds five unpadded doubles, either in new memory or
 * laid over native memory given by a pointer.
 */
package com.bravira.face.dataexchange;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class PointStruct extends Structure {
    public double x;
    public double y;
    public double z;
    public double score;
    public double occlusion;

    public PointStruct() {
        super(Structure.ALIGN_NONE);
    }

    public PointStruct(Pointer p) {
        super(p, Structure.ALIGN_NONE);
    }

    @Override
    protected List<String> getFieldOrder() {
        // This list sets the layout: x at byte 0, then every field 8 bytes on, up to occlusion at
        // byte 32.
        return Arrays.asList("x", "y", "z", "score", "occlusion");
    }
}
