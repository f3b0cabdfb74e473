package com.bravira.dataexchange;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

/**
 * Struct für die Position eines Schlüssel-Punktes
 */
public class DDEKeyPoint extends Structure
{
    /**
     * X Coordinate
     */
    public double x;
    /**
     * Y Coordinate
     */
    public double y;
    /**
     * Z Coordinate
     */
    public double z;
    /**
     * Confidence Score
     */
    public double score;
    /**
     * Occlusion
     */
    public double occlusion;

    /**
     * number of DDEKeyPoints
     */
    public short total;

    /** Erzeuge einen neuen Punkt mit Standard-Werten */
    public DDEKeyPoint()
    {
        // With ALIGN_NONE, five doubles and a short pack into 5*8+2 = 42 bytes.
        super(Structure.ALIGN_NONE);
    }

    /**
     * Wraps existing native memory at p rather than allocating new memory.
     */
    public DDEKeyPoint(Pointer p)
    {
        super(p,Structure.ALIGN_NONE);
    }

    @Override
    protected List<String> getFieldOrder() {
        // Must follow the native field order exactly; JNA places fields by this list.
        return Arrays.asList(
                "x",
                "y",
                "z",
                "score",
                "occlusion",
                "total"
        );
    }
}
