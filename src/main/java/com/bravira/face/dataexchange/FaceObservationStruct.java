/*
 * Mirrors the native face observation record for JNA. getFieldOrder sets the layout, with no
 * padding, and the embedded bbox is laid out inline.
 */
package com.bravira.face.dataexchange;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class FaceObservationStruct extends Structure {
    public FacePositionStruct bbox;
    public double pitch;
    public double yaw;
    public double roll;
    /**
     * Java long fields in a JNA Structure are 64-bit native integers on every platform.
     */
    public long track_id;
    public long frame_nr;
    public long start_frame_nr;
    public long sensor_id;
    public long person_id;
    public long reference_start_time;
    public int state;
    public int is_extrapolated;
    public int is_speaking;

    public FaceObservationStruct() {
        // ALIGN_NONE packs the fields with no padding, so size() is the sum of the field sizes.
        super(Structure.ALIGN_NONE);
    }

    public FaceObservationStruct(Pointer p) {
        super(p, Structure.ALIGN_NONE);
    }

    @Override
    protected List<String> getFieldOrder() {
        // This order defines the byte layout and has to match the native record.
        return Arrays.asList("bbox", "pitch", "yaw", "roll", "track_id", "frame_nr","start_frame_nr","sensor_id", "person_id","reference_start_time"
                , "state", "is_extrapolated", "is_speaking");
    }
}
