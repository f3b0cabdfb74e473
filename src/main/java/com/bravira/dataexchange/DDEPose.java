/*
 * Holds one face pose as three doubles (roll, pitch, yaw) that JNA maps to native memory with no
 * alignment padding. The Pointer constructor lays the struct over existing memory, and ByValue
 * marks copies passed by value.
 */
package com.bravira.dataexchange;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

/**
 * Struct zur Übertragung der Gesichts-Pose
 */
public class DDEPose extends Structure
{
    /** Roll */
    public double roll;
    /** Pitch */
    public double pitch;
    /** Yaw */
    public double yaw;

    @Override
    protected List<String> getFieldOrder() {
        // JNA lays the fields out in this list's order, so it must match the native struct
        // exactly.
        return Arrays.asList(
                "roll",
                "pitch",
                "yaw"
        );
    }

    public DDEPose()
    {
        super(Structure.ALIGN_NONE);
    }

    public DDEPose(Pointer p)
    {
        super(p,Structure.ALIGN_NONE);
    }

    /** Interne Klasse für Übergabe an Methoden */
    public static class ByValue extends DDEPose implements Structure.ByValue {}
}
