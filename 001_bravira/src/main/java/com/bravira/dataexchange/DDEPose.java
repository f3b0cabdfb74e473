package com.bravira.dataexchange;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

/**
* Object holding the current pose.
*/
public class DDEPose extends Structure {
    /** Roll angle */
    public double roll;
    /** Pitch angle */
    public double pitch;
    /** Yaw angle */
    public double yaw;

    @Override
    protected List<String> getFieldOrder() {
        return Arrays.asList("roll", "pitch", "yaw");
    }

    public DDEPose() {
        super(Structure.ALIGN_NONE);
    }

    public DDEPose(Pointer ptr) {
        super(ptr, Structure.ALIGN_NONE);
    }
}
